// Stand-in for the game's server (not the real one): the JSON command gateway. See GameServer.
package gameserver;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import gameserver.PlayerState.Army;
import gameserver.PlayerState.Building;
import gameserver.PlayerState.Json;

/**
 * Answers a batch [session, [command, …]] with the envelope the client parses: status, metadata
 * (user_info, player, user, server_time, game_data_version) and one response a command, whose
 * return_value says success and carries what the command changed. A command it does not know, or
 * one the player's state refuses, answers success false with a reason. Signatures are not checked.
 */
final class Commands {
    /** Seconds an army marches each way. */
    static final int MARCH_SECONDS = 60;

    interface Handler {
        JSONObject answer(JSONArray params, String host) throws Failure;
    }

    static final class Failure extends Exception {
        Failure(String reason) {
            super(reason);
        }
    }

    private final GameServer server;
    private final GameData data;
    private final PlayerState state;
    private final Map<String, Handler> handlers = new HashMap<>();
    /** While set, every batch is answered GAME_DOWN with this message. */
    volatile String maintenance;

    void newPlayer() {
        state.tutorialComplete = false;
    }

    Commands(GameServer server, GameData data, PlayerState state) {
        this.server = server;
        this.data = data;
        this.state = state;
        // Startup
        on("start.game/load", (p, host) -> login(host));
        on("profile.profile/finish_tutorial", (p, host) -> {
            state.tutorialComplete = true;
            return login(host);
        });
        on("start.game/get_sales_info", (p, host) -> Json.obj("sale_info", new JSONArray()));
        on("players.players/sync", (p, host) -> townState());
        on("players.players/register_device_token", (p, host) -> new JSONObject());
        on("players.players/set_player_flag", (p, host) -> new JSONObject());
        on("uplinkservice.uplinkservice/subscribe", (p, host) -> Json.obj("uplink_info", uplinkInfo(host)));
        on("world.world/get_map_data", this::mapData);
        on("goals.goals/get_goals", (p, host) -> Json.obj("goals", new JSONArray()));
        on("invasions.invasions/get_invasion_info", (p, host) -> new JSONObject());
        on("iap.bundles/get_available_bundles", (p, host) -> Json.obj("available_bundles", new JSONArray()));
        // The store's question before a purchase opens: every item can be bought (paying is billing's).
        on("iap.purchase/check_can_buy_iap_item", (p, host) -> new JSONObject());
        on("chatservice.chatservice/channels_history", (p, host) -> Json.obj("chat_history", new JSONArray()));
        on("chatservice.chatservice/whispers_history", (p, host) -> Json.obj("chat_history", new JSONArray()));
        on("guildtowns.guildtowns/get_guild_town_info", (p, host) -> new JSONObject());
        on("helicarriers.helicarriers/get_helicarrier_armies", (p, host) -> new JSONObject());
        on("tower.tower/get_towers", (p, host) -> Json.obj("towers", new JSONArray()));
        on("store.store/get_active_recurrence_item", (p, host) -> new JSONObject());
        // What the player has none of: reports, a guild, world buffs
        on("battles.battle/get_battle_reports", (p, host) -> Json.obj("battle_reports", new JSONArray()));
        on("battles.battle/get_guild_battle_reports", (p, host) -> Json.obj("guild_battle_reports", new JSONArray()));
        on("battles.battle/get_all_guild_battles", (p, host) -> Json.obj("guild_battle_reports", new JSONArray()));
        on("guilds.guilds/load_player_guild", (p, host) -> new JSONObject());
        on("buffs.buffs/get_all_world_buffs", (p, host) -> Json.obj("world_buffs", new JSONArray()));
        // Player, town and map
        on("world.world/get_worlds", (p, host) -> Json.obj("worlds", new JSONArray().put(Json.obj("id", 1, "name", "Local",
                "player_id", PlayerState.PLAYER_ID, "player_name", state.name, "player_level", 1))));
        on("players.players/update_name", (p, host) -> {
            state.name = text(p, 0);
            return Json.obj("player", state.player());
        });
        on("players.players/add_resource", (p, host) -> {
            int id = p.optInt(0);
            if (id < 1 || id >= state.resources.length) {
                throw new Failure("INVALID_RESOURCE");
            }
            state.resources[id] += p.optDouble(1, 0);
            return Json.obj("player", state.player());
        });
        on("towns.towns/update_name", (p, host) -> {
            if (p.optInt(0) != PlayerState.TOWN_ID) {
                throw new Failure("TOWN_NOT_FOUND");
            }
            state.townName = text(p, 1);
            return Json.obj("player_town", state.town());
        });
        on("towns.towns/get_reserves", (p, host) -> Json.obj("player_town_reserves", state.townReserves()));
        on("items.items/load_player_items", (p, host) -> Json.obj("player_items", state.itemList()));
        on("profile.profile/add_bookmark", (p, host) -> {
            removeBookmark(p.optInt(1), p.optInt(2));
            state.bookmarks.add(Json.obj("id", state.nextId++, "label", text(p, 0), "hex_x", p.optInt(1), "hex_y", p.optInt(2),
                    "order_index", p.optInt(3)));
            return Json.obj("player_bookmarks", state.bookmarkList());
        });
        on("profile.profile/rename_bookmark", (p, host) -> {
            JSONObject bookmark = removeBookmark(p.optInt(1), p.optInt(2));
            if (bookmark == null) {
                throw new Failure("BOOKMARK_NOT_FOUND");
            }
            Json.put(bookmark, "label", text(p, 0));
            if (p.length() > 3) {
                Json.put(bookmark, "order_index", p.optInt(3));
            }
            state.bookmarks.add(bookmark);
            return Json.obj("player_bookmarks", state.bookmarkList());
        });
        on("profile.profile/delete_bookmark", (p, host) -> {
            if (removeBookmark(p.optInt(0), p.optInt(1)) == null) {
                throw new Failure("BOOKMARK_NOT_FOUND");
            }
            return Json.obj("player_bookmarks", state.bookmarkList());
        });
        // Buildings and units
        on("buildings.buildings/construct_building", (p, host) -> construct(p, false));
        on("buildings.buildings/construct_building_instant", (p, host) -> construct(p, true));
        on("buildings.buildings/upgrade_building", (p, host) -> upgrade(p, false));
        on("buildings.buildings/upgrade_building_instant", (p, host) -> upgrade(p, true));
        on("buildings.buildings/cancel_construct_building", (p, host) -> cancel(p, "constructing"));
        on("buildings.buildings/cancel_upgrade_building", (p, host) -> cancel(p, "upgrading"));
        on("buildings.buildings/cancel_demolish_building", (p, host) -> cancel(p, "demolishing"));
        on("buildings.buildings/demolish_building", (p, host) -> {
            Building b = idleBuilding(p.optInt(0));
            b.state = "demolishing";
            b.started = PlayerState.now();
            b.complete = b.started + hours(data.buildingLevel(b.buildingId, b.rank), "hours_to_demolish");
            return buildingAnswer(b);
        });
        on("buildings.buildings/speedup", (p, host) -> {
            // [speedup type, action, player building id, item id (-1: gold), ...]
            Building b = building(p.optInt(2));
            if (PlayerState.IDLE.equals(b.state)) {
                throw new Failure("NOTHING_TO_SPEED_UP");
            }
            finishNow(b);
            return buildingAnswer(b);
        });
        on("buildings.buildings/train_units", (p, host) -> train(p, false));
        on("buildings.buildings/train_units_instant", (p, host) -> train(p, true));
        on("buildings.buildings/cancel_units_training", (p, host) -> {
            int unitId = p.optInt(1);
            boolean found = false;
            for (Iterator<long[]> it = state.training.iterator(); it.hasNext();) {
                long[] order = it.next();
                if (order[0] == unitId) {
                    state.refund(data.unit(unitId), (int) order[1]);
                    it.remove();
                    found = true;
                }
            }
            if (!found) {
                throw new Failure("NOTHING_TO_CANCEL");
            }
            return Json.obj("player_town_reserves", state.townReserves());
        });
        // Armies
        on("army.army/send_army_to_attack", (p, host) -> send(p, 1, 0));
        on("army.army/send_army_to_town", (p, host) -> send(p, 2, p.optInt(2)));
        on("army.army/send_army_home", (p, host) -> {
            for (Army army : state.armies.values()) {
                if (p.length() == 0 || army.id == p.optInt(0)) {
                    if (!army.returning) {
                        state.turnHome(army);
                    }
                }
            }
            return Json.obj("player_deployed_armies", state.armyList(), "player_town_reserves", state.townReserves());
        });
    }

