// Stand-in for the game's server (not the real one): the player's worlds, settings and device. See
// GameServer.
package gameserver;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import gameserver.Commands.Failure;
import gameserver.PlayerState.Json;

/**
 * The commands of the player's own screens: the server's worlds (the player joins one, switches
 * between those joined and chooses a primary one; its town goes with it, as the server keeps one
 * player), the server's languages, help pages and the game's limits in the login result, the game
 * news, and the privacy settings' data deletion request (kept as a ticket until it is cancelled).
 */
final class PlayerCommands {
    /** The languages the server offers, as the client's LocaleManager reads them (tags, space-separated). */
    static final String LANGUAGES = "en-US fr de";
    /** The server's worlds by id, with their names. */
    static final Map<Integer, String> WORLDS = new LinkedHashMap<>();
    /** The server's world merges: each merged world's name and the worlds it joins. */
    static final Map<String, int[]> MERGES = new LinkedHashMap<>();

    static {
        WORLDS.put(1, "Local");
        WORLDS.put(2, "Frontier");
        MERGES.put("Heartland", new int[] {1, 2});
    }

    private final Commands commands;
    private final GameData data;
    private final PlayerState state;
    /** The worlds the player has joined; it plays in state.worldId. */
    private final Set<Integer> joined = new LinkedHashSet<>();
    /** The world the player chose as its primary one, 0 before it chooses. */
    private int primaryWorld;
    /** The world the player keeps in each merge (merge name to world id), as it chose. */
    private final Map<String, Integer> mergeChoices = new LinkedHashMap<>();
    /** The ticket of the player's data deletion request, null while none is kept, and when it came. */
    private String deletionTicket;
    private long deletionRequested;
    /** The delta worlds among the server's (GameServer.makeDeltaWorld). */
    final Set<Integer> deltaWorlds = new LinkedHashSet<>();

    PlayerCommands(Commands commands, GameData data, PlayerState state) {
        this.commands = commands;
        this.data = data;
        this.state = state;
        joined.add(state.worldId);
        commands.on("world.world/get_worlds", (p, host) -> {
            JSONArray worlds = new JSONArray();
            WORLDS.forEach((id, name) -> {
                JSONObject world = Json.obj("id", id, "name", name, "world_region", id == 1 ? "NA:EN" : "EU:EN");
                if (joined.contains(id)) {
                    Json.put(world, "player_id", PlayerState.PLAYER_ID);
                    Json.put(world, "player_name", state.name);
                    Json.put(world, "player_level", state.level);
                    Json.put(world, "is_selected_primary_world_for_merge", mergeChoices.containsValue(id));
                }
                worlds.put(world);
            });
            return Json.obj("worlds", worlds);
        });
        commands.on("world.world/join_world", (p, host) -> {
            // [world id]: a world the player has not joined yet
            int id = world(p.optInt(0));
            if (!joined.add(id)) {
                throw new Failure("ALREADY_JOINED_WORLD");
            }
            return enter(id, host);
        });
        commands.on("world.world/switch_world", (p, host) -> {
            // [world id]: one of the worlds the player has joined
            int id = world(p.optInt(0));
            if (!joined.contains(id)) {
                throw new Failure("WORLD_NOT_JOINED");
            }
            return enter(id, host);
        });
        commands.on("world.world/choose_primary_player_id", (p, host) -> {
            int id = world(p.optInt(0));
            if (!joined.contains(id)) {
                throw new Failure("WORLD_NOT_JOINED");
            }
            primaryWorld = id;
            return Json.obj("primary_world_id", primaryWorld);
        });
        commands.on("world.world/merges_world_selection", (p, host) -> {
            // [{merge name: world id}]: for each merge, the world of it the player keeps, one it has joined
            JSONObject choices = p.optJSONObject(0);
            Map<String, Integer> chosen = new LinkedHashMap<>();
            for (Iterator<String> it = choices == null ? java.util.Collections.emptyIterator() : choices.keys(); it.hasNext();) {
                String merge = it.next();
                int id = choices.optInt(merge);
                if (!MERGES.containsKey(merge) || java.util.Arrays.stream(MERGES.get(merge)).noneMatch(w -> w == id) || !joined.contains(id)) {
                    throw new Failure("INVALID_MERGE_WORLD");
                }
                chosen.put(merge, id);
            }
            mergeChoices.putAll(chosen);
            return Json.obj("merges_world_selection", new JSONObject(mergeChoices));
        });
        commands.on("gdpr.gdpr/gdpr_action_delete", (p, host) -> {
            // [email, name]: the request is kept as a ticket until it is cancelled; asked again, the
            // kept one answers
            if (deletionTicket == null) {
                deletionTicket = String.valueOf(state.nextId++);
                deletionRequested = PlayerState.now();
            }
            return Json.obj("zendesk_ticket_id", deletionTicket, "zendesk_ticket_url", "http://" + host + "/help/tickets/" + deletionTicket,
                    "zendesk_ticket_created_date", deletionRequested);
        });
        commands.on("gdpr.gdpr/gdpr_cancel_delete_request", (p, host) -> {
            if (deletionTicket == null) {
                throw new Failure("NO_DELETE_REQUEST");
            }
            JSONObject cancelled = Json.obj("zendesk_ticket_id", deletionTicket, "zendesk_ticket_url", "http://" + host + "/help/tickets/" + deletionTicket,
                    "zendesk_cancellation_date", PlayerState.now());
            deletionTicket = null;
            return cancelled;
        });
        commands.on("world.world/get_game_news", (p, host) -> {
            // The game data's news running now (game_news: start_time in seconds, duration_hours),
            // each with its page on this server.
            JSONArray news = new JSONArray();
            long now = PlayerState.now();
            for (Map<String, Object> row : data.rows("SELECT id FROM game_news WHERE start_time <= CAST(? AS INTEGER) AND start_time + duration_hours * 3600 > CAST(? AS INTEGER) ORDER BY id",
                    String.valueOf(now), String.valueOf(now))) {
                news.put(Json.obj("id", row.get("id"), "url", "http://" + host + "/news/" + row.get("id")));
            }
            return Json.obj("game_news", news);
        });
    }

