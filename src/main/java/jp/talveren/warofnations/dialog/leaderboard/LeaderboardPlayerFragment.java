/*
 * Shows the overall player leaderboard page by page and receives the server results itself as the
 * command listener. onStart requests the first page and loadMore requests the page after
 * lastEntry's rank. onCommandComplete merges each page into entries, keeping an extra row for the
 * local player at the end when they rank below the loaded rows. Both the success and error paths
 * dismiss the wait indicator.
 */
package jp.talveren.warofnations.dialog.leaderboard;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.LeaderboardEntry;
import jp.talveren.warofnations.data.json.LeaderboardInfo;
import jp.talveren.warofnations.data.json.result.LeaderboardInfoResult;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;

public class LeaderboardPlayerFragment extends Fragment implements GetMoreEntries,
        FullCommandCompleteListener<CommandResponse> {
    private final List<LeaderboardEntry> entries = new ArrayList<LeaderboardEntry>();
    private RelativeLayout rootView;

    private ListView listView;

    private LeaderboardEntry playerEntry, lastEntry;
    private int fromRank;

    private LeaderboardPlayerAdapter adapter;

    /**
     * Player's new page requested event
     */
    @Override
    public void loadMore() {
        // Until a row has arrived, fromRank keeps the zero from onStart, so the first page is
        // requested again.
        if (lastEntry != null) {
            fromRank = lastEntry.rank;
        }
        CommandUtil.sendGetLeaderboardInfoCommand(1, fromRank, 0, this);

        WaitDialog.showEmbedded(getActivity(), rootView);
    }

    /**
     * Appends the received page of rankings to the list.
     */
    @Override
    public void onCommandComplete(CommandResponse response) {
        // Rows are only updated when checkCommandResponse accepts the response, but the wait
        // indicator is dismissed in every case.
        if (CommandUtil.checkCommandResponse(response, getFragmentManager())) {
            LeaderboardInfoResult result = new LeaderboardInfoResult(response.returnValue);
            if (result.leaderboardInfo != null) {
                // A first-page result replaces all earlier rows.
                if (fromRank == 0) {
                    playerEntry = null;
                    lastEntry = null;
                    entries.clear();
                }

                // Take off the previous extra player row so the new page follows the last real
                // row. It is added back below if the player still ranks past the loaded rows.
                if (!entries.isEmpty() && (playerEntry == entries.get(entries.size() - 1))) {
                    entries.remove(entries.size() - 1);
                    playerEntry = null;
                }

                entries.addAll(result.leaderboardInfo.entries);

                if (entries.isEmpty()) {
                    lastEntry = null;
                } else {
                    lastEntry = entries.get(entries.size() - 1);
                }

                if (lastEntry != null && result.leaderboardInfo.playerRank > lastEntry.rank) {
                    playerEntry = LeaderboardInfo.newPlayerEntry(result.leaderboardInfo.playerRank,
                            result.leaderboardInfo.playerScore, 0, null, null, 0);
                    entries.add(playerEntry);
                }

                // Results that arrive before onCreateView has made an adapter are kept in entries
                // and shown when the view is built.
                if (adapter != null) {
                    adapter.setList(entries);
                }
            }
        }

        WaitDialog.dismissEmbedded(rootView);
    }

    @Override
    public void onCommandError(CommandResponse context, boolean displayToUserOnError, String errorId) {
        WaitDialog.dismissEmbedded(rootView);
        CommandUtil.onCommandError(getActivity(), displayToUserOnError, errorId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreation and detached from its old parent before
        // reuse.
        if (rootView == null) {
            rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_leaderboard_player, container, false);
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        listView = rootView.findViewById(R.id.leaderBoardPlayerList);
        // A new adapter is bound to the retained entries list, so rows already loaded show again
        // straight away.
        adapter = new LeaderboardPlayerAdapter(getActivity(), this);
        listView.setAdapter(adapter);
        adapter.setList(entries);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start reloads from the top; the callback then clears the old rows.
        fromRank = 0;
        CommandUtil.sendGetLeaderboardInfoCommand(1, fromRank, 0, this);

        WaitDialog.showEmbedded(getActivity(), rootView);
    }
}
