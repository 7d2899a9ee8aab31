/*
 * Builds the event leaderboard dialog by picking a layout for the event type and wiring the back
 * button. When given an EventLeaderboard argument and a loaded database, it also fills in the
 * title, description, recurrence window, top entry and countdown. A database task then turns the
 * leaderboard's reward rows into cells with rank ranges and passes them to the rewards adapter.
 * Views that a layout variant lacks are skipped through null checks.
 */
package jp.talveren.warofnations.dialog.leaderboard.event;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.EventLeaderboard;
import jp.talveren.warofnations.data.databaserow.EventLeaderboardReward;
import jp.talveren.warofnations.data.databaserow.Loot;
import jp.talveren.warofnations.data.json.GuildLeaderboardEntry;
import jp.talveren.warofnations.data.json.LeaderboardEntry;
import jp.talveren.warofnations.data.json.PlayerLeaderboardEntry;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.leaderboard.event.LeaderboardEventAdapter.LeaderboardCellData;
import jp.talveren.warofnations.dialog.worldDomination.WorldDominationDialogFragment;
import jp.talveren.warofnations.ui.HCTimerTextView;

public class LeaderboardEventDialogFragment extends HCDialogFragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The event type, league status and top rankings all come from this shared manager rather
        // than from the arguments.
        final LeaderboardEventManager eventMgr = LeaderboardEventManager.getInstance();
        int layout;
        // World domination is checked before invasion, so if both held, the world domination
        // layout would be used.
        if (eventMgr.isWdEvent()) {
            layout = R.layout.leaderboard_event_wd;
        } else if (eventMgr.isInvasionEvent()) {
            layout = R.layout.leaderboard_event_invasion;
        } else {
            layout = R.layout.leaderboard_event;
        }
        View dialogView = inflater.inflate(layout, container, false);

        final TextView titleText = dialogView.findViewById(R.id.leaderboard_title);
        final HCTimerTextView timer = dialogView.findViewById(R.id.timer_text);
        final TextView description = dialogView.findViewById(R.id.details_body);
        final TextView top_player_rank_text = dialogView.findViewById(R.id.top_player_rank_text);
        final TextView top_player_text = dialogView.findViewById(R.id.top_player_alliance_text);
        final TextView recurrenceText = dialogView.findViewById(R.id.recurrence_text);

        // Initialize the rewards list
        final HorizontalListView rewardsList = ((HorizontalListView) dialogView.findViewById(R.id.rewards_list));
        // The adapter is attached empty; its rows arrive later from the database task below.
        final LeaderboardEventAdapter adapter = new LeaderboardEventAdapter(getActivity());
        rewardsList.setAdapter(adapter);

        View backButton = dialogView.findViewById(R.id.back_button);
        // For world domination events, back returns to the world domination dialog; for other
        // events it only closes this one.
        if(eventMgr.isWdEvent()){
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The host is cast to MapViewActivity before closing. After closing, the back
                    // stack is cleared and the world domination dialog is shown on the same
                    // fragment manager; both steps are skipped if there is no activity.
                    MapViewActivity mapViewActivity = (MapViewActivity) getActivity();
                    onCloseClicked();
                    if (mapViewActivity != null) {
                        mapViewActivity.clearBackStack();
                        HCDialogFragment.showDialog(mapViewActivity.getSupportFragmentManager(), new WorldDominationDialogFragment());
                    }
                }
            });
        }else{
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LeaderboardEventDialogFragment.this.onCloseClicked();
                }
            });
        }

        Bundle arguments = getArguments();
        // With no arguments, or further on with no leaderboard or an unloaded database, the dialog
        // is returned with only its layout and back button set up.
        if (arguments == null) {
            return dialogView;
        }

        // The leaderboard is stored in the arguments under its class's simple name.
        final EventLeaderboard leaderboard = (EventLeaderboard) arguments.getSerializable(EventLeaderboard.class.getSimpleName());
        final Resources resources = getResources();

        if (leaderboard == null || !HCApplication.isDatabaseLoaded()) {
            return dialogView;
        }

        titleText.setText(leaderboard.mTitle);
        description.setText(leaderboard.mPreDescription);

        if (recurrenceText != null) {
            // Formats both ends of the recurrence window with the default locale's date and time
            // format.
            final DateFormat dateFormat = DateFormat.getDateTimeInstance();
            recurrenceText.setText(String.format(resources.getString(R.string.leaderboard_event_recurrence_lbl),
                    dateFormat.format(leaderboard.mRecurrenceStartTime),
                    dateFormat.format(leaderboard.mRecurrenceEndTime)));
        }

        if (top_player_rank_text != null) {
            // League leaderboards show the player's league text, and a small shield icon to the
            // left of the title, in place of the top-ranked name.
            if (eventMgr.isLeagueLeaderboard()) {
                top_player_rank_text.setVisibility(View.GONE);
                if (top_player_text != null) {
                    top_player_text.setVisibility(View.VISIBLE);
                    top_player_text.setText(eventMgr.getInLeagueString(resources));
                    top_player_text.setTextColor(resources.getColor(R.color.default_text_color));
                }
                titleText.setCompoundDrawablesWithIntrinsicBounds(eventMgr.getLeagueDrawableSmallShieldResourceId(), 0, 0, 0);
            } else {
                if (top_player_text != null) {
                    top_player_text.setTextColor(resources.getColor(R.color.default_color));
                    // Only the first of the top rankings is shown. A null or empty list hides both
                    // texts but keeps their space, since they are set INVISIBLE rather than GONE.
                    List<LeaderboardEntry> topEntries = eventMgr.getLeaderboardTop50Rankings();
                    if ((topEntries == null) || (topEntries.size() <= 0)) {
                        top_player_rank_text.setVisibility(View.INVISIBLE);
                        top_player_text.setVisibility(View.INVISIBLE);
                    } else {
                        // The first entry may be a player or a guild; an entry of neither type
                        // leaves both texts as the layout had them.
                        if (topEntries.get(0) instanceof PlayerLeaderboardEntry) {
                            PlayerLeaderboardEntry newTopPlayerRanking = (PlayerLeaderboardEntry) topEntries.get(0);
                            top_player_rank_text.setVisibility(View.VISIBLE);
                            top_player_text.setVisibility(View.VISIBLE);
                            top_player_text.setText(newTopPlayerRanking.playerName);
                        }

                        if (topEntries.get(0) instanceof GuildLeaderboardEntry) {
                            GuildLeaderboardEntry newTopGuildRanking = (GuildLeaderboardEntry) topEntries.get(0);
                            top_player_rank_text.setVisibility(View.VISIBLE);
                            top_player_text.setVisibility(View.VISIBLE);
                            top_player_text.setText(newTopGuildRanking.guildName);
                        }
                    }
                }
            }
        }

        // Count down to the end of the leaderboard
        if (timer != null) {
            // Counts down to the end of the recurrence window, updating at interval 1000 and
            // formatting with the resource manager's time formatter.
            timer.setEndTime(leaderboard.mRecurrenceEndTime.getTime());
            timer.setTimeFormatter(HCBaseApplication.currentResourceManager().createTimeFormatter());
            timer.startTimer(1000);
        }

        // Load the leaderboard details
        HCApplication.databaseAgent.new DatabaseTaskWithResult() {
            @Override
            protected Object doInBackground(final DatabaseAdapter tx) {
                // Rows are read through the task's database adapter tx, and the resulting list
                // goes to onPostExecute, which hands it to showRankings.
                return loadRankings(tx);
            }

            @Override
            protected void onPostExecute(final Object result) {
                showRankings((List<LeaderboardCellData>) result);
            }

            /**
             * Load the rankings relevant to the leaderboard. The returned list is not sorted.
             */
            protected List<LeaderboardCellData> loadRankings(final DatabaseAdapter tx) {
                // Each reward row gives only its tier's highest rank and its loot group.
                final List<EventLeaderboardReward> lbEvents = HCApplication.database().getEventLeaderboardRewards(tx, leaderboard.mId);
                List<LeaderboardCellData> rewardsList = new ArrayList<>();

                // Transform the rewards rows to the format expected by the adapter
                int firstRank = -1;
                // firstRank and lastRank carry the previous row's range across iterations. A value
                // of -1 means no row has been seen yet, so the first row's range starts and ends
                // at its own max rank.
                int lastRank = -1;
                for (final EventLeaderboardReward lbEvent : lbEvents) {
                    final List<Loot> loots = HCApplication.database().getLootsByLootGroupId(tx, lbEvent.mLootGroupId);
                    final int rewardRank = lbEvent.mMaxRanking;

                    // Determine the upper and lower bound of the rank range for which this reward is awarded.
                    // Note the lb rewards table only specifies the upper bound.
                    if (lastRank == -1) {
                        lastRank = rewardRank;
                    }
                    if (firstRank == -1) {
                        firstRank = rewardRank;
                    }

                    // For max ranks 1, 2, 5, 5: row 1 gives 1-1; row 2 is lastRank+1, giving 2-2;
                    // the first 5 jumps past 3, giving 3-5; the second 5 equals lastRank and keeps
                    // 3-5. Ranges come out contiguous only when the rows arrive in ascending max
                    // rank order.
                    if (rewardRank > lastRank + 1) {
                        // This reward covers every rank after the prior reward's upper bound up to its own.
                        firstRank = lastRank + 1;
                    } else if (rewardRank > lastRank) {
                        // This reward directly follows the prior one and covers a single rank.
                        firstRank = rewardRank;
                    }
                    // Else this reward shares the prior reward's range, so firstRank is kept.

                    for (final Loot loot : loots) {
                        // Each loot in the group becomes its own cell with the same range, so
                        // three loots make three tiles. An empty group adds no cell but still
                        // advances lastRank.
                        LeaderboardCellData rank = adapter.new LeaderboardCellData();
                        rank.fromRank = firstRank;
                        rank.toRank = rewardRank;
                        rank.loot = loot;
                        rewardsList.add(rank);
                    }
                    lastRank = rewardRank;
                }
                return rewardsList;
            }

            protected void showRankings(List<LeaderboardCellData> rows) {
                // Runs the base class's post-execute handling before the rows reach the adapter.
                super.onPostExecute(rows);
                // notifyDataSetChanged after setData makes the list redraw with the new rows.
                adapter.setData(rows);
                adapter.notifyDataSetChanged();
            }
        }.execute();

        return dialogView;
    }
}