    /**
     * The player's experience grows; each level whose exp_total it reaches (level rows) is taken,
     * with the level's item_reward_list ({"item id": quantity}) given to the player.
     */
    void gainExperience(long experience) {
        state.experience += experience;
        Map<String, Object> next;
        while ((next = data.row("SELECT * FROM level WHERE level = ?", String.valueOf(state.level + 1))) != null
                && GameData.number(next, "exp_total") <= state.experience) {
            state.level++;
            JSONObject items = Json.parse(String.valueOf(next.get("item_reward_list")));
            for (Iterator<String> it = items.keys(); it.hasNext();) {
                String item = it.next();
                state.items.merge(Integer.parseInt(item), items.optInt(item), Integer::sum);
            }
        }
    }

    private static int world(int id) throws Failure {
        if (!WORLDS.containsKey(id)) {
            throw new Failure("WORLD_NOT_FOUND");
        }
        return id;
    }

    /** The player plays in the world from its next login; the answer names the world's server (this one). */
    private JSONObject enter(int id, String host) {
        state.worldId = id;
        return Json.obj("server_url", "http://" + host + "/hc/", "world_id", id);
    }

    /**
     * The game's notice that its terms changed: the terms (the login's tos_url) in the game and in
     * the browser, and the support. Chat's links split at "/", so the browser link's URL is written
     * with division slashes (U+2215), which the link's handler turns back.
     */
    static String termsChanged(String host) {
        return "Our terms have changed: read the @openpopup:\"TermsOfService\":\"Terms of Service\" here or <a href='openurl/"
                + ("http://" + host + "/help/tos").replace('/', '\u2215') + "'>in your browser</a>. Questions? Ask our @openpopup:\"ContactSupport\":\"support\".";
    }

