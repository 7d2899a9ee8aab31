/*
 * Holds one member of a guild as the server reports it: level, town count, identity, rank,
 * strength, glory points, online state and donation records. The JSON constructor fills every
 * field from snake_case keys, while the second constructor builds a member locally without a
 * server record.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GuildMember implements Serializable {

    private static final long serialVersionUID = 414048970320655037L;

    /**
     * Raw list whose elements are DonationAmount objects parsed from the donations array, so
     * readers must cast each element.
     */
    public final List donations;
    public final int level;
    public final int numberOfTowns;
    public final long playerId;
    public final String playerName;
    public final int rankId;
    public final long strength;
    public final boolean isWdDefenseLeader;
    public final long gloryPoints;
    public final boolean isOnline;

    public GuildMember(JSONObject jsonObject) {
        donations = JsonParser.optObjectList(jsonObject, "donations", DonationAmount.class);
        level = JsonParser.optInt(jsonObject, "level");
        numberOfTowns = JsonParser.optInt(jsonObject, "number_of_towns");
        playerId = JsonParser.optLong(jsonObject, "player_id");
        playerName = JsonParser.optString(jsonObject, "player_name");
        rankId = JsonParser.optInt(jsonObject, "rank_id");
        strength = JsonParser.optLong(jsonObject, "strength");
        // Read from the wd_is_defense_leader key, whose word order differs from the field name.
        isWdDefenseLeader = JsonParser.optBoolean(jsonObject, "wd_is_defense_leader");
        gloryPoints = JsonParser.optLong(jsonObject, "glory_points");
        isOnline = JsonParser.optBoolean(jsonObject, "is_online");
    }

    /**
     * A member built from the local player's values, for a guild known only from its summary (the
     * player alone in it). Donations stay empty, rank, strength and the defense leader flag 0/false.
     */
    public GuildMember(int level, int numberOfTowns, long playerId, String playerName, long gloryPoints, boolean isOnline) {
        // A fresh mutable list, so code reading donations from a locally built member never sees
        // null.
        donations = new ArrayList();
        this.level = level;
        this.numberOfTowns = numberOfTowns;
        this.playerId = playerId;
        this.playerName = playerName;
        rankId = 0;
        strength = 0;
        isWdDefenseLeader = false;
        this.gloryPoints = gloryPoints;
        this.isOnline = isOnline;
    }

}
