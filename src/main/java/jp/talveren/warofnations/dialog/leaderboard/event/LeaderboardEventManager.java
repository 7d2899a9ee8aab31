/*
 * Acts as the process-wide holder of world leaderboard event state. It picks the event phase from
 * the local database, checking current, then pre-event, then post-event, and asks the server for
 * ranking data. Each response updates the last-fetched page, and a fetch from rank 0 also replaces
 * the top-50 snapshot that supplies league tier, player rank and score. setMapViewActivity must be
 * called before loadEventLeaderboard, because every branch of its switch refreshes the activity's
 * HUD. Popups need setFragmentManager, and a popup asked for before the top-50 data exists is
 * deferred through popupPending and later shown by the completion listener.
 */
package jp.talveren.warofnations.dialog.leaderboard.event;

import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;

import java.util.List;
import java.util.Locale;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.EventLeaderboard;
import jp.talveren.warofnations.data.databaserow.EventLeaderboardReward;
import jp.talveren.warofnations.data.databaserow.EventLeague;
import jp.talveren.warofnations.data.databasetable.CustomWarOfNationsDatabaseTable;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.LeaderboardEntry;
import jp.talveren.warofnations.data.json.LeaderboardInfo;
import jp.talveren.warofnations.data.json.result.LeaderboardInfoResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.CommandCompleteListener;

public class LeaderboardEventManager {

	private static final String TAG = LeaderboardEventManager.class.getSimpleName();

	/**
	 * Tier values compared against getLeagueTier() to pick shield drawables; any other tier,
	 * including the -1 returned when no top-50 data exists, maps to drawable 0.
	 */
	public static final int					CHAMPION_LEAGUE	= 1;
	public static final int					DIAMOND_LEAGUE	= 2;
	public static final int					PLATINUM_LEAGUE	= 3;
	public static final int					GOLD_LEAGUE		= 4;
	public static final int					SILVER_LEAGUE	= 5;
	public static final int					BRONZE_LEAGUE	= 6;

	/**
	 * When true a popup was requested before the leaderboard data arrived, so it is shown once the data comes in.
	 */
	boolean									popupPending	= false;

	/**
	 * Starts as NONE, so every is*Event check is false and no popup is attempted until
	 * loadEventLeaderboard runs.
	 */
	private EventPeriod						eventPeriod	= EventPeriod.NONE;
	EventLeaderboard						leaderboard;												// If eventPeriod == NONE, this will be null
	
	private MapViewActivity mapViewActivity;
	private FragmentManager					fragmentManager;
	private static LeaderboardEventManager	sInstance;

	/** Holds the leaderboard data from the most recent server fetch */
	LeaderboardInfo rankingInfo;
	/** Top 50 entries on the leaderboard */
	LeaderboardInfo top50Info;

	/**
	 * Locks on the class's TAG string so two threads cannot both create an instance; later calls
	 * return the same object.
	 */
	static public LeaderboardEventManager getInstance() {
		synchronized (LeaderboardEventManager.TAG) {
			if (LeaderboardEventManager.sInstance == null) {
				LeaderboardEventManager.sInstance = new LeaderboardEventManager();
			}
		}
		return LeaderboardEventManager.sInstance;
	}

	private LeaderboardEventManager() {
	}

	/**
	 * Leaving is blocked only during a current event whose leaderboard sets mLockGuildLeave; with
	 * no leaderboard, or in the pre or post phase, it is allowed.
	 */
	public boolean canLeaveGuild() {
		return ((leaderboard == null) || (eventPeriod != EventPeriod.CURR) || !leaderboard.mLockGuildLeave);
	}

	public EventLeaderboard getEventLeaderboard() {
		return leaderboard;
	}

