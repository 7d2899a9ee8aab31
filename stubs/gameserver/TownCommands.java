// Stand-in for the game's server (not the real one): the town's commands that the building, speed-up
// and research screens send. See GameServer.
package gameserver;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import gameserver.Commands.Failure;
import gameserver.PlayerState.Building;
import gameserver.PlayerState.Json;

/**
 * The town's commands beside Commands' own: switching a building on or off, a research lab's
 * research, repairing a building a raid destroyed.
 * Each answers from the player's kept state and the game data, or refuses with a reason.
 */
final class TownCommands {
    /** The building type of a research lab. */
    static final int RESEARCH_LAB = 8;

    private TownCommands() {
    }

    /** A tech's resource costs (its dependencies rows) as the resource columns pay and refund read them. */
    static Map<String, Object> costs(GameData data, int techId) {
        Map<String, Object> costs = new HashMap<>();
        for (Map<String, Object> cost : data.rows("SELECT * FROM dependencies WHERE target_type = 'tech' AND target_id = ? AND dependency_type = 'resource'", String.valueOf(techId))) {
            int resource = (int) GameData.number(cost, "dependency_id");
            if (resource > 0 && resource < GameData.COST_COLUMNS.length) {
                costs.put(GameData.COST_COLUMNS[resource], GameData.number(cost, "quantity"));
            }
        }
        return costs;
    }

    static void register(Commands commands, GameData data, PlayerState state) {
        commands.on("buildings.buildings/set_building_activation_state", (p, host) -> {
            // [player building id, 1 on or 0 off]: a building that stands switches
            Building b = commands.building(p.optInt(0));
            if ("constructing".equals(b.state)) {
                throw new Failure("BUILDING_BUSY");
            }
            b.activated = p.optInt(1) == 1;
            return commands.buildingAnswer(b);
        });
        commands.on("research.research/start_research", (p, host) -> {
            // [tech id, research lab's player building id]: the tech's costs (dependencies) paid,
            // it is researched for its hours_to_research
            Map<String, Object> tech = data.row("SELECT * FROM tech WHERE id = ? AND is_available = 1", String.valueOf(p.optInt(0)));
            Building lab = commands.building(p.optInt(1));
            if (tech == null || state.techs.contains(p.optInt(0))) {
                throw new Failure("INVALID_TECH");
            }
            if (lab.typeId != RESEARCH_LAB || lab.research != 0 || "constructing".equals(lab.state)) {
                throw new Failure("BUILDING_BUSY");
            }
            if (!state.pay(costs(data, p.optInt(0)), 1)) {
                throw new Failure("NOT_ENOUGH_RESOURCES");
            }
            lab.research = p.optInt(0);
            lab.researchStart = PlayerState.now();
            lab.researchEnd = lab.researchStart + (long) (GameData.number(tech, "hours_to_research") * 3600);
            return commands.buildingAnswer(lab);
        });
        commands.on("buildings.buildings/repair_building", (p, host) -> {
            // [player building id]: a destroyed building is repaired for its level's hours_to_repair
            Building b = commands.building(p.optInt(0));
            if (!b.destroyed || !PlayerState.IDLE.equals(b.state)) {
                throw new Failure("BUILDING_BUSY");
            }
            b.state = "repairing";
            b.started = PlayerState.now();
            b.complete = b.started + Math.round(GameData.number(data.buildingLevel(b.buildingId, b.rank), "hours_to_repair") * 3600);
            return commands.buildingAnswer(b);
        });
        commands.on("research.research/cancel_research", (p, host) -> {
            // [research lab's player building id]: its research stops, its costs come back
            Building lab = commands.building(p.optInt(0));
            if (lab.research == 0) {
                throw new Failure("NOTHING_TO_CANCEL");
            }
            state.refund(costs(data, lab.research), 1);
            lab.research = 0;
            return commands.buildingAnswer(lab);
        });
    }

