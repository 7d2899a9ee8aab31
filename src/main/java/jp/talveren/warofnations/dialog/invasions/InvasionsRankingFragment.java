/*
 * Shows the invasion event's leaderboard in a list and pages through it. On start it asks
 * LeaderboardEventManager to load the event leaderboard. For some load states a wait overlay is
 * shown and commandListener later fills the adapter from the manager's cached rankings; otherwise
 * the cache is read at once. The adapter's footer calls loadMore, which requests rankings after
 * the last shown rank. The fragment's own onCommandComplete then appends them to entries, adding a
 * synthetic row for the player at the end when the player ranks below the loaded page.
 */
package jp.talveren.warofnations.dialog.invasions;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.databaserow.EventLeaderboard;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.LeaderboardEntry;
import jp.talveren.warofnations.data.json.LeaderboardInfo;
import jp.talveren.warofnations.data.json.result.LeaderboardInfoResult;
import jp.talveren.warofnations.dialog.ErrorPopupDialogFragment;
import jp.talveren.warofnations.dialog.leaderboard.GetMoreEntries;
import jp.talveren.warofnations.dialog.leaderboard.event.LeaderboardEventManager;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;

public class InvasionsRankingFragment extends Fragment implements GetMoreEntries, FullCommandCompleteListener<CommandResponse> {
    /**
     * Accumulated rows, handed to the adapter by reference. The list may end with a synthetic
     * playerEntry, which is removed before each append.
     */
    private final List<LeaderboardEntry> entries = new ArrayList<>();
    RelativeLayout rootLayout;
    private InvasionsRankingAdapter adapter;
    /**
     * Synthetic row for the player's own rank. It only ever sits as the last element of entries
     * and is matched by identity.
     */
    private LeaderboardEntry playerEntry;
    /**
     * The last real server entry, never playerEntry; its rank is where the next page starts.
     */
    private LeaderboardEntry lastEntry;
    /**
     * Handles the initial event-leaderboard load started in onStart, apart from page requests,
     * which report back to the fragment itself.
     */
    private final FullCommandCompleteListener<CommandResponse> commandListener = new FullCommandCompleteListener<CommandResponse>() {
        @Override
        public void onCommandComplete(CommandResponse response) {
            handleResponse(response);
        }

        @Override
        public void onCommandError(CommandResponse response, boolean isSvrErr, String msg) {
            handleError(response, isSvrErr, msg);
        }

        public void handleResponse(CommandResponse response) {
            WaitDialog.dismissEmbedded(rootLayout);
            FragmentActivity activity = getActivity();
            // getActivity() is null once the fragment is detached, and in that case the reply is
            // dropped.
            if ((activity != null) && (CommandUtil.checkCommandResponse(response, activity.getSupportFragmentManager()))) {
                loadCachedRankings();
            }
        }

        public void handleError(CommandResponse response, boolean isSvrErr, String msg) {
            WaitDialog.dismissEmbedded(rootLayout);
            // Only server errors that carry a message are shown; other failures just remove the
            // overlay.
            if ((isSvrErr) && (msg != null)) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    ErrorPopupDialogFragment.showErrorDialog(activity.getSupportFragmentManager(), msg);
                }
            }
        }
    };

    /**
     * The rank after which the next page starts; 0 makes the next reply replace entries instead of
     * extending them.
     */
    private int fromRank;

    @Override
    public void loadMore() {
        if (this.lastEntry != null) {
            // Without a lastEntry the previous fromRank is reused, which is 0 at first.
            this.fromRank = this.lastEntry.rank;
        }
        // The manager must hold an event leaderboard here, because its fields are read without a
        // null check.
        EventLeaderboard leaderboard = LeaderboardEventManager.getInstance().getEventLeaderboard();
        // Converts the end time from milliseconds to whole seconds and narrows it to int.
        int recurrenceEnd = (int) (leaderboard.mRecurrenceEndTime.getTime() / 1000L);
        CommandUtil.sendGetLeaderboardInfoCommand(leaderboard.mId, this.fromRank, recurrenceEnd, this);
        WaitDialog.showEmbedded(getActivity(), this.rootLayout);
    }

    @Override
    public void onCommandComplete(CommandResponse response) {
        // Replies to loadMore arrive here because the fragment passed itself as the listener.
        if (CommandUtil.checkCommandResponse(response, getFragmentManager())) {
            LeaderboardInfoResult result = new LeaderboardInfoResult(response.returnValue);
            if (result.leaderboardInfo != null) {

                if (this.fromRank == 0) {
                    this.playerEntry = null;
                    this.lastEntry = null;
                    this.entries.clear();
                }

                // Drops the old synthetic player row so it does not end up in the middle of the
                // list. Example: ranks 1 to 50 plus a player row at rank 120. Requesting from 50
                // brings 51 to 100, so the 120 row is removed and 51 to 100 are appended.
                // lastEntry becomes rank 100, and since 120 is greater than 100 a fresh player row
                // is appended again.
                if ((!this.entries.isEmpty()) && (this.playerEntry == this.entries.get(this.entries.size() - 1))) {
                    this.entries.remove(this.entries.size() - 1);
                    this.playerEntry = null;
                }

                this.entries.addAll(result.leaderboardInfo.entries);
                if (!this.entries.isEmpty()) {
                    // lastEntry is taken before any player row is added, so it is always a real
                    // server entry.
                    this.lastEntry = this.entries.get(this.entries.size() - 1);
                } else {
                    this.lastEntry = null;
                }
                // The player row appears only when the player's rank lies beyond the last loaded
                // rank; a player already inside the page gets no extra row.
                if ((this.lastEntry != null) && (result.leaderboardInfo.playerRank > this.lastEntry.rank)) {
                    this.playerEntry = LeaderboardInfo.newPlayerEntry(result.leaderboardInfo.playerRank, result.leaderboardInfo.playerScore, 0, null, null, 0);
                    this.entries.add(this.playerEntry);
                }
                if (this.adapter != null) {
                    this.adapter.setList(this.entries);
                }
            }
        }
        // The overlay is removed whether or not the reply was valid.
        WaitDialog.dismissEmbedded(this.rootLayout);
    }

    @Override
    public void onCommandError(CommandResponse response, boolean isSvrErr, String msg) {
        WaitDialog.dismissEmbedded(this.rootLayout);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootLayout = ((RelativeLayout) inflater.inflate(R.layout.dialog_invasion_rankings, container, false));
        ListView listView = this.rootLayout.findViewById(R.id.leaderboard);
        this.adapter = new InvasionsRankingAdapter(getActivity(), this);
        listView.setAdapter(this.adapter);
        return this.rootLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        LeaderboardEventManager inst = LeaderboardEventManager.getInstance();
        // For CURR and POST the overlay is shown and filling the list is left to commandListener;
        // any other result reads the cache straight away.
        switch (inst.loadEventLeaderboard(this.commandListener, 0)) {
            case CURR:
            case POST:
                WaitDialog.showEmbedded(getActivity(), this.rootLayout);
                return;
        }

        loadCachedRankings();
    }

    final void loadCachedRankings() {
        LeaderboardEventManager inst = LeaderboardEventManager.getInstance();
        // Does nothing until the manager has an event leaderboard and onCreateView has built the
        // adapter.
        if ((inst.getEventLeaderboard() != null) && (this.adapter != null)) {
            List<LeaderboardEntry> leaderboardRankings = inst.getLeaderboardRankings();
            this.adapter.setList(leaderboardRankings);
            this.adapter.notifyDataSetChanged();
        }
    }
}