	/**
	 * Yields null unless the top-50 snapshot names a positive league id and tier and the database
	 * has that league; the name is uppercased in the default locale before formatting.
	 */
	public String getInLeagueString(Resources resources) {
		String result = null;
		if (this.isLeagueLeaderboard()) {
			EventLeague current = HCApplication.database().getEventLeague(this.getLeagueId(), this.getLeagueTier());
			if (current != null) {
				result = String.format(resources.getString(R.string.league_list_name_in_league), current.mName.toUpperCase(Locale.getDefault()));
			}
		}
		return result;
	}

	/**
	 * @return Returns a list of leaderboard entries retrieved by the most recent fetch attempt. This method will return null If no fetch has been attempted, or the most recent fetch attempt was
	 *         unsuccessful. The size of the returned list is not guaranteed.
	 */
	public List<LeaderboardEntry> getLeaderboardRankings() {
		// rankingInfo holds whatever page the last fetch returned, at any start rank, so after a
		// paged fetch these entries can differ from the top-50 ones.
		List<LeaderboardEntry> result = null;
		if (rankingInfo != null) {
			result = rankingInfo.entries;
		}
		return result;
	}
	
	/**
	 * Null until a fetch started at rank 0 completes, and null again as soon as a new rank-0 load
	 * begins.
	 */
	public synchronized List<LeaderboardEntry> getLeaderboardTop50Rankings() {
		List<LeaderboardEntry> result = null;
		if (top50Info != null) {
			result = top50Info.entries;
		}
		return result;
	}

	/**
	 * Maps the tier to the large transparent shield; returns 0 for an unknown tier or when no data
	 * has been fetched.
	 */
	public int getLeagueDrawableShieldResourceId() {
		int drawable = 0;
		switch (this.getLeagueTier()) {
		case LeaderboardEventManager.BRONZE_LEAGUE:
			drawable = R.drawable.transparent_shield_bronze;
			break;
		case LeaderboardEventManager.CHAMPION_LEAGUE:
			drawable = R.drawable.transparent_shield_rainbow;
			break;
		case LeaderboardEventManager.DIAMOND_LEAGUE:
			drawable = R.drawable.transparent_shield_diamond;
			break;
		case LeaderboardEventManager.GOLD_LEAGUE:
			drawable = R.drawable.transparent_shield_gold;
			break;
		case LeaderboardEventManager.PLATINUM_LEAGUE:
			drawable = R.drawable.transparent_shield_platinum;
			break;
		case LeaderboardEventManager.SILVER_LEAGUE:
			drawable = R.drawable.transparent_shield_silver;
			break;
		}
		return drawable;
	}

	/**
	 * Same tier mapping as the large shield, but to the smaller league badge images.
	 */
	public int getLeagueDrawableSmallShieldResourceId() {
		int drawable = 0;
		switch (this.getLeagueTier()) {
		case LeaderboardEventManager.BRONZE_LEAGUE:
			drawable = R.drawable.world_leaders_league_bronze;
			break;
		case LeaderboardEventManager.CHAMPION_LEAGUE:
			drawable = R.drawable.world_leaders_league_champion;
			break;
		case LeaderboardEventManager.DIAMOND_LEAGUE:
			drawable = R.drawable.world_leaders_league_diamond;
			break;
		case LeaderboardEventManager.GOLD_LEAGUE:
			drawable = R.drawable.world_leaders_league_gold;
			break;
		case LeaderboardEventManager.PLATINUM_LEAGUE:
			drawable = R.drawable.world_leaders_league_platinum;
			break;
		case LeaderboardEventManager.SILVER_LEAGUE:
			drawable = R.drawable.world_leaders_league_silver;
			break;
		}
		return drawable;
	}

	/**
	 * -1 means no top-50 data; isLeagueLeaderboard treats this and any non-positive id as not in a
	 * league.
	 */
	public synchronized int getLeagueId() {
		int result = -1;
		if (top50Info != null) {
			result = top50Info.leagueId;
		}
		return result;
	}

