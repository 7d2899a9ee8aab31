// Stand-in for the game's server (not the real one): the commands of the armies, bases, world map
// and reports screens. See GameServer.
package gameserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import gameserver.Commands.Failure;
import gameserver.PlayerState.Army;
import gameserver.PlayerState.Building;
import gameserver.PlayerState.Commander;
import gameserver.PlayerState.Guild;
import gameserver.PlayerState.Outpost;
import gameserver.PlayerState.Json;

/**
 * The army commands beyond sending one out: speeding up a march for a speed-up store sku's price,
 * launching a missile from the town's reserves, founding an outpost; the outposts' teleport,
 * superbase, abandoning and defence commanders; the battles' replays; the bookmarks' order;
 * reinforcing an ally's town and sending an army that reinforces home. Sentinel, Night Owls'
 * leader (GuildCommands), has his town on the world map (his main base: a command center HQ), and
 * Nomad an outpost, which the player may capture; the armies that reinforce the player's
 * guild mates or the player are the incoming armies' allies. An attack whose units are all scouts
 * (unit is_scout) scouts the target instead: it fights nobody and brings home a scout report.
 */
final class ArmyCommands {
    /** The mission of an army sent to reinforce an ally's town (the stand-in's attack is 1, to a town 2, to found an outpost 3). */
    static final int REINFORCE = 4;
    /** The mission of an army sent to a King of the Hill hill (the client's behaviour attack stronghold). */
    static final int HILL = 11;
    /** Sentinel's town: a town center on the world map. */
    static final int ALLY_TOWN_ID = 4101;
    static final int ALLY_TOWN_X = 1;
    static final int ALLY_TOWN_Y = 8;
    static final String ALLY_TOWN_NAME = "Owl's Nest";
    /** Nomad's outpost (GuildCommands' Nomad, in no guild): a town center on the world map that the player may capture. */
    static final long NOMAD = 4003;
    static final int NOMAD_TOWN_ID = 4102;
    static final int NOMAD_TOWN_X = 2;
    static final int NOMAD_TOWN_Y = 1;
    static final String NOMAD_TOWN_NAME = "Nomad's Camp";
    /** The mission of an army sent to capture a town (the capture choice's send_army_to_attack, without the city-center flag). */
    static final int CAPTURE = 5;
    /** The command center HQ, a player's main base's town center (the client's BuildingHelper.isBuilding12005). */
    static final int HQ = 12005;
    /** Seconds between the battles of an occupation. */
    static final int OCCUPATION_BATTLE_SECONDS = 1800;
    /** Morale an occupied town loses with each battle (the login's morale_lost_per_occupation_battle). */
    static final int MORALE_LOST_PER_OCCUPATION_BATTLE = 10;

    private final Commands commands;
    private final GameData data;
    private final PlayerState state;

    private ArmyCommands(Commands commands, GameData data, PlayerState state) {
        this.commands = commands;
        this.data = data;
        this.state = state;
    }