    /** What the login result says of the player's settings: the languages, the help pages and the game's limits. */
    void login(JSONObject result, String host) {
        Json.put(result, "available_languages", LANGUAGES);
        JSONObject properties = result.optJSONObject("shared_game_properties");
        Json.put(properties, "contact_us_url", "http://" + host + "/help/contact");
        Json.put(properties, "tos_url", "http://" + host + "/help/tos");
        Json.put(properties, "event_calendar_url", "http://" + host + "/events/calendar");
        // The rate-us prompt: from the player's second start, a day after it is put off.
        Json.put(properties, "enable_appirater", true);
        Json.put(properties, "appirater_uses_until_prompt", 2);
        Json.put(properties, "appirater_days_until_prompt", 0);
        Json.put(properties, "appirater_time_before_reminding", 1);
        // The worlds merge (MERGES, {merged world's name: [world ids]}); the player picks the one it keeps.
        Json.put(properties, "enable_primary_world_selection_for_merge", true);
        JSONObject merges = new JSONObject();
        MERGES.forEach((name, worlds) -> Json.put(merges, name, new JSONArray(java.util.Arrays.stream(worlds).boxed().toList())));
        Json.put(properties, "world_merge_combination_json", merges.toString());
        // No world is hidden here, nor a delta world but those made so (GameServer.makeDeltaWorld),
        // which no player may take as its primary world; the world lists read them without a check.
        Json.put(properties, "hidden_world_ids", "[]");
        Json.put(properties, "delta_worlds", new JSONArray(deltaWorlds).toString());
        Json.put(properties, "excluded_worlds_json", new JSONArray(deltaWorlds).toString());
        // The screens' help pages (their info buttons)
        for (String help : new String[] {"help", "player_profile_help", "guild_profile_help", "guild_town_help", "vip_help", "missile_help",
                "dungeon_help", "war_room_main_help", "war_room_promotion_help", "war_room_enemy_help", "batch_commander_training_help",
                "global_conquest_help", "scs_help"}) {
            Json.put(properties, help + "_url", "http://" + host + "/help/" + help.replace("_help", ""));
        }
        // The game's limits: passes a player starts with, crates one open takes, days of alliance
        // material production one order takes
        Json.put(properties, "initial_alliance_pass_count", PlayerState.ALLIANCE_PASSES);
        Json.put(properties, "base_crate_open_count", 10);
        Json.put(properties, "alliance_base_production_build_max_days", 7);
        // Times as the units' and the buildings' own (no travel scaling; a destroyed factory trains
        // slower), the battle replay's distances between the sides (world units; the longer one with a range building)
        Json.put(properties, "unit_travel_speed_scalar", 1);
        Json.put(properties, "destroyed_building_training_time_scale", PlayerState.DESTROYED_TRAINING_SCALE);
        Json.put(properties, "short_distance_battle", 1500);
        Json.put(properties, "long_distance_battle", 3000);
        // A commander's stats: (base + bonus points) each, and a hundredth of them boost its troops
        for (String stat : new String[] {"bonus_points", "damage", "health", "leadership", "leadership_second"}) {
            Json.put(properties, "commander_" + stat + "_divisor", 1);
        }
        for (String stat : new String[] {"damage", "health", "leadership"}) {
            Json.put(properties, "commander_" + stat + "_exponent", 1);
        }
        Json.put(properties, "commander_damage_health_scalar", 0.01);
        // A unit's worth (the bases' unit value): a point for each resource or gold it costs
        for (String resource : new String[] {"iron", "oil", "titanium", "uranium", "money", "food", "gold"}) {
            Json.put(properties, resource + "_to_value_ratio", 1);
        }
        // The web store (GameServer.allowWebstore): gold a dollar buys, and its payment's extra 10%
        Json.put(properties, "webstore_allowed_countries", commands.webstoreCountries);
        Json.put(properties, "privonor_pay_ab_percent", commands.webstoreCountries.length() > 0 ? 100 : 0);
        Json.put(properties, "_1_usd_gold_value", 100);
        Json.put(properties, "privonor_pay_extra_reward_percent", "{\"1\": 10}");
        // The free finish's window (GameServer.allowFreeFinish)
        Json.put(properties, "x_min_instant_speedup_time_in_sec", commands.freeFinishSeconds);
    }
}
