/*
 * Holds one stored event with its leaderboards and reward tiers, and merges server results into
 * lookup tables. Leaderboard infos are kept by id and by id-plus-round key, player rewards go into
 * a cache shared by every instance, and blocked ids and the active round are stored too. Only
 * results for the leaderboards given at construction are kept. Queries chain these tables: a
 * leaderboard name leads to its leaderboard, its id to an info, and the info's rank to the first
 * fitting reward tier. The phase is stored by setState and can be computed from the server event
 * with stateAt.
 */
package jp.talveren.warofnations.models;

import android.util.SparseArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Event;
import jp.talveren.warofnations.data.databaserow.Leaderboard;
import jp.talveren.warofnations.data.databaserow.LeaderboardReward;
import jp.talveren.warofnations.data.json.LeaderboardInfo;
import jp.talveren.warofnations.data.json.PieInfo;
import jp.talveren.warofnations.data.json.PlayerLeaderboardRewards;
import jp.talveren.warofnations.data.json.RORActiveRound;
import jp.talveren.warofnations.data.json.WbsEvent;
import jp.talveren.warofnations.data.json.result.LeaderboardInfosResult;
import jp.talveren.warofnations.data.json.result.LeaderboardRewardResult;
import jp.talveren.warofnations.data.json.result.ROREventResult;

public class LocalEvent implements Serializable {
    public enum EventState {
        PRE_PRE_EVENT, PRE_EVENT, DURING_EVENT, POST_EVENT, EXPIRED;

        /**
         * Builds a new array on each call, so a caller can change it without affecting other
         * callers.
         */
        public static EventState[] allStates() {
            final EventState[] states = new EventState[]{PRE_PRE_EVENT, PRE_EVENT, DURING_EVENT, POST_EVENT, EXPIRED};
            return states;
        }
    }

    // Shared cache for rewards for all events indexed by the leaderboard id
    public static final SparseArray<PlayerLeaderboardRewards> playerRewardsByLeaderboard = new SparseArray<>();
    // Ids of the events whose popup was shown since the activity last started or resumed.
    public static final Set<Integer> displayedEvents = new HashSet<>();
    public final Event event;
    public WbsEvent wbsEvent;
    public RORActiveRound rorRound;
    public PieInfo pieInfo;
    /**
     * Every phase check sees an expired event until setState is called.
     */
    public EventState state = EventState.EXPIRED;
    public List<Leaderboard> leaderboards = new ArrayList<>();
    public List<LeaderboardReward> rewards;
    /**
     * Filled once from the constructor's list and used to filter every incoming info and reward.
     */
    public final Set<Integer> leaderboardIds = new HashSet<>();
    public final Map<String, Leaderboard> leaderboardsByName = new HashMap<>();
    public final SparseArray<LeaderboardInfo> infosById = new SparseArray<>();
    public final Map<String, LeaderboardInfo> infosByKey = new HashMap<>();
    /**
     * Blocked ids are appended on each infos result without deduplication.
     */
    public final List<Long> pendingIds = new ArrayList<>();
    /**
     * Both feed isRefreshDue, and a refreshInterval of 0 turns refreshing off.
     */
    public long lastUpdate = 0, refreshInterval = 0;

    public LocalEvent(Event event, WbsEvent wbsEvent, List<Leaderboard> leaderboards, List<LeaderboardReward> rewards) {
        this.event = event;
        this.wbsEvent = wbsEvent;
        this.leaderboards = leaderboards;
        this.rewards = rewards;
        for (Leaderboard leaderboard : leaderboards) {
            leaderboardIds.add(leaderboard.id);
        }
    }

    public LeaderboardInfo getInfoByName(String name) {
        final Map<String, Leaderboard> nameMap = new LinkedHashMap<>();

        // Matches the type ignoring case and returns the first leaderboard in list order that
        // already has an info, skipping types without one.
        for (Leaderboard leaderboard : leaderboards) {
            if (name.equalsIgnoreCase(leaderboard.type) && infosById.get(leaderboard.id) != null) {
                return infosById.get(leaderboard.id);
            }
        }

        return null;
    }

    public EventState getState() {
        return state;
    }

    public void setState(EventState state) {
        this.state = state;
    }

    /**
     * The phase of the server's event at the given time (ms): its pre-event hours before the
     * start, the run from start to end, its post-event hours after the end.
     */
    public static EventState stateAt(WbsEvent wbsEvent, long now) {
        long start = wbsEvent.startTime.getTime();
        long end = wbsEvent.endTime.getTime();
        // Example: a start at 10:00 with preEventHours 2 and postEventHours 1 gives PRE_PRE_EVENT
        // before 08:00 and PRE_EVENT from 08:00. It gives DURING_EVENT from 10:00 until the end,
        // POST_EVENT for one hour after the end, then EXPIRED. Each phase excludes its upper
        // bound.
        if (now < start - (long) (wbsEvent.preEventHours * 3600000L)) {
            return EventState.PRE_PRE_EVENT;
        } else if (now < start) {
            return EventState.PRE_EVENT;
        } else if (now < end) {
            return EventState.DURING_EVENT;
        } else if (now < end + (long) (wbsEvent.postEventHours * 3600000L)) {
            return EventState.POST_EVENT;
        }
        return EventState.EXPIRED;
    }

