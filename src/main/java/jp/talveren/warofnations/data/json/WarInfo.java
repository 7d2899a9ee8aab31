/*
 * Bundles the state of one war from a JSON object: end time, enemy list, both guilds, both
 * fortifications, the player's units, the war-player record, state and war id. Nested records are
 * built with their own JSON constructors only when their keys hold objects, and are null
 * otherwise. The two fortifications and wdPlayer are not final, so they can be swapped for newer
 * records. The guilds, lists and scalar fields stay fixed.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class WarInfo implements Serializable {
    private static final long serialVersionUID = 416044194470958737L;

    public final Date endTime;
    public final List enemies;
    /**
     * enemyFortification and fortification share one type; only the key they are read from tells
     * them apart.
     */
    public WDGuildFortification enemyFortification;
    public final WDGuild enemyGuild;
    public final String explicitType;
    public WDGuildFortification fortification;
    public final WDGuild playerGuild;
    public final List playerUnits;
    public final String state;
    public final int warId;
    public WDPlayer wdPlayer;
    
    public WarInfo(JSONObject jsonObject) {
        endTime = JsonParser.optDate(jsonObject, "end_time");
        // optObjectList turns enemies into WDEnemyInfo elements, and further down it turns
        // player_units into WDPlayerUnit elements.
        enemies = JsonParser.optObjectList(jsonObject, "enemies", WDEnemyInfo.class);
        JSONObject enemyFortJson = JsonParser.optJSONObject(jsonObject, "enemy_fortification");
        if (enemyFortJson != null) {
            enemyFortification = new WDGuildFortification(enemyFortJson);
        } else {
            enemyFortification = null;
        }
        JSONObject enemyGuildJson = JsonParser.optJSONObject(jsonObject, "enemy_guild");
        if (enemyGuildJson != null) {
            enemyGuild = new WDGuild(enemyGuildJson);
        } else {
            enemyGuild = null;
        }
        explicitType = JsonParser.optString(jsonObject, "_explicitType");
        JSONObject fortificationObj = JsonParser.optJSONObject(jsonObject, "fortification");
        if (fortificationObj != null) {
            fortification = new WDGuildFortification(fortificationObj);
        } else {
            fortification = null;
        }
        JSONObject playerGuildJson = JsonParser.optJSONObject(jsonObject, "player_guild");
        if (playerGuildJson != null) {
            playerGuild = new WDGuild(playerGuildJson);
        } else {
            playerGuild = null;
        }
        playerUnits = JsonParser.optObjectList(jsonObject, "player_units", WDPlayerUnit.class);
        state = JsonParser.optString(jsonObject, "state");
        warId = JsonParser.optInt(jsonObject, "war_id");
        // A missing or non-object wd_player leaves wdPlayer null, so code that uses it must check
        // first.
        JSONObject wdPlayerObj = JsonParser.optJSONObject(jsonObject, "wd_player");
        if (wdPlayerObj != null) {
            wdPlayer = new WDPlayer(wdPlayerObj);
        } else {
            wdPlayer = null;
        }
    }
}
