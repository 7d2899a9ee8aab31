// Stand-in for the game's server (not the real one): the one player's state, kept in memory while
// the server runs. See GameServer.
package gameserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One player with one town (home hex (4,4), where the client's tutorial town stands too, its town
 * center there and its command center at (4,5)), its
 * buildings, reserves, deployed armies, commanders, items, augments, war room generals and
 * formations, active buffs, chat, a guild, claimed goals, resources, gold and battle reports. Timed actions finish
 * when settle() finds their end time passed; an army that reaches its target fights there.
 */
final class PlayerState {
    static final long USER_ID = 1;
    static final long PLAYER_ID = 1;
    static final int TOWN_ID = 1;
    static final int HOME_X = 4;
    static final int HOME_Y = 4;
    static final int NPC_PLAYER_ID = 9000;
    static final int NPC_TOWN_ID = 900;
    static final int NPC_BUILDING_ID = 901;
    static final String NPC_NAME = "Raiders";
    static final String NPC_TOWN_NAME = "Raider camp";
    /** The days an alliance keeps a new name before it may change again. */
    static final int NAME_DAYS = 7;
    static final String IDLE = "idle";
    static final int MAX_ROUNDS = 20;
    /** A commander's energy: one point back an hour; an attack it leads spends one. */
    static final int ENERGY_REGENERATION_SECONDS = 3600;
    static final int ENERGY_REGENERATION_AMOUNT = 1;
    static final int ATTACK_ENERGY = 1;
    /** Seconds the server's clock runs ahead of this machine's (time passed in the game, see GameServer.passTime). */
    static volatile long skew;
    /** A guild building's idle state, the suffix of its idle sprite (e.g. "Plasteel1Idle"). */
    static final String GUILD_IDLE = "Idle";

    final double[] resources = {0, 20000, 20000, 20000, 20000, 20000, 20000};
    final Map<Integer, Building> buildings = new LinkedHashMap<>();
    final Map<Integer, Integer> reserves = new LinkedHashMap<>();
    /** Training orders: unit id, how many, end, player building id, start. */
    final List<long[]> training = new ArrayList<>();
    final Map<Integer, Army> armies = new LinkedHashMap<>();
    /** The armies guild mates sent to reinforce the player's town (see ArmyCommands), by id. */
    final Map<Integer, Army> alliedArmies = new LinkedHashMap<>();
    final Map<Integer, Integer> items = new LinkedHashMap<>();
    final List<JSONObject> bookmarks = new ArrayList<>();
    final List<JSONObject> armyTemplates = new ArrayList<>();
    final Map<Integer, Commander> commanders = new LinkedHashMap<>();
    /** Augments not installed, by augment id. */
    final Map<Integer, Integer> augments = new LinkedHashMap<>();
    final Map<Integer, General> generals = new LinkedHashMap<>();
    /** War room formations: formation id to its slots (slot to player general id). */
    final Map<Integer, Map<Integer, Integer>> formations = new LinkedHashMap<>();
    final List<JSONObject> buffs = new ArrayList<>();
    /** The techs researched, by tech id. */
    final List<Integer> techs = new ArrayList<>();
    /** When the daily reward was last claimed (the veteran claimed today's) and the days in a row claimed. */
    long dailyClaimed = now();
    int dailyDays = 1;
    /** Lockboxes: how many the player opened and when the next may be opened (after the lockpick's cooldown). */
    int lockboxesOpened;
    long lockboxUnlockable;
    /** When the random timed reward can next be claimed (0: it waits since before the player came in). */
    long randomRewardReady;
    /** The bundles (commerce_bundle ids) the game offers the player, to when each was offered. */
    final Map<Integer, Long> bundleOffers = new LinkedHashMap<>();
    /** The gold sale the operator runs: its start, end (seconds) and discount (percent; 0 for none). */
    long goldSaleStart;
    long goldSaleEnd;
    int goldSaleDiscount;
    /** Commander gear (account-wide) by commander gear id: its level and rank. */
    final Map<Integer, int[]> gears = new LinkedHashMap<>();
    /** The player's battle reports (full, as get_battle_reports gives them), oldest first. */
    final List<JSONObject> battles = new ArrayList<>();
    /** The player's outposts (the towns an army founded beyond the home town), by town id. */
    final Map<Integer, Outpost> outposts = new LinkedHashMap<>();
    /** The world buffs each world won (world id to its buffs, as get_all_world_buffs lists them). */
    final Map<Integer, List<JSONObject>> worldBuffs = new LinkedHashMap<>();
    /** The home town's defence commanders: position to player commander id. */
    final Map<Integer, Integer> homeDefenders = new LinkedHashMap<>();
    /** Nomad's outpost was captured (ArmyCommands.capture): it has left the world map, until Nomad moves. */
    boolean captured;
    /** The hex of Nomad's outpost (GameServer.nomadMoves pitches it anew). */
    int nomadX = ArmyCommands.NOMAD_TOWN_X;
    int nomadY = ArmyCommands.NOMAD_TOWN_Y;
    /** Each battle's replay (get_battle_animations): its rounds, by battle id. */
    final Map<Integer, JSONArray> replays = new LinkedHashMap<>();
    /** Chat messages by channel; whispers under WHISPERS. */
    final Map<String, List<JSONObject>> chat = new LinkedHashMap<>();
    final List<Long> chatIgnored = new ArrayList<>();
    /** The invasion's waves the player's home town has beaten (0: it waits for the first). */
    int invasionWaves;
    /** The achievements the player has earned (achievement ids), each once. */
    final List<Integer> achievements = new ArrayList<>();
    /** The goals whose reward the player has claimed, by goal id. */
    final List<Integer> claimedGoals = new ArrayList<>();
    /** The guilds this server knows (the player's own, also after leaving it), by id. */
    final Map<Long, Guild> guilds = new LinkedHashMap<>();
    long guildId;
    /** The alliance passes a player starts with (the login's initial_alliance_pass_count); joining a guild takes one. */
    static final int ALLIANCE_PASSES = 1;
    int alliancePasses = ALLIANCE_PASSES;
    /** How many times as long a destroyed building trains (the login's destroyed_building_training_time_scale). */
    static final int DESTROYED_TRAINING_SCALE = 2;
    int morale = 100;
    /** The King of the Hill hills (building_unique_id) the player's armies took for its guild. */
    final Set<Integer> heldHills = new LinkedHashSet<>();
    /** Until when the town's units have eaten (seconds): they eat by the hour. */
    long fedUntil = now();
    /** The VIP points the player has gathered; its VIP level is the game data's (vip_system) for them. */
    int vipPoints;
    int maxGenerals = 10;
    int generalExpansions;
    String name = "Commander";
    /** The player's level and experience (level rows' exp_total), and the world it plays in. */
    int level = 1;
    long experience;
    int worldId = 1;
    String townName = "Homebase";
    /** The end of the player's immunity (0: none) and its kind (1: a new player's). */
    long immunityEnd;
    int immunityType;
    long gold = 500;
    /** False for a new player: the client then plays its tutorial until finish_tutorial. */
    boolean tutorialComplete = true;
    /** A new player's buildings, which the tutorial builds: they stand once it is finished. */
    final Map<Integer, Building> tutorialBuildings = new LinkedHashMap<>();
    long sequence;
    int nextId = 100;