    /**
     * The world's raiders (the game data's first NPC army, npc_army_unit rows) raid the player's
     * building on the hex: their units' attack (attack_damage times quantity) takes the health
     * of the building's level (kept as its damage); a building left with none is destroyed. The battle report
     * (a raid, attack type 5, won by the raiders when the building falls) is kept and returned.
     */
    /**
     * The invasion's next wave (the game data's invasion rows of the first available invasion, by
     * wave_id) reaches the home town: its `units` invaders of the game data's first unit against
     * the town's reserves, one for one. The reserves hold when they are as many: the wave is beaten
     * (the last wave completes the invasion, status 2; another leaves it pending, 1); else the
     * invasion starts again from its first wave (status 3, naming the wave that won). The battle's
     * report carries the invasion's status.
     */
    static JSONObject invade(GameData data, PlayerState state) {
        Map<String, Object> wave = data.row("SELECT * FROM invasion WHERE is_available = 1 AND wave_id = ? ORDER BY invasion_id",
                String.valueOf(state.invasionWaves + 1));
        int invasion = (int) GameData.number(wave, "invasion_id");
        int invaders = (int) GameData.number(wave, "units");
        boolean held = state.reserves.values().stream().mapToInt(Integer::intValue).sum() >= invaders;
        boolean last = data.row("SELECT id FROM invasion WHERE invasion_id = ? AND wave_id > ?", String.valueOf(invasion),
                String.valueOf(state.invasionWaves + 1)) == null;
        int waveId = state.invasionWaves + 1;
        state.invasionWaves = held && !last ? waveId : 0;
        JSONArray attackers = new JSONArray().put(Json.obj("_explicitType", "units.PlayerUnit", "unit_id", data.firstId("unit", null), "amount", invaders));
        long now = PlayerState.now();
        JSONObject report = Json.obj("_explicitType", "battles.PlayerBattle", "id", state.nextId++, "player_id", PlayerState.PLAYER_ID, "attack_type", 5,
                "winner", held ? 1 : 0, "x", PlayerState.HOME_X, "y", PlayerState.HOME_Y, "hex_x", PlayerState.HOME_X, "hex_y", PlayerState.HOME_Y,
                "attacker_player_id", PlayerState.NPC_PLAYER_ID, "attacker_player_name", PlayerState.NPC_NAME,
                "defender_player_id", PlayerState.PLAYER_ID, "defender_player_name", state.name, "defender_town_name", state.townName,
                "invasion_id", invasion, "invasion_wave_id", waveId, "invasion_status", held ? (last ? 2 : 1) : 3,
                "battle_invasion_status", Json.obj("invasion_id", invasion, "wave_id", waveId, "status", held ? (last ? 2 : 1) : 3,
                        "total_points_earned", held ? (int) GameData.number(wave, "points_awarded") : 0),
                "attacker", Json.obj("player_id", PlayerState.NPC_PLAYER_ID, "player_name", PlayerState.NPC_NAME, "town_name", PlayerState.NPC_TOWN_NAME,
                        "units", attackers, "units_remaining", held ? new JSONArray() : attackers),
                "defender", Json.obj("player_id", PlayerState.PLAYER_ID, "player_name", state.name, "town_id", PlayerState.TOWN_ID,
                        "town_name", state.townName, "town_x", PlayerState.HOME_X, "town_y", PlayerState.HOME_Y, "units", PlayerState.units(state.reserves)),
                "time_battle_start_ts", now, "time_battle_complete_ts", now);
        state.battles.add(report);
        return report;
    }

    static JSONObject raid(GameData data, PlayerState state, int x, int y) {
        Building b = state.buildings.values().stream().filter(it -> it.x == x && it.y == y).findFirst().get();
        JSONArray raiders = new JSONArray();
        double attack = 0;
        for (Map<String, Object> row : data.rows("SELECT unit_id, quantity FROM npc_army_unit WHERE npc_army_id = (SELECT MIN(id) FROM npc_army) ORDER BY id")) {
            int unit = (int) GameData.number(row, "unit_id");
            attack += GameData.number(data.unit(unit), "attack_damage") * GameData.number(row, "quantity");
            raiders.put(Json.obj("_explicitType", "units.PlayerUnit", "unit_id", unit, "amount", GameData.number(row, "quantity")));
        }
        double health = GameData.number(data.buildingLevel(b.buildingId, b.rank), "health");
        b.damage = Math.min(health, b.damage + attack);
        b.destroyed |= b.damage >= health;
        long now = PlayerState.now();
        JSONObject report = Json.obj("_explicitType", "battles.PlayerBattle", "id", state.nextId++, "player_id", PlayerState.PLAYER_ID, "attack_type", 5,
                "winner", b.destroyed ? 0 : 1, "x", x, "y", y, "hex_x", x, "hex_y", y, "building_id", b.buildingId, "building_unique_id", b.id,
                "building_level", b.rank, "building_type_id", b.typeId, "building_destroyed", b.destroyed ? 1 : 0,
                "attacker_player_id", PlayerState.NPC_PLAYER_ID, "attacker_player_name", PlayerState.NPC_NAME,
                "defender_player_id", PlayerState.PLAYER_ID, "defender_player_name", state.name, "defender_town_name", state.townName,
                "attacker", Json.obj("player_id", PlayerState.NPC_PLAYER_ID, "player_name", PlayerState.NPC_NAME, "town_name", PlayerState.NPC_TOWN_NAME,
                        "units", raiders, "units_remaining", raiders),
                "defender", Json.obj("player_id", PlayerState.PLAYER_ID, "player_name", state.name, "town_id", PlayerState.TOWN_ID,
                        "town_name", state.townName, "town_x", PlayerState.HOME_X, "town_y", PlayerState.HOME_Y, "units", new JSONArray()),
                "time_battle_start_ts", now, "time_battle_complete_ts", now);
        state.battles.add(report);
        return report;
    }
}
