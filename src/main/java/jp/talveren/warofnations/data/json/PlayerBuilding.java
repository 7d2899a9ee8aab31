/*
 * Holds one building of a player town parsed from a JSON object, and reports its current action
 * and tech research through the QueuedItemInfo overrides. The constructor reads every key once.
 * Only the action times and the unit production times stay assignable after that. When unit
 * production arrives as a countdown with no timestamps, the constructor turns it into start and
 * end dates using the application clock, so readers can use the dates without the delta.
 */
package jp.talveren.warofnations.data.json;

import java.util.Date;
import java.util.List;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.models.map.HexCoord;

import org.json.JSONObject;

import unnamed.GameClock;
import unnamed.QueuedItemInfo;

/**
 * Data from player buildings served from a player town.
 */
public class PlayerBuilding extends QueuedItemInfo {

	/**
	 * Id returned by getBuildingId.
	 */
	public final int			buildingId;
	public final int			buildingTypeId;
	public final int			currentHealth;
	public final int			deltaTechProductionEndTime;
	public final int			deltaTimeActionComplete;
	public final int			deltaUnitProductionEndTime;
	public final boolean		destroyed;
	public final boolean		hasResource;
	public final boolean		hasSpedUp;
	/**
	 * Built from the separate hex_x and hex_y keys read in the constructor.
	 */
	public final HexCoord		hexCoord;
	public final int			id;
	public final long			lastTrainingQueueId;
	public final int			maxHealth;
	public final double			resourceExtractionRate;
	public final int			resourceId;
	public final String			state;
	public final double			suspendedDeltaTimeActionComplete;
	public final boolean		suspendedHasSpedUp;
	public final Date			suspendedStartTime;
	public final String			suspendedState;
	public final double			suspendedTime;
	public final Date			techProductionEndTime;
	public final int			techProductionScaleFactor;
	public final Date			techProductionStartTime;
	public final long			techProductionTotalTime;
	public final QueuedTech		techResearch;
	/**
	 * Not final, like timeActionStarted and both unit production dates, so these times can be
	 * reassigned after parsing; the constructor itself may rewrite the unit production pair.
	 */
	public Date					timeActionComplete;

	public Date					timeActionStarted;
	public final int			timeActionTotalTime;
	public final Date			timeHealthLastUpdated;

	public final int			townId;
	public final int			type;
	public final int			uniqueId;

	/**
	 * Raw List whose elements are PlayerUnitQueue objects built from the unit_production entries.
	 */
	public final List			unitProduction;
	public Date					unitProductionEndTime;

	public final int			unitProductionScaleFactor;
	public Date					unitProductionStartTime;

	public final double			unitProductionTotalTime;

	// Upgrade
	public final int			upgradeRank;

	public final boolean		isActivated;

