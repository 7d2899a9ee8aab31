/*
 * Reads a command result's success flag and reason, then parses the "new_player_items" array as
 * PlayerItem objects.
 */
package jp.talveren.warofnations.data.json.result;

import java.util.List;

import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerItem;

import org.json.JSONObject;

public class NewPlayerItemsResult extends ReturnValue {
    public final List<PlayerItem> newPlayerItems;

    public NewPlayerItemsResult(JSONObject jso) {
        super(jso);
        this.newPlayerItems = JsonParser.optObjectList(jso, "new_player_items", PlayerItem.class);
    }
}
