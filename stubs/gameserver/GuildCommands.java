// Stand-in for the game's server (not the real one): the guild's members, join requests and ranks,
// the other players of the world who lead, join or ask to join guilds, the alliance's help with
// timers, and the base's speed-ups, boosts and productions. See GameServer.
package gameserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import gameserver.Commands.Failure;
import gameserver.Commands.Handler;
import gameserver.PlayerState.Building;
import gameserver.PlayerState.Guild;
import gameserver.PlayerState.GuildBuilding;
import gameserver.PlayerState.Json;

/**
 * The world's other players: Sentinel leads Night Owls, a guild that takes members at once, whose
 * base stands near his town, and has whispered the player to join it (Hoot is its other member);
 * Drifter, Nomad and Rookie have no guild and ask to join
 * each guild the player forms. A member's rank (game data guild_default_rank_list) says what it
 * may do: accept or reject join requests, change ranks, remove members, pick defence leaders (on a
 * world with world domination). Answers carry the guild as guild_details.
 * A member's timer may be put to the alliance (a SPEEDUP_REQUEST in the guild's chat); each other
 * member helps once, taking HELP_SECONDS off it, and a helper earns the game data's
 * allied_speedup_reward for its level and the helps it has given.
 */
final class GuildCommands {
    static final long NIGHT_OWLS = 4000;
    static final long SENTINEL = 4001;
    /** A member of Night Owls who leads nothing. */
    static final long HOOT = 4005;
    /** The defence leaders a guild picks for world domination. */
    static final int MAX_DEFENSE_LEADERS = 2;
    /** What one member's help takes off a timer. */
    static final long HELP_SECONDS = 60;
    /** The longest production a base building takes (the login's alliance_base_production_build_max_days). */
    static final int PRODUCTION_MAX_DAYS = 7;
    /** The other players by id: name, bases and attack points. */
    static final Map<Long, Object[]> PLAYERS = new LinkedHashMap<>();

    static {
        PLAYERS.put(SENTINEL, new Object[] {"Sentinel", 3, 48000L});
        PLAYERS.put(4002L, new Object[] {"Drifter", 1, 5200L});
        PLAYERS.put(4003L, new Object[] {"Nomad", 2, 7300L});
        PLAYERS.put(4004L, new Object[] {"Rookie", 1, 900L});
        PLAYERS.put(HOOT, new Object[] {"Hoot", 1, 3100L});
    }

    /** A timer put to the alliance: who asked, its player building and start (0: another player's), who helped. */
    static final class Ask {
        long asker;
        int building;
        long started;
        final Set<Long> helpers = new HashSet<>();
    }

    private final Commands commands;
    private final GameServer server;
    private final GameData data;
    private final PlayerState state;
    /** The asks by their allied_speedup_key. */
    private final Map<String, Ask> asks = new LinkedHashMap<>();
    /** The helps the player has given. */
    private int helpsGiven;

    GuildCommands(Commands commands, GameServer server, GameData data, PlayerState state) {
        this.commands = commands;
        this.server = server;
        this.data = data;
        this.state = state;
        Guild owls = new Guild();
        owls.id = NIGHT_OWLS;
        owls.name = "Night Owls";
        owls.tag = "OWL";
        owls.ownerId = SENTINEL;
        owls.autoJoin = true;
        owls.members.put(SENTINEL, 1);
        owls.members.put(HOOT, defaultRank());
        // Their alliance base, raised to phase 10 (its town open to its members), stands near Owl's Nest
        owls.townPhase = 10;
        owls.townX = -2;
        owls.townY = 12;
        state.guilds.put(owls.id, owls);
        // Sentinel has whispered the player before the player comes in: his guild's link and his
        // town's coordinates as players see them (x + y / 2, y), which chat shows as links
        int x = ArmyCommands.ALLY_TOWN_X + ArmyCommands.ALLY_TOWN_Y / 2;
        state.chat.computeIfAbsent(Commands.WHISPERS, key -> new ArrayList<>()).add(Json.obj("id", String.valueOf(state.nextId++),
                "body", "@guild:" + owls.id + ":\"" + owls.name + "\" take members at once. Join us at " + x + "," + ArmyCommands.ALLY_TOWN_Y + "!",
                "created_at", PlayerState.now(),
                "sender", chatter(state, SENTINEL), "receiver", chatter(state, PlayerState.PLAYER_ID)));
    }

