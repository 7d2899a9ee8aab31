// Stand-in for the game's server (not the real one): the commands of the events' screens. See GameServer.
package gameserver;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import gameserver.Commands.Failure;
import gameserver.PlayerState.Json;

/**
 * The events' commands on the one player's state: the dungeon portal (unlocked at portal row 1 of
 * dungeon_portal once its dependencies are met, raised a level at a time for the next row's
 * consumed resources or for gold, the raise taking the row's hours_to_upgrade), and the
 * leaderboards' rewards once the events have ended (the player ranks first; the reward rows of
 * the group its event's leaderboard_reward gives that rank, claimed once, announced in the world chat),
 * the places of the King of the Hill and Tower of Strength events, and the tower event's leagues and
 * rounds: a tower an army of the player's takes is held for its guild, and each round's end
 * gives the held towers' reward.
 */
final class EventCommands {
    private final Commands commands;
    private final GameServer server;
    private final GameData data;
    private final PlayerState state;
    /** When the game data's events end (Commands.eventsEnd). */
    private final long eventsEnd;
    /** Whether the ended events' reward messages went out; the leaderboards whose reward was claimed. */
    private boolean rewardsAnnounced;
    private final java.util.Set<Integer> claimedBoards = new java.util.HashSet<>();
    /** The player's dungeon portal (dungeon_portal id), 0 until it is unlocked. */
    private int portalId;
    private int portalEnergy;
    private long energyTime;
    /** The mission of an army sent to a tower (the client's behaviour attack TOS). */
    static final int TOWER = 14;
    /** The tower rounds whose end was settled. */
    private int towerRounds;
    /** A running portal raise: the portal it becomes and when (server seconds); 0 for none. */
    private int raisedPortalId;
    private long raiseStart;
    private long raiseEnd;

    private EventCommands(Commands commands, GameServer server, GameData data, PlayerState state, long eventsEnd) {
        this.commands = commands;
        this.server = server;
        this.data = data;
        this.state = state;
        this.eventsEnd = eventsEnd;
    }

    static EventCommands register(Commands commands, GameServer server, GameData data, PlayerState state, long eventsEnd) {
        EventCommands events = new EventCommands(commands, server, data, state, eventsEnd);
        commands.on("dungeons.dungeons/get_blt_dungeon_info", (p, host) -> events.dungeonInfo());
        commands.on("dungeons.dungeons/unlock_dungeon_portal", (p, host) -> events.unlockPortal());
        // [1: pay gold and finish now, 0: pay the next level's resources]
        commands.on("dungeons.dungeons/upgrade_dungeon_portal", (p, host) -> events.upgradePortal(p.optInt(0) == 1));
        // [[leaderboard id, ...], where the claim came from]
        commands.on("leaderboard.leaderboard/claim_event_leaderboard_reward", (p, host) -> events.claimRewards(p.optJSONArray(0)));
        // [event id, player id]: the event's places on the map
        commands.on("tower.tower/get_towers", (p, host) -> events.towers(p.optInt(0)));
        // [event id, player id]: the tower event's running round
        commands.on("tower.tower/get_round_info", (p, host) -> events.round());
        // [event id]: the player's league in the tower event; the event's leagues
        commands.on("leagues.leagues/get_player_league_info", (p, host) -> Json.obj("league_info",
                Json.obj("league_id", events.league(), "subleague_id", events.league() == 0 ? 0 : 1)));
        commands.on("leagues.leagues/get_league_info", (p, host) -> events.leagues());
        commands.on("army.army/send_army_to_attack_event_entity", (p, host) -> events.attackTower(p));
        return events;
    }

    /**
     * Settles what fell due and tells the client on the uplink: a raised portal as a server object;
     * each tower round's end, the reward of the towers the player held (tos_rewards); once the
     * events have ended, a system message in the world chat for each leaderboard the player earned
     * a reward on.
     */
    void settle() {
        if (raisedPortalId != 0 && raiseEnd <= PlayerState.now()) {
            portalId = raisedPortalId;
            raisedPortalId = 0;
            raiseStart = 0;
            raiseEnd = 0;
            server.push("server_object", Json.obj("player_dungeon_portal", portal()));
        }
        settleTowerRounds();
        if (!rewardsAnnounced && PlayerState.now() >= eventsEnd) {
            rewardsAnnounced = true;
            for (Map<String, Object> board : data.rows("SELECT b.id, e.title FROM leaderboard b JOIN event e ON e.id = b.event_id ORDER BY b.id")) {
                if (rewardGroup((int) GameData.number(board, "id")) != 0) {
                    rewardMessage((int) GameData.number(board, "id"), String.valueOf(board.get("title")));
                }
            }
        }
    }

