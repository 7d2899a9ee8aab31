/*
 * Describes one army on its way to a destination: who sends it, its commander, where it goes, what
 * units it carries and when it arrives. The constructor reads the flat fields and builds one inner
 * object per nested JSON object, leaving a field null when that object is missing. The Name and
 * ImageAssetPath methods expose the commander's name and picture to shared display code. The inner
 * classes are non-static, so each holds a reference to its IncomingArmy, and serializing one also
 * serializes the whole army.
 */
package jp.talveren.warofnations.data.json;

import android.util.SparseIntArray;

import java.io.Serializable;
import java.util.List;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.models.classinterface.ImageAssetPath;
import jp.talveren.warofnations.models.classinterface.Name;
import jp.talveren.warofnations.models.map.HexCoord;

import org.json.JSONObject;

import unnamed.CommanderCalculator;
import unnamed.ImagePaths;

public class IncomingArmy implements Name, ImageAssetPath, Serializable {

    private static final long serialVersionUID = -905186795909783369L;

    public final int armyId;
    public final ArrivalTime arrivalTime;
    public final int commanderLevel;
    public final long strongholdId;
    public final CommanderName commanderName;
    public final CommanderStats commanderStats;
    /**
     * Raw list of strings read from commander_traits.
     */
    public final List commanderTraits;
    public final DestinationTown destinationTown;
    public final String entityId;
    public final MissionBuilding missionBuilding;
    public final Source source;
    public final SourceTown sourceTown;
    /**
     * Raw list of ints read from the unit_type array; the count of each unit is kept separately in
     * unitAmounts.
     */
    public final List unitTypes;
    /**
     * Built from the unit_amount string rather than from a JSON array. It is transient, so Java
     * serialization does not carry it.
     */
    public final transient SparseIntArray unitAmounts;
    /**
     * Read from the army's top level; MissionBuilding has its own behavior, read from the
     * mission_building object.
     */
    public final int behavior;

    public IncomingArmy(JSONObject jsonObject) {
        armyId = JsonParser.optInt(jsonObject, "army_id");
        JSONObject arrivalTime = JsonParser.optJSONObject(jsonObject, "arrival_time");
        // Every nested object below follows this pattern: a missing key gives a null field rather
        // than an empty object, so readers must check for null.
        this.arrivalTime = arrivalTime != null ? new ArrivalTime(arrivalTime) : null;
        commanderLevel = JsonParser.optInt(jsonObject, "commander_level");
        strongholdId = JsonParser.optLong(jsonObject, "stronghold_id");
        JSONObject commanderName = JsonParser.optJSONObject(jsonObject, "commander_name");
        this.commanderName = commanderName != null ? new CommanderName(commanderName) : null;
        JSONObject commanderStats = JsonParser.optJSONObject(jsonObject, "commander_stats");
        this.commanderStats = commanderStats != null ? new CommanderStats(commanderStats) : null;
        this.commanderTraits = JsonParser.optStringList(jsonObject, "commander_traits");
        JSONObject destinationTown = JsonParser.optJSONObject(jsonObject, "destination_town");
        this.destinationTown = destinationTown != null ? new DestinationTown(destinationTown) : null;
        this.entityId = JsonParser.optString(jsonObject, "entity_id");
        JSONObject missionBuilding = JsonParser.optJSONObject(jsonObject, "mission_building");
        this.missionBuilding = missionBuilding != null ? new MissionBuilding(missionBuilding) : null;
        JSONObject source = JsonParser.optJSONObject(jsonObject, "source");
        this.source = source != null ? new Source(source) : null;
        JSONObject sourceTown = JsonParser.optJSONObject(jsonObject, "source_town");
        this.sourceTown = sourceTown != null ? new SourceTown(sourceTown) : null;
        this.unitTypes = JsonParser.optIntList(jsonObject, "unit_type");
        String ua = JsonParser.optString(jsonObject, "unit_amount");
        // When optString gives null, an empty map is used instead, so unitAmounts is set on both
        // paths.
        if (ua != null) {
            unitAmounts = JsonParser.parseSparseIntArray(ua);
        } else {
            unitAmounts = new SparseIntArray(0);
        }
        behavior = JsonParser.optInt(jsonObject, "behavior");
    }

    @Override public boolean isVisible() {
        return false;
    }
    @Override public String getName() {
        return commanderName == null ? "" : commanderName.name;
    }
    @Override public String getImagePath() {
        // Without a commander name there is neither a name nor a key to build a path from, so the
        // empty string is returned.
        if (commanderName == null) return "";
        // With stats, the path also depends on the commander's max level; without them, only the
        // base cache key is used.
        if (commanderStats != null)
            return CommanderCalculator.getCommanderImagePath(commanderName.baseCacheKey, commanderStats.maxLevel);
        return ImagePaths.getCommanderImagePath(commanderName.baseCacheKey);
    }