	/**
	 * Constructs a player building from a JSON object.
	 * 
	 * @param json
	 *            Data used to populate the player building.
	 */
	public PlayerBuilding(JSONObject json) {
		buildingId = JsonParser.optInt(json, "building_id");
		buildingTypeId = JsonParser.optInt(json, "building_type_id");
		currentHealth = JsonParser.optInt(json, "current_health");
		deltaTechProductionEndTime = JsonParser.optInt(json, "delta_tech_production_end_time");
		deltaTimeActionComplete = JsonParser.optInt(json, "delta_time_action_complete");
		deltaUnitProductionEndTime = JsonParser.optInt(json, "delta_unit_production_end_time");
		destroyed = JsonParser.optBoolean(json, "destroyed");
		hasResource = JsonParser.optBoolean(json, "has_resource");
		hasSpedUp = JsonParser.optBoolean(json, "has_sped_up");
		int hexX = JsonParser.optInt(json, "hex_x");
		int hexY = JsonParser.optInt(json, "hex_y");
		hexCoord = new HexCoord(hexX, hexY);
		id = JsonParser.optInt(json, "id");
		lastTrainingQueueId = JsonParser.optLong(json, "last_training_queue_id");
		maxHealth = JsonParser.optInt(json, "max_health");
		resourceExtractionRate = JsonParser.optDouble(json, "resource_extraction_rate");
		resourceId = JsonParser.optInt(json, "resource_id");
		state = JsonParser.optString(json, "state");
		suspendedDeltaTimeActionComplete = JsonParser.optDouble(json, "suspended_delta_time_action_complete");
		suspendedHasSpedUp = JsonParser.optBoolean(json, "suspended_has_sped_up");
		suspendedStartTime = JsonParser.optDate(json, "suspended_start_time_ts");
		suspendedState = JsonParser.optString(json, "suspended_state");
		suspendedTime = JsonParser.optDouble(json, "suspended_time");
		techProductionEndTime = JsonParser.optDate(json, "tech_production_end_time_ts");
		techProductionScaleFactor = JsonParser.optInt(json, "tech_production_scale_factor");
		techProductionStartTime = JsonParser.optDate(json, "tech_production_start_time_ts");
		techProductionTotalTime = JsonParser.optLong(json, "tech_production_total_time");
		// tech_research is optional: when optJSONObject gives null, techResearch stays null and
		// getQueuedTech passes that null on.
		JSONObject quickResearchObj = JsonParser.optJSONObject(json, "tech_research");
		if (quickResearchObj != null) {
			techResearch = new QueuedTech(quickResearchObj);
		} else {
			techResearch = null;
		}
		timeActionComplete = JsonParser.optDate(json, "time_action_complete_ts");
		timeActionStarted = JsonParser.optDate(json, "time_action_started_ts");
		timeActionTotalTime = JsonParser.optInt(json, "time_action_total_time");
		timeHealthLastUpdated = JsonParser.optDate(json, "time_health_last_updated_ts");
		townId = JsonParser.optInt(json, "town_id");
		type = JsonParser.optInt(json, "type");
		uniqueId = JsonParser.optInt(json, "unique_id");
		unitProduction = JsonParser.optObjectList(json, "unit_production", PlayerUnitQueue.class);
		unitProductionEndTime = JsonParser.optDate(json, "unit_production_end_time_ts");
		unitProductionScaleFactor = JsonParser.optInt(json, "unit_production_scale_factor");
		unitProductionStartTime = JsonParser.optDate(json, "unit_production_start_time_ts");
		unitProductionTotalTime = JsonParser.optDouble(json, "unit_production_total_time");
		upgradeRank = JsonParser.optInt(json, "upgrade_rank");
		// Clock read below to anchor derived unit production dates.
		GameClock clock = HCBaseApplication.getInstance().getResourceManager();

		// Derive unit production times from the delta when no timestamps were sent.
		if (unitProductionEndTime == null & unitProductionStartTime == null && deltaUnitProductionEndTime > 0) {
			unitProductionStartTime = new Date(clock.currentTimeMillis() - 1000); // -1 second from now
			// The 1000L multiplier makes the product long, so a countdown of 3,000,000 seconds
			// gives 3,000,000,000 ms and does not overflow int, whose maximum is 2,147,483,647.
			unitProductionEndTime = new Date(clock.currentTimeMillis() + (deltaUnitProductionEndTime * 1000L));
		}

		// Only the integer 1 counts as activated; 0, 2 or any other value gives false.
		isActivated = JsonParser.optInt(json, "is_activated") == 1;
	}

	/**
	 * Static accessor for techProductionEndTime, for use where a function of a building is needed
	 * rather than a field read.
	 */
	public static Date getTechProductionEndTime(PlayerBuilding building) {
		return building.techProductionEndTime;
	}

	@Override
	public QueuedTech getQueuedTech() {
		return techResearch;
	}

	@Override
	public int getBuildingId() {
		return buildingId;
	}

	@Override
	public int getUpgradeRank() {
		return upgradeRank;
	}

	/**
	 * The end, start and total time overrides report the building action from the time_action_*
	 * keys, not unit or tech production.
	 */
	@Override
	public Date getEndTime() {
		return timeActionComplete;
	}

	@Override
	public String getState() {
		return state;
	}

	@Override
	public int getTotalTime() {
		return timeActionTotalTime;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public Date getStartTime() {
		return timeActionStarted;
	}

	/**
	 * Returns the tech production scale factor; unitProductionScaleFactor is not used here.
	 */
	@Override
	public int getScaleFactor() {
		return techProductionScaleFactor;
	}
}
