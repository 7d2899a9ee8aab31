// Stand-in for the game's server (not the real one): world domination's wars. See GameServer.
package gameserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import gameserver.Commands.Failure;
import gameserver.PlayerState.Json;

/**
 * World domination on the one player's state: the player's guild is matched against Night Owls
 * (GuildCommands), whose defence leader Sentinel (Hoot, their other member, leads nothing) stands
 * behind their fortification (game data wd_fortification level 1) and bunker. A war lasts the world domination board's
 * war_duration_minutes (event_leaderboard, metric wd_points), whose wd_stamina_refill_gold_cost
 * refills the stamina; each attack costs stamina (a normal or a power attack, see the login's
 * shared properties) and hits with the player's reserves (their units' attack_damage; a power
 * attack twice as hard): the fortification loses that much health, the bunker and a player fall to
 * an attack that matches their unit value. The bunker and a player strike back with their unit
 * value, which takes the reserves' units it covers (the fortification does not strike); the
 * reserves lost are all revived. The points a battle gains are the damage it does. An alliance out
 * of a war declares one and waits for its match (wd_state_pending). When
 * the war ends the client is told (WD_STATE_WAR_CLOSE) and its report is the last war report.
 * A guild buys fortifications (wd_fortification level 1) with the overcharged cells of its bank.
 */
final class WorldDominationCommands {
    static final int INITIAL_STAMINA = 100;
    static final int NORMAL_STAMINA = 25;
    static final int POWER_STAMINA = 50;
    static final int POWER_BOOST = 2;
    /** The attack type a power attack is sent with (ServerCommands.getWdAttackType). */
    static final String POWER = "wd_attack_type_power";
    /** The bunker's unit value, which an attack must match to take it, and with which it strikes back. */
    static final long BUNKER_VALUE = 4000;
    /** How many commanders lead the player's attacks (the login's global_domination_max_attacking_comm). */
    static final int MAX_ATTACK_COMMANDERS = 5;
    /** The guild bank's overcharged cells (item 5013, donated), which a fortification's "cell" requirement asks. */
    static final String CELLS = "item 5013";

    private final GameServer server;
    private final GameData data;
    private final PlayerState state;
    /** The war: 0 before any; its state (wd_state_ready, wd_state_post_war) and its times (server seconds). */
    private int warId;
    private String warState = "wd_state_not_in_war";
    private long warStart;
    private long warEnd;
    private int stamina;
    private int fortificationHealth;
    private int fortificationMax;
    private boolean bunkerTaken;
    private boolean sentinelStanding;
    private long points;
    private int battles;
    /** The player's battle reports of the current war, oldest first (get_wd_battle_reports). */
    private final List<JSONObject> reports = new ArrayList<>();
    /** The player's attack commanders (its commanders' ids), as its last save chose them. */
    private final List<Integer> attackCommanders = new ArrayList<>();
    /** The fortifications each guild has bought: guild id to how many. */
    private final Map<Long, Integer> fortifications = new HashMap<>();

    private WorldDominationCommands(GameServer server, GameData data, PlayerState state) {
        this.server = server;
        this.data = data;
        this.state = state;
    }

