package jp.talveren.warofnations.dialog.leaderboard.event;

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
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.EventLeaderboard;
import jp.talveren.warofnations.data.databaserow.EventLeaderboardReward;
import jp.talveren.warofnations.data.databaserow.Loot;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import unnamed.GuildIntroDialogFragment;

/**
 * Pre-event intro dialog. It reads the EventLeaderboard from its arguments and lists the prizes
 * for each rank range.
 */
public class LeaderboardEventPreDialogFragment extends HCDialogFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Retrieve from database, build rows in list for each prize, button display adjust based on guild membership
		LeaderboardEventManager manager = LeaderboardEventManager.getInstance();

		int layoutId = R.layout.event_leaderboard_prize_dialog_component;

		// The WD layout takes precedence over the invasion layout. Any other metric uses the prize
		// component layout.
		if (manager.isWdEvent()) {
			layoutId = R.layout.event_leaderboard_wd_intro_dialog;
		} else if (manager.isInvasionEvent()) {
			layoutId = R.layout.event_leaderboard_invasion_intro_dialog;
		}

		View rootView = inflater.inflate(layoutId, container, false);
		
		TextView title  = rootView.findViewById(R.id.event_leaderboard_prize_name);
		TextView date = rootView.findViewById(R.id.event_leaderboard_prize_date);
		TextView description = rootView.findViewById(R.id.event_leaderboard_prize_description);
		HorizontalListView listView = rootView.findViewById(R.id.event_leaderboard_prize_rewards);
		final LeaderboardEventAdapter adapter = new LeaderboardEventAdapter(getActivity());
		
		// Fill column data for prizes list
		listView.setAdapter(adapter);
		
		//Check if the player is in a guild and show the appropriate button
		TextView actionButton = rootView.findViewById(R.id.event_leaderboard_prize_action);
		// A guild id of 0 means the player has no guild.
		if (HCApplication.gameModel().player.guildId != 0L) {
			//The button just closes the dialog
			actionButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					onCloseClicked();
				}
			});
		} else {
			//The user does not belong to a guild and will be prompted to join
			actionButton.setText(getString(R.string.event_leaderboard_hud_event_join_guild_button_text));
			actionButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// The activity is read before the dialog closes. The null check covers a
					// fragment that has no activity.
					MapViewActivity activity = (MapViewActivity) getActivity();
					onCloseClicked();
					
					if(activity != null) {
						activity.clearBackStack();
						GuildIntroDialogFragment dialog = new GuildIntroDialogFragment();
						HCDialogFragment.showDialog(activity.getSupportFragmentManager(), dialog);	
					}
				}
			});
		}

		// get the leaderboard
		Bundle args = getArguments();
		if (args != null) {
			final EventLeaderboard leaderboard = (EventLeaderboard) args.getSerializable(EventLeaderboard.class.getSimpleName());
			if (leaderboard != null) {
				title.setText(leaderboard.mTitle);
				description.setText(leaderboard.mPreDescription);
				
			    // Skipped when the inflated layout has no date view.
			    if(date != null) {
					DateFormat formatter = DateFormat.getDateTimeInstance();
					String timeFrame = String.format(getResources().getString(R.string.event_leaderboard_date), formatter.format(leaderboard.mRecurrenceStartTime), formatter.format(leaderboard.mRecurrenceEndTime));
			    	date.setText(timeFrame);
			    }

				//If we are part of a league we can show it up here
				if(manager.isLeagueLeaderboard()) {
					// Let the player know if they are in a league
					TextView leagueName = rootView.findViewById(R.id.event_war_popup_league_name);
					leagueName.setText(manager.getInLeagueString(getResources()));
					// If the tier has no small shield, the id is 0 and no icon is set.
					title.setCompoundDrawablesWithIntrinsicBounds(manager.getLeagueDrawableSmallShieldResourceId(), 0, 0, 0);
				}

				// Query rewards for each rank from the database and fill view
				(HCApplication.databaseAgent.new DatabaseTaskWithResult() {
					@Override
					protected Object doInBackground(DatabaseAdapter adapter) {
						return queryCellData(adapter);
					}

					@Override
					protected void onPostExecute(Object result) {
						showCellData((List<LeaderboardEventAdapter.LeaderboardCellData>) result);
					}
					
					protected List<LeaderboardEventAdapter.LeaderboardCellData> queryCellData(DatabaseAdapter db) {
						List<EventLeaderboardReward> rewards = HCApplication.database().getEventLeaderboardRewards(db, leaderboard.mId);
						List<LeaderboardEventAdapter.LeaderboardCellData> rankings = new ArrayList<LeaderboardEventAdapter.LeaderboardCellData>();

						// startRank holds the previous reward's end rank until this reward's start rank is worked out
						int startRank = -1, previousStartRank = -1;
						for (EventLeaderboardReward reward : rewards) {

							// A reward with no loots adds no cells but still moves the rank
							// boundary on.
							List<Loot> playerVariantLootsForThisRank = HCApplication.database().getLootsByLootGroupId(db, reward.mLootGroupId);

							int endRank = reward.mMaxRanking;
							int fallbackStartRank = previousStartRank == -1 ? endRank : previousStartRank;
							if (startRank == -1) {
								startRank = endRank;
							}
							if (endRank > startRank + 1) {
								startRank++;
							} else if (endRank > startRank) {
								startRank = endRank;
							} else {
								startRank = fallbackStartRank;
							}
							
							// One cell for each loot of this rank range
							for (Loot loot : playerVariantLootsForThisRank) {
								// LeaderboardCellData is an inner class, so it needs the adapter
								// instance.
								LeaderboardEventAdapter.LeaderboardCellData cellData = adapter.new LeaderboardCellData();
								cellData.fromRank = startRank;
								cellData.toRank = endRank;
								cellData.loot = loot;
								rankings.add(cellData);
							}
							previousStartRank = startRank;
							startRank = endRank;
						}
						return rankings;
					}

					protected void showCellData(List<LeaderboardEventAdapter.LeaderboardCellData> rankings) {
						// The list is built in the background step and handed to the adapter only
						// here.
						super.onPostExecute(rankings);
						adapter.setData(rankings);
						adapter.notifyDataSetChanged();
					}
				}).execute();
			}
		}
		return rootView;
	}
}