    Map<String, Handler> handlers() {
        Map<String, Handler> on = new HashMap<>();
        on.put("achievements.achievements/get_guild_achievements", (p, host) -> {
            // The player's guild's achievements, each the first of its kind (rank 1)
            Guild g = guild();
            JSONArray earned = new JSONArray();
            g.achievements.forEach((id, time) -> earned.put(Json.obj("id", earned.length() + 1, "achievement_id", id, "guild_id", g.id,
                    "time_earned", time, "metadata", Json.obj("rank", 1))));
            return Json.obj("guild_achievements", earned);
        });
        on.put("guilds.guilds/accept_join_request", (p, host) -> {
            // [player id]: the player who asked becomes a member at the default rank
            Guild g = allowed("accept_join_request");
            long asker = request(g, p.optLong(0));
            g.members.put(asker, defaultRank());
            return details(g);
        });
        on.put("guilds.guilds/reject_join_request", (p, host) -> {
            Guild g = allowed("accept_join_request");
            request(g, p.optLong(0));
            return details(g);
        });
        on.put("guilds.guilds/accept_all_join_requests", (p, host) -> {
            Guild g = allowed("accept_join_request");
            for (long asker : g.requests) {
                g.members.put(asker, defaultRank());
            }
            g.requests.clear();
            return details(g);
        });
        on.put("guilds.guilds/reject_all_join_requests", (p, host) -> {
            Guild g = allowed("accept_join_request");
            g.requests.clear();
            return details(g);
        });
        on.put("guilds.guilds/update_member_rank", (p, host) -> {
            // [player id, rank id]: only for a member of a lower rank than the player's, and not to a higher one
            Guild g = allowed("change_rank");
            long member = other(g, p.optLong(0));
            int rank = p.optInt(1);
            if (order(rank) < order(g.members.get(PlayerState.PLAYER_ID)) || order(rank) == 0) {
                throw new Failure("INVALID_RANK");
            }
            g.members.put(member, rank);
            return details(g);
        });
        on.put("guilds.guilds/assign_defense_leaders", (p, host) -> {
            // [[player ids that lead now], [player ids that no longer do]]: members, up to the most a guild has
            Guild g = allowed("change_defense_leader");
            List<Long> leaders = new ArrayList<>(g.defenseLeaders);
            JSONArray remove = p.optJSONArray(1);
            for (int i = 0; remove != null && i < remove.length(); i++) {
                leaders.remove(remove.optLong(i));
            }
            JSONArray add = p.optJSONArray(0);
            for (int i = 0; add != null && i < add.length(); i++) {
                if (!g.members.containsKey(add.optLong(i))) {
                    throw new Failure("MEMBER_NOT_FOUND");
                }
                leaders.add(add.optLong(i));
            }
            if (leaders.size() > MAX_DEFENSE_LEADERS) {
                throw new Failure("TOO_MANY_DEFENSE_LEADERS");
            }
            g.defenseLeaders.clear();
            g.defenseLeaders.addAll(leaders);
            return Json.obj("player_guild", state.playerGuild(g));
        });
        // The guild gifts members' purchases bring the player: billing never completes a purchase here
        on.put("guilds.guilds/claim_guild_gifts", (p, host) -> Json.obj("guild_gifts", new JSONObject()));
        on.put("guilds.guilds/remove_member", (p, host) -> {
            Guild g = allowed("remove_member");
            g.members.remove(other(g, p.optLong(0)));
            g.defenseLeaders.remove(p.optLong(0));
            return details(g);
        });
        on.put("speedup.speedup/request_allied_speedup", (p, host) -> {
            // [action (1 construct ... 4 upgrade), player building id]: the alliance is asked once an action
            Guild g = state.guild();
            if (g == null) {
                throw new Failure("NOT_IN_GUILD");
            }
            Building b = commands.building(p.optInt(1));
            if (PlayerState.IDLE.equals(b.state) || asks.values().stream().anyMatch(a -> a.building == b.id && a.started == b.started)) {
                throw new Failure("NOTHING_TO_SPEED_UP");
            }
            Ask ask = ask(PlayerState.PLAYER_ID, b.buildingId, "upgrading".equals(b.state) ? b.rank + 1 : b.rank, b.state);
            ask.building = b.id;
            ask.started = b.started;
            return commands.buildingAnswer(b);
        });
        on.put("speedup.speedup/help_allied_speedup", (p, host) -> {
            // [allied_speedup_key]: another member's timer of the player's guild, once; the helper's reward
            Ask ask = asks.get(p.optString(0));
            if (ask == null || guildOf(state, ask.asker) == null || guildOf(state, ask.asker) != state.guild()) {
                throw new Failure("SPEEDUP_NOT_FOUND");
            }
            if (ask.asker == PlayerState.PLAYER_ID || !ask.helpers.add(PlayerState.PLAYER_ID)) {
                throw new Failure("ALREADY_HELPED");
            }
            helpsGiven++;
            Map<String, Object> reward = data.row("SELECT * FROM allied_speedup_reward WHERE is_available = 1 AND player_level <= ? AND help_count <= ?"
                    + " ORDER BY player_level DESC, help_count DESC", String.valueOf(state.level), String.valueOf(helpsGiven));
            JSONObject resources = new JSONObject();
            for (int id = 1; reward != null && id <= Commands.GOAL_REWARDS.length; id++) {
                state.resources[id] += GameData.number(reward, Commands.GOAL_REWARDS[id - 1]);
                Json.put(resources, String.valueOf(id), GameData.number(reward, Commands.GOAL_REWARDS[id - 1]));
            }
            return Json.obj("reward", Json.obj("resources", resources));
        });
        on.put("guildtowns.guildtowns/speedup_guild_building", (p, host) -> {
            // [guild building id, store sku id (-1: gold), 1 from the timer, how many items]: the sku's
            // item takes its minutes (speedup_abs) off the building's time left
            Guild g = guild();
            GuildBuilding b = g.buildings.get(p.optInt(0));
            if (b == null || PlayerState.GUILD_IDLE.equals(b.state)) {
                throw new Failure("NOTHING_TO_SPEED_UP");
            }
            if (p.optInt(1) > 0) {
                int count = Math.max(1, p.optInt(3, 1));
                b.complete -= (long) GameData.number(commands.speedUpItem(p.optInt(1), count), "speedup_abs") * 60 * count;
            } else {
                commands.payGold(state.speedupCost(b.complete));
                b.complete = PlayerState.now();
            }
            state.settle();
            return Json.obj("guild_building", PlayerState.guildBuilding(b), "guild_resources", PlayerState.guildResources(g));
        });
        on.put("guildtowns.guildtowns/start_resource_production", (p, host) -> {
            // [guild building id, crafting recipe id, units]: a resource recipe's costs are a batch
            // of result_quantity units, paid from the player's resources; a unit takes its share of
            // craft_time, and the units go to the guild's bank when it ends
            Guild g = guild();
            GuildBuilding b = producer(g, p.optInt(0));
            Map<String, Object> recipe = recipe(b, p.optInt(1), "resource");
            long units = p.optLong(2);
            long batch = (long) GameData.number(recipe, "result_quantity");
            List<Map<String, Object>> costs = costs(recipe);
            for (Map<String, Object> cost : costs) {
                if (state.resources[(int) GameData.number(cost, "dependency_id")] < (long) GameData.number(cost, "quantity") / batch * units) {
                    throw new Failure("NOT_ENOUGH_RESOURCES");
                }
            }
            for (Map<String, Object> cost : costs) {
                state.resources[(int) GameData.number(cost, "dependency_id")] -= (long) GameData.number(cost, "quantity") / batch * units;
            }
            produce(b, recipe, units, (long) GameData.number(recipe, "craft_time") * units / batch);
            return Json.obj("guild_building", PlayerState.guildBuilding(b));
        });
        on.put("guildtowns.guildtowns/construct_guild_material", (p, host) -> {
            // [guild building id, crafting recipe id, batches]: a material recipe's costs for each
            // batch, paid from the guild's bank; each batch takes craft_time and makes
            // result_quantity, which go to the bank when it ends
            Guild g = guild();
            GuildBuilding b = producer(g, p.optInt(0));
            Map<String, Object> recipe = recipe(b, p.optInt(1), "guild_item");
            long batches = p.optLong(2);
            payBank(g, recipe, batches);
            produce(b, recipe, (long) GameData.number(recipe, "result_quantity") * batches, (long) GameData.number(recipe, "craft_time") * batches);
            server.push("server_object", Json.obj("player_guild", state.playerGuild(g)));
            return Json.obj("guild_building", PlayerState.guildBuilding(b));
        });
        on.put("guildtowns.guildtowns/speedup_resource_production", (p, host) -> speedUpProduction(p));
        on.put("guildtowns.guildtowns/speedup_guild_material_production", (p, host) -> speedUpProduction(p));
        on.put("guildtowns.guildtowns/fuse_guild_materials", (p, host) -> {
            // [guild building id, fusion recipe id, 1]: the bank's materials combine at once
            Guild g = guild();
            Map<String, Object> recipe = data.row("SELECT * FROM crafting_recipe WHERE id = ? AND result_type = 'guild_item_fusion' AND is_available = 1",
                    String.valueOf(p.optInt(1)));
            if (recipe == null || !g.buildings.containsKey(p.optInt(0))) {
                throw new Failure("INVALID_TARGET");
            }
            payBank(g, recipe, 1);
            g.resources.merge(bankKey(recipe), (long) GameData.number(recipe, "result_quantity"), Long::sum);
            server.push("server_object", Json.obj("player_guild", state.playerGuild(g)));
            return Json.obj("guild_resources", PlayerState.guildResources(g));
        });
        on.put("guildtowns.guildtowns/buy_guild_boost", (p, host) -> {
            // [buff id]: a temporary boost of the base (buff_target temporary_guild_town_boost) whose
            // guild building levels the guild has; its items are taken from the player
            Guild g = guild();
            int buffId = p.optInt(0);
            Map<String, Object> buff = data.row("SELECT b.* FROM buff b JOIN buff_target t ON t.buff_id = b.id"
                    + " WHERE b.id = ? AND t.target_type = 'temporary_guild_town_boost'", String.valueOf(buffId));
            if (buff == null) {
                throw new Failure("INVALID_BUFF");
            }
            List<Map<String, Object>> needs = data.rows("SELECT * FROM dependencies WHERE target_type = 'temporary_guild_town_boost' AND target_id = ?",
                    String.valueOf(buffId));
            for (Map<String, Object> need : needs) {
                if ("guild_building_level".equals(need.get("dependency_type")) && !hasLevel(g, (int) GameData.number(need, "dependency_id"))) {
                    throw new Failure("REQUIREMENTS_NOT_MET");
                }
                if ("item".equals(need.get("dependency_type"))
                        && state.items.getOrDefault((int) GameData.number(need, "dependency_id"), 0) < GameData.number(need, "quantity")) {
                    throw new Failure("NOT_ENOUGH_ITEMS");
                }
            }
            for (Map<String, Object> need : needs) {
                if ("item".equals(need.get("dependency_type"))) {
                    commands.take((int) GameData.number(need, "dependency_id"), (int) GameData.number(need, "quantity"));
                }
            }
            state.buffs.removeIf(active -> active.optInt("buff_id") == buffId);
            JSONObject active = Json.obj("id", state.nextId++, "buff_id", buffId, "buff_source", "temporary_guild_town_boost",
                    "buff_value", GameData.number(buff, "value"), "duration_hours", GameData.number(buff, "duration_hours"),
                    "start_time", PlayerState.now(), "rank", 1);
            state.buffs.add(active);
            return Json.obj("active_buff", active, "active_buffs", new JSONArray(state.buffs));
        });
        on.put("guildtowns.guildtowns/cancel_guild_boost", (p, host) -> {
            // [the active boost's id]: the base's boost ends now
            if (!state.buffs.removeIf(active -> active.optInt("id") == p.optInt(0) && "temporary_guild_town_boost".equals(active.optString("buff_source")))) {
                throw new Failure("INVALID_BUFF");
            }
            return Json.obj("active_buffs", new JSONArray(state.buffs));
        });
        return on;
    }