    static final class Building {
        int id;
        int buildingId;
        int typeId;
        /** The resource a mine or derrick extracts (the building's resource_type_id), else 0. */
        int resourceId;
        int x;
        int y;
        int rank;
        int townId = TOWN_ID;
        String state = IDLE;
        long started;
        long complete;
        /** Switched on (set_building_activation_state), e.g. the missile shield. */
        boolean activated;
        /** Brought down by a raid (TownCommands.raid) until it is repaired. */
        boolean destroyed;
        /** What the raids took of its level's health, until it is repaired. */
        double damage;
        /** A research lab's research: tech id (0: none), its start and end. */
        int research;
        long researchStart;
        long researchEnd;
    }

    static final class Outpost {
        int id;
        int x;
        int y;
        /** 1 for an outpost, 2 once it is made a superbase (which claims a radius of 2). */
        int superbaseType = 1;
        final Map<Integer, Integer> reserves = new LinkedHashMap<>();
        /** The town's defence commanders: position to player commander id. */
        final Map<Integer, Integer> defenders = new LinkedHashMap<>();
        /** When the raiders occupied it (seconds), 0 while it is free. */
        long occupiedSince;
        /** Its morale, and the battles of its occupation fought so far (each costs it morale). */
        int morale;
        int occupationBattles;

        /** When the occupation's next battle is fought. */
        long nextOccupationBattle() {
            return occupiedSince + (occupationBattles + 1L) * ArmyCommands.OCCUPATION_BATTLE_SECONDS;
        }
    }

    static final class Commander {
        int id;
        int commanderId;
        /** The town it is stationed in (where the army it led founded an outpost). */
        int townId = TOWN_ID;
        int level = 1;
        int xp;
        int tier = 1;
        int bonusPoints;
        int maxBonusPoints = 1000;
        /** Energy (up to its tier's max_energy, which the game data gives as 10), as of energyTime. */
        int energy = 10;
        long energyTime = now();
        /** Augment id a socket, 0 for an empty one. */
        int[] sockets;
        /** Its medal group (the game data's commander) and the group's skills: skill group id to level, 0 while locked. */
        int medalGroup;
        final Map<Integer, Integer> skills = new LinkedHashMap<>();
        /** Its unlocked active skills that are on, in the order they fire, and those switched off. */
        final List<Integer> activatedSkills = new ArrayList<>();
        final List<Integer> deactivatedSkills = new ArrayList<>();
    }

    static final class General {
        int id;
        int generalId;
        int level = 1;
        int rank = 1;
    }

    static final class Guild {
        long id;
        String name;
        String tag;
        /** A guild the player forms asks before it takes members (its leader turns auto join on). */
        boolean autoJoin;
        /** When its name last changed (server seconds; a name keeps NAME_DAYS days). */
        long renamed = -NAME_DAYS * ItemCommands.DAY;
        long ownerId = PLAYER_ID;
        /** Members by player id, to their rank (guild_default_rank_list id, 1 the leader). */
        final Map<Long, Integer> members = new LinkedHashMap<>();
        /** The players who asked to join, in the order they asked. */
        final List<Long> requests = new ArrayList<>();
        /** The guild's achievements (achievement ids of type guild), to when it earned them. */
        final Map<Integer, Long> achievements = new LinkedHashMap<>();
        /** The members who lead the guild's defence in world domination. */
        final List<Long> defenseLeaders = new ArrayList<>();
        final List<JSONObject> posts = new ArrayList<>();
        /** Donations: "resource" or "item" and its id, to the amount. */
        final Map<String, Long> resources = new LinkedHashMap<>();
        /** The guild town's phase (0: not built yet) and its world hex. */
        int townPhase;
        int townX;
        int townY;
        /** The guild town's buildings by unique id. */
        final Map<Integer, GuildBuilding> buildings = new LinkedHashMap<>();
    }

    static final class GuildBuilding {
        int id;
        int buildingId;
        int section;
        int spot;
        int rank;
        String state = GUILD_IDLE;
        long started;
        long complete;
        /** The building's max_upgrade_rank. */
        int maxRank;
        /** A production (see GuildCommands): its crafting recipe (0: none), what it makes and its end. */
        int recipe;
        long amount;
        long productionEnd;
    }

    static final class Army {
        int id;
        final Map<Integer, Integer> units = new LinkedHashMap<>();
        int targetX;
        int targetY;
        int targetTownId;
        int missionType;
        /** The player commander leading it, 0 for none. */
        int commanderId;
        /** The attack its special boost adds (the boost's buff value, unit_attack_damage_bonus). */
        double attackBonus;
        /** The resources it carries home, by resource id. */
        final double[] loot = new double[7];
        boolean returning;
        /** A reinforcement that reached the ally's town: it stays there until it is sent home. */
        boolean stationed;
        long started;
        long arrives;
    }

