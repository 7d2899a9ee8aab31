// Stand-in for the game's server (not the real one): the player's helicarrier and its armies. See GameServer.
package gameserver;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import gameserver.Commands.Failure;
import gameserver.PlayerState.Json;

/**
 * A veteran's helicarrier at the game data's first helicarrier level, with an army in each of its
 * army slots (the game data's army_slot rows, as many as the level's num_army_slots): the first
 * holds ARMY of the town's first unit, led by the player's first commander, the others are empty;
 * those are the troops loaded into it. A town's reserves are loaded into it (load_troops, up to the
 * level's max_quantity_per_unit of a unit), an army takes of the troops no other army holds, up to
 * the level's max_units_per_army (update_army), and holds the army techs it is upgraded with
 * (upgrade_army, the game data's techs of the helicarrier_army scope, for their costs). An army's
 * damage takes its first units (an army's answer counts the units it leaves) and repairs by the
 * level's repair_amount every REPAIR_SECONDS, or at once by a speed-up's minutes of repair ticks
 * (repair_army). get_helicarrier_armies answers with the helicarrier and its armies; an army fights
 * (ConquestCommands' node attack) with what its damage leaves of its units.
 */
final class Helicarrier {
    static final int ARMY = 200;
    static final int REPAIR_SECONDS = 300;

    private final GameData data;
    private final PlayerState state;
    private final Map<String, Object> level;
    /** The armies' units, their commanders, and their damage and when it was last counted (server seconds), by slot. */
    final Map<Integer, Map<Integer, Integer>> armies = new LinkedHashMap<>();
    final Map<Integer, Integer> leaders = new LinkedHashMap<>();
    private final Map<Integer, long[]> damage = new LinkedHashMap<>();
    /** The troops loaded into it, by unit, and the army techs each army holds, by slot. */
    private final Map<Integer, Integer> loaded = new LinkedHashMap<>();
    private final Map<Integer, Set<Integer>> techs = new LinkedHashMap<>();

    Helicarrier(GameData data, PlayerState state) {
        this.data = data;
        this.state = state;
        level = data.row("SELECT * FROM helicarrier WHERE is_available = 1 ORDER BY level");
        for (Map<String, Object> slot : data.rows("SELECT id FROM army_slot ORDER BY display_order, id LIMIT CAST(? AS INTEGER)",
                String.valueOf((int) GameData.number(level, "num_army_slots")))) {
            armies.put((int) GameData.number(slot, "id"), new LinkedHashMap<>());
            damage.put((int) GameData.number(slot, "id"), new long[2]);
            techs.put((int) GameData.number(slot, "id"), new LinkedHashSet<>());
        }
        int unitId = data.firstId("unit", null);
        if (!armies.isEmpty() && unitId != 0) {
            armies.values().iterator().next().put(unitId, ARMY);
            loaded.put(unitId, ARMY);
        }
        if (!armies.isEmpty() && !state.commanders.isEmpty()) {
            leaders.put(armies.keySet().iterator().next(), state.commanders.keySet().iterator().next());
        }
    }

    /** get_helicarrier_armies: the helicarrier (the troops loaded into it), its armies and their techs. */
    JSONObject info() {
        JSONArray list = new JSONArray();
        JSONArray armyTechs = new JSONArray();
        armies.keySet().forEach(slot -> {
            list.put(army(slot));
            techs.get(slot).forEach(tech -> armyTechs.put(Json.obj("army_slot_id", slot, "tech_id", tech)));
        });
        return Json.obj("player_helicarrier", Json.obj("id", 1, "helicarrier_id", (int) GameData.number(level, "id"),
                "level", (int) GameData.number(level, "level"), "reserve_units", PlayerState.units(loaded)),
                "player_armies", list, "player_army_techs", armyTechs);
    }

    /** load_troops [town id, [{unit_id, amount}]]: the town's units go aboard; the helicarrier and the town's reserves after. */
    JSONObject load(int town, JSONArray units) throws Failure {
        Map<Integer, Integer> reserves = town == PlayerState.TOWN_ID ? state.reserves
                : state.outposts.containsKey(town) ? state.outposts.get(town).reserves : null;
        if (reserves == null) {
            throw new Failure("INVALID_TOWN");
        }
        for (int i = 0; i < units.length(); i++) {
            int unit = units.optJSONObject(i).optInt("unit_id");
            int amount = units.optJSONObject(i).optInt("amount");
            if (amount <= 0 || reserves.getOrDefault(unit, 0) < amount
                    || loaded.getOrDefault(unit, 0) + amount > GameData.number(level, "max_quantity_per_unit")) {
                throw new Failure("NOT_ENOUGH_UNITS");
            }
        }
        for (int i = 0; i < units.length(); i++) {
            reserves.merge(units.optJSONObject(i).optInt("unit_id"), -units.optJSONObject(i).optInt("amount"), Integer::sum);
            loaded.merge(units.optJSONObject(i).optInt("unit_id"), units.optJSONObject(i).optInt("amount"), Integer::sum);
        }
        reserves.values().removeIf(amount -> amount == 0);
        return Json.obj("player_helicarrier", info().optJSONObject("player_helicarrier"),
                "player_town_reserves", town == PlayerState.TOWN_ID ? state.townReserves() : state.reserves(state.outposts.get(town)));
    }