    /** A production's speed-up: [guild building id, store sku id, 1 to finish it for gold, how many items]. */
    private JSONObject speedUpProduction(JSONArray p) throws Failure {
        GuildBuilding b = guild().buildings.get(p.optInt(0));
        if (b == null || b.recipe == 0) {
            throw new Failure("NOTHING_TO_SPEED_UP");
        }
        if (p.optInt(2) == 1 || p.optInt(1) <= 0) {
            commands.payGold(state.speedupCost(b.productionEnd));
            b.productionEnd = PlayerState.now();
        } else {
            int count = Math.max(1, p.optInt(3, 1));
            b.productionEnd -= (long) GameData.number(commands.speedUpItem(p.optInt(1), count), "speedup_abs") * 60 * count;
        }
        settle();
        return Json.obj("guild_building", PlayerState.guildBuilding(b));
    }

    /** Ends the productions whose time has come: what they made goes to their guild's bank, which the uplink brings. */
    void settle() {
        for (Guild g : state.guilds.values()) {
            boolean made = false;
            for (GuildBuilding b : g.buildings.values()) {
                if (b.recipe != 0 && b.productionEnd <= PlayerState.now()) {
                    g.resources.merge(bankKey(data.row("SELECT * FROM crafting_recipe WHERE id = ?", String.valueOf(b.recipe))), b.amount, Long::sum);
                    b.recipe = 0;
                    b.amount = 0;
                    b.productionEnd = 0;
                    made = true;
                }
            }
            if (made && g == state.guild()) {
                server.push("server_object", Json.obj("player_guild", state.playerGuild(g)));
            }
        }
    }

