// Stand-in for the game's server (not the real one): the global conquest's wars. See GameServer.
package gameserver;

import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import gameserver.Commands.Failure;
import gameserver.PlayerState.Guild;
import gameserver.PlayerState.Json;

/**
 * A global conquest war of the player's alliance against Night Owls (GameServer.startConquestWar):
 * the game data's first global_conquest_event, for its war_duration_minutes. The player starts it
 * with WAR_START_STAMINA; the nodes to take are Night Owls' members' bases, each guarded by the
 * NPC's guards for its distance. The login and the player sync carry the player's conquest and the
 * war; the war's start and a guild mate's stamina gift are told on the uplink, and so is its end,
 * with the alliance's summary (stars for its points on the event's star_point_curve). The player
 * attacks a node with one of the helicarrier's armies (as many as the event's max_armies, those
 * with units, are the war's): the attack costs ATTACK_STAMINA (stamina comes back one point every
 * STAMINA_REGEN_MINUTES), the node's guards stay as the battle leaves them, a node whose guards
 * all fall gives the player its points, and the army's commander gains the enemy health the army
 * destroyed as experience. The player buys the stamina missing (buy_player_stamina) at
 * STAMINA_GOLD a point and the PLAYER_PREMIUM, or stamina for each of the alliance's members
 * (buy_guild_stamina: one of GUILD_REFILLS, at STAMINA_GOLD a point and a member and the
 * GUILD_PREMIUM), for gold; a price the client counted otherwise is refused with the right one.
 * The alliance's participation (get_participation_leaderboard) lists its members with what each
 * gave the war.
 * The helicarrier's armies are edited, loaded, repaired and upgraded here (see Helicarrier).
 */
final class ConquestCommands {
    static final int WAR_START_STAMINA = 50;
    static final int MAX_STAMINA = 100;
    static final int ATTACK_STAMINA = 10;
    static final int STAMINA_REGEN_MINUTES = 6;
    /** What a guild mate gifts. */
    static final int GIFT = 10;
    /** The stamina refills' gold: a point's, the player's and the alliance's premiums on it, and the alliance's refills a member. */
    static final int STAMINA_GOLD = 1;
    static final double PLAYER_PREMIUM = 0.5;
    static final double GUILD_PREMIUM = 0.25;
    static final int[] GUILD_REFILLS = {10, 20, 50};

    private final Commands commands;
    private final GameServer server;
    private final GameData data;
    private final PlayerState state;
    /** The player's helicarrier, whose armies fight the war. */
    final Helicarrier helicarrier;
    /** The running war's id (0: none), its start (server seconds), event row and the player's stamina, points and attacks. */
    private int warId;
    private long warStart;
    private Map<String, Object> event;
    private int stamina;
    private long staminaTime;
    private int points;
    private int attacks;
    /** The nodes' guards left, by position. */
    private final Map<Integer, Map<Integer, Integer>> nodes = new LinkedHashMap<>();

    ConquestCommands(Commands commands, GameServer server, GameData data, PlayerState state) {
        this.commands = commands;
        this.server = server;
        this.data = data;
        this.state = state;
        helicarrier = new Helicarrier(data, state);
        commands.on("helicarriers.helicarriers/load_troops", (p, host) -> helicarrier.load(p.optInt(0), p.optJSONArray(1)));
        commands.on("helicarriers.helicarriers/update_army", (p, host) -> helicarrier.update(p.optInt(0), p.optJSONArray(1), p.optJSONArray(3)));
        commands.on("helicarriers.helicarriers/upgrade_army", (p, host) -> helicarrier.upgrade(p.optInt(0), p.optInt(1)));
        commands.on("helicarriers.helicarriers/repair_army", (p, host) -> {
            // [army slot, speed-up store sku, how many]: the items' minutes (speedup_abs) of repair
            if (!helicarrier.damaged(p.optInt(0))) {
                throw new Failure("NOTHING_TO_SPEED_UP");
            }
            int count = Math.max(1, p.optInt(2, 1));
            return helicarrier.repair(p.optInt(0), (long) GameData.number(commands.speedUpItem(p.optInt(1), count), "speedup_abs") * 60 * count);
        });
        // [gold the client counted]
        commands.on("globalconquest.globalconquest/buy_player_stamina", (p, host) -> {
            regain();
            return buy(p.optInt(0), (int) Math.ceil((MAX_STAMINA - stamina) * STAMINA_GOLD * (1 + PLAYER_PREMIUM)), MAX_STAMINA - stamina);
        });
        // [gold the client counted, stamina a member]
        commands.on("globalconquest.globalconquest/buy_guild_stamina", (p, host) -> {
            regain();
            int refill = p.optInt(1);
            if (Arrays.stream(GUILD_REFILLS).noneMatch(amount -> amount == refill)) {
                throw new Failure("INVALID_AMOUNT");
            }
            return buy(p.optInt(0), (int) Math.ceil(refill * STAMINA_GOLD * members() * (1 + GUILD_PREMIUM)), refill);
        });
        // The alliance's members and what each gave the last war (the player's attacks, nodes taken and
        // points; no other member fights here), by points: the player's first
        commands.on("globalconquest.globalconquest/get_participation_leaderboard", (p, host) -> {
            Guild g = state.guild();
            if (g == null) {
                throw new Failure("NOT_IN_GUILD");
            }
            JSONArray board = new JSONArray();
            g.members.keySet().stream().sorted(Comparator.comparing(member -> member != PlayerState.PLAYER_ID)).forEach(member -> {
                boolean player = member == PlayerState.PLAYER_ID;
                board.put(Json.obj("player_id", member, "num_attacks", player ? attacks : 0, "points", player ? points : 0,
                        "nodes_destroyed", player ? nodes.values().stream().filter(Map::isEmpty).count() : 0));
            });
            return Json.obj("participation_leaderboard", board);
        });
    }