    static WorldDominationCommands register(Commands commands, GameServer server, GameData data, PlayerState state) {
        WorldDominationCommands wd = new WorldDominationCommands(server, data, state);
        commands.on("worlddom.worlddom/get_war_state", (p, host) -> Json.obj("wd_war_state", wd.warState, "last_war_id", wd.warId));
        commands.on("worlddom.worlddom/declare_war", (p, host) -> wd.declareWar());
        commands.on("worlddom.worlddom/get_war_info", (p, host) -> Json.obj("wd_war_info", wd.warInfo()));
        commands.on("worlddom.worlddom/get_wd_battle_reports", (p, host) -> Json.obj("wd_battle_reports", new JSONArray(wd.reports)));
        // [attack type: "wd_attack_type_power" or "wd_attack_type_normal"]
        commands.on("worlddom.worlddom/battle_fortification", (p, host) -> wd.battle("fortification", 0, POWER.equals(p.optString(0))));
        commands.on("worlddom.worlddom/battle_bunker", (p, host) -> wd.battle("bunker", 0, POWER.equals(p.optString(0))));
        // [wd player id, attack type]
        commands.on("worlddom.worlddom/battle_player", (p, host) -> wd.battle("player", p.optLong(0), POWER.equals(p.optString(1))));
        // [battle report ids]: no replay steps; the client's replay ends once its fleet has the target in view
        commands.on("worlddom.worlddom/get_wd_battle_animations", (p, host) -> {
            JSONObject animations = new JSONObject();
            JSONArray ids = p.optJSONArray(0);
            for (int i = 0; ids != null && i < ids.length(); i++) {
                Json.put(animations, String.valueOf(ids.optInt(i)), Json.obj("replay_data", new JSONArray()));
            }
            return Json.obj("wd_battle_animations", animations);
        });
        commands.on("worlddom.worlddom/refill_stamina", (p, host) -> {
            wd.running();
            commands.payGold((long) GameData.number(wd.event(), "wd_stamina_refill_gold_cost"));
            wd.stamina = INITIAL_STAMINA;
            server.push("server_object", Json.obj("wd_player_stamina", Json.obj("wd_player_stamina", wd.stamina,
                    "wd_player_stamina_updated", PlayerState.now())));
            return Json.obj("player", state.player());
        });
        // [player commander ids]
        commands.on("commanders.commanders/update_wd_commanders", (p, host) -> wd.saveAttackCommanders(p.optJSONArray(0)));
        // [event id]
        commands.on("worlddom.worlddom/get_last_war_report", (p, host) -> wd.lastWarReport());
        commands.on("guilds.guilds/get_fortifications", (p, host) -> wd.fortifications(wd.guild()));
        commands.on("guilds.guilds/buy_fortification", (p, host) -> wd.buyFortification(wd.guild()));
        return wd;
    }

    /** Night Owls are matched against the player's guild: the war starts now and the client is told. */
    void match() throws Failure {
        if (state.guild() == null) {
            throw new Failure("NOT_IN_GUILD");
        }
        Map<String, Object> fortification = data.row("SELECT * FROM wd_fortification WHERE level = 1 AND is_available = 1");
        warId++;
        warState = "wd_state_ready";
        warStart = PlayerState.now();
        warEnd = warStart + (long) GameData.number(event(), "war_duration_minutes") * 60;
        stamina = INITIAL_STAMINA;
        fortificationMax = (int) GameData.number(fortification, "health");
        fortificationHealth = fortificationMax;
        bunkerTaken = false;
        sentinelStanding = true;
        points = 0;
        reports.clear();
        server.push("server_message", Json.obj("message", "WD_GUILD_MATCH_FOUND"));
    }

    /** The player's alliance declares war: it waits for its match; the answer is the war's state, as get_war_state's. */
    private JSONObject declareWar() throws Failure {
        guild();
        warState = "wd_state_pending";
        return Json.obj("wd_war_state", warState, "last_war_id", warId);
    }

    /** Ends a war whose time has run out, and tells the client. */
    void settle() {
        if ("wd_state_ready".equals(warState) && PlayerState.now() >= warEnd) {
            warState = "wd_state_post_war";
            server.push("server_message", Json.obj("message", "WD_STATE_WAR_CLOSE"));
        }
    }

