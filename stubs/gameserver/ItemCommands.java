// Stand-in for the game's server (not the real one): the commanders', items', store's, lockboxes',
// rewards' and gold's commands. See GameServer.
package gameserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.json.JSONArray;
import org.json.JSONObject;

import gameserver.Commands.Failure;
import gameserver.PlayerState.Commander;
import gameserver.PlayerState.Json;

/**
 * The commands of the commander, item, store, lockbox, reward and gold screens, answered from the
 * player's kept state and the game data, as Commands answers the others.
 */
final class ItemCommands {
    /** How much of a fusion's new headroom the merged bonus points gain (commander_fusion_bonus_point_boost_scalar). */
    static final double FUSION_BOOST_SCALAR = 0.5;
    static final long DAY = 86400;
    /** What a lockpick's money cost per level is multiplied by (cost_multiplier): the player's level, 1 here. */
    static final int COST_MULTIPLIER = 1;
    /** The lockpick kits by the chance level the lockbox dialog sends (1 to 3). */
    static final String[] LOCKPICKS = {null, "novice", "expert", "master"};
    /** A random timed reward's columns by the resource they give (1 iron to 5 money). */
    static final String[] RANDOM_REWARD_RESOURCES = {null, "iron_reward", "oil_reward", "titanium_reward", "uranium_reward", "money_reward"};

    private ItemCommands() {
    }