    private void on(String command, Handler handler) {
        handlers.put(command, handler);
    }

    /** Answers one request body of the json_gateway. */
    String batch(String body, String host) throws JSONException {
        JSONArray commands = new JSONArray(body).getJSONArray(1);
        if (maintenance != null) {
            return Json.obj("status", "GAME_DOWN", "message", maintenance, "responses", new JSONArray()).toString();
        }
        JSONArray responses = new JSONArray();
        synchronized (state) {
            for (int i = 0; i < commands.length(); i++) {
                JSONObject command = commands.getJSONObject(i);
                String method = command.optString("method");
                Handler handler = handlers.get(command.optString("service") + "/" + method);
                state.settle();
                JSONObject answer;
                try {
                    if (handler == null) {
                        throw new Failure("UNKNOWN_COMMAND");
                    }
                    JSONArray params = command.optJSONArray("params");
                    answer = handler.answer(params == null ? new JSONArray() : params, host);
                    Json.put(answer, "success", true);
                } catch (Failure failure) {
                    answer = Json.obj("success", false, "reason", failure.getMessage());
                }
                responses.put(Json.obj("method", method, "return_value", answer));
            }
            state.sequence++;
            JSONObject metadata = Json.obj("user_info", state.userInfo(), "player", state.player(),
                    "user", Json.obj("id", PlayerState.USER_ID), "server_time", PlayerState.now(),
                    "game_data_version", data.version, "player_items", state.itemList());
            return Json.obj("status", "OK", "message", "", "api_version_status", "OK", "metadata", metadata,
                    "responses", responses).toString();
        }
    }