    public Set<Integer> getLeaderboardIds() {
        return leaderboardIds;
    }

    public void setWbsEvent(WbsEvent wbsEvent) {
        this.wbsEvent = wbsEvent;
    }

    public LeaderboardInfo getInfoForName(String name) {
        // The map lookup is case-sensitive, and when two leaderboards share a type the later one
        // in the list wins.
        Leaderboard leaderboard = getLeaderboardMap().get(name);
        if (leaderboard == null)
            return null;
        int id = leaderboard.id;
        return infosById.get(id);
    }

    public LeaderboardInfo getRoundInfo(String roundName, int round) {
        Leaderboard leaderboard = getLeaderboardMapForRound(round).get(roundName);
        if (leaderboard == null)
            return null;
        int id = leaderboard.id;
        return infosById.get(id);
    }

    public LeaderboardInfo getFinalInfo(String finalGroup, String name) {
        Leaderboard leaderboard = getLeaderboardMap().get(name);
        if (leaderboard == null)
            return null;
        int id = leaderboard.id;
        // The key is the id followed by the group text, so id 42 and "final" look up "42final",
        // the same form applyInfosResult builds from an info's id and round.
        return infosByKey != null ? infosByKey.get(id + finalGroup) : null;
    }

    public void applyInfosResult(LeaderboardInfosResult infosResult) {
        // Stamps the update with the resource manager's current config value, the same value
        // isRefreshDue compares against.
        lastUpdate = HCBaseApplication.currentResourceManager().currentConfig();
        // Index infos by id plus round, and by id alone (the last info per id wins)
        for (LeaderboardInfo info : infosResult.leaderboardInfos) {
            // Infos for leaderboards outside this event are dropped. For one id, a later info
            // overwrites an earlier one in infosById, while infosByKey keeps one info per round.
            if (leaderboardIds.contains(info.leaderboardId)) {
                String key = info.leaderboardId + info.round;
                infosByKey.put(key, info);
                infosById.put(info.leaderboardId, info);
            }
        }

        for (PlayerLeaderboardRewards rewards : infosResult.playerLeaderboardRewards) {
            if (leaderboardIds.contains(rewards.leaderboardId)) {
                // The cache is static, so rewards stored here are visible to every LocalEvent
                // instance.
                playerRewardsByLeaderboard.put(rewards.leaderboardId, rewards);
            }
        }
        for (Long blockedId : infosResult.blockedLeaderboardIds) {
            pendingIds.add(blockedId);
        }
    }

    public void applyRewardResult(LeaderboardRewardResult rewardResult) {
        lastUpdate = HCBaseApplication.currentResourceManager().currentConfig();
        for (PlayerLeaderboardRewards rewards : rewardResult.playerLeaderboardRewards) {
            if (leaderboardIds.contains(rewards.leaderboardId)) {
                playerRewardsByLeaderboard.put(rewards.leaderboardId, rewards);
            }
        }
    }

    public void applyRorResult(ROREventResult rorResult) {
        // Both fields are replaced, so a null in the result clears the stored value.
        this.rorRound = rorResult.rorActiveRound;
        this.pieInfo = rorResult.pieInfo;
    }

    /**
     * Returns true if both values are equal.
     */
    public final boolean matches(int leagueId, int round) {
        return leagueId == round;
    }

    // Reward lookups

    /**
     * Returns the reward group id for the player's rank on the given leaderboard, or 0 if there is none.
     */
    public int getRewardAmount(String leaderboardName, int round) {
        Leaderboard leaderboard = getLeaderboardMapForRound(round).get(leaderboardName);
        if (leaderboard != null) {
            int leaderboardId = leaderboard.id;
            LeaderboardInfo info = infosById.get(leaderboardId);
            if (event.type.equalsIgnoreCase("ror")) {
                info = getFinalInfo("final", leaderboardName);
                // Get the final info or, if that's not available, the last group info
                info = info != null ? info : infosById.get(leaderboardId);
            }

            // A missing info gives rank 0, and negative ranks never earn a reward.
            int playerRank = info == null ? 0 : info.playerRank;

            // A rank of 0 still counts for attack_win events
            if (event.type.equalsIgnoreCase("attack_win")) {
                if (playerRank < 0)
                    return 0;
            }
            else if (playerRank <= 0) {
                return 0;
            }

            // Round 0 goes through getRewardsFor and selects tiers with league id 0. A positive
            // round selects tiers whose league id equals that round.
            List<LeaderboardReward> rewards = round > 0 ? getRewardsForRound(leaderboardName, round) : getRewardsFor(leaderboardName);
            for (Iterator<LeaderboardReward> iterator = rewards.iterator(); iterator.hasNext();) {
                LeaderboardReward r = iterator.next();
                // Tiers are checked in stored order and the first whose maxRanking covers the rank
                // wins. With tiers 1, 10 and 100 in that order, rank 7 gets the second tier's
                // group id and rank 150 gets 0.
                if (playerRank <= r.maxRanking)
                    return r.rewardGroupId;
            }
        }
        return 0;
    }

