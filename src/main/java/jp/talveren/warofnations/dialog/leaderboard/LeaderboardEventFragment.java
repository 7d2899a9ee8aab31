/*
 * Shows a paged event leaderboard whose data lives in the LeaderboardEventManager singleton.
 * onCreateView builds and keeps one root view. onStart resets fromRank to zero and asks the
 * manager for the first page, and loadMore asks for the page after the last shown rank. Both
 * requests report back through loadListener, which reads the title, timer, rankings and player
 * rank from the manager, rebuilds the entries list and hands it to a player or alliance adapter,
 * chosen by the leaderboard's type. fromRank links each request to its callback: zero means a
 * fresh load that clears the list, any other value means append.
 */
package jp.talveren.warofnations.dialog.leaderboard;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.EventLeaderboard;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.LeaderboardEntry;
import jp.talveren.warofnations.data.json.LeaderboardInfo;
import jp.talveren.warofnations.dialog.leaderboard.event.LeaderboardEventManager;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.network.core.model.CommandCompleteListener;
import jp.talveren.warofnations.ui.HCTimerTextView;
import jp.talveren.warofnations.ui.UiUtil;

public class LeaderboardEventFragment extends Fragment implements View.OnClickListener, GetMoreEntries {
    /**
     * The adapter is given this same list object through setList, so the callback edits it in
     * place and then calls setList again to refresh the rows.
     */
    final List<LeaderboardEntry> entries = new ArrayList<LeaderboardEntry>();
    View guildPane;
    HCTimerTextView timerText;
    /**
     * lastEntry is the last ranked row received so far, the point the next page continues from.
     * playerEntry is an extra row for the local player, appended after it when the player ranks
     * below everything loaded.
     */
    LeaderboardEntry playerEntry, lastEntry;
    TextView descriptionText, titleText;
    View playerPane;
    /**
     * Rank the pending request started from; zero marks a first-page load.
     */
    int fromRank;
    ListView listView;

    RelativeLayout rootView;
    private TextView leagueText;
    private Button popupButton;

    /**
     * Player's new page requested event
     */
    @Override
    public void loadMore() {
        // Nothing to continue from until the view exists and at least one row has arrived.
        if (rootView == null || lastEntry == null) {
            return;
        }
        // lastEntry is assigned before the extra player row is appended, so this is the rank of
        // the last real row, for example 50 after a page of ranks 1 to 50.
        fromRank = lastEntry.rank;

        LeaderboardEventManager.getInstance().loadEventLeaderboard(loadListener, fromRank);

        // Dismissed again at the start of loadListener's callback.
        WaitDialog.showEmbedded(getActivity(), rootView);
    }