    static void register(Commands commands, GameData data, PlayerState state) {
        commands.on("iap.bundles/get_available_bundles", (p, host) -> {
            // The bundles offered to the player (GameServer.offerBundle) still running, each for its
            // unlock_duration_hours from its offer, that the player's level allows (min_level, max_level; 0 for none)
            JSONArray offers = new JSONArray();
            for (Map.Entry<Integer, Long> offer : state.bundleOffers.entrySet()) {
                Map<String, Object> bundle = data.row("SELECT * FROM commerce_bundle WHERE id = ? AND is_available = 1", String.valueOf(offer.getKey()));
                long end = offer.getValue() + Math.round(GameData.number(bundle, "unlock_duration_hours") * 3600);
                int min = (int) GameData.number(bundle, "min_level");
                int max = (int) GameData.number(bundle, "max_level");
                if (bundle != null && PlayerState.now() < end && state.level >= min && (max == 0 || state.level <= max)) {
                    offers.put(Json.obj("id", offer.getKey(), "commerce_bundle_id", offer.getKey(),
                            "commerce_product_id", (int) GameData.number(bundle, "commerce_product_id"), "player_id", PlayerState.PLAYER_ID,
                            "last_unlocked", offer.getValue(), "end_date", end, "purchase_count", 0, "current_per_interval_purchase_count", 0,
                            "limit_purchase_interval_end_time_in_seconds", offer.getValue() + Math.round(GameData.number(bundle, "limited_purchase_interval_in_hours") * 3600)));
                }
            }
            return Json.obj("available_bundles", offers);
        });
        commands.on("rewards.rewards/claim_random_timed_reward", (p, host) -> {
            // The random timed reward of the player's level, once ready: its resources and one loot of its
            // loot group (by loot_weight); the next is ready after min_collect_minutes to max_collect_minutes
            Map<String, Object> reward = randomTimedReward(data, state);
            if (reward == null || PlayerState.now() < state.randomRewardReady) {
                throw new Failure("CLAIM_RANDOM_REWARD_NOT_READY");
            }
            JSONObject resources = new JSONObject();
            for (int id = 1; id < RANDOM_REWARD_RESOURCES.length; id++) {
                double amount = GameData.number(reward, RANDOM_REWARD_RESOURCES[id]);
                state.resources[id] += amount;
                Json.put(resources, String.valueOf(id), amount);
            }
            Map<String, Object> loot = weighted(data.rows("SELECT * FROM loot WHERE is_available = 1 AND loot_type = 'item' AND loot_group_id = ?",
                    String.valueOf((int) GameData.number(reward, "loot_group_id"))));
            if (loot != null) {
                state.items.merge((int) GameData.number(loot, "loot_id"), (int) GameData.number(loot, "quantity"), Integer::sum);
            }
            double min = GameData.number(reward, "min_collect_minutes");
            state.randomRewardReady = PlayerState.now() + Math.round((min + ThreadLocalRandom.current().nextDouble() * (GameData.number(reward, "max_collect_minutes") - min)) * 60);
            return Json.obj("player_random_timed_reward", playerRandomTimedReward(data, state), "rewards", Json.obj("resources", resources),
                    "loot", loot == null ? new JSONObject() : new JSONObject(loot));
        });
        commands.on("augments.augments/open_crate", (p, host) -> {
            // [augment crate item id, how many]: each crate gives the augments of its loot table (loot_type augment)
            int count = Math.max(1, p.optInt(1, 1));
            commands.take(p.optInt(0), count);
            JSONArray found = new JSONArray();
            for (Map<String, Object> loot : data.rows("SELECT l.* FROM loot_table t JOIN loot l ON l.loot_group_id = t.loot_group_id"
                    + " WHERE t.source_id = ? AND l.loot_type = 'augment' AND l.is_available = 1", String.valueOf(p.optInt(0)))) {
                int augment = (int) GameData.number(loot, "loot_id");
                int quantity = (int) GameData.number(loot, "quantity") * count;
                state.augments.merge(augment, quantity, Integer::sum);
                found.put(Json.obj("augment_id", augment, "quantity", quantity));
            }
            return Json.obj("new_player_augments", found);
        });
        commands.on("commanders.commanders/open_crate", (p, host) -> {
            // [commander crate item id, how many]: each crate gives one commander of its loot table
            // (loot_type commander, by loot_weight), as the loot's commander_with_stats row has it
            List<Map<String, Object>> loots = data.rows("SELECT l.* FROM loot_table t JOIN loot l ON l.loot_group_id = t.loot_group_id"
                    + " WHERE t.source_id = ? AND l.loot_type = 'commander' AND l.is_available = 1", String.valueOf(p.optInt(0)));
            if (loots.isEmpty()) {
                throw new Failure("INVALID_ITEM");
            }
            int count = Math.max(1, p.optInt(1, 1));
            commands.take(p.optInt(0), count);
            JSONArray found = new JSONArray();
            for (int i = 0; i < count; i++) {
                Map<String, Object> loot = weighted(loots);
                Commander c = commanderWithStats(data, state, (int) GameData.number(loot, "loot_id"));
                found.put(Json.obj("loot_id", (int) GameData.number(loot, "loot_id"), "player_commander_id", c.id));
            }
            return Json.obj("new_player_commanders", found, "player_commanders", state.commanderList());
        });
        commands.on("start.game/get_sales_info", (p, host) -> {
            // The gold sale the game's operator runs (GameServer.startGoldSale), none before
            return Json.obj("sale_info", state.goldSaleDiscount == 0 ? new JSONArray()
                    : Json.obj("start_date", state.goldSaleStart, "end_date", state.goldSaleEnd, "discount", state.goldSaleDiscount));
        });
        commands.on("commanders.commanders/update_skill", (p, host) -> {
            // [player commander id, skill group id, "enable" or "disable", the place it then fires in (1 first)]:
            // an unlocked active skill is switched on at that place or off
            Commander c = commands.commander(p.optInt(0));
            Integer skill = p.optInt(1);
            if (c.skills.getOrDefault(skill, 0) == 0) {
                throw new Failure("INVALID_SKILL");
            }
            c.activatedSkills.remove(skill);
            c.deactivatedSkills.remove(skill);
            if ("enable".equals(p.optString(2))) {
                c.activatedSkills.add(Math.max(0, Math.min(p.optInt(3) - 1, c.activatedSkills.size())), skill);
            } else {
                c.deactivatedSkills.add(skill);
            }
            return Json.obj("player_commander", state.commander(c));
        });
        commands.on("commanders.commanders/enhance_commander", (p, host) -> {
            // [player commander id, [player commander ids absorbed]]: their bonus points go to it
            Commander target = commands.commander(p.optInt(0));
            JSONArray ids = p.optJSONArray(1);
            if (ids == null || ids.length() == 0) {
                throw new Failure("NO_COMMANDERS_SELECTED");
            }
            for (int i = 0; i < ids.length(); i++) {
                Commander absorbed = commands.commander(ids.optInt(i));
                if (absorbed == target) {
                    throw new Failure("INVALID_COMMANDER");
                }
                target.bonusPoints = Math.min(target.maxBonusPoints, target.bonusPoints + absorbed.bonusPoints);
                release(state, absorbed);
            }
            return Json.obj("enhanced_player_commander", state.commander(target), "player_commanders", state.commanderList());
        });
        commands.on("commanders.commanders/fuse", (p, host) -> {
            // [player commander id that stays, player commander id merged into it]: one tier up
            Commander kept = commands.commander(p.optInt(0));
            Commander merged = commands.commander(p.optInt(1));
            if (kept == merged || kept.commanderId != merged.commanderId) {
                throw new Failure("NO_MATCHING_COMMANDERS_FOR_FUSION");
            }
            Map<String, Object> keptTier = tierStat(data, kept.commanderId, kept.tier);
            Map<String, Object> mergedTier = tierStat(data, merged.commanderId, merged.tier);
            Map<String, Object> fusedTier = tierStat(data, kept.commanderId, Math.max(kept.tier, merged.tier) + 1);
            if (fusedTier == null) {
                throw new Failure("MAX_TIER");
            }
            // The fused maximum: the higher one, plus the new tier's headroom by how far both came (levels, maximums).
            double possible = Math.max(GameData.number(keptTier, "max_possible_max_bonus_points"), GameData.number(mergedTier, "max_possible_max_bonus_points"));
            double maxLevel = Math.max(GameData.number(keptTier, "max_level"), GameData.number(mergedTier, "max_level"));
            double levels = kept.level * merged.level / (maxLevel * maxLevel);
            double maximums = (double) kept.maxBonusPoints * merged.maxBonusPoints / (possible * possible);
            int fusedMax = roundUpToTen(Math.max(kept.maxBonusPoints, merged.maxBonusPoints)
                    + (GameData.number(fusedTier, "max_possible_max_bonus_points") - possible) * (levels + maximums) / 2);
            // The fused points: the higher ones, plus the new headroom by how full both were.
            double full = (double) kept.bonusPoints * merged.bonusPoints / ((double) kept.maxBonusPoints * merged.maxBonusPoints);
            kept.bonusPoints = roundUpToTen(Math.max(kept.bonusPoints, merged.bonusPoints)
                    + full * (fusedMax - Math.max(kept.maxBonusPoints, merged.maxBonusPoints)) * FUSION_BOOST_SCALAR);
            kept.maxBonusPoints = fusedMax;
            kept.tier = (int) GameData.number(fusedTier, "tier");
            release(state, merged);
            return Json.obj("fused_player_commander", state.commander(kept), "player_commanders", state.commanderList());
        });
        commands.on("commanders.gear/upgrade_level", (p, host) -> {
            // [commander gear id]: the next level's items (item_req_json {"item id":"count"}), those lacking bought with gold
            int[] gear = gear(state, p.optInt(0));
            Map<String, Object> next = data.row("SELECT * FROM commander_gear_level WHERE commander_gear_id = ? AND level = ?",
                    String.valueOf(p.optInt(0)), String.valueOf(gear[0] + 1));
            if (next == null) {
                throw new Failure("MAX_LEVEL");
            }
            JSONObject needs = Json.parse(String.valueOf(next.get("item_req_json")));
            for (Iterator<String> it = needs.keys(); it.hasNext();) {
                String item = it.next();
                commands.takeOrBuy(Integer.parseInt(item), needs.optInt(item));
            }
            gear[0]++;
            return Json.obj("player_commander_gear", state.gear(p.optInt(0)), "player_items", state.itemList());
        });
        commands.on("commanders.gear/upgrade_rank", (p, host) -> {
            // [commander gear id, experiment items]: the more items (min to max), the likelier the next
            // rank (min to max success chance); a failure loses the current rank's num_ranks_lost
            int[] gear = gear(state, p.optInt(0));
            Map<String, Object> current = data.row("SELECT * FROM commander_gear_rank WHERE commander_gear_id = ? AND rank = ?",
                    String.valueOf(p.optInt(0)), String.valueOf(gear[1]));
            Map<String, Object> next = data.row("SELECT * FROM commander_gear_rank WHERE commander_gear_id = ? AND rank = ?",
                    String.valueOf(p.optInt(0)), String.valueOf(gear[1] + 1));
            if (next == null) {
                throw new Failure("MAX_RANK");
            }
            double min = GameData.number(next, "min_experiment_items");
            double max = GameData.number(next, "max_experiment_items");
            int count = (int) Math.max(min, Math.min(max, p.optInt(1)));
            commands.takeOrBuy((int) GameData.number(next, "experiment_item_id"), count);
            double chance = GameData.number(next, "min_success_chance")
                    + (max > min ? (count - min) / (max - min) : 1) * (GameData.number(next, "max_success_chance") - GameData.number(next, "min_success_chance"));
            if (ThreadLocalRandom.current().nextDouble(100) < chance) {
                gear[1]++;
            } else {
                gear[1] = Math.max(1, gear[1] - (int) GameData.number(current, "num_ranks_lost"));
            }
            return Json.obj("player_commander_gear", state.gear(p.optInt(0)), "player_items", state.itemList());
        });
        commands.on("rewards.rewards/claim_daily_reward", (p, host) -> {
            // A day after the last claim: the next day's reward (daily_reward, the days over again after
            // the last); a day missed starts the row anew
            long since = PlayerState.now() - state.dailyClaimed;
            if (since < DAY) {
                throw new Failure("DAILY_REWARD_CLAIMED");
            }
            state.dailyDays = since < 2 * DAY ? state.dailyDays + 1 : 1;
            state.dailyClaimed = PlayerState.now();
            int days = Math.max(1, (int) GameData.number(data.row("SELECT MAX(day) AS days FROM daily_reward WHERE is_available = 1"), "days"));
            int day = (state.dailyDays - 1) % days + 1;
            Map<String, Object> reward = data.row("SELECT item_reward_json FROM daily_reward WHERE day = ? AND is_available = 1", String.valueOf(day));
            // item_reward_json: {"item id": quantity}
            JSONObject items = Json.parse(reward == null ? "" : String.valueOf(reward.get("item_reward_json")));
            JSONArray granted = new JSONArray();
            for (Iterator<String> it = items.keys(); it.hasNext();) {
                String item = it.next();
                state.items.merge(Integer.parseInt(item), items.optInt(item), Integer::sum);
                granted.put(Json.obj("_explicitType", "items.PlayerItem", "id", Integer.parseInt(item), "item_id", Integer.parseInt(item),
                        "quantity", items.optInt(item), "consecutive_days", day));
            }
            return Json.obj("daily_rewarded_items", granted, "daily_vip_reward", 0);
        });
        commands.on("lockboxes.lockboxes/open_lockbox", (p, host) -> {
            // [lockbox event id, lockpick (1 novice, 2 expert, 3 master)]: a lockbox and the lockpick's
            // costs; it opens by the lockpick's chance, gives a token either way and cools down for its hours
            Map<String, Object> event = lockboxEvent(data, p.optInt(0));
            if (p.optInt(1) < 1 || p.optInt(1) >= LOCKPICKS.length) {
                throw new Failure("INVALID_LOCKPICK");
            }
            if (PlayerState.now() < state.lockboxUnlockable) {
                throw new Failure("LOCKBOX_COOLDOWN");
            }
            String kit = LOCKPICKS[p.optInt(1)] + "_";
            double money = GameData.number(event, kit + "lockpick_kit_money_cost_per_level") * COST_MULTIPLIER;
            if (state.resources[5] < money) {
                throw new Failure("NOT_ENOUGH_RESOURCES");
            }
            commands.payGold((long) GameData.number(event, kit + "lockpick_kit_gold_cost"));
            commands.take((int) GameData.number(event, "lockbox_id"), 1);
            state.resources[5] -= money;
            state.lockboxesOpened++;
            state.lockboxUnlockable = PlayerState.now() + Math.round(GameData.number(event, kit + "hours_to_cooldown") * 3600);
            int token = (int) GameData.number(event, "token_id");
            int tokens = state.items.merge(token, 1, Integer::sum);
            JSONObject result = Json.obj("did_open", false, "player_token_id", token, "player_token_quantity", tokens, "reward_type", "item");
            Map<String, Object> loot = ThreadLocalRandom.current().nextDouble() < GameData.number(event, kit + "lockpick_open_chance")
                    ? lockboxLoot(data, (int) GameData.number(event, "id"), tokens) : null;
            if (loot != null) {
                int quantity = (int) GameData.number(loot, "quantity");
                state.items.merge((int) GameData.number(loot, "loot_id"), quantity, Integer::sum);
                Json.put(result, "did_open", true);
                Json.put(result, "reward_id", (int) GameData.number(loot, "loot_id"));
                Json.put(result, "reward_quantity", quantity);
            }
            return Json.obj("lockbox_result", result, "player_lockbox_event", playerLockboxEvent(data, state), "player", state.player());
        });
        commands.on("lockboxes.lockboxes/reset_lockbox_cooldown", (p, host) -> {
            // [lockbox event id]: the cooldown ends now, for lockbox_cooldown_gold_cost
            Map<String, Object> event = lockboxEvent(data, p.optInt(0));
            if (PlayerState.now() >= state.lockboxUnlockable) {
                throw new Failure("NO_LOCKBOX_COOLDOWN");
            }
            commands.payGold((long) GameData.number(event, "lockbox_cooldown_gold_cost"));
            state.lockboxUnlockable = 0;
            return Json.obj("player_lockbox_event", playerLockboxEvent(data, state));
        });
    }