    static void register(Commands commands, GameData data, PlayerState state) {
        ArmyCommands army = new ArmyCommands(commands, data, state);
        // [speed-up type, "armytravel", army id, speed-up sku id (-1 when the march's timer ran out)]:
        // the sku's price buys its value in percent off the time the march has left.
        // [player id, town id]: an occupied town's capture report, the raiders' and the defenders' forces
        commands.on("battles.battle/get_capture_details", (p, host) -> army.captureDetails(p.optInt(1)));
        commands.on("army.army/speedup", (p, host) -> army.speedUp(army.army(p.optInt(2)), p.optInt(3)));
        // [town id, [missile], target player id, target town id, target building id, distribution level]:
        // the missile leaves the town's reserves for the target.
        commands.on("army.army/send_missile_to_attack", (p, host) -> army.launch(p.optInt(0), p.optJSONArray(1)));
        // [[battle id, ...], player id]: the battles' replays, round by round
        commands.on("battles.battle/get_battle_animations", (p, host) -> {
            JSONObject animations = new JSONObject();
            JSONArray ids = p.optJSONArray(0);
            for (int i = 0; ids != null && i < ids.length(); i++) {
                if (state.replays.containsKey(ids.optInt(i))) {
                    Json.put(animations, String.valueOf(ids.optInt(i)), Json.obj("_explicitType", "battles.BattleReplayData",
                            "replay_data", state.replays.get(ids.optInt(i))));
                }
            }
            return Json.obj("battle_animations", animations);
        });
        // [town id, units, x, y, commander id|null, boost|null, buffs]: the army marches to found an
        // outpost, paid with the items the town expansion of the next town asks for
        commands.on("army.army/send_army_to_build_outpost", (p, host) -> army.sendToFound(p));
        // [town id, x, y, item id]: the outpost moves to the hex for one teleport item (bought with
        // gold when none is held)
        commands.on("towns.towns/teleport_outpost", (p, host) -> {
            Outpost o = army.outpost(p.optInt(0));
            army.requireFree(p.optInt(1), p.optInt(2));
            commands.takeOrBuy(p.optInt(3), 1);
            o.x = p.optInt(1);
            o.y = p.optInt(2);
            for (Building b : state.buildings.values()) {
                if (b.townId == o.id) {
                    b.x = o.x;
                    b.y = o.y;
                }
            }
            return army.townAnswer(o);
        });
        // [town id, x, y, token item id]: the token makes the outpost a superbase
        commands.on("towns.towns/convert_outpost_to_superbase", (p, host) -> {
            Outpost o = army.outpost(p.optInt(0));
            if (o.superbaseType == 2) {
                throw new Failure("ALREADY_A_SUPERBASE");
            }
            commands.take(p.optInt(3), 1);
            o.superbaseType = 2;
            return army.townAnswer(o);
        });
        // [town id]: the outpost, its buildings and its reserves are given up; its commanders go home
        commands.on("towns.towns/abandon_town", (p, host) -> {
            Outpost o = army.outpost(p.optInt(0));
            state.outposts.remove(o.id);
            state.buildings.values().removeIf(b -> b.townId == o.id);
            state.commanders.values().stream().filter(c -> c.townId == o.id).forEach(c -> c.townId = PlayerState.TOWN_ID);
            return Json.obj("player_deployed_armies", state.armyList());
        });
        // [town id, position, player commander id, 1 to take it off]: a commander of the town
        // stationed there defends it at the position
        commands.on("towns.towns/update_defence_commander", (p, host) -> {
            int townId = p.optInt(0);
            Map<Integer, Integer> defenders = townId == PlayerState.TOWN_ID ? state.homeDefenders : army.outpost(townId).defenders;
            if (p.optInt(3) == 1) {
                defenders.remove(p.optInt(1));
            } else {
                Commander c = state.commanders.get(p.optInt(2));
                if (c == null || c.townId != townId) {
                    throw new Failure("COMMANDER_NOT_IN_TOWN");
                }
                defenders.values().remove(c.id);
                defenders.put(p.optInt(1), c.id);
            }
            return new JSONObject();
        });
        // [[bookmark id, ...]]: the bookmarks in their new order
        commands.on("profile.profile/set_bookmarks_index", (p, host) -> army.orderBookmarks(p.optJSONArray(0)));
        // [town id, units, target player id (text), target town id, commander id|null, buffs]: to a
        // guild mate's town, where the army stays once there
        commands.on("army.army/send_army_to_reinforce", (p, host) -> {
            Guild allies = GuildCommands.guildOf(state, GuildCommands.SENTINEL);
            if (p.optLong(2) != GuildCommands.SENTINEL || p.optInt(3) != ALLY_TOWN_ID || allies == null || allies != state.guild()) {
                throw new Failure("NOT_AN_ALLY");
            }
            JSONObject answer = commands.send(p, REINFORCE, ALLY_TOWN_ID, p.isNull(4) ? 0 : p.optInt(4));
            Army sent = state.armies.get(state.armies.keySet().stream().reduce((first, last) -> last).get());
            sent.targetX = ALLY_TOWN_X;
            sent.targetY = ALLY_TOWN_Y;
            Json.put(answer, "player_army", state.army(sent));
            return answer;
        });
        // [town id, units, player id (text), town id, the hill's building unique id, commander id
        // (where send_army_to_attack has it), boost|null, buffs]: to a hill of the running King of
        // the Hill event, which it takes for the player's guild and holds
        commands.on("army.army/send_army_to_attack_hill", (p, host) -> {
            JSONObject hill = EventCommands.hills(data).stream().filter(h -> h.optInt("building_unique_id") == p.optInt(4)).findFirst().orElse(null);
            if (hill == null || !commands.kohRunning()) {
                throw new Failure("INVALID_TARGET");
            }
            if (state.guild() == null) {
                throw new Failure("NOT_IN_GUILD");
            }
            JSONObject answer = commands.send(p, HILL, hill.optInt("building_unique_id"), p.isNull(5) ? 0 : p.optInt(5));
            Army sent = state.armies.get(state.armies.keySet().stream().reduce((first, last) -> last).get());
            sent.targetX = hill.optInt("hex_x");
            sent.targetY = hill.optInt("hex_y");
            Json.put(answer, "player_army", state.army(sent));
            return answer;
        });
        // [owner's player id, army id]: an army that reinforces goes home, the player's own from the
        // ally's town or an ally's from the player's town
        commands.on("army.army/send_allied_army_home", (p, host) -> {
            boolean own = p.optLong(0) == PlayerState.PLAYER_ID;
            Army sent = own ? state.armies.get(p.optInt(1)) : state.alliedArmies.remove(p.optInt(1));
            if (sent == null || sent.missionType != REINFORCE || sent.returning) {
                throw new Failure("ARMY_NOT_FOUND");
            }
            if (own) {
                state.turnHome(sent);
            }
            return Json.obj("incoming", incoming(data, state));
        });
    }

