/*
 * Turns the JSON response to a dungeon attack into read-only fields, decoding each named nested
 * object through JsonParser. The "dungeon_battle_results" value can be either an object keyed by
 * numeric strings or an array. Both forms become a SparseArray from battle index to a one-element
 * list of PlayerBattle.
 */
package jp.talveren.warofnations.data.json.result;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerBattle;
import jp.talveren.warofnations.data.json.PlayerCommander;
import jp.talveren.warofnations.data.json.PlayerDungeon;
import jp.talveren.warofnations.data.json.PlayerDungeonPortal;
import jp.talveren.warofnations.data.json.PlayerTownReserves;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttackDungeonResult extends ReturnValue {
    private static final String TAG = AttackDungeonResult.class.getSimpleName();
    public final PlayerDungeon playerDungeon;
    public final PlayerDungeon clearedDungeon;
    public final List<PlayerCommander> playerCommanders;
    public final SparseArray<List<PlayerBattle>> battleResults;
    public final PlayerDungeonPortal playerDungeonPortal;
    public final PlayerTownReserves playerTownReserves;

    public AttackDungeonResult(JSONObject json) {
        super(json);
        this.playerDungeon = JsonParser.createObject(json, "player_dungeon", PlayerDungeon.class, true);
        this.clearedDungeon = JsonParser.createObject(json, "cleared_dungeon", PlayerDungeon.class, true);
        this.playerCommanders = JsonParser.optObjectList(json, "player_commanders", PlayerCommander.class);
        // The result is never null: when "dungeon_battle_results" is missing or of another type,
        // an empty SparseArray is stored.
        this.battleResults = parseBattleResults(json);
        this.playerDungeonPortal = JsonParser.createObject(json, "player_dungeon_portal", PlayerDungeonPortal.class, true);
        this.playerTownReserves = JsonParser.createObject(json, "player_town_reserves", PlayerTownReserves.class, true);
    }

    /**
     * The object form is tried first because optJSONObject gives null when the value is an array
     * or absent. The array lookup then gives null when the value is neither, and
     * parseBattleResultsList turns that null into an empty array.
     */
    private static SparseArray<List<PlayerBattle>> parseBattleResults(JSONObject json) {
        JSONObject dungeonBattleResultsObject = json.optJSONObject("dungeon_battle_results");
        if (dungeonBattleResultsObject != null) {
            return parseBattleResultsMap(dungeonBattleResultsObject);
        }
        JSONArray dungeonBattleResultsArray = json.optJSONArray("dungeon_battle_results");
        return parseBattleResultsList(dungeonBattleResultsArray);
    }

    /**
     * Each key must parse as an int and map to an object. For example,
     * {"0":{…},"2":{…},"x":{…},"3":5} keeps indices 0 and 2. "x" fails in Integer.valueOf and "3"
     * fails in getJSONObject, and both are skipped without affecting the other keys.
     */
    private static SparseArray<List<PlayerBattle>> parseBattleResultsMap(JSONObject dungeonBattleResults) {
        SparseArray<List<PlayerBattle>> battleResults = new SparseArray<List<PlayerBattle>>();
        if (dungeonBattleResults != null) {
            Iterator<String> iterator = dungeonBattleResults.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                try {
                    Integer index = Integer.valueOf(key);
                    JSONObject object = dungeonBattleResults.getJSONObject(key);
                    if (object != null) {
                        PlayerBattle battle = new PlayerBattle(object);
                        List<PlayerBattle> battleIndex = new ArrayList<PlayerBattle>();
                        battleIndex.add(battle);
                        battleResults.put(index, battleIndex);
                    }
                } catch (NumberFormatException e) {
                    // Keys that are not indices are skipped.
                } catch (JSONException e) {
                    // Entries that are not objects are skipped.
                }
            }
        }
        return battleResults;
    }

    /**
     * The array position becomes the key, and entries that are not objects leave a gap rather than
     * shifting later ones. For example, [{…}, null, {…}] yields keys 0 and 2.
     */
    private static SparseArray<List<PlayerBattle>> parseBattleResultsList(JSONArray dungeonBattleResults) {
        SparseArray<List<PlayerBattle>> battleResults = new SparseArray<List<PlayerBattle>>();
        if (dungeonBattleResults != null) {
            int length = dungeonBattleResults.length();
            for (int i = 0; i < length; i++) {
                JSONObject object = dungeonBattleResults.optJSONObject(i);
                if (object != null) {
                    PlayerBattle battle = new PlayerBattle(object);
                    List<PlayerBattle> battleIndex = new ArrayList<PlayerBattle>();
                    battleIndex.add(battle);
                    battleResults.put(i, battleIndex);
                }
            }
        }
        return battleResults;
    }
}