    /**
     * The player's rewards on the asked leaderboards whose event has ended: the player ranks first,
     * and the reward is the leaderboard_reward group its event gives that rank.
     */
    JSONArray leaderboardRewards(JSONArray ids) {
        JSONArray rewards = new JSONArray();
        for (int i = 0; ids != null && i < ids.length() && PlayerState.now() >= eventsEnd; i++) {
            int group = rewardGroup(ids.optInt(i));
            if (group != 0) {
                rewards.put(Json.obj("leaderboard_id", ids.optInt(i), "ranking", 1, "league_tier", 0, "seconds_left", 0,
                        "time_ended", eventsEnd, "is_rewarded", claimedBoards.contains(ids.optInt(i)), "reward_group_id", group));
            }
        }
        return rewards;
    }

    /** Gives each asked leaderboard's reward group (items and resources) once its event has ended. */
    private JSONObject claimRewards(JSONArray ids) throws Failure {
        if (PlayerState.now() < eventsEnd) {
            throw new Failure("EVENT_NOT_OVER");
        }
        for (int i = 0; ids != null && i < ids.length(); i++) {
            int group = rewardGroup(ids.optInt(i));
            if (group == 0 || claimedBoards.contains(ids.optInt(i))) {
                throw new Failure("NO_REWARD");
            }
            for (Map<String, Object> reward : data.rows("SELECT * FROM reward WHERE group_id = ?", String.valueOf(group))) {
                int target = (int) GameData.number(reward, "target_id");
                int quantity = (int) GameData.number(reward, "quantity");
                if ("item".equals(reward.get("reward_type"))) {
                    state.items.merge(target, quantity, Integer::sum);
                } else if ("resource".equals(reward.get("reward_type")) && target > 0 && target < state.resources.length) {
                    state.resources[target] += quantity;
                }
            }
            claimedBoards.add(ids.optInt(i));
        }
        return Json.obj("player_leaderboard_rewards", leaderboardRewards(ids), "player", state.player(), "player_items", state.itemList());
    }

    /** The reward group the first rank earns on a leaderboard (its event's leaderboard_reward rows), 0 for none. */
    private int rewardGroup(int leaderboardId) {
        Map<String, Object> reward = data.row("SELECT r.reward_group_id FROM leaderboard b JOIN leaderboard_reward r ON r.event_id = b.event_id"
                + " AND r.leaderboard_type = b.type WHERE b.id = ? AND r.max_ranking >= 1 ORDER BY r.max_ranking LIMIT 1", String.valueOf(leaderboardId));
        return (int) GameData.number(reward, "reward_group_id");
    }

    /** A system message in the world chat that the event's leaderboard reward can be claimed. */
    private void rewardMessage(int leaderboardId, String title) {
        String channel = "/world_1";
        JSONObject message = Json.obj("id", String.valueOf(state.nextId++), "channel", channel,
                "body", title + " is over: see the @past_event board and claim your reward.", "created_at", PlayerState.now(),
                "sender", Json.obj("id", 0, "name", "System"), "metadata", Json.obj("message_type", "SYSTEM_ADMIN_MESSAGE",
                        "message_sub_type", "LB_REWARD", "leaderboard_id", leaderboardId));
        state.chat.computeIfAbsent(channel, key -> new java.util.ArrayList<>()).add(message);
        server.push("loqui.message", message);
    }

    /**
     * An event's places on the map: for a Tower of Strength event the player's league's towers
     * (towerList), each with the guild holding it; for a King of the Hill event its hills (each
     * koh_hill row's hill_count hills, spread evenly on the ring outer_radius hexes from the
     * world's centre, of the row's league tier).
     */
    private JSONObject towers(int eventId) {
        JSONArray towers = new JSONArray();
        Map<String, Object> event = data.row("SELECT type FROM event WHERE id = ?", String.valueOf(eventId));
        if (event != null && "tower".equals(event.get("type"))) {
            // The player's league's towers, with the guild holding each
            for (JSONObject tower : towerList()) {
                JSONObject node = Json.obj("hex_x", tower.optInt("hex_x"), "hex_y", tower.optInt("hex_y"),
                        "event_entity_tier", tower.optInt("event_entity_tier"));
                if (holds(tower)) {
                    Json.put(node, "guild_id", state.guild().id);
                    Json.put(node, "guild_name", state.guild().name);
                    Json.put(node, "player_id", PlayerState.PLAYER_ID);
                }
                towers.put(node);
            }
        }
        if (event != null && "koh".equals(event.get("type"))) {
            for (JSONObject hill : hills(data)) {
                towers.put(Json.obj("hill_id", hill.optInt("hill_id"), "hex_x", hill.optInt("hex_x"), "hex_y", hill.optInt("hex_y"),
                        "event_entity_tier", hill.optInt("event_entity_tier")));
            }
        }
        return Json.obj("towers", towers);
    }