    /**
     * What the army does, as the client's behaviours number it: scouting (8), attacking a building
     * (5), founding a town (2), reinforcing (3), capturing (4), attacking a tower (14) or going to a town (1).
     */
    static int behavior(GameData data, Army a) {
        if (a.missionType == EventCommands.TOWER) {
            return EventCommands.TOWER;
        }
        if (a.missionType == 1) {
            return scouts(data, a.units) ? 8 : 5;
        }
        return a.missionType == 3 ? 2 : a.missionType == REINFORCE ? 3 : a.missionType == HILL ? HILL : a.missionType == CAPTURE ? 4 : 1;
    }

    /** Whether all the units are scouts (unit is_scout). */
    static boolean scouts(GameData data, Map<Integer, Integer> units) {
        return !units.isEmpty() && units.keySet().stream().allMatch(unit -> GameData.number(data.unit(unit), "is_scout") != 0);
    }

    /**
     * The scouts reach the NPC's hex unseen and report its guards (the defender's scout units) and
     * its building: level, health and what it lets be stolen. Nobody fights; the report (attack
     * type 8, won) is kept.
     */
    static void scout(GameData data, PlayerState state, Army army) {
        Map<Integer, Integer> guards = state.guards(army.targetX, army.targetY);
        int buildingId = data.firstId("building", "is_player_building = 0");
        Map<String, Object> level = data.buildingLevel(buildingId, 1);
        long stealable = 0;
        for (double amount : state.stealable(level)) {
            stealable += (long) amount;
        }
        long now = PlayerState.now();
        JSONObject attacker = Json.obj("player_id", PlayerState.PLAYER_ID, "player_name", state.name, "town_id", PlayerState.TOWN_ID,
                "town_name", state.townName, "town_x", PlayerState.HOME_X, "town_y", PlayerState.HOME_Y, "units", PlayerState.units(army.units),
                "units_remaining", PlayerState.units(army.units), "player_commanders", new JSONArray());
        JSONObject defender = Json.obj("player_id", PlayerState.NPC_PLAYER_ID, "player_name", PlayerState.NPC_NAME, "town_id", PlayerState.NPC_TOWN_ID,
                "town_name", PlayerState.NPC_TOWN_NAME, "town_x", army.targetX, "town_y", army.targetY, "units", PlayerState.units(guards),
                "units_remaining", PlayerState.units(guards), "scout_units", PlayerState.units(guards), "player_commanders", new JSONArray());
        state.battles.add(Json.obj("_explicitType", "battles.PlayerBattle", "id", state.nextId++, "player_id", PlayerState.PLAYER_ID, "attack_type", 8,
                "winner", 0, "x", army.targetX, "y", army.targetY, "hex_x", army.targetX, "hex_y", army.targetY,
                "building_id", buildingId, "building_unique_id", PlayerState.NPC_BUILDING_ID, "building_level", 1,
                "building_type_id", (int) GameData.number(level, "building_type_id"), "building_current_health", (int) GameData.number(level, "health"),
                "stealable_amount", stealable, "attacker_player_id", PlayerState.PLAYER_ID, "attacker_player_name", state.name,
                "defender_player_id", PlayerState.NPC_PLAYER_ID, "defender_player_name", PlayerState.NPC_NAME, "defender_town_name", PlayerState.NPC_TOWN_NAME,
                "attacker", attacker, "defender", defender, "time_battle_start_ts", now, "time_battle_complete_ts", now));
    }

