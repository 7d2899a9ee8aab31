/*
 * Holds one map hex as the server sends it: its coordinate, occupying player and guild, building,
 * resource, town and event details. populateFromJson overwrites the parsed fields in place and
 * keeps the same HexCoord object. copyFromStronghold or copyFromTosNode can then write ownership
 * data from other objects over the parsed values. Equality and hashing depend only on the
 * coordinate and buildingId.
 */
package jp.talveren.warofnations.data.json;

import com.lorsarix.pure2D.utils.Reusable;

import java.io.Serializable;

import jp.talveren.warofnations.models.map.HexCoord;

import org.json.JSONObject;

public class WorldHex implements Serializable, Reusable {

    private static final long serialVersionUID = -7397193701832255140L;

    /**
     * Created once and then changed in place by populateFromJson, so any code holding this
     * reference sees each new column and row.
     */
    public HexCoord hexCoord = new HexCoord(0, 0);
    /**
     * Starts at -1 and keeps that value until populateFromJson assigns it from the type key.
     */
    public int type = -1;

    public boolean destroyed;
    /** Set when a placard tile re-applies the hex after a battle on it. */
    public boolean forceRefresh;
    public int buildingId;
    public int buildingUniqueId;
    public int leagueTier;
    public int deltaImmuneUntil;

    public long kohOccupyingGuildId;
    public String kohOccupyingGuildName;

    public long npcPlayerId;
    public long playerId;
    public int playerLevel;
    public String playerName;

    public int resourceId;
    public int resourceLevel;

    public int townId;
    public int townRadius;
    public String townName;

    public String eventEntityType;
    public long guildId;
    public String guildName;

    public boolean isGuildTownCenter;
    public int guildTownPhase;

    public long eventOccupyingGuildId;
    public String eventOccupyingGuildName;
    public int eventEntityTier;

    public int superbaseType;
    public boolean isTownCenter;

    public int leagueEventId = 0;
    public int leagueId = 0;
    public int subleagueId = 0;

    @Override
    public void reset(Object... params) {
    }

    /**
     * Sets every listed field from obj but leaves forceRefresh alone, so a flag set earlier
     * survives a repopulate. Column, row and buildingId feed equals and hashCode. Because of that,
     * a hex must not be repopulated while it is a HashSet member or a HashMap key, or later
     * lookups for it will miss.
     */
    public void populateFromJson(JSONObject obj) {
        this.destroyed = JsonParser.optBoolean(obj, "destroyed");
        this.buildingId = JsonParser.optInt(obj, "building_id");
        this.buildingUniqueId = JsonParser.optInt(obj, "building_unique_id");
        this.leagueTier = JsonParser.optInt(obj, "league_tier");
        this.deltaImmuneUntil = JsonParser.optInt(obj, "delta_immune_until");
        this.hexCoord.column = JsonParser.optInt(obj, "hex_x");
        this.hexCoord.row = JsonParser.optInt(obj, "hex_y");
        this.kohOccupyingGuildId = JsonParser.optLong(obj, "koh_occupying_guild_id");
        this.npcPlayerId = JsonParser.optLong(obj, "npc_player_id");
        this.playerId = JsonParser.optLong(obj, "player_id");
        this.playerLevel = JsonParser.optInt(obj, "player_level");
        this.resourceId = JsonParser.optInt(obj, "resource_id");
        this.resourceLevel = JsonParser.optInt(obj, "resource_level");
        this.townId = JsonParser.optInt(obj, "town_id");
        this.townRadius = JsonParser.optInt(obj, "town_radius");
        this.destroyed = JsonParser.optBoolean(obj, "destroyed");
        this.eventEntityType = JsonParser.optString(obj, "event_entity_type");
        this.guildName = JsonParser.optString(obj, "guild_name");
        this.kohOccupyingGuildName = JsonParser.optString(obj, "koh_occupying_guild_name");
        this.playerName = JsonParser.optString(obj, "player_name");
        this.townName = JsonParser.optString(obj, "town_name");
        this.guildId = JsonParser.optLong(obj, "guild_id");
        this.type = JsonParser.optInt(obj, "type");
        this.isGuildTownCenter = JsonParser.optBoolean(obj, "is_guild_town_center");
        this.guildTownPhase = JsonParser.optInt(obj, "guild_town_phase");

        this.superbaseType = JsonParser.optInt(obj, "superbase_type");
        this.eventOccupyingGuildId = JsonParser.optLong(obj, "event_occupying_guild_id");
        this.eventOccupyingGuildName = JsonParser.optString(obj, "event_occupying_guild_name");
        this.eventEntityTier = JsonParser.optInt(obj, "event_entity_tier");
        this.isTownCenter = JsonParser.optBoolean(obj, "is_town_center");

        this.leagueEventId = JsonParser.optInt(obj, "league_event_id");
        this.leagueId = JsonParser.optInt(obj, "league_id");
        this.subleagueId = JsonParser.optInt(obj, "subleague_id");
    }

    /**
     * Writes the stronghold's guild id and name into both the koh occupying fields and the plain
     * guild fields, and copies its player id. All other fields keep their parsed values.
     */
    public void copyFromStronghold(Stronghold stronghold) {
        this.kohOccupyingGuildId = this.guildId = stronghold.guildId;
        this.kohOccupyingGuildName = this.guildName = stronghold.guildName;
        this.playerId = stronghold.playerId;
    }

    /**
     * Writes the node's guild id and name into both the event occupying fields and the plain guild
     * fields, and also copies its tier and player id.
     */
    public void copyFromTosNode(TOSNode node) {
        this.eventOccupyingGuildId = this.guildId = node.guildId;
        this.eventOccupyingGuildName = this.guildName = node.guildName;
        this.eventEntityTier = node.eventEntityTier;
        this.playerId = node.playerId;
    }

    /**
     * Two hexes at the same coordinate with buildingId 7 are equal even if their owners differ. A
     * null or non-WorldHex argument goes to Object.equals, which returns false because o cannot be
     * this.
     */
    @Override
    public boolean equals(Object o) {
        if(o != null && o instanceof WorldHex) {
            WorldHex hex = (WorldHex) o;
            return this.hexCoord.equals(hex.hexCoord) && this.buildingId == hex.buildingId;
        }
        else {
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        // Equal hexes always hash alike, but distinct ones can collide: if the coordinate hash has
        // bit 1 set, buildingId 1 and buildingId 3 give the same result.
        return (hexCoord.hashCode() | buildingId);
    }

    @Override
    public String toString() {
        return hexCoord.toString();
    }
}