    /** Keeps the chosen attack commanders: the player's own, no more than its slots. */
    private JSONObject saveAttackCommanders(JSONArray ids) throws Failure {
        if (ids == null || ids.length() > MAX_ATTACK_COMMANDERS) {
            throw new Failure("GD_MAX_COMS_SELECTED");
        }
        List<Integer> chosen = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            if (!state.commanders.containsKey(ids.optInt(i))) {
                throw new Failure("INVALID_COMMANDER");
            }
            chosen.add(ids.optInt(i));
        }
        attackCommanders.clear();
        attackCommanders.addAll(chosen);
        return new JSONObject();
    }

    private PlayerState.Guild guild() throws Failure {
        if (state.guild() == null) {
            throw new Failure("NOT_IN_GUILD");
        }
        return state.guild();
    }

    /** A fortification of level 1 for the cells its item_requirement_json asks, paid from the guild's bank. */
    private JSONObject buyFortification(PlayerState.Guild g) throws Failure {
        Map<String, Object> level = data.row("SELECT * FROM wd_fortification WHERE level = 1 AND is_available = 1");
        long cells = Json.parse(String.valueOf(level.get("item_requirement_json"))).optLong("cell");
        if (g.resources.getOrDefault(CELLS, 0L) < cells) {
            throw new Failure("NOT_ENOUGH_RESOURCES");
        }
        g.resources.merge(CELLS, -cells, Long::sum);
        fortifications.merge(g.id, 1, Integer::sum);
        return fortifications(g);
    }

    /** The guild's fortifications (one entry: level 1, how many it bought) and its bank. */
    private JSONObject fortifications(PlayerState.Guild g) {
        JSONArray list = new JSONArray();
        if (fortifications.containsKey(g.id)) {
            list.put(Json.obj("id", data.firstId("wd_fortification", "level = 1"), "guild_id", g.id, "level", 1, "quantity", fortifications.get(g.id)));
        }
        return Json.obj("guild_fortifications", list, "guild_resources", PlayerState.guildResources(g));
    }

    /** The world domination board (event_leaderboard, metric wd_points): a war's minutes, a stamina refill's gold. */
    private Map<String, Object> event() {
        return data.row("SELECT * FROM event_leaderboard WHERE metric = 'wd_points' AND is_active = 1 ORDER BY id LIMIT 1");
    }

    private void running() throws Failure {
        if (!"wd_state_ready".equals(warState)) {
            throw new Failure("NOT_IN_WAR");
        }
    }

    /** The player's attack: the reserves' attack_damage, twice as hard for a power attack. */
    private long attack(boolean power) {
        long attack = 0;
        for (Map.Entry<Integer, Integer> units : state.reserves.entrySet()) {
            attack += (long) GameData.number(data.unit(units.getKey()), "attack_damage") * units.getValue();
        }
        return power ? attack * POWER_BOOST : attack;
    }

    /** A battle against the fortification, the bunker or a player; its report comes over the uplink. */
    private JSONObject battle(String target, long wdPlayerId, boolean power) throws Failure {
        running();
        int cost = power ? POWER_STAMINA : NORMAL_STAMINA;
        if (stamina < cost) {
            throw new Failure("NOT_ENOUGH_STAMINA_TO_ATTACK");
        }
        long attack = attack(power);
        long damage;
        long strike = 0;
        boolean won;
        int healthBefore = fortificationHealth;
        if ("fortification".equals(target)) {
            if (fortificationHealth <= 0) {
                throw new Failure("FORTIFICATION_DESTROYED");
            }
            damage = Math.min(attack, fortificationHealth);
            fortificationHealth -= damage;
            won = fortificationHealth == 0;
        } else if ("bunker".equals(target)) {
            if (fortificationHealth > 0 || bunkerTaken) {
                throw new Failure("BUNKER_NOT_ATTACKABLE");
            }
            won = attack >= BUNKER_VALUE;
            damage = won ? BUNKER_VALUE : attack;
            strike = BUNKER_VALUE;
            bunkerTaken = won;
        } else {
            // A member of Night Owls: their defence leader Sentinel while standing, or another
            if (!state.guilds.get(GuildCommands.NIGHT_OWLS).members.containsKey(wdPlayerId) || wdPlayerId == GuildCommands.SENTINEL && !sentinelStanding) {
                throw new Failure("INVALID_TARGET");
            }
            long value = (long) GuildCommands.PLAYERS.get(wdPlayerId)[2];
            won = attack >= value;
            damage = Math.min(attack, value);
            strike = value;
            if (wdPlayerId == GuildCommands.SENTINEL) {
                sentinelStanding = !won;
            }
        }
        stamina -= cost;
        points += damage;
        battles++;
        // The reserves fight and lose the units the target's strike covers; on this server all are revived
        Map<Integer, Integer> remaining = new LinkedHashMap<>(state.reserves);
        state.lose(remaining, strike);
        JSONObject report = Json.obj("id", battles, "player_id", PlayerState.PLAYER_ID, "wd_battle_report_type", "wd_battle_report_type_" + target,
                "wd_attack_type", power ? "power" : "normal", "winner", won ? 0 : 1, "time_battle_start", PlayerState.now(),
                "time_battle_complete", PlayerState.now(), "battle_rounds", 1,
                "attacker", Json.obj("player_id", PlayerState.PLAYER_ID, "player_name", state.name, "guild_id", state.guildId,
                        "guild_name", state.guild().name, "wd_player_battle_points_gained", damage, "units", PlayerState.units(state.reserves), "units_remaining", PlayerState.units(remaining),
                        "unit_value_lost", (int) (state.sum(state.reserves, "health") - state.sum(remaining, "health")), "units_revive_rate", 1),
                "defender", Json.obj("player_id", "player".equals(target) ? wdPlayerId : 0, "player_name",
                        "player".equals(target) ? GuildCommands.PLAYERS.get(wdPlayerId)[0] : "Night Owls", "guild_id", GuildCommands.NIGHT_OWLS, "guild_name", "Night Owls",
                        "wd_fortification_attack_damage", "fortification".equals(target) ? damage : 0,
                        "wd_fortification_initial_health", healthBefore, "wd_fortification_is_destroyed", fortificationHealth == 0));
        reports.add(report);
        server.push("server_object", Json.obj("wd_battle_report", report,
                "wd_player_stamina", Json.obj("wd_player_stamina", stamina, "wd_player_stamina_updated", PlayerState.now()),
                "wd_guild_fortification", fortification(GuildCommands.NIGHT_OWLS, fortificationHealth)));
        return Json.obj("wd_battle_report_id", battles);
    }

    private JSONObject fortification(long guildId, int health) {
        return Json.obj("id", guildId, "guild_id", guildId, "level", 1, "current_health", health, "max_health", fortificationMax);
    }

    private JSONObject guild(long id, String name, long score) {
        JSONObject guild = Json.obj("id", id, "guild_id", id, "name", name, "war_id", warId, "wd_points_cumulative", score,
                "wd_points_gained", score, "time_start_war", warStart, "time_end_war", warEnd, "state", warState);
        if (id == GuildCommands.NIGHT_OWLS) {
            // The defence leaders still standing (a JSON text of player id to standing)
            Json.put(guild, "standing_defense_leaders", Json.obj(String.valueOf(GuildCommands.SENTINEL), sentinelStanding).toString());
        }
        return guild;
    }

    private JSONObject warInfo() throws Failure {
        if (warId == 0) {
            throw new Failure("NOT_IN_WAR");
        }
        return Json.obj("war_id", warId, "state", warState, "end_time", warEnd,
                "player_guild", guild(state.guildId, state.guild() == null ? "" : state.guild().name, points),
                "enemy_guild", guild(GuildCommands.NIGHT_OWLS, "Night Owls", 0),
                "fortification", fortification(state.guildId, fortificationMax),
                "enemy_fortification", fortification(GuildCommands.NIGHT_OWLS, fortificationHealth),
                "enemies", enemies(),
                "player_units", new JSONArray(),
                "wd_player", Json.obj("id", PlayerState.PLAYER_ID, "player_id", PlayerState.PLAYER_ID, "player_name", state.name,
                        "stamina", stamina, "wd_guild_id", state.guildId, "wd_player_battle_points", points));
    }

    /** Night Owls' members with their unit value (a fallen defence leader's is 0). */
    private JSONArray enemies() {
        JSONArray enemies = new JSONArray();
        for (long member : state.guilds.get(GuildCommands.NIGHT_OWLS).members.keySet()) {
            Object[] player = GuildCommands.PLAYERS.get(member);
            if (player != null) {
                enemies.put(Json.obj("wd_player_id", member, "wd_player_name", player[0],
                        "wd_total_unit_value", member == GuildCommands.SENTINEL && !sentinelStanding ? 0 : player[2]));
            }
        }
        return enemies;
    }

    /** The last war's outcome for the result screen: the player's guild's points and Night Owls'; more points win. */
    private JSONObject lastWarReport() throws Failure {
        if (!"wd_state_post_war".equals(warState)) {
            throw new Failure("NO_WAR_REPORT");
        }
        return Json.obj("last_war_report", Json.obj("war_id", warId, "win_status", points > 0, "alliance_rank", points > 0 ? 1 : 2,
                "wd_points_gained", points, "wd_points_cumulative", points, "enemy_wd_alliance_rank", points > 0 ? 2 : 1,
                "enemy_wd_points_gained", 0, "enemy_wd_points_cumulative", 0, "enemy_origin_guild_id", GuildCommands.NIGHT_OWLS,
                "enemy_origin_guild_name", "Night Owls", "time_start_war", warStart, "time_end_war", warEnd));
    }
}