    /** An idle guild building of the guild with no production running. */
    private static GuildBuilding producer(Guild g, int id) throws Failure {
        GuildBuilding b = g.buildings.get(id);
        if (b == null || !PlayerState.GUILD_IDLE.equals(b.state)) {
            throw new Failure("BUILDING_BUSY");
        }
        if (b.recipe != 0) {
            throw new Failure("BUILDING_PRODUCTION_IS_ACTIVE");
        }
        return b;
    }

    /** A recipe of the result type that the building makes at its level. */
    private Map<String, Object> recipe(GuildBuilding b, int id, String resultType) throws Failure {
        Map<String, Object> recipe = data.row("SELECT * FROM crafting_recipe WHERE id = ? AND crafting_source_id = ? AND result_type = ?"
                + " AND min_building_level <= ? AND is_available = 1", String.valueOf(id), String.valueOf(b.buildingId), resultType, String.valueOf(b.rank));
        if (recipe == null) {
            throw new Failure("INVALID_TARGET");
        }
        return recipe;
    }

    private List<Map<String, Object>> costs(Map<String, Object> recipe) {
        return data.rows("SELECT * FROM dependencies WHERE target_type = 'crafting_recipe' AND target_id = ? AND is_consumed = 1",
                String.valueOf((long) GameData.number(recipe, "id")));
    }