    /**
     * The raiders occupy the player's first outpost (see GameServer.occupyOutpost): its town is
     * occupied from now on.
     */
    static void occupy(PlayerState state) {
        state.outposts.values().iterator().next().occupiedSince = PlayerState.now();
    }

    /**
     * An occupied outpost's capture report: the raiders (the NPC's guards for the hex) against the
     * outpost's reserves and the commanders stationed there, and when they fight next.
     */
    JSONObject captureDetails(int townId) throws Failure {
        Outpost o = state.outposts.get(townId);
        if (o == null || o.occupiedSince == 0) {
            throw new Failure("TOWN_NOT_OCCUPIED");
        }
        JSONArray defenders = new JSONArray();
        state.commanders.values().stream().filter(c -> c.townId == o.id).forEach(c -> defenders.put(state.commander(c)));
        return Json.obj("capture_report", Json.obj("attacker_player_id", PlayerState.NPC_PLAYER_ID, "attacker_player_name", PlayerState.NPC_NAME,
                "attacker_units", PlayerState.units(state.guards(o.x, o.y)), "attacker_commanders", new JSONArray(),
                "defender_player_id", PlayerState.PLAYER_ID, "defender_player_name", state.name, "defender_town_id", o.id,
                "defender_town_name", "Outpost", "defender_town_morale", o.morale, "defender_units", PlayerState.units(o.reserves),
                "defender_commanders", defenders, "time_to_next_occupy_battle", o.nextOccupationBattle()));
    }

    /** Sentinel's town on the world map, in his guild. */
    static JSONObject allyHex(GameData data, PlayerState state) {
        Guild g = GuildCommands.guildOf(state, GuildCommands.SENTINEL);
        return Json.obj("hex_x", ALLY_TOWN_X, "hex_y", ALLY_TOWN_Y, "type", 2, "building_id", HQ,
                "building_unique_id", ALLY_TOWN_ID, "town_id", ALLY_TOWN_ID, "town_name", ALLY_TOWN_NAME, "player_id", GuildCommands.SENTINEL,
                "player_name", GuildCommands.name(state, GuildCommands.SENTINEL), "player_level", 1, "is_town_center", 1, "town_radius", 2,
                "guild_id", g == null ? 0 : g.id, "guild_name", g == null ? "" : g.name);
    }

    /** Nomad's outpost on the world map, until the player captures it. */
    static JSONObject nomadHex(GameData data, PlayerState state) {
        return Json.obj("hex_x", state.nomadX, "hex_y", state.nomadY, "type", 2, "building_id", data.firstId("building", "building_type_id = 12"),
                "building_unique_id", NOMAD_TOWN_ID, "town_id", NOMAD_TOWN_ID, "town_name", NOMAD_TOWN_NAME, "player_id", NOMAD,
                "player_name", GuildCommands.name(state, NOMAD), "player_level", 1, "is_town_center", 1, "town_radius", 1);
    }

