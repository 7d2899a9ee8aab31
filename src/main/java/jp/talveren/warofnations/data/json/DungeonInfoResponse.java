/*
 * Parses a dungeon info reply: ReturnValue handles the shared result fields, then the dungeon
 * list, portal and player items are read from the same object.
 */
package jp.talveren.warofnations.data.json;

import java.util.List;

import jp.talveren.warofnations.data.json.result.ReturnValue;

import org.json.JSONObject;

public class DungeonInfoResponse extends ReturnValue {
    
    public final List playerBltDungeons;
    public final PlayerDungeonPortal playerDungeonPortal;
    public final List playerItems;
    
    public DungeonInfoResponse(JSONObject json) {
        super(json);
        playerBltDungeons = JsonParser.optObjectList(json, "player_blt_dungeons", PlayerBltDungeon.class);
        playerDungeonPortal = JsonParser.optObject(json, "player_dungeon_portal", PlayerDungeonPortal.class);

        // Items are parsed only when json is non-null and has the key; otherwise the field is set
        // to null directly, without calling the list helper.
        if( json != null && json.has( "player_items" ) ) {
        	playerItems = JsonParser.optObjectList(json, "player_items", PlayerItem.class);
        }
        else {
        	playerItems = null;
        }
    }
}