    /** Takes a recipe's costs times the batches from the guild's bank (its materials are the bank's items). */
    private void payBank(Guild g, Map<String, Object> recipe, long batches) throws Failure {
        List<Map<String, Object>> costs = costs(recipe);
        for (Map<String, Object> cost : costs) {
            if (g.resources.getOrDefault(costKey(cost), 0L) < (long) GameData.number(cost, "quantity") * batches) {
                throw new Failure("NOT_ENOUGH_RESOURCES");
            }
        }
        for (Map<String, Object> cost : costs) {
            g.resources.merge(costKey(cost), -(long) GameData.number(cost, "quantity") * batches, Long::sum);
        }
    }

    private static void produce(GuildBuilding b, Map<String, Object> recipe, long amount, long seconds) {
        b.recipe = (int) GameData.number(recipe, "id");
        b.amount = amount;
        b.productionEnd = PlayerState.now() + seconds;
    }

    /** The bank's key for a cost: a guild_item is the bank's item of that id. */
    private static String costKey(Map<String, Object> cost) {
        return ("guild_item".equals(cost.get("dependency_type")) ? "item" : cost.get("dependency_type")) + " " + (long) GameData.number(cost, "dependency_id");
    }

    /** The bank's key for what a recipe makes: a resource, or an item for a material. */
    private static String bankKey(Map<String, Object> recipe) {
        return ("resource".equals(recipe.get("result_type")) ? "resource " : "item ") + (long) GameData.number(recipe, "result_id");
    }