    /**
     * The consumed costs of the sale of a store sku that runs now (sku_sale with its recurrence: from
     * its start, before its end, within the first value units of each interval), none without one.
     */
    static List<Map<String, Object>> runningSaleCosts(GameData data, int skuId) {
        long now = PlayerState.now();
        for (Map<String, Object> sale : data.rows("SELECT r.*, s.id AS sale_id FROM sku_sale s JOIN recurrence r ON r.id = s.recurrence_id"
                + " WHERE s.store_sku_id = ? AND s.is_available = 1", String.valueOf(skuId))) {
            long unit = "days".equals(sale.get("unit")) ? 86400 : "hours".equals(sale.get("unit")) ? 3600 : "minutes".equals(sale.get("unit")) ? 60 : 0;
            long start = (long) GameData.number(sale, "start_date");
            long end = (long) GameData.number(sale, "end_date");
            long elapsed = now - start;
            long interval = Math.round(GameData.number(sale, "interval") * unit);
            if (start > 0 && elapsed >= 0 && (end <= 0 || now < end)
                    && (interval > 0 ? elapsed % interval : elapsed) < Math.round(GameData.number(sale, "value") * unit)) {
                return data.rows("SELECT * FROM store_dependencies WHERE target_type = 'sku_sale' AND target_id = ? AND is_consumed = 1",
                        String.valueOf((int) GameData.number(sale, "sale_id")));
            }
        }
        return new ArrayList<>();
    }

