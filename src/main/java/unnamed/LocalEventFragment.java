/*
 * Leaderboard screen for a local event, using the event refresh interval from shared game
 * properties, always showing the event icon and title, and leaving out the total-power and star
 * columns.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.warofnations.HCApplication;

public class LocalEventFragment extends LeaderboardFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run first: the parent builds the view and sets up event and rootView, which the
        // lines below read.
        super.onCreateView(inflater, container, savedInstanceState);

        if (event != null) {
            // Overrides whatever refresh interval the event had with the global local-event value.
            event.refreshInterval = HCApplication.getDataStore().sharedGameProperty.localEventRefreshInterval;
        }

        return rootView;
    }

    @Override
    public void bindEventHeader(View view) {
        super.bindEventHeader(view);

        // The icon and title are made visible only when an event exists, after the parent has
        // bound the header.
        if (event != null) {
            View eventIcon = view.findViewById(ViewIds2.icon_event);
            eventIcon.setVisibility(View.VISIBLE);
            view.findViewById(ViewIds2.title_textview).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean hasTotalPowerColumn(String type) {
        // Returns false for every type, so this leaderboard never shows a total-power column.
        return false;
    }

    @Override
    public boolean hasStarColumn(String type) {
        // Returns false for every type, so star columns are always hidden too.
        return false;
    }
}
