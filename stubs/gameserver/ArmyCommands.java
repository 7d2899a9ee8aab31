// Stand-in for the game's server (not the real one): the commands of the armies, bases, world map
// and reports screens. See GameServer.
package gameserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import gameserver.Commands.Failure;
import gameserver.PlayerState.Army;
import gameserver.PlayerState.Json;

/**
 * The army commands beyond sending one out: speeding up a march for a speed-up store sku's price,
 * launching a missile from the town's reserves; the battles' replays; the bookmarks' order.
 */
final class ArmyCommands {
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
        // [[bookmark id, ...]]: the bookmarks in their new order
        commands.on("profile.profile/set_bookmarks_index", (p, host) -> army.orderBookmarks(p.optJSONArray(0)));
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
            Map<String, Object> sku = data.row("SELECT * FROM store_sku WHERE id = ? AND is_available = 1 AND target_type = 'speedup'", String.valueOf(skuId));
            if (sku == null) {
                throw new Failure("INVALID_SKU");
            }
            commands.payCosts(data.storeCosts(skuId), 1);
            long left = Math.max(0, army.arrives - PlayerState.now());
            army.arrives -= (long) (left * GameData.number(sku, "value") / 100);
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