    /**
     * A world wins a world buff of the game data (world_event_buff: its buff, value and hours),
     * which runs from now on that world.
     */
    static void winWorldBuff(GameData data, PlayerState state, int worldId, int worldEventBuffId) {
        Map<String, Object> won = data.row("SELECT * FROM world_event_buff WHERE id = ?", String.valueOf(worldEventBuffId));
        state.worldBuffs.computeIfAbsent(worldId, id -> new ArrayList<>()).add(Json.obj("id", state.nextId++,
                "buff_id", (int) GameData.number(won, "buff_id"), "buff_value", GameData.number(won, "value"),
                "duration_hours", GameData.number(won, "duration_hours"), "start_time", PlayerState.now(), "buff_source", "world_event", "rank", 1));
    }

    /** Each world (by id) with its summary and its world buffs that still run. */
    static JSONObject allWorldBuffs(PlayerState state) {
        JSONObject worlds = new JSONObject();
        PlayerCommands.WORLDS.forEach((id, name) -> {
            JSONArray running = new JSONArray();
            for (JSONObject buff : state.worldBuffs.getOrDefault(id, new ArrayList<>())) {
                if (PlayerState.now() < buff.optLong("start_time") + Math.round(buff.optDouble("duration_hours") * 3600)) {
                    running.put(buff);
                }
            }
            Json.put(worlds, String.valueOf(id), Json.obj("world", Json.obj("id", id, "name", name), "world_buffs", running));
        });
        return Json.obj("world_buffs", worlds);
    }