    /** The login result: the player's whole state, where to fetch data and where the uplink is. */
    private JSONObject login(String host) {
        JSONObject result = townState();
        Json.put(result, "cdn_url", "http://" + host + "/");
        Json.put(result, "asset_index_md5", server.assetIndexMd5());
        for (String key : new String[] {"static_data_to_load", "normal_static_data_to_load", "classic_static_data_to_load", "delta_static_data_to_load"}) {
            Json.put(result, key, data.version);
        }
        Json.put(result, "world_info", world());
        Json.put(result, "uplink_info", uplinkInfo(host));
        Json.put(result, "uplink_hub", "local");
        Json.put(result, "player_commanders", state.commanders());
        Json.put(result, "player_resources", new JSONArray());
        Json.put(result, "bookmarks", state.bookmarkList());
        Json.put(result, "battle_reports", new JSONArray());
        Json.put(result, "player_flags", new JSONObject());
        Json.put(result, "shared_game_properties", Json.obj("max_level", 100, "client_uplink_heartbeat_time", 30,
                "client_uplink_reconnection_attempts", 3, "client_uplink_reconnection_time", 5, "map_sync_interval", 60,
                "player_sync_interval", 60, "server_time", PlayerState.now()));
        return result;
    }

    private static JSONObject world() {
        return Json.obj("id", 1, "world_name", "Local", "origin_x", 0, "origin_y", 0, "world_radius", 18,
                "terrain_seed", 1, "arbitration_seed", 1, "resources", new JSONArray(), "torus_data", new JSONArray());
    }

