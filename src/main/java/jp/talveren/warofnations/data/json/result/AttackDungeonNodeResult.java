/*
 * Extends the attack response with dungeon state read from the same object: the dungeon, a second
 * dungeon value from reset_player_blt_dungeon, the updated commanders and the dungeon portal. The
 * dungeon and portal objects are built through JsonParser.createObject; the commanders come from
 * optObjectList.
 */
package jp.talveren.warofnations.data.json.result;

import java.util.List;

import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerBltDungeon;
import jp.talveren.warofnations.data.json.PlayerCommander;
import jp.talveren.warofnations.data.json.PlayerDungeonPortal;
import jp.talveren.warofnations.data.json.ScsAttackResponse;

import org.json.JSONObject;

public class AttackDungeonNodeResult extends ScsAttackResponse {

    public final PlayerBltDungeon playerBltDungeon;
    /**
     * Read from its own key, separate from playerBltDungeon, so both dungeon values can arrive in
     * one response and stay apart.
     */
    public final PlayerBltDungeon resetPlayerBltDungeon;
    public final List             playerCommanders;            // List<PlayerCommander>
    public final PlayerDungeonPortal playerDungeonPortal;

    public AttackDungeonNodeResult(JSONObject data) {
        super(data);
        this.playerBltDungeon = JsonParser.createObject(data, "player_blt_dungeon", PlayerBltDungeon.class, true);
        this.resetPlayerBltDungeon = JsonParser.createObject(data, "reset_player_blt_dungeon", PlayerBltDungeon.class, true);
        this.playerCommanders = JsonParser.optObjectList(data, "player_commanders", PlayerCommander.class);
        this.playerDungeonPortal = JsonParser.createObject(data, "player_dungeon_portal", PlayerDungeonPortal.class, true);
    }
}