    /**
     * The game offers the player a bundle of the game data (commerce_bundle) from now on, and
     * whispers the offer (its buybundle link) to the player.
     */
    static void offerBundle(GameData data, PlayerState state, int bundleId) {
        state.bundleOffers.put(bundleId, PlayerState.now());
        int product = (int) GameData.number(data.row("SELECT commerce_product_id FROM commerce_bundle WHERE id = ?", String.valueOf(bundleId)), "commerce_product_id");
        state.chat.computeIfAbsent(Commands.WHISPERS, key -> new ArrayList<>()).add(Json.obj("id", String.valueOf(state.nextId++),
                "body", "A limited offer for you: @buybundle:" + product, "created_at", PlayerState.now(),
                "sender", Json.obj("id", 0, "name", "System"), "receiver", GuildCommands.chatter(state, PlayerState.PLAYER_ID)));
    }

    /** A whisper of the game (System) to the player, kept for the whisper history. */
    static void whisper(PlayerState state, String body) {
        state.chat.computeIfAbsent(Commands.WHISPERS, key -> new ArrayList<>()).add(Json.obj("id", String.valueOf(state.nextId++),
                "body", body, "created_at", PlayerState.now(), "sender", Json.obj("id", 0, "name", "System"),
                "receiver", GuildCommands.chatter(state, PlayerState.PLAYER_ID)));
    }

