/*
 * Shows one story page: create picks the fragment class from the page's orientation type, and
 * onCreateView inflates the layout once, reads the StoryHolder from the arguments and fills in the
 * dialog text and character image.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.talveren.warofnations.ui.HCAsyncImageView;

public class StoryPageFragment extends Fragment {

    public static StoryPageFragment create(final StoryHolder page) {
        // Type 2 gives SecondaryStoryPageFragment; type 1 and any other value give this class.
        switch (page.story.orientationType) {
            case 1:
                return new StoryPageFragment();
            case 2:
                return new SecondaryStoryPageFragment();
        }
        return new StoryPageFragment();
    }

    public StoryHolder pageData;
    public TextView contentText;
    public HCAsyncImageView image;
    public View rootView;

    /**
     * Subclasses may override this to inflate another layout.
     */
    public int getLayoutRes() {
        return LayoutIds.story_page_item;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The inflated view is kept and returned on later calls, so the arguments are read only on
        // first creation.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutRes(), container, false);
            contentText = rootView.findViewById(ViewIds2.dialog_content);
            image = rootView.findViewById(ViewIds2.image_asyncimageview);
            final Bundle args = getArguments();
            if (args != null) {
                // The holder is stored under StoryHolder's full class name.
                pageData = (StoryHolder) args.getSerializable(StoryHolder.class.getName());
                contentText.setText(pageData.story.dialog);
                image.loadImage(ImagePaths.getStoryImagePath(pageData.story.characterBaseCacheKey));
            }
        }
        return rootView;
    }
}
