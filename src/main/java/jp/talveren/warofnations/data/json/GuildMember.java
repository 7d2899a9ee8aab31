package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * One guild member as sent by the server. The donations list holds DonationAmount entries.
 */
public class GuildMember implements Serializable {

    private static final long serialVersionUID = 414048970320655037L;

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
        donations = JsonParser.parseList(jsonObject, "donations", DonationAmount.class);
        level = JsonParser.getInt(jsonObject, "level");
        numberOfTowns = JsonParser.getInt(jsonObject, "number_of_towns");
        playerId = JsonParser.getLong(jsonObject, "player_id");
        playerName = JsonParser.getString(jsonObject, "player_name");
        rankId = JsonParser.getInt(jsonObject, "rank_id");
        strength = JsonParser.getLong(jsonObject, "strength");
        // The JSON key is "wd_is_defense_leader", which has a different word order from the field
        // name.
        isWdDefenseLeader = JsonParser.getBoolean(jsonObject, "wd_is_defense_leader");
        gloryPoints = JsonParser.getLong(jsonObject, "glory_points");
        isOnline = JsonParser.getBoolean(jsonObject, "is_online");
    }

}