    /** The player's alliance goes to war: the client is told (GLOBAL_CONQUEST_WAR_START) and syncs. */
    void start() throws Failure {
        if (state.guild() == null) {
            throw new Failure("NOT_IN_GUILD");
        }
        event = data.row("SELECT * FROM global_conquest_event ORDER BY id");
        warId++;
        warStart = PlayerState.now();
        stamina = WAR_START_STAMINA;
        staminaTime = warStart;
        points = 0;
        attacks = 0;
        nodes.clear();
        for (int position = 1; position <= state.guilds.get(GuildCommands.NIGHT_OWLS).members.size(); position++) {
            nodes.put(position, state.guards(position * 3, 0));
        }
        server.push("server_message", Json.obj("message", "GLOBAL_CONQUEST_WAR_START"));
        server.push("server_message", Json.obj("message", "PLAYER_SYNC"));
    }

    /** A guild mate gifts the player stamina, and the client is told. */
    void gift() throws Failure {
        Guild g = state.guild();
        Long mate = g == null ? null : g.members.keySet().stream().filter(m -> m != PlayerState.PLAYER_ID).findFirst().orElse(null);
        if (warId == 0 || mate == null) {
            throw new Failure("NO_GUILD_MATE_AT_WAR");
        }
        stamina = Math.min(MAX_STAMINA, stamina + GIFT);
        server.push("server_object", Json.obj("global_conquest_stamina_gift", Json.obj("player_name", GuildCommands.PLAYERS.get(mate)[0],
                "stamina_gifted", GIFT, "total_stamina", stamina, "last_time_stamina_generated", staminaTime * 1000)));
    }

    /** [{node_position, army_slot_id}]: the army attacks the node; the battle, the army and the player's conquest after it. */
    JSONObject attack(JSONObject args) throws Failure {
        int position = args.optInt("node_position");
        int slot = args.optInt("army_slot_id");
        Map<Integer, Integer> guards = event == null ? null : nodes.get(position);
        Map<Integer, Integer> army = helicarrier.armies.get(slot);
        if (guards == null || guards.isEmpty()) {
            throw new Failure("INVALID_NODE");
        }
        if (army == null || army.isEmpty()) {
            throw new Failure("INVALID_ARMY");
        }
        regain();
        if (stamina < ATTACK_STAMINA) {
            throw new Failure("NOT_ENOUGH_STAMINA");
        }
        stamina -= ATTACK_STAMINA;
        attacks++;
        JSONObject battle = helicarrier.fight(slot, guards, state.guards(position * 3, 0), GuildCommands.NIGHT_OWLS);
        if (guards.isEmpty()) {
            points += 100 * position;
        }
        // the army's commander gains the enemy health the army destroyed as experience
        PlayerState.Commander leader = state.commanders.get(helicarrier.leaders.get(slot));
        long xp = leader == null ? 0 : battle.optJSONObject("attacker").optLong("total_damage_done");
        if (leader != null) {
            commands.gainXp(leader, xp);
        }
        JSONObject result = Json.obj("scs_battle_result", battle, "player_armies", new JSONArray().put(helicarrier.army(slot)),
                "point_total", points, "total_commander_xp_gained", xp);
        put(result);
        return result;
    }

    /** The stamina regained since it was counted, counted now. */
    private void regain() {
        long regained = (PlayerState.now() - staminaTime) / (STAMINA_REGEN_MINUTES * 60);
        stamina = Math.min(MAX_STAMINA, stamina + (int) regained);
        staminaTime = stamina == MAX_STAMINA ? PlayerState.now() : staminaTime + regained * STAMINA_REGEN_MINUTES * 60;
    }

