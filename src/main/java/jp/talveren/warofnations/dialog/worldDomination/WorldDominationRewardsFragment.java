/*
 * Shows the current event leaderboard's reward tiers in a horizontal list: it attaches an empty
 * adapter to the list and, when a leaderboard is active, starts a RewardsCellLoader that fills the
 * adapter once its query finishes.
 */
package jp.talveren.warofnations.dialog.worldDomination;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Objects;

import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.databaserow.EventLeaderboard;
import jp.talveren.warofnations.dialog.leaderboard.event.LeaderboardEventAdapter;
import jp.talveren.warofnations.dialog.leaderboard.event.LeaderboardEventManager;

public class WorldDominationRewardsFragment
        extends Fragment {
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2130903335, container, false);

        HorizontalListView listView = view.findViewById(2131296497);

        LeaderboardEventAdapter listViewAdapter = new LeaderboardEventAdapter(getActivity());
        listView.setAdapter(listViewAdapter);

        EventLeaderboard eventLeaderboard = LeaderboardEventManager.getInstance().getEventLeaderboard();
        // With no current leaderboard the list stays empty. requireNonNull below throws if the
        // application has no database agent.
        if (eventLeaderboard != null) {
            new RewardsCellLoader(this, Objects.requireNonNull(HCApplication.databaseAgent), eventLeaderboard, listViewAdapter).execute();
        }
        return view;
    }
}