    /**
     * The King of the Hill event's hills: each koh_hill row's hill_count hills, spread evenly on
     * the ring outer_radius hexes from the world's centre, of the row's league tier; each known by
     * a number of its own (the hill's building_unique_id on the map, which an attack names).
     */
    static java.util.List<JSONObject> hills(GameData data) {
        java.util.List<JSONObject> hills = new java.util.ArrayList<>();
        for (Map<String, Object> hill : data.rows("SELECT * FROM koh_hill WHERE is_available = 1 ORDER BY id")) {
            int count = (int) GameData.number(hill, "hill_count");
            double radius = GameData.number(hill, "outer_radius");
            for (int i = 0; i < count; i++) {
                double angle = 2 * Math.PI * i / count;
                hills.add(Json.obj("hill_id", (int) GameData.number(hill, "id"), "building_unique_id", (int) GameData.number(hill, "id") * 10 + i,
                        "hex_x", (int) Math.round(radius * Math.cos(angle)), "hex_y", (int) Math.round(radius * Math.sin(angle)),
                        "event_entity_tier", (int) GameData.number(hill, "league_tier")));
            }
        }
        return hills;
    }

    /**
     * A hill's map hex (the game data's Hill building, of no player), held by the player's guild
     * once an army of the player's took it (koh_occupying_guild_id).
     */
    static JSONObject hillHex(GameData data, PlayerState state, JSONObject hill) {
        JSONObject hex = Json.obj("hex_x", hill.optInt("hex_x"), "hex_y", hill.optInt("hex_y"), "type", 2, "event_entity_type", "KOH",
                "event_entity_tier", hill.optInt("event_entity_tier"), "building_id", data.firstId("building", "name = 'Hill'"),
                "building_unique_id", hill.optInt("building_unique_id"));
        PlayerState.Guild held = state.heldHills.contains(hill.optInt("building_unique_id")) ? state.guild() : null;
        if (held != null) {
            Json.put(hex, "koh_occupying_guild_id", held.id);
            Json.put(hex, "koh_occupying_guild_name", held.name);
        }
        return hex;
    }

    /** The player's league in the tower event: its first league (tower_allocation), 0 until the event begins. */
    int league() {
        if (PlayerState.now() < commands.startOf("tower")) {
            return 0;
        }
        return (int) GameData.number(data.row("SELECT MIN(league_id) AS league_id FROM tower_allocation WHERE is_available = 1"), "league_id");
    }

    /** The tower event's leagues (tower_allocation), each with one subleague. */
    private JSONObject leagues() {
        JSONObject leagues = new JSONObject();
        for (Map<String, Object> row : data.rows("SELECT DISTINCT league_id FROM tower_allocation WHERE is_available = 1 ORDER BY league_id")) {
            Json.put(leagues, String.valueOf((int) GameData.number(row, "league_id")), "1");
        }
        return Json.obj("league_info", leagues);
    }

    /** The tower event's running round: a day each from its start; none before it begins or after it ends. */
    private JSONObject round() {
        long start = commands.startOf("tower");
        long now = PlayerState.now();
        if (now < start || now >= start + Commands.EVENT_DAYS * 86400L) {
            return new JSONObject();
        }
        long round = (now - start) / 86400;
        long created = start + round * 86400;
        return Json.obj("towers_round", Json.obj("round", round + 1, "time_created_ts", created, "time_end_ts", created + 86400,
                "time_next_ts", created + 86400));
    }

