/*
 * Parses the response to a store purchase into several parts: the bought item, optional lists of
 * items, commanders, generals and war-room formations, the town reserves, and a map of recurring
 * items keyed by SKU id. Each optional part is read only when its key yields an array or object,
 * and otherwise that field is left null. The recurrence map differs from the other fields: it is
 * never null and stays empty when nothing is parsed into it.
 */
package jp.talveren.warofnations.data.json.result;

import java.util.HashMap;
import java.util.List;

import jp.talveren.warofnations.data.json.ClientPlayerGeneral;
import jp.talveren.warofnations.data.json.ItemsWithRecurrence;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerCommander;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.data.json.PlayerTownReserves;
import jp.talveren.warofnations.data.json.PlayerWarRoomFormation;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreBuyResult extends ReturnValue {
    public final PlayerItem playerItem;
    public final List<PlayerItem> playerItems;
    public final List<PlayerCommander> playerCommanders;
    public final List<ClientPlayerGeneral> playerGenerals;
    public final List<PlayerWarRoomFormation> formations;
    public final PlayerTownReserves playerTownReserves;
    /**
     * Filled in the constructor's last step and keyed by the SKU id as a string. When two entries
     * share a skuId, only the later one is kept; for example, ids 7, 9 and 7 leave two keys, "7"
     * and "9".
     */
    public final HashMap<String, ItemsWithRecurrence> recurrenceItems = new HashMap<String, ItemsWithRecurrence>();

    public StoreBuyResult(JSONObject jsonObject) {
        super(jsonObject);

        // The null check comes before has(), because calling has() on a null object would throw.
        if(jsonObject != null && jsonObject.has("player_item"))
             this.playerItem = JsonParser.createObject(jsonObject, "player_item", PlayerItem.class, true);
        else
            this.playerItem = null;

        if(JsonParser.optJSONArray(jsonObject, "player_items") != null)
            this.playerItems = JsonParser.optObjectList(jsonObject, "player_items", PlayerItem.class);
        else
            this.playerItems = null;

        if (JsonParser.optJSONArray(jsonObject, "player_commanders") != null)
            this.playerCommanders = JsonParser.optObjectList(jsonObject, "player_commanders", PlayerCommander.class);
        else
            this.playerCommanders = null;

        if (JsonParser.optJSONArray(jsonObject, "player_generals") != null)
            this.playerGenerals = JsonParser.optObjectList(jsonObject, "player_generals", ClientPlayerGeneral.class);
        else
            this.playerGenerals = null;

        if (JsonParser.optJSONArray(jsonObject, "player_war_room_formations") != null)
            this.formations = JsonParser.optObjectList(jsonObject, "player_war_room_formations", PlayerWarRoomFormation.class);
        else
            this.formations = null;

        JSONObject reservesObj = JsonParser.optJSONObject(jsonObject, "player_town_reserves");
        if(reservesObj != null)
            this.playerTownReserves = new PlayerTownReserves(reservesObj);
        else
            this.playerTownReserves = null;

        // Any exception inside the loop ends it silently, so entries put before the failing one
        // stay in recurrenceItems and the rest are dropped.
        try {
            JSONArray itemsWithRecurrence = JsonParser.optJSONArray(jsonObject, "items_with_recurrence");

            for(int i = 0; i < itemsWithRecurrence.length(); i++) {
                JSONObject object = itemsWithRecurrence.getJSONObject(i);

                ItemsWithRecurrence recurrence = new ItemsWithRecurrence(object);

                recurrenceItems.put(String.valueOf(recurrence.skuId),  recurrence);
            }
        } catch (Exception e) {}
    }
}