    /** A commander leaves the player; the augments in its sockets go back to the inventory. */
    static void release(PlayerState state, Commander c) {
        for (int augment : c.sockets) {
            if (augment != 0) {
                state.augments.merge(augment, 1, Integer::sum);
            }
        }
        state.commanders.remove(c.id);
    }

    /** The game data's available lockbox events, as the login announces them (their rows' columns). */
    static JSONArray lockboxEvents(GameData data) {
        JSONArray events = new JSONArray();
        for (Map<String, Object> event : data.rows("SELECT * FROM lockbox_event WHERE is_available = 1 ORDER BY id")) {
            events.put(new JSONObject(event));
        }
        return events;
    }

    static Map<String, Object> lockboxEvent(GameData data, int id) throws Failure {
        Map<String, Object> event = data.row("SELECT * FROM lockbox_event WHERE id = ? AND is_available = 1", String.valueOf(id));
        if (event == null) {
            throw new Failure("INVALID_LOCKBOX_EVENT");
        }
        return event;
    }

    /** The player in the running lockbox event (the first available), or null. */
    static JSONObject playerLockboxEvent(GameData data, PlayerState state) {
        Map<String, Object> event = data.row("SELECT * FROM lockbox_event WHERE is_available = 1 ORDER BY id");
        return event == null ? null : Json.obj("id", (int) GameData.number(event, "id"), "event_id", (int) GameData.number(event, "event_id"),
                "lockboxes_opened", state.lockboxesOpened, "time_lockbox_unlockable", state.lockboxUnlockable);
    }