    /**
     * update_army [slot, [{unit_id, amount}], commander types, [player commander ids]]: the army
     * holds those units and is led by the first of those commanders; the helicarrier and its armies.
     */
    JSONObject update(int slot, JSONArray units, JSONArray commanders) throws Failure {
        if (!armies.containsKey(slot)) {
            throw new Failure("INVALID_ARMY");
        }
        Map<Integer, Integer> set = new LinkedHashMap<>();
        for (int i = 0; i < units.length(); i++) {
            set.merge(units.optJSONObject(i).optInt("unit_id"), units.optJSONObject(i).optInt("amount"), Integer::sum);
        }
        if (set.values().stream().mapToInt(Integer::intValue).sum() > GameData.number(level, "max_units_per_army")) {
            throw new Failure("TOO_MANY_UNITS");
        }
        for (Map.Entry<Integer, Integer> unit : set.entrySet()) {
            int others = armies.entrySet().stream().filter(army -> army.getKey() != slot)
                    .mapToInt(army -> army.getValue().getOrDefault(unit.getKey(), 0)).sum();
            if (unit.getValue() < 0 || unit.getValue() > loaded.getOrDefault(unit.getKey(), 0) - others) {
                throw new Failure("NOT_ENOUGH_UNITS");
            }
        }
        set.values().removeIf(amount -> amount == 0);
        armies.get(slot).clear();
        armies.get(slot).putAll(set);
        leaders.remove(slot);
        for (int i = 0; i < commanders.length() && !leaders.containsKey(slot); i++) {
            if (state.commanders.containsKey(commanders.optInt(i))) {
                leaders.put(slot, commanders.optInt(i));
            }
        }
        long[] hurt = repaired(slot);
        hurt[0] = Math.min(hurt[0], (long) state.sum(set, "health"));
        return info();
    }

    /** Whether the army at the slot has damage to repair. */
    boolean damaged(int slot) {
        return armies.containsKey(slot) && repaired(slot)[0] > 0;
    }

    /** repair_army: the army at the slot gets the repair ticks the seconds hold at once; the helicarrier and its armies. */
    JSONObject repair(int slot, long seconds) {
        long[] hurt = repaired(slot);
        hurt[0] = Math.max(0, hurt[0] - seconds / REPAIR_SECONDS * (long) GameData.number(level, "repair_amount"));
        return info();
    }

    /** upgrade_army [slot, tech id]: the army holds the tech, its costs paid; the tech and the army. */
    JSONObject upgrade(int slot, int techId) throws Failure {
        Map<String, Object> tech = data.row("SELECT tech.id FROM tech JOIN tech_node ON tech_node.id = tech.node_id"
                + " WHERE tech.id = ? AND tech.is_available = 1 AND tech_node.scope = 'helicarrier_army'", String.valueOf(techId));
        if (tech == null || !armies.containsKey(slot) || techs.get(slot).contains(techId)) {
            throw new Failure("INVALID_TECH");
        }
        if (!state.pay(TownCommands.costs(data, techId), 1)) {
            throw new Failure("NOT_ENOUGH_RESOURCES");
        }
        techs.get(slot).add(techId);
        return Json.obj("player_army_tech", Json.obj("army_slot_id", slot, "tech_id", techId), "player_armies", new JSONArray().put(army(slot)));
    }

    /** The army at the slot, as the client's PlayerArmy reads it: the units its damage leaves of those it holds. */
    JSONObject army(int slot) {
        long[] hurt = repaired(slot);
        JSONArray led = new JSONArray();
        if (leaders.containsKey(slot)) {
            led.put(leaders.get(slot));
        }
        Map<Integer, Integer> left = new LinkedHashMap<>(armies.get(slot));
        state.lose(left, hurt[0]);
        JSONObject army = army(slot, armies.get(slot), left, hurt[0], hurt[1], (long) GameData.number(level, "repair_amount"));
        Json.put(army, "player_commander_ids", led);
        return army;
    }