    private final GameData data;

    PlayerState(GameData data) {
        this.data = data;
        // The town center (a building of type 12, where the town's reserves, commanders and
        // missiles are seen to), a main base's command center HQ, on the town's hex, as the
        // client's own tutorial town has it, and the first player building (the command center,
        // which trains) beside it
        addBuilding(1, ArmyCommands.HQ, HOME_X, HOME_Y);
        addBuilding(2, data.firstId("building", "is_player_building = 1 AND building_type_id = 1"), HOME_X, HOME_Y + 1);
        int unitId = data.firstId("unit", null);
        if (unitId != 0) {
            reserves.put(unitId, 500);
        }
        // A veteran's missile silo (building type 22) in the town, and its missiles.
        int silo = data.firstId("building", "building_type_id = 22");
        if (silo != 0) {
            Building b = new Building();
            b.id = 3;
            b.buildingId = silo;
            b.typeId = 22;
            b.x = HOME_X + 1;
            b.y = HOME_Y - 1;
            b.rank = 1;
            buildings.put(b.id, b);
        }
        int missile = data.firstId("unit", "damage_distribution_count > 0");
        if (missile != 0) {
            reserves.put(missile, 5);
        }
        // And its scouts (unit is_scout)
        int scout = data.firstId("unit", "is_scout = 1");
        if (scout != 0) {
            reserves.put(scout, 10);
        }
        int commanderId = data.firstId("commander", null);
        if (commanderId != 0) {
            addCommander(commanderId, data.socketCount(commanderId));
        }
        int augmentId = data.firstId("augment", "is_available = 1 AND level = 1");
        if (augmentId != 0) {
            augments.put(augmentId, 1);
        }
        Map<String, Object> general = data.row("SELECT * FROM general WHERE is_available = 1 ORDER BY id LIMIT 1");
        if (general != null) {
            addGeneral((int) GameData.number(general, "id"), (int) GameData.number(general, "starting_level"), (int) GameData.number(general, "starting_rank"));
        }
        formations.put(1, new LinkedHashMap<>());
        for (Map<String, Object> gear : data.rows("SELECT id FROM commander_gear WHERE is_available = 1 ORDER BY id")) {
            gears.put((int) GameData.number(gear, "id"), new int[] {1, 1});
        }
    }

    private void addBuilding(int id, int buildingId, int x, int y) {
        Building b = new Building();
        b.id = id;
        b.buildingId = buildingId;
        b.typeId = (int) GameData.number(data.row("SELECT building_type_id FROM building WHERE id = ?", String.valueOf(buildingId)), "building_type_id");
        b.x = x;
        b.y = y;
        b.rank = 1;
        buildings.put(b.id, b);
    }

    Commander addCommander(int commanderId, int socketCount) {
        Commander c = new Commander();
        c.id = commanders.isEmpty() ? 1 : nextId++;
        c.commanderId = commanderId;
        c.sockets = new int[socketCount];
        // A new commander has no medal xp: the medal levels that ask for none are reached, each
        // unlocks its skill at level 1, an active one switched on
        c.medalGroup = (int) GameData.number(data.row("SELECT medal_xp_group_id FROM commander WHERE id = ?", String.valueOf(commanderId)), "medal_xp_group_id");
        for (Map<String, Object> medal : data.rows("SELECT * FROM commander_medal_xp_level WHERE is_available = 1 AND medal_xp_group_id = ? ORDER BY level",
                String.valueOf(c.medalGroup))) {
            int skill = (int) GameData.number(medal, "skill_group_id");
            boolean reached = GameData.number(medal, "medal_xp_total") <= 0;
            c.skills.put(skill, reached ? 1 : 0);
            if (reached && GameData.number(medal, "active") != 0) {
                c.activatedSkills.add(skill);
            }
        }
        commanders.put(c.id, c);
        return c;
    }

    General addGeneral(int generalId, int level, int rank) {
        General g = new General();
        g.id = nextId++;
        g.generalId = generalId;
        g.level = Math.max(1, level);
        g.rank = Math.max(1, rank);
        generals.put(g.id, g);
        return g;
    }

    Guild guild() {
        return guilds.get(guildId);
    }

    /**
     * A commander's energy now: ENERGY_REGENERATION_AMOUNT comes back each
     * ENERGY_REGENERATION_SECONDS since energyTime, up to its tier's max_energy (the login tells the
     * client both numbers); a full commander's time stays now, so a spend counts from then.
     */
    int energy(Commander c) {
        int max = (int) GameData.number(ItemCommands.tierStat(data, c.commanderId, c.tier), "max_energy");
        long steps = (now() - c.energyTime) / ENERGY_REGENERATION_SECONDS;
        c.energy = (int) Math.min(max, c.energy + steps * ENERGY_REGENERATION_AMOUNT);
        c.energyTime = c.energy >= max ? now() : c.energyTime + steps * ENERGY_REGENERATION_SECONDS;
        return c.energy;
    }

    static long now() {
        return System.currentTimeMillis() / 1000 + skew;
    }

