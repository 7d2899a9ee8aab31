/*
 * Represents one guild building read from JSON and gives it to the QueuedItemInfo logic through
 * getters for its state, timing, rank and id. The constructor gives a blank state a default, works
 * out the action start time when it can, and builds the nested production and research data.
 * hashCode uses section and spot only, and equals checks both of them. isProductionReady and
 * getQueuedTech pass their work on to the nested production and to the research list.
 */
package jp.talveren.warofnations.data.json;

import android.text.TextUtils;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

import unnamed.QueuedItemInfo;

public class GuildBuilding extends QueuedItemInfo {

    public final int uniqueId;
    public final int buildingId;
    public final int upgradeRank;
    public final int sectionId;
    public final int spotId;
    public final String state;
    public final int destroyed;
    public final Date actionCompleteTime;
    public final int actionOriginalTotalTime;
    public final Date actionStartedTime;
    public final long productionStartTime;
    public final long productionEndTime;
    public final int upgradesLeft;
    public final int upgradesTotal;
    public final Date nextBuildingEventStartTime;
    public final Date currentBuildingEventStartTime;
    public final GuildBuildingProduction production;
    public final List techResearch;

    public GuildBuilding(JSONObject json) {
        uniqueId = JsonParser.optInt(json, "unique_id");
        buildingId = JsonParser.optInt(json, "building_id");
        upgradeRank = JsonParser.optInt(json, "upgrade_rank");
        sectionId = JsonParser.optInt(json, "section_id");
        spotId = JsonParser.optInt(json, "spot_id");

        String stateIdleIfEmptyOrNull = JsonParser.optString(json, "state");

        // An empty or missing state becomes IdleState, so state is never null or empty and equals
        // can call equalsIgnoreCase on it without a null check.
        if( TextUtils.isEmpty(stateIdleIfEmptyOrNull) ) {
            state = "IdleState"; // default
        }
        else {
            state = stateIdleIfEmptyOrNull; // from server
        }

        destroyed = JsonParser.optInt(json, "destroyed");
        actionCompleteTime = JsonParser.optDate(json, "action_complete_time");
        actionOriginalTotalTime = JsonParser.optInt(json, "action_original_total_time_complete");

        // Derive the start time from the completion time and total duration in seconds when both are known.
        if (actionCompleteTime != null && actionOriginalTotalTime > 0) {
            // For example, a completion at 1,000,000 ms with a total of 60 seconds gives a start
            // at 940,000 ms. Multiplying by 1000L keeps the product in long arithmetic, so large
            // durations do not overflow an int. Otherwise the server's own start time key is used.
            actionStartedTime = new Date(actionCompleteTime.getTime() - actionOriginalTotalTime * 1000L);
        } else {
            actionStartedTime = JsonParser.optDate(json, "action_started_time");
        }

        productionStartTime = JsonParser.optLong(json, "production_start_time");
        productionEndTime = JsonParser.optLong(json, "production_end_time");
        // production is constructed even when the nested object is missing, so equals can call
        // production.equals without a null check.
        production = new GuildBuildingProduction(JsonParser.optJSONObject(json, "production"));
        upgradesLeft = JsonParser.optInt(json, "upgrades_left");
        upgradesTotal = JsonParser.optInt(json, "upgrades_total");
        nextBuildingEventStartTime = JsonParser.optDate(json, "next_building_event_start_time");
        currentBuildingEventStartTime = JsonParser.optDate(json, "current_building_event_start_time");
        // Each research entry is parsed as a QueuedTech, which getQueuedTech relies on when it
        // casts the first element.
        techResearch = JsonParser.optObjectList(json, "tech_research", QueuedTech.class);

    }

    /**
     * Two buildings are equal when unique id, section, spot, rank, state (ignoring case), timing,
     * production and upgrade counts match; buildingId, destroyed and techResearch are not
     * compared. Each event start time matches when both are null or both are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof GuildBuilding))
            return false;
        GuildBuilding comparable = (GuildBuilding) o;
        return comparable.uniqueId == uniqueId && comparable.sectionId == sectionId
                && comparable.spotId == spotId && comparable.upgradeRank == upgradeRank
                && comparable.state.equalsIgnoreCase(state)
                && Objects.equals(comparable.actionStartedTime, actionStartedTime)
                && Objects.equals(comparable.actionCompleteTime, actionCompleteTime)
                && comparable.actionOriginalTotalTime == actionOriginalTotalTime
                && comparable.productionStartTime == productionStartTime
                && comparable.productionEndTime == productionEndTime
                && comparable.production.equals(production)
                && comparable.upgradesLeft == upgradesLeft && comparable.upgradesTotal == upgradesTotal
                && (comparable.nextBuildingEventStartTime == null
                    && nextBuildingEventStartTime == null 
                            || (comparable.nextBuildingEventStartTime != null 
                                && comparable.nextBuildingEventStartTime.equals(nextBuildingEventStartTime)))
                && (comparable.currentBuildingEventStartTime == null 
                    && currentBuildingEventStartTime == null 
                            || (comparable.currentBuildingEventStartTime != null 
                                && comparable.currentBuildingEventStartTime.equals(currentBuildingEventStartTime)))
                ;
    }

    @Override
    public String getState() {
        return state;
    }

    @Override
    public int getBuildingId() {
        return buildingId;
    }

    @Override
    public int getTotalTime() {
        return actionOriginalTotalTime;
    }

    @Override
    public int getUpgradeRank() {
        return upgradeRank;
    }

    @Override
    public int getScaleFactor() {
        // Fixed at 1; nothing in this class varies it.
        return 1;
    }

    @Override
    public Date getEndTime() {
        return actionCompleteTime;
    }

    @Override
    public Date getStartTime() {
        return actionStartedTime;
    }

    @Override
    public int getId() {
        return uniqueId;
    }

    @Override
    public int hashCode() {
        // Only section and spot go into the hash, and equals requires both to match, so equal
        // buildings share a hash.
        return hashPair(sectionId, spotId);
    }

    public static int hashPair(int x, int y) {
        // For example, section 2 and spot 5 give 2 * 31 + 5 + 10000 = 10067.
        return x * 31 + y + 10000;
    }

    public boolean isProductionReady(long currentServerTime) {
        // Returns false when there is no production; otherwise the nested production decides from
        // the given server time.
        return production != null && production.isResourceAvailable(currentServerTime);
    }

    @Override
    public QueuedTech getQueuedTech() {
        // Only the first research entry is returned; null comes back for a null or empty list.
        if (techResearch == null || techResearch.isEmpty()) {
            return null;
        }
        return (QueuedTech) techResearch.get(0);
    }

}
