/*
 * Shows the world-domination ranking list. onCreateView binds a WorldDominationRankingAdapter to
 * the list view. Each onStart asks LeaderboardEventManager to load the event leaderboard with
 * commandListener as callback. For a CURR or POST result an embedded wait indicator covers the
 * layout until the listener runs, and on success the listener calls refreshRankings, which copies
 * the manager's current rankings into the adapter. Any other result refreshes at once from what
 * the manager already holds.
 */
package jp.talveren.warofnations.dialog.worldDomination;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.List;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.LeaderboardEntry;
import jp.talveren.warofnations.dialog.ErrorPopupDialogFragment;
import jp.talveren.warofnations.dialog.leaderboard.event.LeaderboardEventManager;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;

public class WorldDominationRankingFragment extends Fragment {

    private WorldDominationRankingAdapter        adapter;
    RelativeLayout            rootLayout;

    /**
     * Both outcomes dismiss the embedded wait view on rootLayout, so rootLayout must already be
     * set when the callback arrives.
     */
    private final FullCommandCompleteListener<CommandResponse> commandListener = new FullCommandCompleteListener<CommandResponse>() {
        @Override
        public void onCommandComplete(CommandResponse response) {
            WaitDialog.dismissEmbedded(rootLayout);
            FragmentActivity activity = getActivity();
            if (activity != null && CommandUtil.checkCommandResponse(response, activity.getSupportFragmentManager())) {
                refreshRankings();
            }
        }

        @Override
        public void onCommandError(CommandResponse response, boolean displayToUser, String message) {
            WaitDialog.dismissEmbedded(rootLayout);
            // A popup appears only when display is requested, a message exists and the fragment is
            // still attached.
            if (displayToUser && message != null) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    ErrorPopupDialogFragment.showErrorDialog(activity.getSupportFragmentManager(), message);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootLayout = (RelativeLayout)inflater.inflate(R.layout.fragment_leaderboard_ranking_wd, container, false);
        ListView list = this.rootLayout.findViewById(R.id.leaderboard_ranking_list);
        // The activity is the adapter's context, and the adapter casts it to MapViewActivity in
        // its callbacks.
        this.adapter = new WorldDominationRankingAdapter(getActivity());
        list.setAdapter(this.adapter);

        return this.rootLayout;
    }

    @Override
    public void onStart() {
        super.onStart();


        LeaderboardEventManager leaderboardEventManager = LeaderboardEventManager.getInstance();
        // Runs on every start, so returning to this screen loads the leaderboard again.
        switch (leaderboardEventManager.loadEventLeaderboard(commandListener, 0)) {
            case CURR:
            case POST:
                WaitDialog.showEmbedded(getActivity(), rootLayout);
                break;
            default:
                refreshRankings();
                break;
        }

    }

    final void refreshRankings() {
        LeaderboardEventManager leaderboardEventManager = LeaderboardEventManager.getInstance();

        // This returns early when no event leaderboard exists or the view has not been created
        // yet, leaving the list unchanged.
        if (leaderboardEventManager.getEventLeaderboard() == null || adapter == null) {
            return;
        }

        List<LeaderboardEntry> list = leaderboardEventManager.getLeaderboardRankings();
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }
}