    /** The other members of the player's guild help each of the player's asks once (see GameServer.alliesHelp). */
    void alliesHelp() {
        synchronized (state) {
            Guild g = state.guild();
            for (Ask ask : asks.values()) {
                Building b = state.buildings.get(ask.building);
                if (g == null || ask.asker != PlayerState.PLAYER_ID || b == null || b.started != ask.started || PlayerState.IDLE.equals(b.state)) {
                    continue;
                }
                for (long member : g.members.keySet()) {
                    if (member != PlayerState.PLAYER_ID && ask.helpers.add(member)) {
                        b.complete -= HELP_SECONDS;
                        server.push("server_object", Json.obj("player_building", state.building(b)));
                        server.push("server_message", Json.obj("message", "RECEIVED_ALLIED_SPEEDUP", "data", Json.obj("event_name",
                                data.row("SELECT name FROM building WHERE id = ?", String.valueOf(b.buildingId)).get("name"),
                                "helper_name", name(state, member), "requester_name", state.name, "action_type", b.state)));
                    }
                }
            }
        }
    }

    /** Another member of the player's guild asks the alliance to help with its command center's upgrade (see GameServer.allyAsksForHelp). */
    void allyAsksForHelp() {
        synchronized (state) {
            long member = state.guild().members.keySet().stream().filter(id -> id != PlayerState.PLAYER_ID).findFirst().get();
            ask(member, data.firstId("building", "is_player_building = 1 AND building_type_id = 1"), 2, "upgrading");
        }
    }

    /** Keeps an ask of a member and posts it in the guild's chat, pushed on the uplink. */
    private Ask ask(long asker, int buildingId, int level, String action) {
        Ask ask = new Ask();
        ask.asker = asker;
        String key = String.valueOf(state.nextId++);
        asks.put(key, ask);
        String channel = "/guild_" + guildOf(state, asker).id;
        JSONObject message = Json.obj("id", String.valueOf(state.nextId++), "body", "", "created_at", PlayerState.now(),
                "sender", chatter(state, asker), "channel", channel, "metadata", Json.obj("message_type", "SPEEDUP_REQUEST",
                        "allied_speedup_key", key, "event_type", "building", "event_action", action,
                        "event_target_ref", String.valueOf(buildingId), "event_target_level", String.valueOf(level)));
        state.chat.computeIfAbsent(channel, k -> new ArrayList<>()).add(message);
        server.push("loqui.message", message);
        return ask;
    }

    /** Whether the guild has a building of that guild_building_level's building at its level or above. */
    private boolean hasLevel(Guild g, int levelId) {
        Map<String, Object> level = data.row("SELECT building_id, level FROM guild_building_level WHERE id = ?", String.valueOf(levelId));
        return level != null && g.buildings.values().stream()
                .anyMatch(b -> b.buildingId == GameData.number(level, "building_id") && b.rank >= GameData.number(level, "level"));
    }

    private Guild guild() throws Failure {
        Guild g = state.guild();
        if (g == null) {
            throw new Failure("NOT_IN_GUILD");
        }
        return g;
    }