    public List<LeaderboardReward> getRewardsFor(String leaderboardName) {
        return getRewardsForRound(leaderboardName, 0);
    }

    public List<LeaderboardReward> getRewardsForRound(String leaderboardName, int round) {
        List<LeaderboardReward> rewards = new ArrayList<>();
        // Scans every stored reward on each call and returns a new list, which is empty when none
        // match.
        for (LeaderboardReward reward : this.rewards) {
            if (reward.leaderboardType.equalsIgnoreCase(leaderboardName) && matches(reward.leagueId, round))
                rewards.add(reward);
        }
        return rewards;
    }

    public PlayerLeaderboardRewards getPlayerRewards(String name) {
        Leaderboard leaderboard = getLeaderboardMap().get(name);
        if (leaderboard == null)
            return null;
        int id = leaderboard.id;
        return playerRewardsByLeaderboard.get(id);
    }

    public int getTowerLevel() {
        // Only the exact type "tower" reads the connection manager's level; every other event
        // gives 0.
        return isEventType("tower") ? HCBaseApplication.currentConnectionManager().getTowerLevel() : 0;
    }

    // Data accessors

    public Map<String, Leaderboard> getLeaderboardMapForRound(int round) {
        // Builds a new map on each call, keyed by leaderboard type and kept in list order. When
        // types repeat, the later leaderboard replaces the earlier one.
        final Map<String, Leaderboard> leaderboardMap = new LinkedHashMap<>();
        for (Leaderboard leaderboard : leaderboards) {
            leaderboardMap.put(leaderboard.type, leaderboard);
        }
        return leaderboardMap;
    }

    public Map<String, Leaderboard> getLeaderboardMap() {
        final Map<String, Leaderboard> leaderboardMap = new LinkedHashMap<>();
        for (Leaderboard leaderboard : leaderboards) {
            leaderboardMap.put(leaderboard.type, leaderboard);
        }
        return leaderboardMap;
    }

    public boolean isRefreshDue() {
        long config = HCBaseApplication.currentResourceManager().currentConfig();
        // Example: with lastUpdate 1000 and refreshInterval 500, a config value of 1500 or more
        // makes a refresh due. A lastUpdate of 0 is due at once.
        return refreshInterval != 0 && (lastUpdate == 0 || lastUpdate + refreshInterval <= config);
    }

    // State helpers

    public boolean hasInfos() {
        // True once any info for this event's leaderboards has been applied.
        return infosById.size() > 0;
    }

    public boolean hasAnyReward() {
        Map<String, Leaderboard> nameMap = getLeaderboardMap();
        // Checks round 0 for each leaderboard type and stops at the first positive group id.
        for (String name : nameMap.keySet()) {
            if (getRewardAmount(name, 0) > 0)
                return true;
        }
        return false;
    }

    /**
     * Returns true if any leaderboard has a reward in one of the rounds 1 to the size of the given map.
     */
    public boolean hasRewardForRound(HashMap<?, ?> matchingPlayerData) {
        Map<String, Leaderboard> nameMap = getLeaderboardMap();
        for (String name : nameMap.keySet()) {
            // The map's size sets how many rounds are checked, so with 3 entries each type is
            // checked for rounds 1, 2 and 3.
            int numOfRounds = matchingPlayerData.size();
            for (int round = 1; round <= numOfRounds; round++) {
                if (getRewardAmount(name, round) > 0)
                    return true;
            }
        }
        return false;
    }

    public boolean isActive() {
        // PRE_PRE_EVENT and EXPIRED are the only inactive phases.
        switch (state) {
            case PRE_EVENT:
            case DURING_EVENT:
            case POST_EVENT:
                return true;
        }
        return false;
    }

    public boolean isEnded() {
        // POST_EVENT counts as ended even though isActive also reports it as active.
        return state == EventState.EXPIRED || state == EventState.POST_EVENT;
    }

    public boolean isEventType(String type) {
        // Unlike the reward logic, this comparison is case-sensitive.
        return event.type.equals(type);
    }

    public boolean isDuringEvent() {
        return state == EventState.DURING_EVENT;
    }

    public boolean isPostEvent() {
        return state == EventState.POST_EVENT;
    }

    public boolean isPreEvent() {
        return state == EventState.PRE_EVENT;
    }

    public boolean isPrePreEvent() {
        return state == EventState.PRE_PRE_EVENT;
    }

    /** The players' leagues are allocated while the event has not started. */
    public boolean isLeagueAllocationInProgress() {
        return isPreEvent();
    }

}
