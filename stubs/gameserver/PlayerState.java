// Stand-in for the game's server (not the real one): the one player's state, kept in memory while
// the server runs. See GameServer.
package gameserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One player with one town (home hex (4,5)), its buildings, reserves, deployed armies, a commander,
 * resources and gold. Timed actions finish when settle() finds their end time passed.
 */
final class PlayerState {
    static final long USER_ID = 1;
    static final long PLAYER_ID = 1;
    static final int TOWN_ID = 1;
    static final int HOME_X = 4;
    static final int HOME_Y = 5;
    static final String IDLE = "idle";

    final double[] resources = {0, 20000, 20000, 20000, 20000, 20000, 20000};
    final Map<Integer, Building> buildings = new LinkedHashMap<>();
    final Map<Integer, Integer> reserves = new LinkedHashMap<>();
    final List<long[]> training = new ArrayList<>();
    final Map<Integer, Army> armies = new LinkedHashMap<>();
    final Map<Integer, Integer> items = new LinkedHashMap<>();
    final List<JSONObject> bookmarks = new ArrayList<>();
    final int commanderId;
    String name = "Commander";
    String townName = "Homebase";
    long gold = 500;
    /** False for a new player: the client then plays its tutorial until finish_tutorial. */
    boolean tutorialComplete = true;
    long sequence;
    int nextId = 100;

    static final class Building {
        int id;
        int buildingId;
        int typeId;
        int x;
        int y;
        int rank;
        String state = IDLE;
        long started;
        long complete;
    }

    static final class Army {
        int id;
        final Map<Integer, Integer> units = new LinkedHashMap<>();
        int targetX;
        int targetY;
        int targetTownId;
        int missionType;
        boolean returning;
        long started;
        long arrives;
    }

