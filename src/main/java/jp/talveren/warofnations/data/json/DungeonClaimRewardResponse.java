/*
 * Reuses the common ReturnValue result parsing and adds the player's dungeon, built from the
 * player_dungeon object through JsonParser.createObject.
 */
package jp.talveren.warofnations.data.json;

import jp.talveren.warofnations.data.json.result.ReturnValue;

import org.json.JSONObject;

public class DungeonClaimRewardResponse extends ReturnValue {
    public final PlayerBltDungeon playerDungeon;

    public DungeonClaimRewardResponse(JSONObject json) {
        super(json);
        playerDungeon = JsonParser.createObject(json, "player_dungeon", PlayerBltDungeon.class, true);
    }
}