    /**
     * Plays a sound and shows the event popup.
     */
    @Override
    public void onClick(View v) {
        HCApplication.sounds().play(Sound.PICK_UP_ITEM);

        LeaderboardEventManager leaderboardEventManager = LeaderboardEventManager.getInstance();
        leaderboardEventManager.showPopup();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept for the fragment's lifetime, so later calls reuse it instead
        // of inflating again.
        if (rootView == null) {
            rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_leaderboard_event, container, false);
            timerText = (HCTimerTextView) rootView.findViewById(R.id.leaderboardTimerText);
            playerPane = rootView.findViewById(R.id.leaderboardPlayerInfoPane);
            guildPane = rootView.findViewById(R.id.leaderboardAllianceInfoPane);
            descriptionText = (TextView) rootView.findViewById(R.id.popupInfoText);
            titleText = (TextView) rootView.findViewById(R.id.leaderboardAllianceTitleText);
            listView = (ListView) rootView.findViewById(R.id.leaderboardList);
            popupButton = (Button) rootView.findViewById(R.id.leaderboardButton);
            leagueText = (TextView) rootView.findViewById(R.id.leaderboardLeagueText);

            LeaderboardEventManager leaderboardEventManager = LeaderboardEventManager.getInstance();

            // League leaderboards also show the league text and put the small shield icon on the
            // left of the title.
            if (leaderboardEventManager.isLeagueLeaderboard()) {
                String leagueTextOutput = leaderboardEventManager.getInLeagueString(getResources());
                leagueText.setText(leagueTextOutput);
                leagueText.setVisibility(View.VISIBLE);

                /*
                Set small league icon.
                 */
                titleText.setCompoundDrawablesWithIntrinsicBounds(leaderboardEventManager.getLeagueDrawableSmallShieldResourceId(), 0, 0, 0);
            } else {
                leagueText.setVisibility(View.GONE);
            }

            UiUtil.increaseViewHitBox(popupButton, getResources().getDimension(R.dimen.leaderboard_button_padding));
            popupButton.setOnClickListener(this);
        } else {
            // An Android view can have only one parent, so the kept view is detached from its
            // previous container before it is returned again.
            ViewGroup oldParent = (ViewGroup) rootView.getParent();
            if (oldParent != null) {
                oldParent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Shared by onStart and loadMore; the branch it takes depends on the fromRank set just before
     * the request.
     */
    final private CommandCompleteListener<CommandResponse> loadListener = new CommandCompleteListener<CommandResponse>() {

        /**
         * Paginates the results pulled in based on the latest command.
         */
        @Override
        public void onCommandComplete(CommandResponse response) {
            MapViewActivity activity = (MapViewActivity) getActivity();
            // Runs before the early return so the wait indicator goes away even when the fragment
            // has lost its activity.
            WaitDialog.dismissEmbedded(rootView);

            if (activity == null || rootView == null) {
                return;
            }
            LeaderboardEventManager leaderboardEventManager = LeaderboardEventManager.getInstance();
            EventLeaderboard eventLeaderboard = leaderboardEventManager.getEventLeaderboard();

            // All the data necessary to fill the scoreboard's containers and
            // text is held by the event manager, so get the event leaderboard
            // from it
            if (eventLeaderboard != null) {
                // First page: refresh the header and countdown, and drop all rows from any earlier
                // load.
                if (fromRank == 0) {
                    titleText.setText(eventLeaderboard.mTitle);
                    descriptionText.setText(eventLeaderboard.mLeaderboardDescription);
                    timerText.setEndTime(eventLeaderboard.mRecurrenceEndTime.getTime());
                    timerText.setFixedFieldsNum(3);
                    timerText.startTimer(1000);
                    playerEntry = null;
                    lastEntry = null;
                    entries.clear();
                }
                // Remove the extra player row left over from the previous page, compared by
                // identity, so the new page goes directly after the last real row. Example: rows
                // 1–50 plus a player row at rank 120; it is removed, rows 51–100 are appended, and
                // it is added back below because 120 > 100.
                if (!entries.isEmpty() && (playerEntry == entries.get(entries.size() - 1))) {
                    entries.remove(entries.size() - 1);
                    playerEntry = null;
                }

                List<LeaderboardEntry> rankings = leaderboardEventManager.getLeaderboardRankings();

                if (rankings != null) {
                    entries.addAll(rankings);
                }

                // lastEntry is taken before the player row is re-added, so it always points at a
                // real ranking.
                if (entries.isEmpty()) {
                    lastEntry = null;
                } else {
                    lastEntry = entries.get(entries.size() - 1);
                }

                // If the player's rank falls within the loaded ranks, the player already appears
                // among them and no extra row is needed.
                if (lastEntry != null && leaderboardEventManager.getPlayerRank() > lastEntry.rank) {
                    if ("player".equals(eventLeaderboard.mType)) {
                        playerEntry = LeaderboardInfo.newPlayerEntry(leaderboardEventManager.getPlayerRank(),
                                leaderboardEventManager.getPlayerScore(), 0, null, null, 0);
                    } else {
                        playerEntry = LeaderboardInfo.newGuildEntry(leaderboardEventManager.getPlayerRank(),
                                leaderboardEventManager.getPlayerScore(), 0, null, null, 0);
                    }

                    entries.add(playerEntry);
                }

                // Depending on which type of leaderboard we are looking at, show the correct user panel and layout
                if ("player".equals(eventLeaderboard.mType)) {
                    if (mPlayerAdapter == null) {
                        mPlayerAdapter = new LeaderboardPlayerAdapter(getActivity(), LeaderboardEventFragment.this);
                        listView.setAdapter(mPlayerAdapter);
                    }

                    mPlayerAdapter.setList(entries);
                    playerPane.setVisibility(View.VISIBLE);
                    guildPane.setVisibility(View.GONE);
                    final TextView metric = (TextView) playerPane.findViewById(R.id.leaderboardPointsText);
                    // Locale.US keeps the upper-casing independent of the device language, such as
                    // Turkish dotted and dotless i.
                    metric.setText(eventLeaderboard.mMetricName.toUpperCase(Locale.US));
                } else {
                    if (mGuildAdapter == null) {
                        mGuildAdapter = new LeaderboardAllianceAdapter(getActivity(), LeaderboardEventFragment.this);
                        listView.setAdapter(mGuildAdapter);
                    }

                    mGuildAdapter.setList(entries);
                    playerPane.setVisibility(View.GONE);
                    guildPane.setVisibility(View.VISIBLE);
                    final TextView metric = (TextView) guildPane.findViewById(R.id.leaderboardPointsText);
                    metric.setText(eventLeaderboard.mMetricName.toUpperCase(Locale.US));
                }
            }
        }
    };
    /**
     * The adapter for players
     */
    protected LeaderboardPlayerAdapter mPlayerAdapter;
    /**
     * The adapter for guild leader boards
     */
    protected LeaderboardAllianceAdapter mGuildAdapter;

    @Override
    public void onStart() {
        super.onStart();
        // Every start reloads from the top. The request is only sent once the view exists, since
        // the callback writes into it.
        fromRank = 0;
        if (rootView != null) {
            LeaderboardEventManager leaderboardEventManager = LeaderboardEventManager.getInstance();
            leaderboardEventManager.loadEventLeaderboard(loadListener, fromRank);
            WaitDialog.showEmbedded(getActivity(), rootView);
        }
    }
}
