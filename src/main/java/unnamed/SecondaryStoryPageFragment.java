package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A story page of orientation type 2: the plain page laid out mirrored, the character on the
 * other side.
 */
public class SecondaryStoryPageFragment extends StoryPageFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        return view;
    }
}