    private JSONObject townState() {
        return Json.obj("player_towns", new JSONArray().put(state.town()), "player_buildings", state.buildingList(),
                "player_town_reserves", new JSONArray().put(state.townReserves()), "player_deployed_armies", state.armyList(),
                "player_items", state.itemList());
    }

    private JSONObject uplinkInfo(String host) {
        String hostname = host.contains(":") ? host.substring(0, host.lastIndexOf(':')) : host;
        return Json.obj("id", PlayerState.USER_ID, "token", "local", "stream", Json.obj("hostname", hostname, "port", server.uplinkPort()),
                "channels", Json.obj("world", "world.1", "guild", ""));
    }

    private JSONObject mapData(JSONArray p, String host) {
        JSONArray location = p.optJSONArray(0);
        if (location != null && location.optJSONArray(0) != null) {
            location = location.optJSONArray(0);
        }
        return Json.obj("hexes", new JSONArray().put(state.homeHex()), "x", location == null ? 0 : location.optInt(0),
                "y", location == null ? 0 : location.optInt(1));
    }

    private JSONObject construct(JSONArray p, boolean instant) throws Failure {
        int x = p.optInt(0);
        int y = p.optInt(1);
        for (Building other : state.buildings.values()) {
            if (other.x == x && other.y == y) {
                throw new Failure("HEX_OCCUPIED");
            }
        }
        Map<String, Object> level = data.buildingLevel(p.optInt(2), 1);
        if (level == null) {
            throw new Failure("INVALID_BUILDING");
        }
        Building b = new Building();
        b.id = state.nextId++;
        b.buildingId = p.optInt(2);
        b.typeId = (int) GameData.number(level, "building_type_id");
        b.x = x;
        b.y = y;
        b.rank = 1;
        start(b, "constructing", level, instant);
        state.buildings.put(b.id, b);
        return buildingAnswer(b);
    }

    private JSONObject upgrade(JSONArray p, boolean instant) throws Failure {
        Building b = idleBuilding(p.optInt(0));
        Map<String, Object> level = data.buildingLevel(b.buildingId, b.rank + 1);
        if (level == null) {
            throw new Failure("MAX_LEVEL");
        }
        start(b, "upgrading", level, instant);
        return buildingAnswer(b);
    }

    /** Pays a level's costs and starts its timed action; an instant one pays gold and ends now. */
    private void start(Building b, String action, Map<String, Object> level, boolean instant) throws Failure {
        long seconds = hours(level, "hours_to_upgrade");
        long gold = instant ? (seconds + 59) / 60 : 0;
        if (gold > state.gold) {
            throw new Failure("NOT_ENOUGH_GOLD");
        }
        if (!state.pay(level, 1)) {
            throw new Failure("NOT_ENOUGH_RESOURCES");
        }
        state.gold -= gold;
        b.state = action;
        b.started = PlayerState.now();
        b.complete = b.started + (instant ? 0 : seconds);
        state.settle();
    }

    private JSONObject cancel(JSONArray p, String action) throws Failure {
        Building b = building(p.optInt(0));
        if (!action.equals(b.state)) {
            throw new Failure("NOTHING_TO_CANCEL");
        }
        if ("constructing".equals(action)) {
            state.refund(data.buildingLevel(b.buildingId, 1), 1);
            state.buildings.remove(b.id);
            return Json.obj("demolished_building", state.building(b));
        }
        if ("upgrading".equals(action)) {
            state.refund(data.buildingLevel(b.buildingId, b.rank + 1), 1);
        }
        b.state = PlayerState.IDLE;
        return buildingAnswer(b);
    }