    /** An army of these units (their counts now, of those it had: a dead unit stays with none left), its damage since when, its repair. */
    JSONObject army(int slot, Map<Integer, Integer> had, Map<Integer, Integer> units, long hurt, long since, long repair) {
        JSONArray troops = new JSONArray();
        had.keySet().forEach(unit -> troops.put(Json.obj("unit_id", unit, "amount", units.getOrDefault(unit, 0),
                "total_unbuffed_attack", (int) GameData.number(data.unit(unit), "attack_damage") * had.get(unit),
                "total_unbuffed_health", (int) GameData.number(data.unit(unit), "health") * had.get(unit))));
        return Json.obj("slot_id", slot, "troops", troops, "player_commander_ids", new JSONArray(),
                "buffed_attack", (long) state.sum(had, "attack_damage"), "buffed_health", (long) state.sum(had, "health"),
                "total_damage", hurt, "last_update_damage_time", since, "repair_amount", repair);
    }

    /** The slot's damage less the repair ticks since it was counted, counted now. */
    private long[] repaired(int slot) {
        long[] hurt = damage.get(slot);
        long now = PlayerState.now();
        long ticks = (now - hurt[1]) / REPAIR_SECONDS;
        if (ticks > 0 && hurt[0] > 0) {
            hurt[0] = Math.max(0, hurt[0] - ticks * (long) GameData.number(level, "repair_amount"));
            hurt[1] += ticks * REPAIR_SECONDS;
        }
        if (hurt[0] == 0) {
            hurt[1] = 0;
        }
        return hurt;
    }

    /**
     * The army at the slot fights the enemies (who lose what they lose) as PlayerState.battle
     * fights: its damage so far takes its first units, its losses add to its damage. The battle as
     * the client's ScsBattleResult reads it, the enemies under the given player.
     */
    JSONObject fight(int slot, Map<Integer, Integer> enemies, Map<Integer, Integer> full, long enemyId) {
        Map<Integer, Integer> units = armies.get(slot);
        long[] hurt = repaired(slot);
        Map<Integer, Integer> fighting = new LinkedHashMap<>(units);
        state.lose(fighting, hurt[0]);
        Map<Integer, Integer> facing = new LinkedHashMap<>(enemies);
        double health = state.sum(fighting, "health");
        double enemyHealth = state.sum(enemies, "health");
        for (int round = 0; round < PlayerState.MAX_ROUNDS && !fighting.isEmpty() && !enemies.isEmpty(); round++) {
            double attack = state.sum(fighting, "attack_damage");
            state.lose(fighting, state.sum(enemies, "attack_damage"));
            state.lose(enemies, attack);
        }
        double lost = health - state.sum(fighting, "health");
        double dealt = enemyHealth - state.sum(enemies, "health");
        hurt[0] = Math.min((long) state.sum(units, "health"), hurt[0] + (long) lost);
        hurt[1] = PlayerState.now();
        JSONObject attacker = side(PlayerState.PLAYER_ID, units, (long) dealt, health / Math.max(1, state.sum(units, "health")), army(slot));
        if (state.commanders.containsKey(leaders.get(slot))) {
            attacker.optJSONArray("scs_commanders").put(state.commander(state.commanders.get(leaders.get(slot))));
        }
        JSONObject defender = side(enemyId, facing, (long) lost, 1,
                army(0, full, enemies, (long) (state.sum(full, "health") - state.sum(enemies, "health")), 0, 0));
        return Json.obj("attacker", attacker, "defender", defender, "attacker_wins", enemies.isEmpty());
    }

    /** A side of the battle: the units it fought with (its troop types' shares: 3 aerial, 4 vehicle, 5 mech), what it dealt, its army after. */
    private JSONObject side(long playerId, Map<Integer, Integer> units, long dealt, double effectiveness, JSONObject army) {
        JSONObject side = Json.obj("player_id", playerId, "total_damage_done", dealt, "total_attack", (long) state.sum(units, "attack_damage"),
                "total_health", (long) state.sum(units, "health"), "army_effectiveness", effectiveness, "scs_commanders", new JSONArray(),
                "consumable_item_ids", new JSONArray(), "player_army", army);
        String[] types = {null, null, null, "aerial", "vehicle", "mech"};
        units.forEach((unit, amount) -> {
            int type = (int) GameData.number(data.unit(unit), "unit_type_id");
            if (type < types.length && types[type] != null) {
                Json.put(side, types[type] + "_base_attack", side.optLong(types[type] + "_base_attack") + (long) GameData.number(data.unit(unit), "attack_damage") * amount);
                Json.put(side, types[type] + "_base_health", side.optLong(types[type] + "_base_health") + (long) GameData.number(data.unit(unit), "health") * amount);
            }
        });
        return side;
    }
}
