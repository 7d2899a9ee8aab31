/*
 * A tabbed fragment that uses the research select layout and a 100dp dimension resource, and whose
 * tabs are ResearchTab instances. After the superclass builds the view, the title is set from a
 * string resource.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * @see ResearchTab
 */
public class ResearchSelectDialog extends TabbedFragment {
    public ResearchSelectDialog() {
        super(LayoutIds.research_select_dialog, DimenIds.pixel_100dp);
    }

    @Override
    public Class getTabClass() {
        return ResearchTab.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass inflates the layout first, so the title view exists when it is looked up
        // below.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ViewUtils.setText((TextView) view.findViewById(ViewIds2.title), getString(StringIds.string_665));
        return view;
    }
}