    private void finishNow(Building b) throws Failure {
        long gold = PlayerState.speedupCost(b.complete);
        if (gold > state.gold) {
            throw new Failure("NOT_ENOUGH_GOLD");
        }
        state.gold -= gold;
        b.complete = PlayerState.now();
        state.settle();
    }

    private JSONObject train(JSONArray p, boolean instant) throws Failure {
        int unitId = p.optInt(1);
        int count = p.optInt(2);
        Map<String, Object> unit = data.unit(unitId);
        if (unit == null || count <= 0) {
            throw new Failure("INVALID_UNIT");
        }
        long seconds = (long) (GameData.number(unit, "seconds_to_train") * count);
        long gold = instant ? (seconds + 59) / 60 : 0;
        if (gold > state.gold) {
            throw new Failure("NOT_ENOUGH_GOLD");
        }
        if (!state.pay(unit, count)) {
            throw new Failure("NOT_ENOUGH_RESOURCES");
        }
        state.gold -= gold;
        state.training.add(new long[] {unitId, count, PlayerState.now() + (instant ? 0 : seconds)});
        state.settle();
        return Json.obj("player_town_reserves", state.townReserves());
    }

    /** Takes the units from the reserves and marches them out. */
    private JSONObject send(JSONArray p, int missionType, int targetTownId) throws Failure {
        JSONArray units = p.optJSONArray(1);
        Army army = new Army();
        for (int i = 0; units != null && i < units.length(); i++) {
            JSONObject unit = units.optJSONObject(i);
            if (unit != null && unit.optInt("amount") > 0) {
                army.units.merge(unit.optInt("unit_id"), unit.optInt("amount"), Integer::sum);
            }
        }
        if (army.units.isEmpty()) {
            throw new Failure("NO_UNITS");
        }
        for (Map.Entry<Integer, Integer> unit : army.units.entrySet()) {
            if (state.reserves.getOrDefault(unit.getKey(), 0) < unit.getValue()) {
                throw new Failure("NOT_ENOUGH_UNITS");
            }
        }
        army.units.forEach((unit, amount) -> state.reserves.merge(unit, -amount, Integer::sum));
        state.reserves.values().removeIf(amount -> amount == 0);
        army.id = state.nextId++;
        army.missionType = missionType;
        army.targetTownId = targetTownId;
        army.started = PlayerState.now();
        army.arrives = army.started + MARCH_SECONDS;
        state.armies.put(army.id, army);
        return Json.obj("deployed_army", state.army(army), "player_town_reserves", state.townReserves());
    }

    private Building building(int id) throws Failure {
        Building b = state.buildings.get(id);
        if (b == null) {
            throw new Failure("BUILDING_NOT_FOUND");
        }
        return b;
    }

    private Building idleBuilding(int id) throws Failure {
        Building b = building(id);
        if (!PlayerState.IDLE.equals(b.state)) {
            throw new Failure("BUILDING_BUSY");
        }
        return b;
    }

    private JSONObject buildingAnswer(Building b) {
        JSONObject answer = Json.obj("player_town_reserves", state.townReserves());
        if (state.buildings.containsKey(b.id)) {
            Json.put(answer, "player_building", state.building(b));
        } else {
            Json.put(answer, "demolished_building", state.building(b));
        }
        return answer;
    }

    private JSONObject removeBookmark(int x, int y) {
        for (Iterator<JSONObject> it = state.bookmarks.iterator(); it.hasNext();) {
            JSONObject bookmark = it.next();
            if (bookmark.optInt("hex_x") == x && bookmark.optInt("hex_y") == y) {
                it.remove();
                return bookmark;
            }
        }
        return null;
    }

    private static long hours(Map<String, Object> row, String column) {
        return Math.round(GameData.number(row, column) * 3600);
    }

    private static String text(JSONArray p, int index) throws Failure {
        String text = p.optString(index, "").trim();
        if (text.isEmpty()) {
            throw new Failure("INVALID_NAME");
        }
        return text;
    }
}