    /**
     * What an opened lockbox gives: one row, by loot_weight, of the loot group of the event's loot
     * table with the most tokens required that the player's tokens reach.
     */
    static Map<String, Object> lockboxLoot(GameData data, int eventId, int tokens) {
        List<Map<String, Object>> loot = data.rows("SELECT l.* FROM loot l WHERE l.is_available = 1 AND l.loot_type = 'item' AND l.loot_group_id ="
                + " (SELECT loot_group_id FROM lockbox_loot_table WHERE lockbox_event_id = ? AND is_available = 1 AND min_tokens_required <= CAST(? AS INTEGER)"
                + " ORDER BY min_tokens_required DESC LIMIT 1)", String.valueOf(eventId), String.valueOf(tokens));
        return weighted(loot);
    }

    /** One of the loot rows, picked by their loot_weight, or null. */
    static Map<String, Object> weighted(List<Map<String, Object>> loot) {
        double total = 0;
        for (Map<String, Object> row : loot) {
            total += GameData.number(row, "loot_weight");
        }
        if (total <= 0) {
            return null;
        }
        double pick = ThreadLocalRandom.current().nextDouble(total);
        for (Map<String, Object> row : loot) {
            pick -= GameData.number(row, "loot_weight");
            if (pick < 0) {
                return row;
            }
        }
        return null;
    }

    /** The available random timed reward of the highest player_level the player reached, or null. */
    static Map<String, Object> randomTimedReward(GameData data, PlayerState state) {
        return data.row("SELECT * FROM random_timed_reward WHERE is_available = 1 AND player_level <= CAST(? AS INTEGER) ORDER BY player_level DESC, id LIMIT 1",
                String.valueOf(state.level));
    }

    /** The player's random timed reward (its id and when it is ready) as the login and a claim give it, or null. */
    static JSONObject playerRandomTimedReward(GameData data, PlayerState state) {
        Map<String, Object> reward = randomTimedReward(data, state);
        return reward == null ? null : Json.obj("id", (int) GameData.number(reward, "id"), "reward_ready_time", state.randomRewardReady);
    }

    static int[] gear(PlayerState state, int gearId) throws Failure {
        int[] gear = state.gears.get(gearId);
        if (gear == null) {
            throw new Failure("INVALID_GEAR");
        }
        return gear;
    }

    static Map<String, Object> tierStat(GameData data, int commanderId, int tier) {
        return data.row("SELECT * FROM commander_tier_stat WHERE commander_id = ? AND tier = ?", String.valueOf(commanderId), String.valueOf(tier));
    }

    static int roundUpToTen(double value) {
        return (int) Math.ceil((int) value / 10.0) * 10;
    }

    /** The player's new commander as the game data's commander_with_stats row has it (level, tier, bonus points). */
    static Commander commanderWithStats(GameData data, PlayerState state, int statsId) {
        Map<String, Object> stats = data.row("SELECT * FROM commander_with_stats WHERE id = ?", String.valueOf(statsId));
        int commanderId = (int) GameData.number(stats, "commander_id");
        Commander c = state.addCommander(commanderId, data.socketCount(commanderId));
        c.level = (int) GameData.number(stats, "level");
        c.tier = (int) GameData.number(stats, "tier");
        c.bonusPoints = (int) GameData.number(stats, "bonus_points_min");
        c.maxBonusPoints = (int) GameData.number(stats, "max_bonus_points");
        return c;
    }
}