	/**
	 * Gets the league string and substitutes in the league name
	 * 
	 * @param resources
	 *            resources used to look up the format string
	 */
	public String getLeagueString(Resources resources) {
		// Same lookup as getInLeagueString but formatted with a different string resource; null
		// under the same conditions.
		String result = null;
		if (this.isLeagueLeaderboard()) {
			EventLeague current = HCApplication.database().getEventLeague(this.getLeagueId(), this.getLeagueTier());
			if (current != null) {
				result = String.format(resources.getString(R.string.event_league_player_in_league), current.mName.toUpperCase(Locale.getDefault()));
			}
		}
		return result;
	}

	public synchronized int getLeagueTier() {
		int result = -1;
		if (top50Info != null) {
			result = top50Info.leagueTier;
		}
		return result;
	}

	/**
	 * -1 when no data, so the post-event reward check, which needs a rank of at least 1, treats
	 * the player as unranked.
	 */
	public synchronized int getPlayerRank() {
		int result = -1;
		if (top50Info != null) {
			result = top50Info.playerRank;
		}
		return result;
	}

	/**
	 * Falls back to 0 when no data has arrived, which reads the same as a real score of zero.
	 */
	public synchronized long getPlayerScore() {
		long result = 0;
		if (top50Info != null) {
			result = top50Info.playerScore;
		}
		return result;
	}

	public boolean isCurrEvent() {
		return (this.eventPeriod == EventPeriod.CURR);
	}

	/**
	 * False when no leaderboard is loaded; otherwise it depends only on the leaderboard's metric
	 * string.
	 */
	public boolean isInvasionEvent() {
		return ((this.leaderboard != null) && "invasion_points".equals(this.leaderboard.mMetric));
	}

	/**
	 * Both league id and tier must be positive; the -1 defaults and a 0 from the server both mean
	 * not in a league.
	 */
	public synchronized boolean isLeagueLeaderboard() {
		return (this.top50Info != null) && (this.top50Info.leagueId > 0) && (this.top50Info.leagueTier > 0);
	}

	public boolean isPostEvent() {
		return (this.eventPeriod == EventPeriod.POST);
	}

	public boolean isPreEvent() {
		return (this.eventPeriod == EventPeriod.PRE);
	}

	public boolean isWdEvent() {
		return ((this.leaderboard != null) && "wd_points".equals(this.leaderboard.mMetric));
	}

	/**
	 * This method loads the leaderboard info from the database.
	 */
	public EventPeriod loadEventLeaderboard() {
		
		//Sync the player's league info
		CommandUtil.sendGetLeaderboardInfosCommand(null);
		
		// Uses start rank 0, so the top-50 snapshot is cleared and refetched, after a separate
		// request that syncs league info with no listener.
		return loadEventLeaderboard(null, 0);
	}

	/**
	 * This method loads the leaderboard info from the database.
	 * 
	 * @param otherListener
	 *            A command complete listener to be called when the leaderboardInfo command returns or null.
	 * @param startRank
	 *            The rank to start fetching from; 0 also resets the top 50 data
	 * 
	 */
	public EventPeriod loadEventLeaderboard(CommandCompleteListener<CommandResponse> otherListener, int startRank) {
		// Phase priority is current, then pre, then post, so when more than one leaderboard
		// exists, the current one wins.
		CustomWarOfNationsDatabaseTable database = HCApplication.database();

		// Reset first so a stale phase is not kept when none of the three queries returns a
		// leaderboard.
		eventPeriod = EventPeriod.NONE;
		leaderboard = database.getCurrentEventLeaderboard();
		if (leaderboard != null) {
			this.eventPeriod = EventPeriod.CURR;
		} else {
			leaderboard = database.getPreEventLeaderboard();
			if (leaderboard != null) {
				this.eventPeriod = EventPeriod.PRE;
			} else {
				leaderboard = database.getPostEventLeaderboard();
				if (leaderboard != null) {
					this.eventPeriod = EventPeriod.POST;
				}
			}
		}

		// Begin async process to retrieve leaderboard data (if we're in a valid time window)
		synchronized (this) {
			// Clear old data
			if (startRank == 0) {
				// Clearing top50Info makes shouldShowLeaderboard false, and it makes
				// tryToShowPopupOnLogin defer, until the new rank-0 response arrives.
				top50Info = null;
			}
		}
		// Cleared on every load, so getLeaderboardRankings returns null until this request's
		// response is stored.
		rankingInfo = null;

		switch (this.eventPeriod) {
		case NONE:
			// No event means no server request; the HUD is still refreshed so event buttons
			// disappear.
			mapViewActivity.hudManager.refreshEventButtons();
			break;
		case PRE:
		case CURR:
		case POST:
			// If we're in the event window, request leaderboard data from the server.
			int correctedEndTime = (int) (leaderboard.mRecurrenceEndTime.getTime() / 1000);
			// The end time is converted from milliseconds to whole seconds by dividing by 1000,
			// e.g. 5,000 ms becomes 5. The listener carries startRank so the response knows
			// whether to replace the top-50 snapshot.
			CommandUtil.sendGetLeaderboardInfoCommand(leaderboard.mId, startRank, correctedEndTime, new LoadEventLeaderboardCommandCompleteListener(otherListener, startRank));
			mapViewActivity.hudManager.refreshEventButtons();
			break;
		}
		return eventPeriod;
	}