    /**
     * The army sent to capture Nomad's outpost arrives and fights its guards (the NPC's guards for
     * the hex, as the raiders' are). Won, the outpost is captured (attack type 9 with the town's
     * morale at 0; the stand-in fights no occupation battles first): it becomes the player's next
     * town, its army its reserves, where the player holds the items of that town expansion (spent,
     * as founding spends them; true), else it is destroyed. Lost, the report is a failed occupation
     * attempt (attack type 4).
     */
    static boolean capture(GameData data, PlayerState state, Army army) {
        Map<Integer, Integer> guards = state.guards(army.targetX, army.targetY);
        Map<Integer, Integer> sent = new LinkedHashMap<>(army.units);
        Map<Integer, Integer> guarding = new LinkedHashMap<>(guards);
        state.replays.put(state.nextId, state.fight(army, guards));
        boolean won = guards.isEmpty();
        String nomad = GuildCommands.name(state, NOMAD);
        long now = PlayerState.now();
        JSONObject attacker = Json.obj("player_id", PlayerState.PLAYER_ID, "player_name", state.name, "town_id", PlayerState.TOWN_ID,
                "town_name", state.townName, "town_x", PlayerState.HOME_X, "town_y", PlayerState.HOME_Y, "units", PlayerState.units(sent),
                "units_remaining", PlayerState.units(army.units), "player_commanders", new JSONArray());
        JSONObject defender = Json.obj("player_id", NOMAD, "player_name", nomad, "town_id", NOMAD_TOWN_ID, "town_name", NOMAD_TOWN_NAME,
                "town_x", army.targetX, "town_y", army.targetY, "units", PlayerState.units(guarding), "units_remaining", PlayerState.units(guards),
                "player_commanders", new JSONArray());
        state.battles.add(Json.obj("_explicitType", "battles.PlayerBattle", "id", state.nextId++, "player_id", PlayerState.PLAYER_ID,
                "attack_type", won ? 9 : 4, "winner", won ? 0 : 1, "town_morale", 0, "x", army.targetX, "y", army.targetY,
                "hex_x", army.targetX, "hex_y", army.targetY, "building_id", data.firstId("building", "building_type_id = 12"),
                "building_unique_id", NOMAD_TOWN_ID, "building_level", 1, "building_type_id", 12,
                "attacker_player_id", PlayerState.PLAYER_ID, "attacker_player_name", state.name, "defender_player_id", NOMAD,
                "defender_player_name", nomad, "defender_town_name", NOMAD_TOWN_NAME, "attacker", attacker, "defender", defender,
                "time_battle_start_ts", now, "time_battle_complete_ts", now));
        if (!won) {
            return false;
        }
        state.captured = true;
        Map<String, Object> expansion = data.row("SELECT * FROM town_expansion WHERE is_available = 1 AND num_towns = ?",
                String.valueOf(state.outposts.size() + 2));
        int item = (int) GameData.number(expansion, "item_id");
        int quantity = (int) GameData.number(expansion, "quantity");
        if (expansion == null || state.items.getOrDefault(item, 0) < quantity) {
            return false;
        }
        state.items.merge(item, -quantity, Integer::sum);
        state.found(army);
        return true;
    }

    /**
     * Sentinel sends the player's town an army of the game data's first unit (see
     * GameServer.allyReinforces); returns the incoming armies.
     */
    static JSONObject allyReinforces(GameData data, PlayerState state) {
        if (GuildCommands.guildOf(state, GuildCommands.SENTINEL) != state.guild()) {
            throw new IllegalStateException("the player is not in Sentinel's guild");
        }
        Army army = new Army();
        army.id = state.nextId++;
        army.missionType = REINFORCE;
        army.units.put(data.firstId("unit", null), 50);
        army.targetTownId = PlayerState.TOWN_ID;
        army.targetX = PlayerState.HOME_X;
        army.targetY = PlayerState.HOME_Y;
        army.started = PlayerState.now();
        army.arrives = army.started + Commands.MARCH_SECONDS;
        state.alliedArmies.put(army.id, army);
        return incoming(data, state);
    }

    /**
     * The incoming armies: as allies, the player's armies on their way to or in a guild mate's town
     * and the guild mates' armies on their way to or in the player's town; no enemies.
     */
    static JSONObject incoming(GameData data, PlayerState state) {
        JSONArray allies = new JSONArray();
        state.armies.values().stream().filter(a -> a.missionType == REINFORCE && !a.returning).forEach(a -> allies.put(incomingArmy(data, state, a, true)));
        state.alliedArmies.values().forEach(a -> allies.put(incomingArmy(data, state, a, false)));
        return Json.obj("allies", allies, "enemies", new JSONArray());
    }

    private static JSONObject incomingArmy(GameData data, PlayerState state, Army a, boolean own) {
        JSONArray types = new JSONArray();
        JSONObject amounts = new JSONObject();
        a.units.forEach((unit, amount) -> {
            types.put(unit);
            Json.put(amounts, String.valueOf(unit), amount);
        });
        JSONObject home = Json.obj("x", PlayerState.HOME_X, "y", PlayerState.HOME_Y);
        JSONObject ally = Json.obj("x", ALLY_TOWN_X, "y", ALLY_TOWN_Y);
        return Json.obj("army_id", a.id, "entity_id", "army_" + a.id, "behavior", 3, "unit_type", types, "unit_amount", amounts.toString(),
                "arrival_time", Json.obj("delta_time_to_destination", Math.max(0, a.arrives - PlayerState.now()),
                        "delta_total_time_to_destination", a.arrives - a.started),
                "source", Json.obj("id", own ? PlayerState.PLAYER_ID : GuildCommands.SENTINEL,
                        "name", GuildCommands.name(state, own ? PlayerState.PLAYER_ID : GuildCommands.SENTINEL)),
                "source_town", Json.obj("location", own ? home : ally, "name", own ? state.townName : ALLY_TOWN_NAME),
                "destination_town", Json.obj("town_id", own ? ALLY_TOWN_ID : PlayerState.TOWN_ID, "name", own ? ALLY_TOWN_NAME : state.townName),
                "mission_building", Json.obj("behavior", 3, "building", data.firstId("building", "building_type_id = 12"),
                        "location", own ? ally : home));
    }