    /** The guilds ranked by their members' score: the player's, as the only one that fights here. */
    JSONArray board(long playerScore) {
        List<Guild> ranked = new ArrayList<>(state.guilds.values());
        ranked.sort(Comparator.comparingLong((Guild g) -> g.members.containsKey(PlayerState.PLAYER_ID) ? -playerScore : 0));
        JSONArray entries = new JSONArray();
        for (Guild g : ranked) {
            entries.put(Json.obj("_explicitType", "leaderboard.GuildLeaderboardEntry", "rank", entries.length() + 1, "guild_id", g.id,
                    "guild_name", g.name, "member_count", g.members.size(), "owner_id", String.valueOf(g.ownerId),
                    "score", g.members.containsKey(PlayerState.PLAYER_ID) ? playerScore : 0, "world_id", 1, "world_name", "Local"));
        }
        return entries;
    }

    /** The players without a guild ask to join the guild the player has just formed. */
    static void formed(PlayerState state, Guild g) {
        for (long player : PLAYERS.keySet()) {
            if (guildOf(state, player) == null) {
                g.requests.add(player);
            }
        }
    }

    /** A member of the guild as its members list gives it. */
    static JSONObject member(PlayerState state, long player, int rank, boolean defenseLeader) {
        Object[] other = PLAYERS.get(player);
        return Json.obj("player_id", player, "player_name", name(state, player), "level", 1,
                "number_of_towns", other == null ? 1 : other[1], "strength", other == null ? 0 : other[2], "rank_id", rank,
                "is_online", other == null, "wd_is_defense_leader", defenseLeader);
    }

    static JSONObject request(PlayerState state, long player) {
        JSONObject request = member(state, player, 0, false);
        Json.put(request, "id", player);
        return request;
    }

    /** A sender or receiver of a chat message. */
    static JSONObject chatter(PlayerState state, long player) {
        return Json.obj("id", player, "name", name(state, player));
    }

    /** The player of that name (the player itself or another), 0 for none. */
    static long playerNamed(PlayerState state, String name) {
        if (state.name.equalsIgnoreCase(name)) {
            return PlayerState.PLAYER_ID;
        }
        return PLAYERS.entrySet().stream().filter(other -> ((String) other.getValue()[0]).equalsIgnoreCase(name))
                .mapToLong(Map.Entry::getKey).findFirst().orElse(0);
    }

    static Guild guildOf(PlayerState state, long player) {
        return state.guilds.values().stream().filter(g -> g.members.containsKey(player)).findFirst().orElse(null);
    }

    static String name(PlayerState state, long player) {
        Object[] other = PLAYERS.get(player);
        return other == null ? state.name : (String) other[0];
    }

    /** The player's guild, where the player's rank holds the permission. */
    private Guild allowed(String permission) throws Failure {
        Guild g = state.guild();
        if (g == null) {
            throw new Failure("NOT_IN_GUILD");
        }
        Map<String, Object> rank = data.row("SELECT permissions FROM guild_default_rank_list WHERE id = ?",
                String.valueOf(g.members.get(PlayerState.PLAYER_ID)));
        if (rank == null || !List.of(String.valueOf(rank.get("permissions")).split(",")).contains(permission)) {
            throw new Failure("NO_PERMISSION");
        }
        return g;
    }

    /** Takes the player's request out of the guild's requests. */
    private static long request(Guild g, long player) throws Failure {
        if (!g.requests.remove(player)) {
            throw new Failure("JOIN_REQUEST_NOT_FOUND");
        }
        return player;
    }

    /** Another member of the guild, of a lower rank than the player's. */
    private long other(Guild g, long player) throws Failure {
        Integer rank = g.members.get(player);
        if (rank == null || player == PlayerState.PLAYER_ID) {
            throw new Failure("MEMBER_NOT_FOUND");
        }
        if (order(rank) <= order(g.members.get(PlayerState.PLAYER_ID))) {
            throw new Failure("NO_PERMISSION");
        }
        return player;
    }

    private int order(int rank) {
        return (int) GameData.number(data.row("SELECT rank_order FROM guild_default_rank_list WHERE id = ?", String.valueOf(rank)), "rank_order");
    }

    /** The rank a new member gets (the game data's default rank). */
    int defaultRank() {
        return data.firstId("guild_default_rank_list", "is_default = 1");
    }

    private JSONObject details(Guild g) {
        return Json.obj("guild_details", state.playerGuild(g));
    }
}