	/**
	 * Returns this so the call can be chained with others on the instance.
	 */
	public LeaderboardEventManager setFragmentManager(FragmentManager manager) {
		fragmentManager = manager;
		return this;
	}

	public void setMapViewActivity(MapViewActivity mapViewActivity) {
		this.mapViewActivity = mapViewActivity;
	}
	
	/**
	 * True for any phase except NONE.
	 */
	public boolean shouldShowHudIcon() {
		return this.isPreEvent() || this.isCurrEvent() || this.isPostEvent();
	}

	/**
	 * Needs a completed rank-0 fetch as well as the current or post phase; the pre phase never
	 * shows the leaderboard.
	 */
	public synchronized boolean shouldShowLeaderboard() {
		return (this.isCurrEvent() || this.isPostEvent()) && this.top50Info != null;
	}

	/**
	 * Launches a popup with information about a world leaderboard
	 */
	public void showPopup() {
		// Does nothing without a loaded leaderboard and a fragment manager; the leaderboard
		// travels to each dialog under its class's simple name.
		if ((leaderboard != null) && (this.fragmentManager != null)) {
			final Bundle args = new Bundle();
			args.putSerializable(EventLeaderboard.class.getSimpleName(), leaderboard);
			switch (eventPeriod) {
			case PRE:
				HCDialogFragment.showDialogWithArgs(fragmentManager, new LeaderboardEventPreDialogFragment(), args);
				break;
			case CURR:
				HCDialogFragment.showDialogWithArgs(fragmentManager, new LeaderboardEventDialogFragment(), args);
				break;
			case POST:
				// Query rewards for each rank from the database, then show the reward and results dialogs
				(HCApplication.databaseAgent.new DatabaseTaskWithResult() {
					@Override
					protected Object doInBackground(DatabaseAdapter adapter) {
						return queryRewards(adapter);
					}

					@Override
					protected void onPostExecute(Object result) {
						handleRewards((List<EventLeaderboardReward>) result);
					}
					
					protected List<EventLeaderboardReward> queryRewards(DatabaseAdapter db) {
						return HCApplication.database().getEventLeaderboardRewards(db, leaderboard.mId);
					}

					protected void handleRewards(List<EventLeaderboardReward> rewards) {
						super.onPostExecute(rewards);

						boolean showReward = false;
						synchronized (LeaderboardEventManager.this) {

							// If results have not been fetched from server, do not show popup
							if (top50Info != null) {
								// The last reward's mMaxRanking is the cutoff. With a cutoff of
								// 100, rank 57 shows the reward dialog, while rank 150, or -1 for
								// unranked, does not. The results dialog follows either way once
								// top-50 data exists.
								boolean hasRewards = (rewards != null) && !rewards.isEmpty();
								if (hasRewards) {
									EventLeaderboardReward lastReward = rewards.get(rewards.size() - 1);
									boolean withinMinRank = (top50Info.playerRank >= 1);
									boolean withinMaxRank = (top50Info.playerRank <= lastReward.mMaxRanking);
									if (withinMinRank && withinMaxRank) {
										showReward = true;
									}
								}
								if (showReward) {
									// League info is synced again before the reward dialog, with
									// no listener.
									CommandUtil.sendGetLeaderboardInfosCommand(null);
									showRewardDialog(args);
								}
								showResultsDialog(args);
							}
						}
					}
				}).execute();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Shows the event popup, or defers it until the leaderboard data has arrived.
	 */
	public synchronized void tryToShowPopupOnLogin() {
		// With no event nothing happens; without top-50 data the popup waits for the listener to
		// clear popupPending.
		if (this.eventPeriod != EventPeriod.NONE) {
			if (this.top50Info == null) {
				this.popupPending = true;
			} else {
				this.showPopup();
			}
		}
	}

	/**
	 * Adds up to three top entries under keys formed from the entry class's simple name plus 1, 2
	 * or 3; a shorter list adds fewer keys.
	 */
	final synchronized void showResultsDialog(Bundle args) {
		if ((this.top50Info != null) && (this.top50Info.entries != null)) {
			for (int i = 0; i < Math.min(3, this.top50Info.entries.size()); ++i) {
				args.putSerializable(LeaderboardEntry.class.getSimpleName() + (i + 1), this.top50Info.entries.get(i));
			}
		}
		HCDialogFragment.showDialogWithArgs(fragmentManager, new LeaderboardEventResultsDialogFragment(), args);
	}

	final synchronized void showRewardDialog(Bundle args) {
		// Needs top50Info to be non-null; the shown caller checks it, under the same lock, before
		// calling.
		args.putInt("playerRank", this.top50Info.playerRank);
		HCDialogFragment.showDialogWithArgs(fragmentManager, new LeaderboardEventRewardDialogFragment(), args);
	}
	
	public enum EventPeriod {
		CURR, NONE, POST, PRE
	};

	public class LoadEventLeaderboardCommandCompleteListener implements CommandCompleteListener<CommandResponse> {

		private final CommandCompleteListener<CommandResponse>	otherListener;
		private final int										startRank;

		/**
		 * No extra listener and start rank 0, so a response through this listener replaces the
		 * top-50 snapshot.
		 */
		public LoadEventLeaderboardCommandCompleteListener() {
			this.otherListener = null;
			this.startRank = 0;
		}

		public LoadEventLeaderboardCommandCompleteListener(CommandCompleteListener otherListener, int startRank) {
			this.otherListener = otherListener;
			this.startRank = startRank;
		}

		@Override
		public void onCommandComplete(CommandResponse response) {
			LeaderboardInfoResult leaderboardInfoResult = new LeaderboardInfoResult(response.returnValue);

			synchronized (LeaderboardEventManager.this) {
				// Only a rank-0 fetch updates top50Info, so paging deeper leaves the league, rank
				// and score getters unchanged, while rankingInfo is overwritten every time.
				if (startRank == 0) {
					LeaderboardEventManager.this.top50Info = leaderboardInfoResult.leaderboardInfo;
				}
			}
			LeaderboardEventManager.this.rankingInfo = leaderboardInfoResult.leaderboardInfo;

			if (LeaderboardEventManager.this.rankingInfo != null) {
			}

			// Called after both snapshots are stored, so the extra listener sees the new data.
			if (otherListener != null) {
				otherListener.onCommandComplete(response);
			}

			// The flag is cleared before showPopup runs, so a deferred popup is shown at most once
			// per request.
			if (LeaderboardEventManager.this.popupPending == true) {
				LeaderboardEventManager.this.popupPending = false;
				LeaderboardEventManager.this.showPopup();
			}
		}

	}
}