    public class ArrivalTime implements Serializable {

        private static final long serialVersionUID = -5048833301806295139L;

        public final int deltaTimeToDestination;
        public final int deltaTotalTimeToDestination;
        /**
         * Zero when no positive delta was given. Otherwise it is fixed when parsed and not updated
         * afterwards.
         */
        public final long arrivalMillis;

        public ArrivalTime(JSONObject jsonObject) {
            deltaTimeToDestination = JsonParser.optInt(jsonObject, "delta_time_to_destination");
            deltaTotalTimeToDestination = JsonParser.optInt(jsonObject, "delta_total_time_to_destination");
            // The delta is in seconds and is turned into an absolute time once, at parse time,
            // using the resource manager clock; a clock of 1,000,000 ms and a delta of 90 give
            // 1,090,000. The 1000L keeps the product in long arithmetic, since a delta above
            // 2,147,483 seconds would overflow an int. A delta of 0 or less gives 0.
            arrivalMillis = deltaTimeToDestination > 0 ? HCBaseApplication.getInstance().getResourceManager().getCurrentTimeMillis() + deltaTimeToDestination * 1000L : 0;
        }
    }

    public class CommanderName implements Serializable {

        private static final long serialVersionUID = 398100413339328257L;

        public final String baseCacheKey;
        public final String name;
        public final boolean isMutant;

        public CommanderName(JSONObject jsonObject) {
            baseCacheKey = JsonParser.optString(jsonObject, "base_cache_key");
            name = JsonParser.optString(jsonObject, "name");
            isMutant = JsonParser.optBoolean(jsonObject, "is_mutant");
        }
    }

    public class CommanderStats implements Serializable {

        private static final long serialVersionUID = 2607199373835430404L;

        public final int baseDamage;
        public final int baseHealth;
        public final int baseLeadership;
        public final int maxLevel;

        public CommanderStats(JSONObject jsonObject) {
            baseDamage = JsonParser.optInt(jsonObject, "base_damage");
            baseHealth = JsonParser.optInt(jsonObject, "base_health");
            baseLeadership = JsonParser.optInt(jsonObject, "base_leadership");
            maxLevel = JsonParser.optInt(jsonObject, "max_level");
        }
    }

    public class DestinationTown implements Serializable {

        private static final long serialVersionUID = -4481868251162341161L;

        public final String name;
        public final int townId;

        public DestinationTown(JSONObject jsonObject) {
            name = JsonParser.optString(jsonObject, "name");
            townId = JsonParser.optInt(jsonObject, "town_id");
        }
    }

    public class MissionBuilding implements Serializable {

        private static final long serialVersionUID = 6002730350783707178L;

        public final int behavior;
        public final int building;
        public final HexCoord location;

        public MissionBuilding(JSONObject jsonObject) {
            behavior = JsonParser.optInt(jsonObject, "behavior");
            building = JsonParser.optInt(jsonObject, "building");
            JSONObject location = JsonParser.optJSONObject(jsonObject, "location");
            // A missing location becomes a HexCoord from its no-arg constructor, so location is
            // never null.
            if (location != null) {
                int x = JsonParser.optInt(location, "x");
                int y = JsonParser.optInt(location, "y");
                this.location = new HexCoord(x, y);
            } else {
                this.location = new HexCoord();
            }
        }
    }

    public class Source implements Serializable {

        private static final long serialVersionUID = -3745584872755224509L;

        public final long id;
        public final String name;

        public Source(JSONObject jsonObject) {
            id = JsonParser.optLong(jsonObject, "id");
            name = JsonParser.optString(jsonObject, "name");
        }
    }

    public class SourceTown implements Serializable {

        private static final long serialVersionUID = -5168368556070312800L;

        public final HexCoord location;
        public final String name;

        public SourceTown(JSONObject jsonObject) {
            JSONObject location = JsonParser.optJSONObject(jsonObject, "location");
            // Same fallback as in MissionBuilding: location is never null, even when the key is
            // absent.
            if (location != null) {
                int x = JsonParser.optInt(location, "x");
                int y = JsonParser.optInt(location, "y");
                this.location = new HexCoord(x, y);
            } else {
                this.location = new HexCoord();
            }
            name = JsonParser.optString(jsonObject, "name");
        }
    }

}