    /**
     * The tower event's towers in the player's league: each tower_allocation row of the league
     * gives tower_count_per_sub_league towers of its tier, on the ring halfway to the world's edge
     * (radius 9); each known by a number of its own (its building_unique_id on the map, which an
     * attack names).
     */
    java.util.List<JSONObject> towerList() {
        java.util.List<JSONObject> towers = new java.util.ArrayList<>();
        for (Map<String, Object> towerRow : data.rows("SELECT * FROM tower_allocation WHERE is_available = 1 AND league_id = ? ORDER BY id",
                String.valueOf(league()))) {
            int count = (int) GameData.number(towerRow, "tower_count_per_sub_league");
            for (int i = 0; i < count; i++) {
                double angle = 2 * Math.PI * i / count;
                towers.add(Json.obj("building_unique_id", (int) GameData.number(towerRow, "id") * 10 + i,
                        "hex_x", (int) Math.round(9 * Math.cos(angle)), "hex_y", (int) Math.round(9 * Math.sin(angle)),
                        "event_entity_tier", (int) GameData.number(towerRow, "tower_tier"), "league_id", (int) GameData.number(towerRow, "league_id")));
            }
        }
        return towers;
    }

    /** Whether the tower event runs (from its start, EVENT_DAYS rounds of a day). */
    private boolean towersRunning() {
        long start = commands.startOf("tower");
        return PlayerState.now() >= start && PlayerState.now() < start + Commands.EVENT_DAYS * 86400L;
    }

    /**
     * Since when the player holds the tower for its guild (the arrival of the army of the player's
     * that took it and stays there), null while none does.
     */
    private Long heldSince(JSONObject tower) {
        return state.guild() == null ? null : state.armies.values().stream().filter(a -> a.missionType == TOWER && a.stationed
                && a.targetTownId == tower.optInt("building_unique_id")).map(a -> a.arrives).findFirst().orElse(null);
    }

    private boolean holds(JSONObject tower) {
        return heldSince(tower) != null;
    }

    /** How many towers the player holds. */
    long towersHeld() {
        return towerList().stream().filter(this::holds).count();
    }

    /**
     * The towers' map hexes while the event runs, none else: the tower's own hex (is_town_center),
     * event_entity_type TOWER as the army's attack reads it, its tier and league; once held, the
     * player's guild holding it (event_occupying_guild_id).
     */
    java.util.List<JSONObject> towerHexes() {
        java.util.List<JSONObject> hexes = new java.util.ArrayList<>();
        for (JSONObject tower : towersRunning() ? towerList() : java.util.List.<JSONObject>of()) {
            JSONObject hex = Json.obj("hex_x", tower.optInt("hex_x"), "hex_y", tower.optInt("hex_y"), "type", 2, "event_entity_type", "TOWER",
                    "event_entity_tier", tower.optInt("event_entity_tier"), "is_town_center", true,
                    "building_unique_id", tower.optInt("building_unique_id"), "league_id", tower.optInt("league_id"), "subleague_id", 1);
            if (holds(tower)) {
                Json.put(hex, "event_occupying_guild_id", state.guild().id);
                Json.put(hex, "event_occupying_guild_name", state.guild().name);
            }
            hexes.add(hex);
        }
        return hexes;
    }

    /**
     * [town id, units, player id (text), town id, the tower's building unique id, commander id
     * (where send_army_to_attack has it), behaviour, boost|null, buffs]: an army of the player's
     * goes to a tower of the running event, which it takes for the player's guild on arrival and
     * holds (PlayerState.settle).
     */
    private JSONObject attackTower(JSONArray p) throws Failure {
        JSONObject tower = towersRunning() ? towerList().stream().filter(t -> t.optInt("building_unique_id") == p.optInt(4)).findFirst().orElse(null) : null;
        if (tower == null) {
            throw new Failure("INVALID_TARGET");
        }
        if (state.guild() == null) {
            throw new Failure("NOT_IN_GUILD");
        }
        JSONObject answer = commands.send(p, TOWER, tower.optInt("building_unique_id"), p.isNull(5) ? 0 : p.optInt(5));
        PlayerState.Army sent = state.armies.get(state.armies.keySet().stream().reduce((first, last) -> last).get());
        sent.targetX = tower.optInt("hex_x");
        sent.targetY = tower.optInt("hex_y");
        Json.put(answer, "player_army", state.army(sent));
        return answer;
    }