    private JSONObject sendToFound(JSONArray p) throws Failure {
        Map<String, Object> expansion = data.row("SELECT * FROM town_expansion WHERE is_available = 1 AND num_towns = ?",
                String.valueOf(state.outposts.size() + 2));
        if (expansion == null) {
            throw new Failure("CAN_T_ESTABLISH_MORE_OUTPOSTS");
        }
        int item = (int) GameData.number(expansion, "item_id");
        int quantity = (int) GameData.number(expansion, "quantity");
        if (state.items.getOrDefault(item, 0) < quantity) {
            throw new Failure("INSUFFICIENT_PLAYER_ITEMS");
        }
        requireFree(p.optInt(2), p.optInt(3));
        JSONObject answer = commands.send(p, 3, 0, p.isNull(4) ? 0 : p.optInt(4));
        Army army = state.armies.get(state.armies.keySet().stream().reduce((first, last) -> last).get());
        army.targetX = p.optInt(2);
        army.targetY = p.optInt(3);
        commands.take(item, quantity);
        Json.put(answer, "player_army", state.army(army));
        Json.put(answer, "player_items", state.itemList());
        return answer;
    }

    /** A hex on which no town or building stands. */
    private void requireFree(int x, int y) throws Failure {
        boolean taken = x == PlayerState.HOME_X + 3 && y == PlayerState.HOME_Y;
        for (Building b : state.buildings.values()) {
            taken |= b.x == x && b.y == y;
        }
        if (taken) {
            throw new Failure("HEX_OCCUPIED");
        }
    }

    private Outpost outpost(int townId) throws Failure {
        Outpost o = state.outposts.get(townId);
        if (o == null) {
            throw new Failure("TOWN_NOT_FOUND");
        }
        return o;
    }

    /** The outpost town and its buildings, as the teleport and superbase answers give them. */
    private JSONObject townAnswer(Outpost o) {
        JSONArray buildings = new JSONArray();
        state.buildings.values().stream().filter(b -> b.townId == o.id).forEach(b -> buildings.put(state.building(b)));
        return Json.obj("player_town", state.town(o), "player_buildings", buildings, "player_items", state.itemList());
    }

    private JSONObject launch(int townId, JSONArray missiles) throws Failure {
        JSONObject missile = missiles == null ? null : missiles.optJSONObject(0);
        int unit = missile == null ? 0 : missile.optInt("unit_id");
        if (townId != PlayerState.TOWN_ID || unit == 0 || GameData.number(data.unit(unit), "damage_distribution_count") <= 0) {
            throw new Failure("NO_MISSILE");
        }
        if (state.reserves.getOrDefault(unit, 0) < 1) {
            throw new Failure("NOT_ENOUGH_UNITS");
        }
        state.reserves.merge(unit, -1, Integer::sum);
        state.reserves.values().removeIf(amount -> amount == 0);
        return Json.obj("player_town_reserves", state.townReserves());
    }

    private JSONObject orderBookmarks(JSONArray ids) throws Failure {
        List<JSONObject> ordered = new ArrayList<>();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            for (JSONObject bookmark : state.bookmarks) {
                if (bookmark.optLong("id") == ids.optLong(i)) {
                    Json.put(bookmark, "order_index", ordered.size());
                    ordered.add(bookmark);
                }
            }
        }
        if (ordered.size() != state.bookmarks.size()) {
            throw new Failure("BOOKMARK_NOT_FOUND");
        }
        state.bookmarks.clear();
        state.bookmarks.addAll(ordered);
        return Json.obj("player_bookmarks", state.bookmarkList());
    }

    private JSONObject speedUp(Army army, int skuId) throws Failure {
        if (skuId > 0) {
            // A speed-up store sku (the client sends it as the "percentage"): its item takes its
            // minutes off the march, as off a building's timer.
            army.arrives -= (long) GameData.number(commands.speedUpItem(skuId, 1), "speedup_abs") * 60;
        }
        return Json.obj("deployed_army", state.army(army), "player_items", state.itemList());
    }

    private Army army(int id) throws Failure {
        Army army = state.armies.get(id);
        if (army == null) {
            throw new Failure("ARMY_NOT_FOUND");
        }
        return army;
    }
}