    /** The alliance's members, each of whom an alliance refill gives stamina. */
    private int members() {
        return state.guild() == null ? 0 : state.guild().members.size();
    }

    /**
     * A stamina refill of the running war: the player gains the stamina (up to MAX_STAMINA) for the
     * gold it costs, if the client counted that cost; the player's conquest after, and the cost.
     */
    private JSONObject buy(int counted, int cost, int gained) throws Failure {
        if (event == null) {
            throw new Failure("NO_ACTIVE_WAR");
        }
        JSONObject result = Json.obj("data", Json.obj("actual_cost", cost, "guild_member_count", members()));
        if (counted != cost) {
            Json.put(result, "success", false);
            Json.put(result, "reason", "STAMINA PURCHASE ERROR");
        } else {
            commands.payGold(cost);
            stamina = Math.min(MAX_STAMINA, stamina + gained);
        }
        put(result);
        return result;
    }

    /** Ends the war once its time is over, and the client is told with the alliance's summary. */
    void settle() {
        if (event == null || PlayerState.now() < warStart + (long) GameData.number(event, "war_duration_minutes") * 60) {
            return;
        }
        Map<String, Object> curve = data.row("SELECT star_total FROM star_point_curve WHERE group_id = ? AND min_points <= ? ORDER BY min_points DESC",
                String.valueOf((long) GameData.number(event, "star_point_curve_group_id")), String.valueOf(points));
        int stars = curve == null ? 0 : (int) GameData.number(curve, "star_total");
        event = null;
        server.push("server_object", Json.obj("global_conquest_war_end", Json.obj("stars_earned", stars, "alliance_star_total", stars,
                "alliance_points", points)));
    }

    /** The shared game properties of the conquest (the login's). */
    static void login(JSONObject properties) {
        Json.put(properties, "enable_global_conquest", true);
        Json.put(properties, "global_conquest_war_start_stamina", WAR_START_STAMINA);
        Json.put(properties, "global_conquest_max_stamina", MAX_STAMINA);
        Json.put(properties, "global_conquest_attack_stamina_cost", ATTACK_STAMINA);
        Json.put(properties, "global_conquest_stamina_regen_rate_in_minutes", STAMINA_REGEN_MINUTES);
        Json.put(properties, "player_army_repair_interval_secs", Helicarrier.REPAIR_SECONDS);
        Json.put(properties, "global_conquest_stamina_unit_gold_cost", STAMINA_GOLD);
        Json.put(properties, "global_conquest_stamina_player_refill_premium_gold_cost_percentage", PLAYER_PREMIUM);
        Json.put(properties, "global_conquest_stamina_guild_refill_premium_gold_cost_percentage", GUILD_PREMIUM);
        Json.put(properties, "global_conquest_stamina_guild_refill_amount_per_member", GUILD_REFILLS[0]);
        Json.put(properties, "global_conquest_stamina_guild_refill_amount_per_member_medium", GUILD_REFILLS[1]);
        Json.put(properties, "global_conquest_stamina_guild_refill_amount_per_member_high", GUILD_REFILLS[2]);
    }

    /** The player's and the alliance's conquest and the running war, as the login and the sync carry them. */
    void put(JSONObject result) {
        if (event == null) {
            return;
        }
        Guild owls = state.guilds.get(GuildCommands.NIGHT_OWLS);
        JSONArray current = new JSONArray();
        int position = 1;
        for (long member : owls.members.keySet()) {
            Map<Integer, Integer> full = state.guards(position * 3, 0);
            JSONObject army = helicarrier.army(position, full, nodes.get(position),
                    (long) (state.sum(full, "health") - state.sum(nodes.get(position), "health")), 0, 0);
            current.put(Json.obj("node_id", position, "position", position, "point_value", 100 * position, "enemy_army", army,
                    "world_name", PlayerCommands.WORLDS.get(2), "guild_name", owls.name, "player_name", GuildCommands.PLAYERS.get(member)[0]));
            position++;
        }
        JSONArray armies = new JSONArray();
        helicarrier.armies.forEach((slot, units) -> {
            if (!units.isEmpty() && armies.length() < GameData.number(event, "max_armies")) {
                armies.put(slot);
            }
        });
        Json.put(result, "player_global_conquest", Json.obj("player_id", PlayerState.PLAYER_ID, "event_id", (int) GameData.number(event, "event_id"),
                "original_guild_id", state.guildId, "stamina", stamina, "last_time_stamina_generated", staminaTime * 1000,
                "points", points, "current_war_points", points, "current_nodes", current, "selected_armies", armies));
        Json.put(result, "current_active_war", Json.obj("id", warId, "war_start_time", warStart * 1000, "points_earned", points));
        Json.put(result, "guild_global_conquest", Json.obj("eligible_member_count", members()));
    }
}