    /**
     * Each tower round that ended since the last settling: the towers the player held since before
     * its end give their tier's reward (tower_template item_reward_json: item id to quantity), the
     * items are the player's, and the client is told (tos_rewards, then PLAYER_SYNC for the items).
     */
    private void settleTowerRounds() {
        long start = commands.startOf("tower");
        while (towerRounds < Commands.EVENT_DAYS && start + (towerRounds + 1) * 86400L <= PlayerState.now()) {
            towerRounds++;
            long end = start + towerRounds * 86400L;
            Map<Integer, Integer> won = new java.util.LinkedHashMap<>();
            for (JSONObject tower : towerList()) {
                Long since = heldSince(tower);
                Map<String, Object> template = data.row("SELECT item_reward_json FROM tower_template WHERE is_available = 1 AND level = CAST(? AS INTEGER)",
                        String.valueOf(tower.optInt("event_entity_tier")));
                if (since != null && since <= end && template != null) {
                    JSONObject reward = Json.parse(String.valueOf(template.get("item_reward_json")));
                    reward.keySet().forEach(item -> won.merge(Integer.parseInt(item), reward.optInt(item), Integer::sum));
                }
            }
            if (!won.isEmpty()) {
                JSONArray items = new JSONArray();
                won.forEach((item, quantity) -> {
                    state.items.merge(item, quantity, Integer::sum);
                    items.put(Json.obj("item_id", item, "quantity", quantity));
                });
                server.push("server_object", Json.obj("tos_rewards", Json.obj("round", towerRounds, "items", items)));
                server.push("server_message", Json.obj("message", "PLAYER_SYNC"));
            }
        }
    }

    private JSONObject dungeonInfo() {
        JSONObject info = Json.obj("player_blt_dungeons", new JSONArray(), "player_items", state.itemList());
        if (portalId != 0) {
            Json.put(info, "player_dungeon_portal", portal());
        }
        return info;
    }

    private JSONObject unlockPortal() throws Failure {
        if (portalId != 0) {
            throw new Failure("ERROR_PORTAL_ALREADY_EXIST");
        }
        Map<String, Object> first = data.row("SELECT * FROM dungeon_portal WHERE level = 1 AND is_available = 1");
        if (first == null) {
            throw new Failure("INVALID_PORTAL");
        }
        payPortal((int) GameData.number(first, "id"));
        portalId = (int) GameData.number(first, "id");
        portalEnergy = (int) GameData.number(first, "max_energy");
        energyTime = PlayerState.now();
        return dungeonInfo();
    }

    private JSONObject upgradePortal(boolean gold) throws Failure {
        if (portalId == 0) {
            throw new Failure("NO_PORTAL");
        }
        if (raisedPortalId != 0) {
            throw new Failure("PORTAL_UPGRADING");
        }
        Map<String, Object> next = data.row("SELECT n.* FROM dungeon_portal c JOIN dungeon_portal n ON n.level = c.level + 1"
                + " WHERE c.id = ? AND n.is_available = 1", String.valueOf(portalId));
        if (next == null) {
            throw new Failure("MAX_LEVEL");
        }
        long seconds = Math.round(GameData.number(next, "hours_to_upgrade") * 3600);
        raisedPortalId = (int) GameData.number(next, "id");
        raiseStart = PlayerState.now();
        if (gold) {
            // As an instant building raise: the raise's whole minutes, priced.
            commands.payGold(data.instantCost(seconds / 60));
            raiseEnd = raiseStart;
            settle();
        } else {
            payPortal(raisedPortalId);
            raiseEnd = raiseStart + seconds;
        }
        return Json.obj("player_dungeon_portal", portal());
    }

    /** Checks a portal's dependencies (the player is level 1) and pays its consumed resources and items. */
    private void payPortal(int portal) throws Failure {
        for (Map<String, Object> need : data.rows("SELECT * FROM dependencies WHERE target_type = 'dungeon_portal' AND target_id = ?"
                + " AND dependency_type = 'player_level'", String.valueOf(portal))) {
            if (GameData.number(need, "quantity") > 1) {
                throw new Failure("PLAYER_LEVEL_TOO_LOW");
            }
        }
        commands.payCosts(data.rows("SELECT * FROM dependencies WHERE target_type = 'dungeon_portal' AND target_id = ?"
                + " AND dependency_type IN ('resource', 'item') AND is_consumed = 1", String.valueOf(portal)), 1);
    }

    private JSONObject portal() {
        return Json.obj("dungeon_portal_id", portalId, "dungeon_energy", portalEnergy, "last_energy_update_time", energyTime,
                "upgrade_start_time", raiseStart, "upgrade_end_time", raiseEnd, "trigger_id", "portal_" + portalId);
    }
}