    PlayerState(GameData data) {
        Building home = new Building();
        home.id = 2;
        home.buildingId = data.firstId("building", "is_player_building = 1");
        home.typeId = (int) GameData.number(data.row("SELECT building_type_id FROM building WHERE id = ?", String.valueOf(home.buildingId)), "building_type_id");
        home.x = HOME_X;
        home.y = HOME_Y;
        home.rank = 1;
        buildings.put(home.id, home);
        int unitId = data.firstId("unit", null);
        if (unitId != 0) {
            reserves.put(unitId, 500);
        }
        commanderId = data.firstId("commander", null);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Finishes the buildings, training and marches whose time has come. */
    void settle() {
        long now = now();
        for (Iterator<Building> it = buildings.values().iterator(); it.hasNext();) {
            Building b = it.next();
            if (!IDLE.equals(b.state) && b.complete <= now) {
                if ("demolishing".equals(b.state)) {
                    it.remove();
                    continue;
                }
                if ("upgrading".equals(b.state)) {
                    b.rank++;
                }
                b.state = IDLE;
            }
        }
        for (Iterator<long[]> it = training.iterator(); it.hasNext();) {
            long[] order = it.next();
            if (order[2] <= now) {
                reserves.merge((int) order[0], (int) order[1], Integer::sum);
                it.remove();
            }
        }
        for (Iterator<Army> it = armies.values().iterator(); it.hasNext();) {
            Army army = it.next();
            if (army.arrives <= now) {
                if (army.returning) {
                    army.units.forEach((unit, amount) -> reserves.merge(unit, amount, Integer::sum));
                    it.remove();
                } else {
                    turnHome(army);
                }
            }
        }
    }

    void turnHome(Army army) {
        long now = now();
        army.returning = true;
        army.arrives = now + Math.max(0, now - army.started);
        army.started = now;
    }

    /** Takes the costs of a row (iron_cost … food_cost) from the resources, or returns false. */
    boolean pay(Map<String, Object> row, int times) {
        for (int id = 1; id < GameData.COST_COLUMNS.length; id++) {
            if (resources[id] < GameData.number(row, GameData.COST_COLUMNS[id]) * times) {
                return false;
            }
        }
        for (int id = 1; id < GameData.COST_COLUMNS.length; id++) {
            resources[id] -= GameData.number(row, GameData.COST_COLUMNS[id]) * times;
        }
        return true;
    }

    void refund(Map<String, Object> row, int times) {
        for (int id = 1; id < GameData.COST_COLUMNS.length; id++) {
            resources[id] += GameData.number(row, GameData.COST_COLUMNS[id]) * times;
        }
    }

    /** Gold for finishing now what would end at the given time: one a started minute. */
    static long speedupCost(long complete) {
        return Math.max(0, (complete - now() + 59) / 60);
    }

    JSONObject userInfo() {
        return Json.obj("_explicitType", "user.UserInfo", "id", USER_ID, "is_banned", false, "hard_currency", gold,
                "server_sequence_num", sequence, "is_tutorial_complete", tutorialComplete, "is_commander_upgrade_tutorial_completed", true);
    }

    JSONObject player() {
        JSONObject amounts = new JSONObject();
        for (int id = 1; id < resources.length; id++) {
            Json.put(amounts, String.valueOf(id), resources[id]);
        }
        return Json.obj("_explicitType", "player.Player", "id", PLAYER_ID, "player_id", PLAYER_ID, "user_id", USER_ID,
                "player_name", name, "level", 1, "experience", 0, "world_id", 1, "stats_number_of_towns", 1, "resources", amounts);
    }

    JSONObject town() {
        return Json.obj("_explicitType", "towns.PlayerTown", "id", TOWN_ID, "unique_id", TOWN_ID, "player_id", PLAYER_ID,
                "display_name", townName, "hex_x", HOME_X, "hex_y", HOME_Y, "radius", 2, "morale", 100);
    }

    JSONObject building(Building b) {
        long now = now();
        boolean busy = !IDLE.equals(b.state);
        return Json.obj("_explicitType", "buildings.PlayerBuilding", "id", b.id, "unique_id", b.id, "town_id", TOWN_ID,
                "player_id", PLAYER_ID, "building_id", b.buildingId, "building_type_id", b.typeId, "type", 2,
                "hex_x", b.x, "hex_y", b.y, "upgrade_rank", b.rank, "state", b.state, "destroyed", 0,
                "time_action_started_ts", busy ? b.started : 0, "time_action_complete_ts", busy ? b.complete : 0,
                "time_action_total_time", busy ? b.complete - b.started : 0,
                "delta_time_action_complete", busy ? Math.max(0, b.complete - now) : 0);
    }

    JSONArray buildingList() {
        JSONArray list = new JSONArray();
        buildings.values().forEach(b -> list.put(building(b)));
        return list;
    }

    static JSONArray units(Map<Integer, Integer> units) {
        JSONArray list = new JSONArray();
        units.forEach((unit, amount) -> list.put(Json.obj("_explicitType", "units.PlayerUnit", "unit_id", unit, "amount", amount)));
        return list;
    }

    JSONObject townReserves() {
        return Json.obj("_explicitType", "towns.PlayerTownReserves", "id", TOWN_ID, "unique_id", TOWN_ID, "town_id", TOWN_ID,
                "units", units(reserves));
    }

    JSONObject army(Army a) {
        long now = now();
        return Json.obj("_explicitType", "army.DeployedArmy", "id", a.id, "player_id", PLAYER_ID, "town_id", TOWN_ID,
                "units", units(a.units), "origin_x", HOME_X, "origin_y", HOME_Y, "target_x", a.targetX, "target_y", a.targetY,
                "target_town_id", a.targetTownId, "mission_type", a.missionType, "is_returning_home", a.returning,
                "has_reached_destination", false, "time_to_destination_ts", a.arrives,
                "delta_time_to_destination", Math.max(0, a.arrives - now), "delta_total_time_to_destination", a.arrives - a.started);
    }

    JSONArray armyList() {
        JSONArray list = new JSONArray();
        armies.values().forEach(a -> list.put(army(a)));
        return list;
    }

    JSONArray commanders() {
        JSONArray list = new JSONArray();
        if (commanderId != 0) {
            list.put(Json.obj("_explicitType", "commanders.PlayerCommander", "id", 1, "unique_id", 1, "commander_id", commanderId,
                    "player_id", PLAYER_ID, "town_id", TOWN_ID, "level", 1, "xp", 0, "tier", 1, "bonus_points", 0,
                    "max_bonus_points", 1000, "last_update_energy_value", 10));
        }
        return list;
    }

    JSONArray itemList() {
        JSONArray list = new JSONArray();
        items.forEach((item, quantity) -> list.put(Json.obj("_explicitType", "items.PlayerItem", "id", item, "item_id", item, "quantity", quantity)));
        return list;
    }

    JSONArray bookmarkList() {
        JSONArray list = new JSONArray();
        bookmarks.forEach(list::put);
        return list;
    }

    /** The map hex of the home town, as world/get_map_data lists it. */
    JSONObject homeHex() {
        return Json.obj("hex_x", HOME_X, "hex_y", HOME_Y, "type", 2, "town_id", TOWN_ID, "town_name", townName,
                "player_id", PLAYER_ID, "player_name", name, "player_level", 1, "is_town_center", 1, "town_radius", 2);
    }

    /** Small JSON helpers: org.json's put throws a checked exception that cannot happen here. */
    static final class Json {
        static JSONObject obj(Object... keysAndValues) {
            JSONObject o = new JSONObject();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                put(o, (String) keysAndValues[i], keysAndValues[i + 1]);
            }
            return o;
        }

        static void put(JSONObject o, String key, Object value) {
            try {
                o.put(key, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }
}