    /** Finishes the buildings, training and marches whose time has come; true when a march ended. */
    boolean settle() {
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
                if ("repairing".equals(b.state)) {
                    b.destroyed = false;
                    b.damage = 0;
                }
                b.state = IDLE;
            }
            if (b.research != 0 && b.researchEnd <= now) {
                techs.add(b.research);
                b.research = 0;
            }
        }
        for (Guild g : guilds.values()) {
            for (GuildBuilding b : g.buildings.values()) {
                if (!GUILD_IDLE.equals(b.state) && b.complete <= now) {
                    if ("upgrading".equals(b.state)) {
                        b.rank++;
                    }
                    b.state = GUILD_IDLE;
                }
            }
        }
        for (Iterator<long[]> it = training.iterator(); it.hasNext();) {
            long[] order = it.next();
            if (order[2] <= now) {
                reserves.merge((int) order[0], (int) order[1], Integer::sum);
                it.remove();
            }
        }
        boolean ended = false;
        long hours = (now - fedUntil) / 3600;
        if (hours > 0) {
            fedUntil += hours * 3600;
            ended = eat(hours, now);
        }
        // An occupied outpost fights the raiders every OCCUPATION_BATTLE_SECONDS; each battle costs
        // it MORALE_LOST_PER_OCCUPATION_BATTLE (the client then syncs, as after a march)
        for (Outpost o : outposts.values()) {
            int battles = o.occupiedSince == 0 ? 0 : (int) ((now - o.occupiedSince) / ArmyCommands.OCCUPATION_BATTLE_SECONDS);
            if (battles > o.occupationBattles) {
                o.morale = Math.max(0, o.morale - (battles - o.occupationBattles) * ArmyCommands.MORALE_LOST_PER_OCCUPATION_BATTLE);
                o.occupationBattles = battles;
                ended = true;
            }
        }
        for (Iterator<Army> it = armies.values().iterator(); it.hasNext();) {
            Army army = it.next();
            if (army.arrives <= now && !army.stationed) {
                ended = true;
                if (army.returning) {
                    army.units.forEach((unit, amount) -> reserves.merge(unit, amount, Integer::sum));
                    for (int id = 1; id < resources.length; id++) {
                        resources[id] += army.loot[id];
                    }
                    it.remove();
                } else if (army.missionType == 3) {
                    found(army);
                    it.remove();
                } else if (army.missionType == EventCommands.TOWER) {
                    // It takes the tower for the player's guild and stays to hold it
                    army.stationed = true;
                } else if (army.missionType == ArmyCommands.REINFORCE) {
                    army.stationed = true;
                } else if (army.missionType == ArmyCommands.HILL) {
                    // It takes the hill for the player's guild and stays to hold it
                    heldHills.add(army.targetTownId);
                    army.stationed = true;
                } else if (army.missionType == ArmyCommands.CAPTURE) {
                    if (ArmyCommands.capture(data, this, army) || army.units.isEmpty()) {
                        it.remove();
                    } else {
                        turnHome(army);
                    }
                } else if (army.missionType == 1 && army.targetTownId == NPC_TOWN_ID && ArmyCommands.scouts(data, army.units)) {
                    ArmyCommands.scout(data, this, army);
                    turnHome(army);
                } else if (army.missionType == 1 && army.targetTownId == NPC_TOWN_ID) {
                    battle(army);
                    if (army.units.isEmpty()) {
                        it.remove();
                    } else {
                        turnHome(army);
                    }
                } else {
                    turnHome(army);
                }
            }
        }
        return ended;
    }

    /**
     * The army fights the NPC's guards at its target (npc_hex_unit rows for the hex's distance from
     * the world's origin) in rounds until a side is gone (at most MAX_ROUNDS): each round each side
     * deals the sum of its units' attack_damage and loses as many whole units, in order, as the
     * other's damage covers of their health. The attacker wins
     * when no guard is left and takes what the building lets be stolen (building_level
     * *_storage_amount times *_steal_percent, at most *_steal_max_amount when set), up to what its
     * units can carry (capacity), in whole units: its report's resources_gained_value is their sum.
     * The report is kept.
     */
    void battle(Army army) {
        Map<Integer, Integer> guards = guards(army.targetX, army.targetY);
        Map<Integer, Integer> sent = new LinkedHashMap<>(army.units);
        Map<Integer, Integer> guarding = new LinkedHashMap<>(guards);
        JSONArray replay = fight(army, guards);
        boolean won = guards.isEmpty();
        int buildingId = data.firstId("building", "is_player_building = 0");
        Map<String, Object> level = data.buildingLevel(buildingId, 1);
        JSONObject gained = new JSONObject();
        double[] stealable = won ? stealable(level) : new double[resources.length];
        double total = 0;
        for (double amount : stealable) {
            total += amount;
        }
        double capacity = sum(army.units, "capacity");
        int value = 0;
        for (int id = 1; id < resources.length; id++) {
            army.loot[id] = Math.floor(total > capacity ? stealable[id] * capacity / total : stealable[id]);
            value += (int) army.loot[id];
            if (army.loot[id] > 0) {
                Json.put(gained, String.valueOf(id), army.loot[id]);
            }
        }
        JSONArray leaders = new JSONArray();
        if (commanders.containsKey(army.commanderId)) {
            leaders.put(commander(commanders.get(army.commanderId)));
        }
        JSONObject attacker = Json.obj("player_id", PLAYER_ID, "player_name", name, "town_id", TOWN_ID, "town_name", townName,
                "town_x", HOME_X, "town_y", HOME_Y, "units", units(sent), "units_remaining", units(army.units), "player_commanders", leaders,
                "resources_gained", gained, "resources_gained_value", value,
                "unit_value_lost", (int) (sum(sent, "health") - sum(army.units, "health")), "loot", new JSONArray());
        JSONObject defender = Json.obj("player_id", NPC_PLAYER_ID, "player_name", NPC_NAME, "town_id", NPC_TOWN_ID, "town_name", NPC_TOWN_NAME,
                "town_x", army.targetX, "town_y", army.targetY, "units", units(guarding), "units_remaining", units(guards),
                "player_commanders", new JSONArray(), "unit_value_lost", (int) (sum(guarding, "health") - sum(guards, "health")));
        long now = now();
        replays.put(nextId, replay);
        battles.add(Json.obj("_explicitType", "battles.PlayerBattle", "id", nextId++, "player_id", PLAYER_ID, "attack_type", 5,
                "winner", won ? 0 : 1, "x", army.targetX, "y", army.targetY, "hex_x", army.targetX, "hex_y", army.targetY,
                "building_id", buildingId, "building_unique_id", NPC_BUILDING_ID, "building_level", 1,
                "building_type_id", (int) GameData.number(level, "building_type_id"), "capacity", (int) capacity,
                "attacker_player_id", PLAYER_ID, "attacker_player_name", name, "attacker_resources_gained", gained,
                "defender_player_id", NPC_PLAYER_ID, "defender_player_name", NPC_NAME, "defender_town_name", NPC_TOWN_NAME,
                "attacker", attacker, "defender", defender, "time_battle_start_ts", now, "time_battle_complete_ts", now));
    }

    /** The army's and the guards' rounds (see battle), which leave each side what is left of it: the replay. */
    JSONArray fight(Army army, Map<Integer, Integer> guards) {
        JSONArray replay = new JSONArray();
        for (int round = 0; round < MAX_ROUNDS && !army.units.isEmpty() && !guards.isEmpty(); round++) {
            JSONObject attacking = attacks(army.units, guards);
            JSONObject defending = attacks(guards, army.units);
            double attack = sum(army.units, "attack_damage") * (1 + army.attackBonus);
            lose(army.units, sum(guards, "attack_damage"));
            lose(guards, attack);
            replay.put(Json.obj("attacker", remaining(attacking, army.units), "defender", remaining(defending, guards)));
        }
        return replay;
    }

    /** The NPC's guards at the hex: npc_hex_unit rows for its distance from the world's origin. */
    Map<Integer, Integer> guards(int dx, int dy) {
        Map<Integer, Integer> guards = new LinkedHashMap<>();
        String distance = String.valueOf((int) Math.sqrt(dx * dx + dx * dy + dy * dy));
        for (Map<String, Object> row : data.rows("SELECT unit_id, amount FROM npc_hex_unit WHERE inner_radius <= CAST(? AS INTEGER)"
                + " AND CAST(? AS INTEGER) < outer_radius ORDER BY id", distance, distance)) {
            guards.merge((int) GameData.number(row, "unit_id"), (int) GameData.number(row, "amount"), Integer::sum);
        }
        return guards;
    }

    /** What a building level lets be stolen, by resource id: *_storage_amount times *_steal_percent, at most *_steal_max_amount when set. */
    double[] stealable(Map<String, Object> level) {
        double[] stealable = new double[resources.length];
        for (int id = 1; id < resources.length; id++) {
            String resource = GameData.COST_COLUMNS[id].replace("_cost", "");
            double max = GameData.number(level, resource + "_steal_max_amount");
            stealable[id] = GameData.number(level, resource + "_storage_amount") * GameData.number(level, resource + "_steal_percent");
            stealable[id] = max > 0 ? Math.min(max, stealable[id]) : stealable[id];
        }
        return stealable;
    }

    /** The sum of a unit column (attack_damage, health, capacity) over the units, times their amounts. */
    double sum(Map<Integer, Integer> units, String column) {
        double sum = 0;
        for (Map.Entry<Integer, Integer> unit : units.entrySet()) {
            sum += GameData.number(data.unit(unit.getKey()), column) * unit.getValue();
        }
        return sum;
    }

    /** A side's round of a replay: each unit's attack on the other side's first unit. */
    private JSONObject attacks(Map<Integer, Integer> units, Map<Integer, Integer> enemies) {
        JSONObject side = new JSONObject();
        String target = String.valueOf(enemies.keySet().iterator().next());
        units.forEach((unit, amount) -> Json.put(side, String.valueOf(unit),
                Json.obj("attack", Json.obj(target, GameData.number(data.unit(unit), "attack_damage") * amount))));
        return side;
    }

    /** The side's round with how many of each unit are left after it. */
    private static JSONObject remaining(JSONObject side, Map<Integer, Integer> units) {
        for (Iterator<String> it = side.keys(); it.hasNext();) {
            String unit = it.next();
            Json.put(side.optJSONObject(unit), "remaining", units.getOrDefault(Integer.parseInt(unit), 0));
        }
        return side;
    }

    /** Takes from the units, in order, as many whole ones as the damage covers of their health. */
    void lose(Map<Integer, Integer> units, double damage) {
        for (Iterator<Map.Entry<Integer, Integer>> it = units.entrySet().iterator(); it.hasNext();) {
            Map.Entry<Integer, Integer> unit = it.next();
            double health = Math.max(1, GameData.number(data.unit(unit.getKey()), "health"));
            int lost = (int) Math.min(unit.getValue(), Math.floor(damage / health));
            damage -= lost * health;
            if (lost == unit.getValue()) {
                it.remove();
            } else {
                unit.setValue(unit.getValue() - lost);
            }
        }
    }

    /**
     * The army founds an outpost at its target: the town (a radius of 1), its outpost building (the
     * game data's first building of type 12) and the army's units as its reserves. A player's towns
     * are numbered from the home town's 1 (the client reads the number as the town's place among
     * them, e.g. for its town expansion), so the outpost takes the first free number.
     */
    void found(Army army) {
        Outpost o = new Outpost();
        o.id = TOWN_ID + 1;
        while (outposts.containsKey(o.id)) {
            o.id++;
        }
        o.x = army.targetX;
        o.y = army.targetY;
        o.reserves.putAll(army.units);
        outposts.put(o.id, o);
        Building b = new Building();
        b.id = nextId++;
        b.buildingId = data.firstId("building", "building_type_id = 12");
        b.typeId = 12;
        b.x = o.x;
        b.y = o.y;
        b.rank = 1;
        b.townId = o.id;
        buildings.put(b.id, b);
        o.morale = maxMorale(o.id);
        if (commanders.containsKey(army.commanderId)) {
            commanders.get(army.commanderId).townId = o.id;
        }
    }

    /**
     * The town's units eat their food_consumed an hour for the hours passed. When the food runs
     * short, the share it cannot feed of each unit that eats starves, and a starvation report
     * tells of the units and those lost; returns whether they starved.
     */
    private boolean eat(long hours, long now) {
        Map<Integer, Integer> eaters = new LinkedHashMap<>();
        double need = 0;
        for (Map.Entry<Integer, Integer> entry : reserves.entrySet()) {
            double food = GameData.number(data.unit(entry.getKey()), "food_consumed");
            if (food > 0) {
                eaters.put(entry.getKey(), entry.getValue());
                need += food * entry.getValue() * hours;
            }
        }
        if (need <= resources[6]) {
            resources[6] -= need;
            return false;
        }
        double fed = resources[6] / need;
        resources[6] = 0;
        Map<Integer, Integer> lost = new LinkedHashMap<>();
        eaters.forEach((unit, amount) -> {
            int kept = (int) (amount * fed);
            lost.put(unit, amount - kept);
            reserves.put(unit, kept);
        });
        battles.add(Json.obj("_explicitType", "battles.PlayerBattle", "id", nextId++, "player_id", PLAYER_ID, "is_starvation", 1,
                "x", HOME_X, "y", HOME_Y, "defender_player_id", PLAYER_ID, "defender_player_name", name, "defender_town_name", townName,
                "starvation", Json.obj("_explicitType", "battles.Starvation", "units", units(eaters), "units_lost", units(lost)),
                "time_battle_start_ts", now, "time_battle_complete_ts", now));
        return true;
    }

    /** The most morale a town holds: its town center's (building type 12) level's max_morale_amount. */
    int maxMorale(int townId) {
        for (Building b : buildings.values()) {
            if (b.townId == townId && b.typeId == 12) {
                return (int) GameData.number(data.buildingLevel(b.buildingId, b.rank), "max_morale_amount");
            }
        }
        return 0;
    }

    void turnHome(Army army) {
        long now = now();
        army.returning = true;
        army.stationed = false;
        // As long back as it marched out (a reinforcement that stayed at the ally's town marched until its arrival)
        army.arrives = now + Math.max(0, Math.min(now, army.arrives) - army.started);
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

    /** Gold for finishing now what would end at the given time: the whole minutes left, priced. */
    long speedupCost(long complete) {
        return data.instantCost(Math.max(0, complete - now()) / 60);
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
        // Gold is resource 7, as the store's costs name it.
        Json.put(amounts, "7", gold);
        return Json.obj("_explicitType", "player.Player", "id", PLAYER_ID, "player_id", PLAYER_ID, "wd_player_id", PLAYER_ID, "user_id", USER_ID,
                "player_name", name, "level", level, "experience", experience, "world_id", worldId, "stats_number_of_towns", 1, "resources", amounts,
                "guild_id", guildId, "alliance_pass_count", alliancePasses, "immunity_end_time_ts", immunityEnd, "immunity_type", immunityType,
                "vip_points", vipPoints, "vip_level", (int) GameData.number(data.row("SELECT vip_level FROM vip_system WHERE min_vip_points <= ?"
                        + " ORDER BY min_vip_points DESC LIMIT 1", String.valueOf(vipPoints)), "vip_level"));
    }

    JSONObject town() {
        return Json.obj("_explicitType", "towns.PlayerTown", "id", TOWN_ID, "unique_id", TOWN_ID, "player_id", PLAYER_ID,
                "display_name", townName, "hex_x", HOME_X, "hex_y", HOME_Y, "radius", 2, "morale", morale);
    }

    JSONObject town(Outpost o) {
        JSONObject town = Json.obj("_explicitType", "towns.PlayerTown", "id", o.id, "unique_id", o.id, "player_id", PLAYER_ID,
                "display_name", "Outpost", "hex_x", o.x, "hex_y", o.y, "radius", o.superbaseType, "superbase_type", o.superbaseType,
                "morale", o.morale);
        if (o.occupiedSince != 0) {
            // Occupied: the raiders fight the town's defenders every OCCUPATION_BATTLE_SECONDS
            Json.put(town, "occupied_player_id", NPC_PLAYER_ID);
            Json.put(town, "time_last_attacked_ts", o.occupiedSince);
            Json.put(town, "occupied_next_battle_time_ts", o.nextOccupationBattle());
        }
        return town;
    }

    JSONArray townList() {
        JSONArray list = new JSONArray().put(town());
        outposts.values().forEach(o -> list.put(town(o)));
        return list;
    }

    JSONObject reserves(Outpost o) {
        return Json.obj("_explicitType", "towns.PlayerTownReserves", "id", o.id, "unique_id", o.id, "town_id", o.id,
                "units", units(o.reserves));
    }

    /** The towns' defence commanders, as each answer's metadata gives them. */
    JSONArray defenderList() {
        JSONArray list = new JSONArray();
        JSONObject home = new JSONObject();
        homeDefenders.forEach((position, commander) -> Json.put(home, String.valueOf(position), commander));
        list.put(Json.obj("town_id", TOWN_ID, "defence_commanders_id", home));
        for (Outpost o : outposts.values()) {
            JSONObject slots = new JSONObject();
            o.defenders.forEach((position, commander) -> Json.put(slots, String.valueOf(position), commander));
            list.put(Json.obj("town_id", o.id, "defence_commanders_id", slots));
        }
        return list;
    }

    JSONArray reservesList() {
        JSONArray list = new JSONArray().put(townReserves());
        outposts.values().forEach(o -> list.put(reserves(o)));
        return list;
    }

    /** An outpost's map hex, as world/get_map_data lists it. */
    JSONObject hex(Outpost o) {
        return Json.obj("hex_x", o.x, "hex_y", o.y, "type", 2, "town_id", o.id, "town_name", "Outpost", "player_id", PLAYER_ID,
                "player_name", name, "player_level", 1, "is_town_center", 1, "town_radius", o.superbaseType, "superbase_type", o.superbaseType);
    }

    JSONObject building(Building b) {
        long now = now();
        boolean busy = !IDLE.equals(b.state);
        // The training queue: the first order is the one in production
        JSONArray production = new JSONArray();
        long[] first = null;
        for (long[] order : training) {
            if (order[3] == b.id) {
                first = first == null ? order : first;
                production.put(Json.obj("id", production.length() + 1, "unit_id", order[0], "amount", order[1]));
            }
        }
        return Json.obj("_explicitType", "buildings.PlayerBuilding", "id", b.id, "unique_id", b.id, "town_id", b.townId,
                "player_id", PLAYER_ID, "building_id", b.buildingId, "building_type_id", b.typeId, "resource_id", b.resourceId, "type", 2,
                // What a mine or derrick extracts an hour: its level's output_rate (the dialogs scale each level's by it)
                "resource_extraction_rate", GameData.number(data.buildingLevel(b.buildingId, b.rank), "output_rate"),
                "current_health", (int) Math.max(0, GameData.number(data.buildingLevel(b.buildingId, b.rank), "health") - b.damage),
                "hex_x", b.x, "hex_y", b.y, "upgrade_rank", b.rank, "state", b.state, "destroyed", b.destroyed ? 1 : 0, "is_activated", b.activated ? 1 : 0,
                // A lab's research is its timed action (the research dialogs' timers read the action's end)
                "time_action_started_ts", b.research == 0 ? b.started : b.researchStart,
                "time_action_complete_ts", b.research == 0 ? b.complete : b.researchEnd,
                "time_action_total_time", busy ? b.complete - b.started : 0,
                "delta_time_action_complete", busy ? Math.max(0, b.complete - now) : 0, "unit_production", production,
                "unit_production_start_time_ts", first == null ? 0 : first[4], "unit_production_end_time_ts", first == null ? 0 : first[2],
                "unit_production_total_time", first == null ? 0 : first[2] - first[4],
                "tech_research", b.research == 0 ? null : Json.obj("tech_id", b.research, "start_time", b.researchStart, "end_time", b.researchEnd),
                "tech_production_start_time_ts", b.research == 0 ? 0 : b.researchStart, "tech_production_end_time_ts", b.research == 0 ? 0 : b.researchEnd,
                "tech_production_total_time", b.research == 0 ? 0 : b.researchEnd - b.researchStart);
    }

    JSONArray buildingList() {
        JSONArray list = new JSONArray();
        buildings.values().forEach(b -> list.put(building(b)));
        return list;
    }

    /** The resource patch under each mine and derrick (type 10): its resource's level 1 (resource_level), full. */
    JSONArray resourceList() {
        JSONArray list = new JSONArray();
        for (Building b : buildings.values()) {
            Map<String, Object> patch = b.typeId != 10 ? null
                    : data.row("SELECT total_amount FROM resource_level WHERE resource_type_id = ? AND level = 1", String.valueOf(b.resourceId));
            if (patch != null) {
                long amount = (long) GameData.number(patch, "total_amount");
                list.put(Json.obj("id", b.id, "town_id", b.townId, "hex_x", b.x, "hex_y", b.y, "resource_id", b.resourceId, "resource_level", 1,
                        "current_reservoir_size", amount, "max_reservoir_size", amount, "pool_amount", amount, "pool_size", amount));
            }
        }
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
                "behavior", ArmyCommands.behavior(data, a),
                "has_reached_destination", a.stationed, "time_to_destination_ts", a.arrives,
                "delta_time_to_destination", Math.max(0, a.arrives - now), "delta_total_time_to_destination", a.arrives - a.started);
    }

    JSONArray armyList() {
        JSONArray list = new JSONArray();
        armies.values().forEach(a -> list.put(army(a)));
        return list;
    }

    JSONObject commander(Commander c) {
        JSONArray sockets = new JSONArray();
        for (int augment : c.sockets) {
            sockets.put(String.valueOf(augment));
        }
        JSONObject skills = new JSONObject();
        c.skills.forEach((skill, level) -> Json.put(skills, String.valueOf(skill), level));
        return Json.obj("_explicitType", "commanders.PlayerCommander", "id", c.id, "unique_id", c.id, "commander_id", c.commanderId,
                "player_id", PLAYER_ID, "town_id", c.townId, "level", c.level, "xp", c.xp, "tier", c.tier, "bonus_points", c.bonusPoints,
                "army_id", armies.values().stream().filter(a -> a.commanderId == c.id).mapToInt(a -> a.id).findFirst().orElse(0),
                "max_bonus_points", c.maxBonusPoints, "last_update_energy_value", energy(c), "last_update_energy_time_ts", c.energyTime, "sockets", sockets,
                "medal_xp_group_id", c.medalGroup, "medal_level", c.skills.values().stream().filter(level -> level > 0).count(),
                "skills", skills, "activated_skills", new JSONArray(c.activatedSkills), "deactivated_skills", new JSONArray(c.deactivatedSkills));
    }

    JSONArray commanderList() {
        JSONArray list = new JSONArray();
        commanders.values().forEach(c -> list.put(commander(c)));
        return list;
    }

    JSONObject general(General g) {
        // Its rank boosts: its boost group's general_boost_weight rows up to its rank, by index
        // ([general boost id, the boost's strength as a fraction])
        JSONObject rankBoosts = new JSONObject();
        for (Map<String, Object> weight : data.rows("SELECT w.general_boost_id, b.base_boost_strength FROM general_boost_weight w JOIN general g ON g.boost_group_id = w.boost_group_id"
                + " JOIN general_boost b ON b.id = w.general_boost_id WHERE g.id = ? AND w.rank <= CAST(? AS INTEGER) ORDER BY w.rank, w.id", String.valueOf(g.generalId), String.valueOf(g.rank))) {
            Json.put(rankBoosts, String.valueOf(rankBoosts.length()), new JSONArray().put((int) GameData.number(weight, "general_boost_id"))
                    .put(String.valueOf(GameData.number(weight, "base_boost_strength"))));
        }
        return Json.obj("unique_id", g.id, "general_id", g.generalId, "current_level", g.level, "current_rank", g.rank, "current_exp", 0,
                "rank_boost_map", rankBoosts);
    }

    JSONArray generalList() {
        JSONArray list = new JSONArray();
        generals.values().forEach(g -> list.put(general(g)));
        return list;
    }

    JSONObject formation(int id) {
        JSONObject slots = new JSONObject();
        formations.get(id).forEach((slot, general) -> Json.put(slots, String.valueOf(slot), general));
        return Json.obj("id", id, "is_active", id == formations.keySet().iterator().next() ? 1 : 0, "slot_general_map", slots);
    }

    JSONArray formationList() {
        JSONArray list = new JSONArray();
        formations.keySet().forEach(id -> list.put(formation(id)));
        return list;
    }

    JSONObject gear(int gearId) {
        int[] gear = gears.get(gearId);
        return Json.obj("id", gearId, "unique_id", gearId, "commander_gear_id", gearId, "player_id", PLAYER_ID, "level", gear[0], "rank", gear[1]);
    }

    JSONArray gearList() {
        JSONArray list = new JSONArray();
        gears.keySet().forEach(id -> list.put(gear(id)));
        return list;
    }

    JSONArray augmentList() {
        JSONArray list = new JSONArray();
        augments.forEach((augment, quantity) -> list.put(Json.obj("augment_id", augment, "quantity", quantity)));
        return list;
    }

    JSONObject guildSummary(Guild g) {
        return Json.obj("id", g.id, "guild_id", g.id, "name", g.name, "owner_id", g.ownerId, "owner_name", GuildCommands.name(this, g.ownerId),
                "member_count", g.members.size(), "member_limit", 50, "level", 1, "auto_join", g.autoJoin,
                "wd_max_defense_leaders", GuildCommands.MAX_DEFENSE_LEADERS);
    }

    /** The player's guild as load_player_guild and the login give it: summary, members, requests. */
    JSONObject playerGuild(Guild g) {
        JSONArray members = new JSONArray();
        g.members.forEach((player, rank) -> members.put(GuildCommands.member(this, player, rank, g.defenseLeaders.contains(player))));
        JSONArray requests = new JSONArray();
        g.requests.forEach(player -> requests.put(GuildCommands.request(this, player)));
        JSONObject guild = Json.obj("summary", guildSummary(g), "members", members, "join_requests", requests,
                "guild_resources", guildResources(g));
        if (g.townPhase > 0) {
            Json.put(guild, "guild_town", guildTown(g));
        }
        return guild;
    }

    static JSONObject guildTown(Guild g) {
        return Json.obj("name", g.name, "phase", g.townPhase, "hex_x", g.townX, "hex_y", g.townY);
    }

    /** A guild town's world hexes, as world/get_map_data lists them: its centre and the six around it (type 5). */
    static List<JSONObject> guildTownHexes(Guild g) {
        List<JSONObject> hexes = new ArrayList<>();
        hexes.add(Json.obj("hex_x", g.townX, "hex_y", g.townY, "type", 5, "guild_id", g.id, "guild_name", g.name,
                "is_guild_town_center", true, "guild_town_phase", g.townPhase, "town_radius", 1));
        for (int[] step : new int[][] {{1, 0}, {-1, 0}, {0, 1}, {0, -1}, {1, -1}, {-1, 1}}) {
            hexes.add(Json.obj("hex_x", g.townX + step[0], "hex_y", g.townY + step[1], "type", 5, "guild_id", g.id, "guild_name", g.name));
        }
        return hexes;
    }

    static JSONObject guildBuilding(GuildBuilding b) {
        boolean busy = !GUILD_IDLE.equals(b.state);
        return Json.obj("unique_id", b.id, "building_id", b.buildingId, "upgrade_rank", b.rank, "section_id", b.section,
                "spot_id", b.spot, "state", b.state, "destroyed", 0, "action_started_time", busy ? b.started : 0,
                "action_complete_time", busy ? b.complete : 0, "action_original_total_time_complete", busy ? b.complete - b.started : 0,
                "production", Json.obj("crafting_recipe_id", b.recipe, "production_end_time", b.productionEnd, "resource_amount", b.amount),
                "upgrades_total", b.maxRank - 1, "upgrades_left", b.maxRank - b.rank - ("upgrading".equals(b.state) ? 1 : 0),
                "current_building_event_start_time", busy ? b.started : 0, "next_building_event_start_time", busy ? b.complete : 0);
    }

    static JSONArray guildBuildingList(Guild g) {
        JSONArray list = new JSONArray();
        g.buildings.values().forEach(b -> list.put(guildBuilding(b)));
        return list;
    }

    static JSONObject guildResources(Guild g) {
        JSONArray amounts = new JSONArray();
        g.resources.forEach((key, amount) -> amounts.put(Json.obj("resource_type", key.substring(0, key.indexOf(' ')),
                "resource_id", Integer.parseInt(key.substring(key.indexOf(' ') + 1)), "quantity", amount)));
        return Json.obj("resources_amounts", amounts);
    }

    JSONObject item(int item) {
        return Json.obj("_explicitType", "items.PlayerItem", "id", item, "item_id", item, "quantity", items.getOrDefault(item, 0));
    }

    /** Every item the player has had, used-up ones at quantity 0 so the client drops them. */
    JSONArray itemList() {
        JSONArray list = new JSONArray();
        items.keySet().forEach(item -> list.put(item(item)));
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

    /** An NPC's building three hexes east of the home town, the map's target to attack. */
    JSONObject npcHex(int buildingId) {
        return Json.obj("hex_x", HOME_X + 3, "hex_y", HOME_Y, "type", 2, "building_id", buildingId, "building_unique_id", NPC_BUILDING_ID,
                "town_id", NPC_TOWN_ID, "npc_player_id", NPC_PLAYER_ID, "player_id", NPC_PLAYER_ID, "player_name", NPC_NAME,
                "town_name", NPC_TOWN_NAME, "player_level", 1);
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

        /** The JSON object of a text, empty for none or for text that is no object. */
        static JSONObject parse(String text) {
            try {
                return new JSONObject(text);
            } catch (JSONException e) {
                return new JSONObject();
            }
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
