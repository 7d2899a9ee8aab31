// Stand-in for the game's server (not the real one): the JSON command gateway. See GameServer.
package gameserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import gameserver.PlayerState.Army;
import gameserver.PlayerState.Building;
import gameserver.PlayerState.Commander;
import gameserver.PlayerState.General;
import gameserver.PlayerState.Guild;
import gameserver.PlayerState.GuildBuilding;
import gameserver.PlayerState.Json;
import gameserver.PlayerState.Outpost;

/**
 * Answers a batch [session, [command, …]] with the envelope the client parses: status, metadata
 * (user_info, player, user, server_time, game_data_version, goals) and one response a command, whose
 * return_value says success and carries what the command changed. A command it does not know, or
 * one the player's state refuses, answers success false with a reason. Signatures are not checked.
 */
final class Commands {
    /** Seconds an army marches each way. */
    static final int MARCH_SECONDS = 600;
    /** Money an item sells for (shared game property item_trade_in_soft_currency_value). */
    static final int TRADE_IN_VALUE = 100;
    /** War room places one general inventory expansion adds (general_inventory_expansion_value). */
    static final int GENERAL_INVENTORY_EXPANSION = 5;
    /** Days each event of the game data runs from the server's start. */
    static final int EVENT_DAYS = 7;
    /** The item that makes an outpost a superbase (the game data's Superbase Permit). */
    static final int SUPERBASE_TOKEN = 3002;
    /** The chat key whispers are kept under. */
    static final String WHISPERS = "whispers";
    /** A goal's resource rewards (goal columns), by resource id from 1. */
    static final String[] GOAL_REWARDS = {"iron_reward", "oil_reward", "titanium_reward", "uranium_reward", "money_reward", "food_reward"};

    interface Handler {
        JSONObject answer(JSONArray params, String host) throws Failure;
    }

    static final class Failure extends Exception {
        Failure(String reason) {
            super(reason);
        }
    }

    private final GameServer server;
    private final GameData data;
    private final PlayerState state;
    private final Map<String, Handler> handlers = new HashMap<>();
    final GuildCommands guilds;
    private final EventCommands events;
    private final WorldDominationCommands wars;
    /** The global conquest's wars (see ConquestCommands). */
    private final ConquestCommands conquest;
    /** The player's worlds, settings and notifications (see PlayerCommands). */
    private final PlayerCommands player;
    /** When the game data's events began: the server's start. */
    private final long eventsStart = PlayerState.now();
    /** When they end, EVENT_DAYS later. */
    private final long eventsEnd = eventsStart + EVENT_DAYS * 86400L;
    /** While set, every batch is answered GAME_DOWN with this message. */
    volatile String maintenance;
    /** Whether the world has world domination (the login's enable_world_domination). */
    volatile boolean worldDomination;
    /** The countries whose players may pay on the web store (the login's webstore_allowed_countries); none unless set. */
    final JSONArray webstoreCountries = new JSONArray();
    /** Seconds left under which a timer finishes free (the login's x_min_instant_speedup_time_in_sec); 0: none. */
    volatile int freeFinishSeconds;
    /** Seconds between the client's player syncs (the login's player_sync_interval). */
    volatile int playerSyncInterval = 60;
    /** The oldest client build the server takes; an older one is answered with upgradeMessage. */
    volatile int requiredClientBuild;
    volatile String upgradeMessage;

    void newPlayer() {
        state.tutorialComplete = false;
        noMissileSilo();
        // Nor scouts (unit is_scout)
        state.reserves.keySet().removeIf(unit -> GameData.number(data.unit(unit), "is_scout") != 0);
        state.tutorialBuildings.putAll(state.buildings);
        state.buildings.clear();
    }

    void noMissileSilo() {
        // A new player has no missile silo and no missiles yet.
        state.buildings.values().removeIf(b -> b.typeId == 22);
        state.reserves.keySet().removeIf(unit -> GameData.number(data.unit(unit), "damage_distribution_count") > 0);
    }

    void addCommander(int commanderId, int bonusPoints) {
        synchronized (state) {
            state.addCommander(commanderId, data.socketCount(commanderId)).bonusPoints = bonusPoints;
        }
    }

    void addGeneral(int generalId, int level) {
        synchronized (state) {
            state.addGeneral(generalId, level, (int) GameData.number(data.row("SELECT starting_rank FROM general WHERE id = ?", String.valueOf(generalId)), "starting_rank"));
        }
    }

    void nomadMoves(int x, int y) {
        synchronized (state) {
            state.nomadX = x;
            state.nomadY = y;
            state.captured = false;
            server.push("server_message", Json.obj("message", "MAP_SYNC"));
        }
    }

    void startGoldSale(int discount, int hours) {
        synchronized (state) {
            state.goldSaleStart = PlayerState.now();
            state.goldSaleEnd = state.goldSaleStart + hours * 3600L;
            state.goldSaleDiscount = discount;
        }
    }

    void offerBundle(int bundleId) {
        synchronized (state) {
            ItemCommands.offerBundle(data, state, bundleId);
        }
    }

    void makeDeltaWorld(int worldId) {
        player.deltaWorlds.add(worldId);
    }

    void announceAchievement() {
        synchronized (state) {
            // Sentinel is the first (rank 1) to earn the game data's first achievement; the world
            // chat's announcement links it (showachievement/<id>/<rank>)
            Map<String, Object> achievement = data.row("SELECT id, name FROM achievement ORDER BY display_order, id");
            String channel = "/world_" + state.worldId;
            JSONObject message = Json.obj("id", String.valueOf(state.nextId++), "channel", channel, "body",
                    GuildCommands.name(state, GuildCommands.SENTINEL) + " is the first to earn <a href='showachievement/"
                            + (int) GameData.number(achievement, "id") + "/1'>" + achievement.get("name") + "</a>!",
                    "created_at", PlayerState.now(), "sender", Json.obj("id", 0, "name", "System"));
            state.chat.computeIfAbsent(channel, key -> new ArrayList<>()).add(message);
            server.push("loqui.message", message);
        }
    }

    void giftItem(int itemId) {
        synchronized (state) {
            state.items.merge(itemId, 1, Integer::sum);
            ItemCommands.whisper(state, "A gift for you: @opencrate:" + itemId);
        }
    }

    void changeTerms(String host) {
        synchronized (state) {
            ItemCommands.whisper(state, PlayerCommands.termsChanged(host));
        }
    }

    void addItem(int itemId, int count) {
        synchronized (state) {
            state.items.merge(itemId, count, Integer::sum);
        }
    }

    void winWorldBuff(int worldId, int worldEventBuffId) {
        synchronized (state) {
            ItemCommands.winWorldBuff(data, state, worldId, worldEventBuffId);
        }
    }

    void newPlayerImmunity() {
        state.immunityType = 1;
        state.immunityEnd = PlayerState.now() + hours(data.row("SELECT immunity_hours FROM level WHERE level = ?", String.valueOf(state.level)), "immunity_hours");
    }

    Commands(GameServer server, GameData data, PlayerState state) {
        this.server = server;
        this.data = data;
        this.state = state;
        guilds = new GuildCommands(this, server, data, state);
        conquest = new ConquestCommands(this, server, data, state);
        this.player = new PlayerCommands(this, data, state);
        // Startup
        on("start.game/load", (p, host) -> login(host));
        on("profile.profile/finish_tutorial", (p, host) -> {
            state.tutorialComplete = true;
            state.buildings.putAll(state.tutorialBuildings);
            state.tutorialBuildings.clear();
            return login(host);
        });
        on("players.players/sync", (p, host) -> townState());
        on("players.players/register_device_token", (p, host) -> new JSONObject());
        on("players.players/set_player_flag", (p, host) -> new JSONObject());
        on("uplinkservice.uplinkservice/subscribe", (p, host) -> Json.obj("uplink_info", uplinkInfo(host)));
        on("world.world/get_map_data", this::mapData);
        on("goals.goals/get_goals", (p, host) -> Json.obj("goals", new JSONArray()));
        on("goals.goals/get_completed_dependencies_goals", (p, host) -> Json.obj("completed_dependencies_goals", new JSONArray()));
        on("goals.goals/claim_reward", (p, host) -> claimGoal(p.optInt(0)));
        on("leaderboard.leaderboard/get_leaderboard_infos_by_ids", (p, host) -> leaderboardInfos(p.optJSONArray(0)));
        // []: every board's info (the player's leagues with them)
        on("leaderboard.leaderboard/get_leaderboard_infos", (p, host) -> {
            JSONArray ids = new JSONArray();
            data.rows("SELECT id FROM leaderboard ORDER BY id").forEach(board -> ids.put((int) GameData.number(board, "id")));
            return leaderboardInfos(ids);
        });
        // [ids, league, subleague, type]: a tower event's boards, as the others
        on("leaderboard.leaderboard/get_leaderboard_info_for_tos", (p, host) -> leaderboardInfos(p.optJSONArray(0)));
        on("leaderboard.leaderboard/get_leaderboard_info", (p, host) -> {
            // [leaderboard id, from rank, ...]: the board's entries after that rank
            JSONObject info = leaderboardInfos(new JSONArray().put(p.optInt(0))).optJSONArray("leaderboard_infos").optJSONObject(0);
            if (info == null) {
                throw new Failure("LEADERBOARD_NOT_FOUND");
            }
            JSONArray after = new JSONArray();
            JSONArray entries = info.optJSONArray("leaderboard");
            for (int i = 0; i < entries.length(); i++) {
                if (entries.optJSONObject(i).optInt("rank") > p.optInt(1)) {
                    after.put(entries.optJSONObject(i));
                }
            }
            Json.put(info, "leaderboard", after);
            return Json.obj("leaderboard_info", info);
        });
        on("invasions.invasions/get_invasion_info", (p, host) -> new JSONObject());
        on("lockboxes.lockboxes/get_player_lockbox_event", (p, host) -> Json.obj("player_lockbox_event", ItemCommands.playerLockboxEvent(data, state)));
        // The store's question before a purchase opens: every item can be bought (paying is billing's).
        on("iap.purchase/check_can_buy_iap_item", (p, host) -> new JSONObject());
        on("chatservice.chatservice/channels_history", (p, host) -> {
            JSONObject channels = new JSONObject();
            state.chat.forEach((channel, messages) -> {
                if (!WHISPERS.equals(channel)) {
                    Json.put(channels, channel, new JSONArray(messages));
                }
            });
            return Json.obj("chat_history", channels);
        });
        on("chatservice.chatservice/whispers_history", (p, host) ->
                Json.obj("chat_history", new JSONArray(state.chat.getOrDefault(WHISPERS, new ArrayList<>()))));
        on("helicarriers.helicarriers/get_helicarrier_armies", (p, host) -> conquest.helicarrier.info());
        on("globalconquest.globalconquest/attack_node", (p, host) -> conquest.attack(p.optJSONObject(0)));
        on("tower.tower/get_towers", (p, host) -> Json.obj("towers", new JSONArray()));
        on("store.store/get_active_recurrence_item", (p, host) -> new JSONObject());
        on("battles.battle/get_battle_reports", (p, host) -> {
            // [[battle id, ...]]: the player's reports of those battles
            JSONArray ids = p.optJSONArray(0);
            JSONArray found = new JSONArray();
            for (JSONObject battle : state.battles) {
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    if (battle.optInt("id") == ids.optInt(i)) {
                        found.put(battle);
                    }
                }
            }
            return Json.obj("battle_reports", found);
        });
        // The guild's battles: those of its one member, the player, while in a guild
        on("battles.battle/get_guild_battle_reports", (p, host) -> {
            // [[battle id, ...]]: the guild's full reports of those battles
            JSONArray ids = p.optJSONArray(0);
            JSONArray found = new JSONArray();
            for (JSONObject battle : state.guild() == null ? new ArrayList<JSONObject>() : state.battles) {
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    if (battle.optInt("id") == ids.optInt(i)) {
                        found.put(guildBattle(battle));
                    }
                }
            }
            return Json.obj("guild_battle_reports", found);
        });
        on("battles.battle/get_all_guild_battles", (p, host) -> {
            JSONArray found = new JSONArray();
            for (JSONObject battle : state.guild() == null ? new ArrayList<JSONObject>() : state.battles) {
                found.put(guildBattle(battle));
            }
            return Json.obj("guild_battle_reports", found);
        });
        // Each world's world buffs that still run (GameServer.winWorldBuff), by world id
        on("buffs.buffs/get_all_world_buffs", (p, host) -> ItemCommands.allWorldBuffs(state));
        // Player, town and map
        on("players.players/update_name", (p, host) -> {
            state.name = text(p, 0);
            return Json.obj("player", state.player());
        });
        on("players.players/add_resource", (p, host) -> {
            int id = p.optInt(0);
            if (id < 1 || id >= state.resources.length) {
                throw new Failure("INVALID_RESOURCE");
            }
            state.resources[id] += p.optDouble(1, 0);
            return Json.obj("player", state.player());
        });
        on("towns.towns/update_name", (p, host) -> {
            if (p.optInt(0) != PlayerState.TOWN_ID) {
                throw new Failure("TOWN_NOT_FOUND");
            }
            state.townName = text(p, 1);
            return Json.obj("player_town", state.town());
        });
        on("towns.towns/get_reserves", (p, host) -> Json.obj("player_town_reserves", state.townReserves()));
        on("items.items/load_player_items", (p, host) -> Json.obj("player_items", state.itemList()));
        on("profile.profile/add_bookmark", (p, host) -> {
            removeBookmark(p.optInt(1), p.optInt(2));
            state.bookmarks.add(Json.obj("id", state.nextId++, "label", text(p, 0), "hex_x", p.optInt(1), "hex_y", p.optInt(2),
                    "order_index", p.optInt(3)));
            return Json.obj("player_bookmarks", state.bookmarkList());
        });
        on("profile.profile/rename_bookmark", (p, host) -> {
            JSONObject bookmark = removeBookmark(p.optInt(1), p.optInt(2));
            if (bookmark == null) {
                throw new Failure("BOOKMARK_NOT_FOUND");
            }
            Json.put(bookmark, "label", text(p, 0));
            if (p.length() > 3) {
                Json.put(bookmark, "order_index", p.optInt(3));
            }
            state.bookmarks.add(bookmark);
            return Json.obj("player_bookmarks", state.bookmarkList());
        });
        on("profile.profile/delete_bookmark", (p, host) -> {
            if (removeBookmark(p.optInt(0), p.optInt(1)) == null) {
                throw new Failure("BOOKMARK_NOT_FOUND");
            }
            return Json.obj("player_bookmarks", state.bookmarkList());
        });
        // Buildings and units
        on("buildings.buildings/construct_building", (p, host) -> construct(p, false));
        on("buildings.buildings/construct_building_instant", (p, host) -> construct(p, true));
        on("buildings.buildings/upgrade_building", (p, host) -> upgrade(p, false));
        on("buildings.buildings/upgrade_building_instant", (p, host) -> upgrade(p, true));
        on("buildings.buildings/upgrade_building_max", (p, host) -> {
            // [player building id]: a delta world's Upgrade to Max, the building raised at once to
            // its top level (the game data's last), each level's costs paid
            Building b = idleBuilding(p.optInt(0));
            int rank = b.rank;
            for (Map<String, Object> level; (level = data.buildingLevel(b.buildingId, rank + 1)) != null; rank++) {
                if (!state.pay(level, 1)) {
                    for (int paid = b.rank + 1; paid <= rank; paid++) {
                        state.refund(data.buildingLevel(b.buildingId, paid), 1);
                    }
                    throw new Failure("NOT_ENOUGH_RESOURCES");
                }
            }
            if (rank == b.rank) {
                throw new Failure("MAX_LEVEL");
            }
            b.rank = rank;
            return buildingAnswer(b);
        });
        on("buildings.buildings/cancel_construct_building", (p, host) -> cancel(p, "constructing"));
        on("buildings.buildings/cancel_upgrade_building", (p, host) -> cancel(p, "upgrading"));
        on("buildings.buildings/cancel_demolish_building", (p, host) -> cancel(p, "demolishing"));
        on("buildings.buildings/cancel_repair_building", (p, host) -> cancel(p, "repairing"));
        on("buildings.buildings/demolish_building", (p, host) -> {
            Building b = idleBuilding(p.optInt(0));
            b.state = "demolishing";
            b.started = PlayerState.now();
            b.complete = b.started + hours(data.buildingLevel(b.buildingId, b.rank), "hours_to_demolish");
            return buildingAnswer(b);
        });
        on("buildings.buildings/speedup", (p, host) -> {
            // [speedup type, action, player building id, store sku id (-1: gold), how many items]
            Building b = building(p.optInt(2));
            if ("unittrain".equals(p.optString(1))) {
                return speedUpTraining(b, p.optInt(3), Math.max(1, p.optInt(4, 1)));
            }
            if ("x_min_instant_speedup".equals(p.optString(0))) {
                // The free finish: only a timer with less than the login's window left
                if (b.research == 0 && PlayerState.IDLE.equals(b.state)) {
                    throw new Failure("NOTHING_TO_SPEED_UP");
                }
                if ((b.research != 0 ? b.researchEnd : b.complete) - PlayerState.now() > freeFinishSeconds) {
                    throw new Failure("REQUIREMENTS_NOT_MET");
                }
                if (b.research != 0) {
                    b.researchEnd = PlayerState.now();
                } else {
                    b.complete = PlayerState.now();
                }
                state.settle();
                return buildingAnswer(b);
            }
            if ("research".equals(p.optString(1))) {
                // The lab's research: a sku's minutes off, or gold for the time left
                if (b.research == 0) {
                    throw new Failure("NOTHING_TO_SPEED_UP");
                }
                if (p.optInt(3) > 0) {
                    int count = Math.max(1, p.optInt(4, 1));
                    b.researchEnd -= (long) GameData.number(speedUpItem(p.optInt(3), count), "speedup_abs") * 60 * count;
                } else {
                    payGold(state.speedupCost(b.researchEnd));
                    b.researchEnd = PlayerState.now();
                }
                state.settle();
                return buildingAnswer(b);
            }
            if (PlayerState.IDLE.equals(b.state)) {
                throw new Failure("NOTHING_TO_SPEED_UP");
            }
            if (p.optInt(3) > 0) {
                // A speed-up store sku: its item takes its minutes (speedup_abs) off the time left.
                int count = Math.max(1, p.optInt(4, 1));
                b.complete -= (long) GameData.number(speedUpItem(p.optInt(3), count), "speedup_abs") * 60 * count;
                state.settle();
            } else {
                finishNow(b);
            }
            return buildingAnswer(b);
        });
        on("buildings.buildings/train_units", (p, host) -> train(p, false));
        on("buildings.buildings/train_units_instant", (p, host) -> train(p, true));
        on("buildings.buildings/cancel_units_training", (p, host) -> {
            // [player building id, unit id]: the building's orders of that unit, refunded
            Building b = building(p.optInt(0));
            int unitId = p.optInt(1);
            boolean found = false;
            for (Iterator<long[]> it = state.training.iterator(); it.hasNext();) {
                long[] order = it.next();
                if (order[0] == unitId && order[3] == b.id) {
                    state.refund(data.unit(unitId), (int) order[1]);
                    it.remove();
                    found = true;
                }
            }
            if (!found) {
                throw new Failure("NOTHING_TO_CANCEL");
            }
            return buildingAnswer(b);
        });
        on("townreserves.townreserves/dismiss_units", (p, host) -> {
            // [town id, unit id, how many]
            if (p.optInt(0) != PlayerState.TOWN_ID || p.optInt(2) <= 0 || state.reserves.getOrDefault(p.optInt(1), 0) < p.optInt(2)) {
                throw new Failure("NOT_ENOUGH_UNITS");
            }
            state.reserves.merge(p.optInt(1), -p.optInt(2), Integer::sum);
            state.reserves.values().removeIf(amount -> amount == 0);
            return Json.obj("player_town_reserves", state.townReserves());
        });
        on("townreserves.townreserves/dismiss_all_units", (p, host) -> {
            if (p.optInt(0) != PlayerState.TOWN_ID) {
                throw new Failure("TOWN_NOT_FOUND");
            }
            state.reserves.clear();
            return Json.obj("player_town_reserves", state.townReserves());
        });
        on("armyTemplate.armyTemplate/get_store_army_template", (p, host) -> {
            // [[{index, name, unit_payload: {unit id: amount}}, ...]]: given templates replace the kept ones
            JSONArray given = p.optJSONArray(0);
            if (given != null && given.length() > 0) {
                state.armyTemplates.clear();
                for (int i = 0; i < given.length(); i++) {
                    // Kept as sent: the answer lists them so too (ArmyTemplateResponse reads unit_payload)
                    JSONObject template = given.optJSONObject(i);
                    JSONObject payload = template == null ? null : template.optJSONObject("unit_payload");
                    state.armyTemplates.add(Json.obj("index", template == null ? i : template.optInt("index"),
                            "name", template == null ? "" : template.optString("name"), "unit_payload", payload == null ? new JSONObject() : payload));
                }
            }
            return Json.obj("army_templates", new JSONArray(state.armyTemplates));
        });
        // Armies
        // [town id, units, target player id, target town id, target building id, commander id|null, city-center flag, boost item|null, buffs]
        on("army.army/send_army_to_attack", (p, host) -> {
            // The special boost the army goes with (the player item the army making dialog sends
            // in place 7, null for none) is used up; its attack bonus goes with the army
            int boost = p.isNull(7) ? 0 : p.optInt(7);
            if (boost > 0 && state.items.getOrDefault(boost, 0) < 1) {
                throw new Failure("NOT_ENOUGH_ITEMS");
            }
            // Without the city-center flag, to Nomad's outpost: the capture choice's army
            JSONObject answer = send(p, p.optInt(3) == ArmyCommands.NOMAD_TOWN_ID && p.optInt(6) == 0 ? ArmyCommands.CAPTURE : 1, p.optInt(3), p.optInt(5));
            if (boost > 0) {
                Map<String, Object> buff = data.row("SELECT * FROM buff WHERE id = ?", String.valueOf((int) GameData.number(take(boost, 1), "buff_id")));
                Army army = state.armies.get(state.armies.keySet().stream().reduce((first, last) -> last).get());
                army.attackBonus = "unit_attack_damage_bonus".equals(buff == null ? null : buff.get("effect_type")) ? GameData.number(buff, "value") : 0;
                Json.put(answer, "player_items", state.itemList());
            }
            return answer;
        });
        // [town id, units, target town id, commander id|null, buffs]
        on("army.army/send_army_to_town", (p, host) -> send(p, 2, p.optInt(2), p.optInt(3)));
        on("army.army/send_army_home", (p, host) -> {
            for (Army army : state.armies.values()) {
                if (p.length() == 0 || army.id == p.optInt(0)) {
                    if (!army.returning) {
                        state.turnHome(army);
                    }
                }
            }
            JSONObject answer = Json.obj("player_deployed_armies", state.armyList(), "player_town_reserves", state.townReserves());
            if (state.armies.containsKey(p.optInt(0))) {
                Json.put(answer, "player_deployed_army", state.army(state.armies.get(p.optInt(0))));
            }
            return answer;
        });
        // Items
        on("items.items/buy", (p, host) -> {
            // [item id, how many]
            int itemId = p.optInt(0);
            int count = Math.max(1, p.optInt(1));
            Map<String, Object> item = item(itemId);
            payGold((long) GameData.number(item, "gold_cost") * count);
            state.items.merge(itemId, count, Integer::sum);
            return Json.obj("player_item", state.item(itemId));
        });
        on("players.players/consume_item", (p, host) -> {
            // [item id, how many], both as text: a VIP points item adds its points
            int itemId = p.optInt(0);
            int count = Math.max(1, p.optInt(1, 1));
            state.vipPoints += GameData.number(take(itemId, count), "vip_points") * count;
            return Json.obj("player_item", state.item(itemId));
        });
        on("towns.towns/consume_item", (p, host) -> {
            // [town id, item id]: a morale item raises the town's morale up to its most (an item the
            // player lacks is bought with gold, as the dialog prices it)
            Outpost o = state.outposts.get(p.optInt(0));
            if (p.optInt(0) != PlayerState.TOWN_ID && o == null) {
                throw new Failure("TOWN_NOT_FOUND");
            }
            int raised = (int) GameData.number(takeOrBuy(p.optInt(1), 1), "morale_abs");
            if (o == null) {
                state.morale = Math.min(state.maxMorale(PlayerState.TOWN_ID), state.morale + raised);
                return Json.obj("player_town", state.town());
            }
            o.morale = Math.min(state.maxMorale(o.id), o.morale + raised);
            return Json.obj("player_town", state.town(o));
        });
        on("items.items/open_crate", (p, host) -> {
            // [crate item id, how many]: each crate gives its loot table's rows
            int count = Math.max(1, p.optInt(1, 1));
            if ("resource".equals(item(p.optInt(0)).get("type"))) {
                // A resource pack gives the first loot of its loot group (the item's id) times the
                // resource_pack_multiplier of the furthest town expansion whose item the player holds
                Map<String, Object> loot = data.row("SELECT * FROM loot WHERE loot_group_id = ? AND loot_type = 'resource' AND is_available = 1 ORDER BY id LIMIT 1",
                        String.valueOf(p.optInt(0)));
                if (loot == null) {
                    throw new Failure("INVALID_ITEM");
                }
                double multiplier = 0;
                for (Map<String, Object> expansion : data.rows("SELECT * FROM town_expansion WHERE is_available = 1 ORDER BY num_towns")) {
                    int needed = (int) GameData.number(expansion, "item_id");
                    if (needed != 0 && state.items.getOrDefault(needed, 0) < GameData.number(expansion, "quantity")) {
                        break;
                    }
                    multiplier = GameData.number(expansion, "resource_pack_multiplier");
                }
                take(p.optInt(0), count);
                state.resources[(int) GameData.number(loot, "loot_id")] += Math.round(GameData.number(loot, "quantity") * multiplier) * count;
                return Json.obj("new_player_items", new JSONArray());
            }
            take(p.optInt(0), count);
            JSONArray found = new JSONArray();
            for (Map<String, Object> loot : data.loot(p.optInt(0))) {
                int itemId = (int) GameData.number(loot, "loot_id");
                int quantity = (int) GameData.number(loot, "quantity") * count;
                state.items.merge(itemId, quantity, Integer::sum);
                found.put(Json.obj("item_id", itemId, "quantity", quantity));
            }
            return Json.obj("new_player_items", found);
        });
        on("items.items/grant_buff", (p, host) -> {
            // [item id]: the item's buff runs for the buff's hours
            int buffId = (int) GameData.number(item(p.optInt(0)), "buff_id");
            Map<String, Object> buff = data.row("SELECT * FROM buff WHERE id = ?", String.valueOf(buffId));
            if (buff == null) {
                throw new Failure("INVALID_BUFF");
            }
            take(p.optInt(0), 1);
            state.buffs.removeIf(active -> active.optInt("buff_id") == buffId);
            JSONObject active = Json.obj("id", state.nextId++, "buff_id", buffId, "buff_source", "item", "buff_value", GameData.number(buff, "value"),
                    "duration_hours", GameData.number(buff, "duration_hours"), "start_time", PlayerState.now(), "rank", 1);
            state.buffs.add(active);
            return Json.obj("active_buff", active, "active_buffs", new JSONArray(state.buffs));
        });
        on("items.items/disable_buff", (p, host) -> {
            if (!state.buffs.removeIf(active -> active.optInt("buff_id") == p.optInt(0))) {
                throw new Failure("BUFF_NOT_ACTIVE");
            }
            return new JSONObject();
        });
        on("store.store/buy", (p, host) -> {
            // [sku id, how many, store name]: pays the sku's consumed costs, gives its target
            Map<String, Object> sku = data.row("SELECT * FROM store_sku WHERE id = ? AND is_available = 1", String.valueOf(p.optInt(0)));
            if (sku == null) {
                throw new Failure("INVALID_SKU");
            }
            int count = Math.max(1, p.optInt(1));
            int target = (int) GameData.number(sku, "target_id");
            int quantity = (int) GameData.number(sku, "quantity") * count;
            String type = String.valueOf(sku.get("target_type"));
            if (!Arrays.asList("item", "unit", "commander", "commander_with_stats", "general", "resource").contains(type) || "resource".equals(type) && (target < 1 || target >= state.resources.length)) {
                throw new Failure("INVALID_SKU");
            }
            List<Map<String, Object>> sale = ItemCommands.runningSaleCosts(data, p.optInt(0));
            payCosts(sale.isEmpty() ? data.storeCosts(p.optInt(0)) : sale, count);
            if ("item".equals(type)) {
                state.items.merge(target, quantity, Integer::sum);
                return Json.obj("player_item", state.item(target), "player_items", state.itemList());
            } else if ("unit".equals(type)) {
                state.reserves.merge(target, quantity, Integer::sum);
                return Json.obj("player_town_reserves", state.townReserves());
            } else if ("commander".equals(type)) {
                for (int i = 0; i < quantity; i++) {
                    state.addCommander(target, data.socketCount(target));
                }
                return Json.obj("player_commanders", state.commanderList());
            } else if ("commander_with_stats".equals(type)) {
                for (int i = 0; i < quantity; i++) {
                    ItemCommands.commanderWithStats(data, state, target);
                }
                return Json.obj("player_commanders", state.commanderList());
            } else if ("general".equals(type)) {
                Map<String, Object> general = data.row("SELECT * FROM general WHERE id = ?", String.valueOf(target));
                for (int i = 0; i < quantity; i++) {
                    state.addGeneral(target, (int) GameData.number(general, "starting_level"), (int) GameData.number(general, "starting_rank"));
                }
                return Json.obj("player_generals", state.generalList());
            }
            state.resources[target] += quantity;
            return new JSONObject();
        });
        on("store.store/trade_in_item", (p, host) -> {
            // [item id, how many]: each sells for the shared trade-in value in money
            int count = Math.max(1, p.optInt(1));
            take(p.optInt(0), count);
            state.resources[5] += TRADE_IN_VALUE * count;
            return new JSONObject();
        });
        // Commanders
        on("commanders.commanders/consume_item", (p, host) -> {
            // [player commander id, item id, how many]: the items' experience, bonus points (up to the
            // commander's maximum) and energy (energy_per of its tier's max_energy) go to the commander
            Commander c = commander(p.optInt(0));
            int count = Math.max(1, p.optInt(2));
            // Boosts the player lacks are bought with gold first (the boosts dialog confirms the cost).
            Map<String, Object> item = takeOrBuy(p.optInt(1), count);
            gainXp(c, item, count);
            c.bonusPoints = Math.min(c.maxBonusPoints, c.bonusPoints + (int) GameData.number(item, "bonus_points_abs") * count);
            if (GameData.number(item, "energy_per") > 0) {
                int maxEnergy = (int) GameData.number(ItemCommands.tierStat(data, c.commanderId, c.tier), "max_energy");
                c.energy = Math.min(maxEnergy, state.energy(c) + (int) Math.round(GameData.number(item, "energy_per") / 100 * maxEnergy * count));
            }
            return Json.obj("player_commander", state.commander(c), "player_items", state.itemList());
        });
        on("commanders.commanders/batch_consume_xp", (p, host) -> {
            // [[player commander id, ...], item id, how many in all]: the items' experience goes to
            // the commanders in the order sent (the batch dialog's grid), each filled up to its
            // tier's top (the exp_total of its max level, as the dialog counts) before the next, as
            // the dialog previews it; items the player lacks are bought with gold
            JSONArray ids = p.optJSONArray(0);
            List<Commander> trained = new ArrayList<>();
            for (int i = 0; ids != null && i < ids.length(); i++) {
                trained.add(commander(ids.optInt(i)));
            }
            int count = Math.max(1, p.optInt(2));
            long xp = (long) GameData.number(takeOrBuy(p.optInt(1), count), "exp_abs") * count;
            JSONArray answer = new JSONArray();
            for (Commander c : trained) {
                Map<String, Object> top = data.row("SELECT exp_total FROM commander_level WHERE level = ?",
                        String.valueOf((int) GameData.number(ItemCommands.tierStat(data, c.commanderId, c.tier), "max_level")));
                long gained = Math.min(xp, Math.max(0, (long) GameData.number(top, "exp_total") - c.xp));
                gainXp(c, gained);
                xp -= gained;
                answer.put(state.commander(c));
            }
            return Json.obj("player_commanders", answer);
        });
        on("commanders.commanders/dismiss", (p, host) -> {
            ItemCommands.release(state, commander(p.optInt(0)));
            return Json.obj("player_commanders", state.commanderList());
        });
        // Augments: in sockets of commanders or in the inventory
        on("augments.augments/install", (p, host) -> {
            // [augment id, player commander id, socket]; what the socket held goes back
            int augment = p.optInt(0);
            Commander c = commander(p.optInt(1));
            int socket = socket(c, p.optInt(2));
            takeAugment(augment);
            if (c.sockets[socket] != 0) {
                state.augments.merge(c.sockets[socket], 1, Integer::sum);
            }
            c.sockets[socket] = augment;
            return Json.obj("player_commander", state.commander(c));
        });
        on("augments.augments/remove", (p, host) -> {
            // [player commander id, socket, destroy (1) or keep (0)]
            Commander c = commander(p.optInt(0));
            int socket = socket(c, p.optInt(1));
            if (c.sockets[socket] == 0) {
                throw new Failure("SOCKET_EMPTY");
            }
            if (p.optInt(2) == 0) {
                state.augments.merge(c.sockets[socket], 1, Integer::sum);
            }
            c.sockets[socket] = 0;
            return Json.obj("player_commander", state.commander(c));
        });
        on("augments.augments/upgrade", (p, host) -> {
            // [player commander id, socket]: the socket's augment becomes the next level's
            Commander c = commander(p.optInt(0));
            int socket = socket(c, p.optInt(1));
            c.sockets[socket] = nextAugment(c.sockets[socket], false);
            return Json.obj("player_commander", state.commander(c));
        });
        on("augments.augments/fuse_augment", (p, host) -> {
            // [augment id, pay gold (1) or resources (0)]
            int fused = fuse(p.optInt(0), p.optInt(1) == 1);
            return Json.obj("new_player_augments", Json.obj("augment_id", fused, "quantity", 1));
        });
        on("augments.augments/fuse_multi_augment", (p, host) -> {
            // [[augment id, ...], instant]: each fuses alone; the ones that cannot are listed
            JSONArray fused = new JSONArray();
            JSONArray failed = new JSONArray();
            JSONArray ids = p.optJSONArray(0);
            for (int i = 0; ids != null && i < ids.length(); i++) {
                try {
                    int next = fuse(ids.optInt(i), p.optInt(1) == 1);
                    fused.put(Json.obj("augment_id", next, "quantity", 1));
                } catch (Failure failure) {
                    failed.put(Json.obj("augment_id", ids.optInt(i), "quantity", 1));
                }
            }
            return Json.obj("new_player_augments", fused, "failed_player_augments", failed);
        });
        // Guilds
        on("achievements.achievements/get_player_achievements", (p, host) -> {
            // The game data's first achievement of type battle, earned with the first battle the
            // player's army won (at its report's time)
            JSONArray earned = new JSONArray();
            Map<String, Object> first = data.row("SELECT id FROM achievement WHERE type = 'battle' ORDER BY display_order, id");
            state.battles.stream().filter(b -> b.optLong("attacker_player_id") == PlayerState.PLAYER_ID && b.optInt("attack_type") == 5
                    && b.optInt("winner") == 0).findFirst().filter(won -> first != null).ifPresent(won -> earned.put(Json.obj("id", 1,
                    "achievement_id", (int) GameData.number(first, "id"), "player_id", PlayerState.PLAYER_ID,
                    "time_earned", won.optLong("time_battle_complete_ts"), "metadata", Json.obj("rank", 1))));
            return Json.obj("player_achievements", earned);
        });
        on("guilds.guilds/create_guild", (p, host) -> {
            // [name, tag, description]; an alliance pass is used up
            if (state.guild() != null) {
                throw new Failure("ALREADY_IN_GUILD");
            }
            if (state.alliancePasses < 1) {
                throw new Failure("NO_ALLIANCE_PASS");
            }
            Guild g = new Guild();
            g.name = text(p, 0);
            if (state.guilds.values().stream().anyMatch(other -> other.name.equalsIgnoreCase(g.name))) {
                throw new Failure("GUILD_NAME_TAKEN");
            }
            g.tag = p.optString(1);
            g.id = state.nextId++;
            g.members.put(PlayerState.PLAYER_ID, 1);
            GuildCommands.formed(state, g);
            // Its founding earns it the game data's first guild achievement
            Map<String, Object> founded = data.row("SELECT id FROM achievement WHERE type = 'guild' ORDER BY display_order, id");
            if (founded != null) {
                g.achievements.put((int) GameData.number(founded, "id"), PlayerState.now());
            }
            state.guilds.put(g.id, g);
            state.guildId = g.id;
            state.alliancePasses--;
            return Json.obj("player_guild", state.playerGuild(g));
        });
        on("guilds.guilds/load_player_guild", (p, host) ->
                state.guild() == null ? new JSONObject() : Json.obj("player_guild", state.playerGuild(state.guild())));
        on("guilds.guilds/leave_guild", (p, host) -> {
            guild().members.remove(PlayerState.PLAYER_ID);
            state.guildId = 0;
            return new JSONObject();
        });
        on("guilds.guilds/load_guild_by_guild_id", (p, host) -> Json.obj("guild", state.guildSummary(knownGuild(p.optLong(0)))));
        on("guilds.guilds/load_guild_list", (p, host) -> guildLookup(""));
        on("guilds.guilds/find_guild_by_guildname", (p, host) -> guildLookup(p.optString(0)));
        on("guilds.guilds/send_join_request", (p, host) -> {
            // [guild id, 1 to join without an alliance pass (GuildPassDialog)]
            join(knownGuild(p.optLong(0)), p.optInt(1) == 1);
            return new JSONObject();
        });
        on("guilds.guilds/send_join_requests", (p, host) -> {
            // [[guild id, ...]]: the player joins the first that takes members at once
            JSONArray ids = p.optJSONArray(0);
            for (int i = 0; ids != null && i < ids.length() && state.guild() == null; i++) {
                Guild g = state.guilds.get(ids.optLong(i));
                if (g != null && g.autoJoin) {
                    join(g, false);
                }
            }
            return new JSONObject();
        });
        on("guilds.guilds/update_guild_name", (p, host) -> {
            // [name]: another alliance's name is refused, as at creation, and so is a change before
            // the last one's days are over
            Guild named = guild();
            String name = text(p, 0);
            if (state.guilds.values().stream().anyMatch(other -> other != named && other.name.equalsIgnoreCase(name))) {
                throw new Failure("GUILD_NAME_TAKEN");
            }
            if (PlayerState.now() - named.renamed < PlayerState.NAME_DAYS * ItemCommands.DAY) {
                throw new Failure("GUILD_NAME_CHANGED_RECENTLY");
            }
            named.name = name;
            named.renamed = PlayerState.now();
            return Json.obj("player_guild", state.playerGuild(state.guild()));
        });
        on("guilds.guilds/update_guild_auto_join", (p, host) -> {
            // [1 on or 0 off]
            guild().autoJoin = p.optInt(0) == 1;
            return Json.obj("player_guild", state.playerGuild(state.guild()));
        });
        on("guilds.guilds/donate_to_guild", (p, host) -> {
            // ["resource" or "item", its id, how many]
            Guild g = guild();
            String type = p.optString(0);
            int id = p.optInt(1);
            int amount = p.optInt(2);
            if (amount <= 0) {
                throw new Failure("INVALID_AMOUNT");
            }
            if ("item".equals(type)) {
                take(id, amount);
            } else if ("resource".equals(type) && id > 0 && id < state.resources.length && state.resources[id] >= amount) {
                state.resources[id] -= amount;
            } else {
                throw new Failure("NOT_ENOUGH_RESOURCES");
            }
            g.resources.merge(type + " " + id, (long) amount, Long::sum);
            return Json.obj("guild_resources", PlayerState.guildResources(g));
        });
        // The guild town: built on a world hex, raised phase by phase, its buildings on the spots of its sections
        on("guildtowns.guildtowns/get_guild_town_info", (p, host) -> {
            Guild g = state.guild();
            return Json.obj("guild_buildings", g == null ? new JSONArray() : PlayerState.guildBuildingList(g), "rank_info",
                    g == null ? 0 : g.townPhase, "guild_techs", new JSONArray());
        });
        on("guildtowns.guildtowns/construct_guild_town", (p, host) -> {
            // [hex x, hex y]: phase 1
            Guild g = guild();
            if (g.townPhase > 0) {
                throw new Failure("GUILD_TOWN_EXISTS");
            }
            nextPhase(g);
            g.townX = p.optInt(0);
            g.townY = p.optInt(1);
            return guildTownAnswer(g);
        });
        on("guildtowns.guildtowns/upgrade_guild_town", (p, host) -> {
            Guild g = guild();
            if (g.townPhase == 0) {
                throw new Failure("NO_GUILD_TOWN");
            }
            nextPhase(g);
            return guildTownAnswer(g);
        });
        on("guildtowns.guildtowns/construct_guild_building", (p, host) -> {
            // [section id, spot id, building id]: on a free spot the section has in the town's phase
            Guild g = guild();
            int section = p.optInt(0);
            int spot = p.optInt(1);
            Map<String, Object> sectionRow = data.row("SELECT s.num_spots FROM guild_town_section s JOIN guild_town_phase t"
                    + " ON t.id = s.guild_town_phase_id WHERE t.phase = ? AND s.section_id = ?", String.valueOf(g.townPhase), String.valueOf(section));
            if (spot < 0 || spot >= GameData.number(sectionRow, "num_spots")) {
                throw new Failure("SPOT_LOCKED");
            }
            for (GuildBuilding other : g.buildings.values()) {
                if (other.section == section && other.spot == spot) {
                    throw new Failure("SPOT_OCCUPIED");
                }
            }
            GuildBuilding b = new GuildBuilding();
            b.buildingId = p.optInt(2);
            b.maxRank = (int) GameData.number(data.row("SELECT max_upgrade_rank FROM building WHERE id = ?", String.valueOf(b.buildingId)), "max_upgrade_rank");
            b.section = section;
            b.spot = spot;
            startGuildBuilding(g, b, "constructing");
            b.id = state.nextId++;
            g.buildings.put(b.id, b);
            return guildBuildingAnswer(g, b);
        });
        on("guildtowns.guildtowns/upgrade_guild_building", (p, host) -> {
            Guild g = guild();
            GuildBuilding b = g.buildings.get(p.optInt(0));
            if (b == null || !PlayerState.GUILD_IDLE.equals(b.state)) {
                throw new Failure("BUILDING_NOT_IDLE");
            }
            startGuildBuilding(g, b, "upgrading");
            return guildBuildingAnswer(g, b);
        });
        on("guilds.guilds/get_guild_wall_posts", (p, host) -> wallPosts());
        on("guilds.guilds/add_guild_wall_post", (p, host) -> {
            guild().posts.add(0, Json.obj("id", state.nextId++, "message", text(p, 0, "EMPTY_MESSAGE"), "poster_id", PlayerState.PLAYER_ID,
                    "poster_username", state.name, "time_created", PlayerState.now(), "is_system_message", 1));
            return wallPosts();
        });
        on("guilds.guilds/delete_guild_wall_post", (p, host) -> {
            if (!guild().posts.removeIf(post -> post.optLong("id") == p.optLong(0))) {
                throw new Failure("POST_NOT_FOUND");
            }
            return wallPosts();
        });
        // Chat
        on("chatservice.chatservice/channels", (p, host) -> {
            // [channel, message, extra]: kept in the channel's history and pushed on the uplink
            JSONObject message = chatMessage(p.optString(0), text(p, 1, "EMPTY_MESSAGE"), null);
            return Json.obj("chat_history", Json.obj(p.optString(0), new JSONArray().put(message)));
        });
        on("chatservice.chatservice/whispers_by_name", (p, host) -> {
            // [player name, message]: to the player itself or another player of the world
            long to = GuildCommands.playerNamed(state, p.optString(0).trim());
            if (to == 0) {
                throw new Failure("PLAYER_NOT_FOUND");
            }
            return Json.obj("chat_history", new JSONArray().put(chatMessage(null, text(p, 1, "EMPTY_MESSAGE"), GuildCommands.chatter(state, to))));
        });
        on("chatservice.chatservice/get_player_info", (p, host) -> {
            long player = p.optLong(0);
            Object[] other = GuildCommands.PLAYERS.get(player);
            if (player != PlayerState.PLAYER_ID && other == null) {
                throw new Failure("PLAYER_NOT_FOUND");
            }
            Guild g = GuildCommands.guildOf(state, player);
            return Json.obj("player_info_response", Json.obj("level", 1, "glory_points", 0, "stats_number_of_towns", other == null ? 1 : other[1],
                    "stats_total_unit_value_killed", other == null ? 0 : other[2], "achievement_points", 0, "guild_name", g == null ? "" : g.name));
        });
        on("chatservice.chatservice/add_to_chat_ignore_list", (p, host) -> {
            if (!state.chatIgnored.contains(p.optLong(0))) {
                state.chatIgnored.add(p.optLong(0));
            }
            return chatIgnoreList();
        });
        on("chatservice.chatservice/remove_from_chat_ignore_list", (p, host) -> {
            state.chatIgnored.remove(p.optLong(0));
            return chatIgnoreList();
        });
        // War room: generals in formations
        on("warrooms.warrooms/get_active_war_room_data", (p, host) -> {
            // [player id]: the player's war room; the world's other players have no generals
            if (GuildCommands.PLAYERS.containsKey(p.optLong(0))) {
                return Json.obj("player_generals", new JSONArray(), "inventory_capacity", 0, "formation_capacity", 0);
            }
            if (p.optLong(0) != PlayerState.PLAYER_ID) {
                throw new Failure("PLAYER_NOT_FOUND");
            }
            return Json.obj("player_generals", state.generalList(), "inventory_capacity", state.maxGenerals,
                    "formation_capacity", state.formations.size());
        });
        on("warrooms.warrooms/assign_general_to_formation", (p, host) -> {
            // [formation id, player general id]: into the war room slot of its kind (general.slot_id)
            Map<Integer, Integer> slots = formation(p.optInt(0));
            General g = general(p.optInt(1));
            Map<String, Object> general = data.row("SELECT slot_id FROM general WHERE id = ?", String.valueOf(g.generalId));
            slots.values().removeIf(id -> id == g.id);
            slots.put((int) GameData.number(general, "slot_id"), g.id);
            return Json.obj("war_room_formation_id", state.formation(p.optInt(0)));
        });
        on("warrooms.warrooms/remove_general_from_formation", (p, host) -> {
            // [formation id, player general id]
            formation(p.optInt(0)).values().removeIf(general -> general == p.optInt(1));
            return Json.obj("war_room_formation_id", state.formation(p.optInt(0)));
        });
        on("warrooms.warrooms/update_all_formations", (p, host) -> {
            // [{formation id: {slot: player general id}}, remove duplicates]
            JSONObject all = p.optJSONObject(0);
            JSONArray updated = new JSONArray();
            for (Iterator<String> ids = all == null ? Collections.emptyIterator() : all.keys(); ids.hasNext();) {
                String id = ids.next();
                Map<Integer, Integer> slots = formation(Integer.parseInt(id));
                slots.clear();
                JSONObject given = all.optJSONObject(id);
                for (Iterator<String> keys = given == null ? Collections.emptyIterator() : given.keys(); keys.hasNext();) {
                    String slot = keys.next();
                    slots.put(Integer.parseInt(slot), given.optInt(slot));
                }
                updated.put(state.formation(Integer.parseInt(id)));
            }
            return Json.obj("updated_formations", updated);
        });
        on("warrooms.warrooms/upgrade_formation_inventory", (p, host) -> {
            payGold(expansionCost(state.formations.size()));
            state.formations.put(state.formations.size() + 1, new LinkedHashMap<>());
            return Json.obj("formations", state.formationList());
        });
        on("warrooms.warrooms/upgrade_general_inventory", (p, host) -> {
            payGold(expansionCost(state.generalExpansions + 1));
            state.generalExpansions++;
            state.maxGenerals += GENERAL_INVENTORY_EXPANSION;
            return Json.obj("player_max_generals", String.valueOf(state.maxGenerals),
                    "player_general_expansions", String.valueOf(state.generalExpansions));
        });
        on("warrooms.warrooms/upgrade_multi_generals_level", (p, host) -> {
            // [[player general id, ...], levels, ranks]
            JSONArray ids = p.optJSONArray(0);
            List<General> generals = new ArrayList<>();
            for (int i = 0; ids != null && i < ids.length(); i++) {
                generals.add(general(ids.optInt(i)));
            }
            JSONArray upgraded = new JSONArray();
            for (General g : generals) {
                for (int level = 0; level < p.optInt(1); level++) {
                    trainGeneral(g);
                }
                g.rank += Math.max(0, p.optInt(2));
                upgraded.put(state.general(g));
            }
            return Json.obj("player_generals", upgraded);
        });
        on("warrooms.warrooms/fuse_generals", (p, host) -> {
            // [player general id that stays, player general id fused into it]: one rank up
            General kept = general(p.optInt(0));
            General fused = general(p.optInt(1));
            if (kept == fused) {
                throw new Failure("INVALID_GENERAL");
            }
            state.generals.remove(fused.id);
            state.formations.values().forEach(slots -> slots.values().removeIf(general -> general == fused.id));
            kept.rank++;
            return Json.obj("fused_general", state.general(kept), "player_generals", state.generalList());
        });
        handlers.putAll(guilds.handlers());
        events = EventCommands.register(this, server, data, state, eventsEnd);
        wars = WorldDominationCommands.register(this, server, data, state);
        TownCommands.register(this, data, state);
        ItemCommands.register(this, data, state);
        ArmyCommands.register(this, data, state);
    }

    void on(String command, Handler handler) {
        handlers.put(command, handler);
    }

    /** Answers one request body of the json_gateway. */
    String batch(String body, String host) throws JSONException {
        JSONArray commands = new JSONArray(body).getJSONArray(1);
        if (maintenance != null) {
            return Json.obj("status", "GAME_DOWN", "message", maintenance, "responses", new JSONArray()).toString();
        }
        if (new JSONArray(body).optJSONObject(0).optInt("client_build") < requiredClientBuild) {
            return Json.obj("status", "OK", "api_version_status", "API_OUTDATED_FORCE_UPGRADE", "message", upgradeMessage,
                    "responses", new JSONArray()).toString();
        }
        JSONArray responses = new JSONArray();
        synchronized (state) {
            for (int i = 0; i < commands.length(); i++) {
                JSONObject command = commands.getJSONObject(i);
                String method = command.optString("method");
                Handler handler = handlers.get(command.optString("service") + "/" + method);
                settle();
                JSONObject answer;
                try {
                    if (handler == null) {
                        throw new Failure("UNKNOWN_COMMAND");
                    }
                    JSONArray params = command.optJSONArray("params");
                    answer = handler.answer(params == null ? new JSONArray() : params, host);
                    // an answer that refuses with its figures says so itself (the conquest's stamina refills)
                    if (!answer.has("success")) {
                        Json.put(answer, "success", true);
                    }
                } catch (Failure failure) {
                    answer = Json.obj("success", false, "reason", failure.getMessage());
                }
                responses.put(Json.obj("method", method, "return_value", answer));
            }
            state.sequence++;
            JSONObject metadata = Json.obj("user_info", state.userInfo(), "player", state.player(),
                    "user", Json.obj("id", PlayerState.USER_ID), "server_time", PlayerState.now(),
                    "game_data_version", data.version, "player_items", state.itemList(), "player_augments", state.augmentList(),
                    "active_buffs", new JSONArray(state.buffs), "active_buffs_hash", String.valueOf(state.buffs.toString().hashCode()),
                    "defence_commanders", state.defenderList(),
                    "goals", Json.obj("active_goals", activeGoals(), "completed_dependencies_goals", new JSONArray()));
            // The web store's payment (privonor) is offered where a country may use it.
            Json.put(metadata, "rook_privonor_enabled", webstoreCountries.length() > 0);
            // The player's league in the tower event (0 until it begins), by which its towers are the player's to attack
            Json.put(metadata.optJSONObject("player"), "league_id", events.league());
            Json.put(metadata.optJSONObject("player"), "subleague_id", events.league() == 0 ? 0 : 1);
            return Json.obj("status", "OK", "message", "", "api_version_status", "OK", "metadata", metadata,
                    "responses", responses).toString();
        }
    }

    /** The raiders raid the player's building on the hex and the client is told (see GameServer.raid). */
    void raid(int x, int y) {
        synchronized (state) {
            server.push("server_object", Json.obj("battle_report", TownCommands.raid(data, state, x, y)));
            server.push("server_message", Json.obj("message", "PLAYER_SYNC"));
        }
    }

    /** The invasion's next wave attacks the home town and the client is told (see GameServer.invade). */
    void invade() {
        synchronized (state) {
            server.push("server_object", Json.obj("battle_report", TownCommands.invade(data, state)));
            // the invasion's service result, on which the client shows how the invasion stands
            server.push("service_result", Json.obj("responses", new JSONArray().put(Json.obj("send_army_to_invasion_callback", true))));
        }
    }

    /** The player claims a Teak reward: the server gives the item and tells the client (see GameServer.teakReward). */
    void teakReward(int itemId, int quantity) {
        synchronized (state) {
            state.items.merge(itemId, quantity, Integer::sum);
            server.push("server_object", Json.obj("teak_reward", Json.obj("item_id", String.valueOf(itemId), "quantity", quantity,
                    "reward_count_id", state.items.get(itemId), "teak_reward_popup_shown", false)));
        }
    }

    /** Sentinel reinforces the player's town and the client is told (see GameServer.allyReinforces). */
    void allyReinforces() {
        synchronized (state) {
            server.push("server_object", Json.obj("incoming", ArmyCommands.allyReinforces(data, state)));
        }
    }

    /** The raiders occupy the player's outpost and the client is told (see GameServer.occupyOutpost). */
    void occupyOutpost() {
        synchronized (state) {
            ArmyCommands.occupy(state);
            server.push("server_message", Json.obj("message", "PLAYER_SYNC"));
            // the player is told at once, with the game's voice line for an occupied base
            server.push("server_message", Json.obj("message", "SEND_GROWL", "data",
                    Json.obj("body", "Your Outpost is occupied by the " + PlayerState.NPC_NAME + "!", "sound", "VOyour_base_occupied")));
        }
    }

    /** The player's alliance goes to war in the global conquest (see GameServer.startConquestWar). */
    void startConquestWar() throws Failure {
        synchronized (state) {
            conquest.start();
        }
    }

    /** A guild mate gifts the player conquest stamina (see GameServer.giftConquestStamina). */
    void giftConquestStamina() throws Failure {
        synchronized (state) {
            conquest.gift();
        }
    }

    /** The last member of the player's guild leaves it, and the client is told to sync (see GameServer.allyLeaves). */
    void allyLeaves() throws Failure {
        synchronized (state) {
            Guild g = guild();
            g.members.remove(g.members.keySet().stream().filter(m -> m != PlayerState.PLAYER_ID).reduce((first, last) -> last)
                    .orElseThrow(() -> new Failure("NO_GUILD_MATE")));
            server.push("server_message", Json.obj("message", "PLAYER_SYNC"));
        }
    }

    /** The player's guild is matched in world domination (see GameServer.matchWorldDomination). */
    void matchWorldDomination() throws Failure {
        synchronized (state) {
            wars.match();
        }
    }

    /** Moves the server's clock on and settles what fell due (see GameServer.passTime). */
    void passTime(long seconds) {
        synchronized (state) {
            PlayerState.skew += seconds;
            settle();
        }
    }

    /**
     * Settles the player's timed actions and tells the client on the uplink: each new battle report
     * as a server object, and PLAYER_SYNC when a march ended.
     */
    private void settle() {
        int reports = state.battles.size();
        List<Integer> met = metGoals();
        int towns = state.outposts.size();
        int hills = state.heldHills.size();
        long towers = events.towersHeld();
        boolean captured = state.captured;
        boolean ended = state.settle();
        if (state.outposts.size() != towns || state.heldHills.size() != hills || events.towersHeld() != towers || state.captured != captured) {
            // a new town stands on the world map, or one was captured, or a hill or a tower changed hands: the client loads the map again
            server.push("server_message", Json.obj("message", "MAP_SYNC"));
        }
        if (!met.containsAll(metGoals())) {
            // a goal is met now: the client asks for its goals again
            server.push("server_message", Json.obj("message", "UPDATE_GOALS"));
        }
        for (JSONObject report : state.battles.subList(reports, state.battles.size())) {
            // a battle's explosion on its hex, then its report (a scouting, attack type 8, fights none)
            boolean fought = report.optInt("attack_type") != 8;
            if (fought) {
                server.push("server_message", Json.obj("message", "SHOW_BATTLE_ANIMATION",
                        "data", Json.obj("hex_x", report.optInt("hex_x"), "hex_y", report.optInt("hex_y"))));
            }
            server.push("server_object", Json.obj("battle_report", report));
            if (fought && report.optInt("winner") == 0) {
                earnAchievement("battle");
            }
        }
        if (ended) {
            server.push("server_message", Json.obj("message", "PLAYER_SYNC"));
        }
        events.settle();
        wars.settle();
        guilds.settle();
        conquest.settle();
    }

    /**
     * The player earns the game data's first achievement of the kind (achievement.type) it has not
     * earned yet, and the client is told (uplink server_object achievement_earned, with the player).
     */
    private void earnAchievement(String type) {
        Map<String, Object> row = data.row("SELECT id FROM achievement WHERE type = ? ORDER BY display_order, id", type);
        if (row == null || state.achievements.contains((int) GameData.number(row, "id"))) {
            return;
        }
        int id = (int) GameData.number(row, "id");
        state.achievements.add(id);
        JSONObject earned = Json.obj("id", state.achievements.size(), "achievement_id", id, "player_id", PlayerState.PLAYER_ID,
                "time_earned", PlayerState.now(), "metadata", Json.obj("rank", 1));
        server.push("server_object", Json.obj("achievement_earned", Json.obj("achievement", earned, "player", state.player())));
    }

    /** The login result: the player's whole state, where to fetch data and where the uplink is. */
    private JSONObject login(String host) {
        JSONObject result = townState();
        Json.put(result, "cdn_url", "http://" + host + "/");
        Json.put(result, "asset_index_md5", server.assetIndexMd5());
        for (String key : new String[] {"static_data_to_load", "normal_static_data_to_load", "classic_static_data_to_load", "delta_static_data_to_load"}) {
            Json.put(result, key, data.version);
        }
        Json.put(result, "world_info", world());
        Json.put(result, "uplink_info", uplinkInfo(host));
        Json.put(result, "uplink_hub", "local");
        Json.put(result, "player_augments", state.augmentList());
        Json.put(result, "player_has_daily_reward", PlayerState.now() - state.dailyClaimed >= ItemCommands.DAY);
        Json.put(result, "lockbox_events", ItemCommands.lockboxEvents(data));
        Json.put(result, "player_random_timed_reward", ItemCommands.playerRandomTimedReward(data, state));
        Json.put(result, "player_generals", state.generalList());
        Json.put(result, "player_war_room_formations", state.formationList());
        Json.put(result, "player_max_generals", state.maxGenerals);
        Json.put(result, "player_general_expansions", state.generalExpansions);
        if (state.guild() != null) {
            Json.put(result, "player_guild", state.playerGuild(state.guild()));
        }
        Json.put(result, "bookmarks", state.bookmarkList());
        // The chat: the world's channel, which the client writes as /world_<id>
        JSONArray worldChannel = new JSONArray().put("/world/" + world().optInt("id"));
        Json.put(result, "chat_info", Json.obj("blocked_players", new JSONArray(state.chatIgnored),
                "channels", Json.obj("read", worldChannel, "write", worldChannel)));
        Json.put(result, "battle_reports", new JSONArray(state.battles));
        Json.put(result, "events", events());
        Json.put(result, "player_flags", new JSONObject());
        Json.put(result, "shared_game_properties", Json.obj("max_level", 100, "client_uplink_heartbeat_time", 30,
                "client_uplink_reconnection_attempts", 3, "client_uplink_reconnection_time", 5,
                // the map lets go of the hexes in view this often (MapExpiryTimer), as the client does without the value
                "map_sync_interval", 180,
                // the square of hexes a map segment spans: the client asks get_map_data for one and keeps it
                "client_map_cache_segment_size", 100,
                "player_sync_interval", playerSyncInterval, "server_time", PlayerState.now(), "item_trade_in_soft_currency_value", TRADE_IN_VALUE,
                "general_inventory_expansion_value", GENERAL_INVENTORY_EXPANSION, "max_stored_battle_reports", 50,
                "commander_fusion_bonus_point_boost_scalar", ItemCommands.FUSION_BOOST_SCALAR, "cost_multiplier", ItemCommands.COST_MULTIPLIER, "enable_cchq_attack", true, "enable_war_room", true,
                "enable_outpost_teleport", true, "enable_outpost_conversion_to_superbase", true, "token_item_id_for_superbase_conversion", SUPERBASE_TOKEN,
                "max_converted_superbase_allowed", 1, "distance_requirement_for_superbase_conversion", 3, "defense_commander_slots_count", 3,
                "enable_guild_town", true, "enable_guild_town_view", true, "enable_chat_history", true, "enable_chat_whisper_history", true,
                "enable_chat_info", true, "enable_world_domination", worldDomination, "enable_allied_speedup", true,
                "enable_dungeons_v2", true, "enable_world_events", true, "enable_scs", true, "enable_achievements", true,
                "enable_random_timed_reward", ItemCommands.randomTimedReward(data, state) != null,
                "wd_initial_stamina", WorldDominationCommands.INITIAL_STAMINA, "wd_attack_type_normal_stamina_lost", WorldDominationCommands.NORMAL_STAMINA,
                "wd_attack_type_power_stamina_lost", WorldDominationCommands.POWER_STAMINA,
                "wd_attack_type_power_damage_boost", WorldDominationCommands.POWER_BOOST, "wd_min_standing_defense_leaders", 1,
                "global_domination_max_attacking_comm", WorldDominationCommands.MAX_ATTACK_COMMANDERS,
                // an alliance of a merged world may take a new name (its leader's change_guild_name)
                "enable_guild_name_change", true, "merge_world_list", new JSONArray().put(state.worldId).toString(),
                "name_change_cooldown_days", PlayerState.NAME_DAYS,
                // the longest production the alliance base's Refinery and Workshop take in at once
                "alliance_base_production_build_max_days", GuildCommands.PRODUCTION_MAX_DAYS,
                // the base's boosts that run at once (its Boosts' count): buy_guild_boost keeps one of each of the game
                // data's, which the Boost Center's levels unlock (its last level's status: two boosts at a time)
                "max_active_guild_boosts", data.rows("SELECT buff_id FROM buff_target WHERE target_type = 'temporary_guild_town_boost'").size(),
                "morale_lost_per_occupation_battle", ArmyCommands.MORALE_LOST_PER_OCCUPATION_BATTLE,
                // the guild dialog's achievements tab
                "optional_guild_tab_enabled", true,
                // the commanders' energy regeneration, and the community page the profile's Discord button opens
                "commander_energy_regeneration_secs", PlayerState.ENERGY_REGENERATION_SECONDS,
                "commander_energy_regeneration_amount", PlayerState.ENERGY_REGENERATION_AMOUNT,
                "discord_url", "http://" + host + "/community"));
        player.login(result, host);
        ConquestCommands.login(result.optJSONObject("shared_game_properties"));
        return result;
    }

    private JSONObject world() {
        return Json.obj("id", state.worldId, "world_name", PlayerCommands.WORLDS.get(state.worldId), "origin_x", 0, "origin_y", 0, "world_radius", 18,
                "terrain_seed", 1, "arbitration_seed", 1, "resources", new JSONArray(), "torus_data", new JSONArray());
    }

    private JSONObject townState() {
        JSONObject result = Json.obj("player_towns", state.townList(), "player_buildings", state.buildingList(),
                "player_town_reserves", state.reservesList(), "player_deployed_armies", state.armyList(),
                "player_items", state.itemList(), "player_commanders", state.commanderList(), "player_techs", new JSONArray(state.techs),
                "player_commander_gears", state.gearList(), "incoming", ArmyCommands.incoming(data, state));
        Json.put(result, "player_resources", state.resourceList());
        // The armies on their way to the towers: no other alliance's (the player's own are its deployed armies)
        Json.put(result, "towers_incoming", Json.obj("allies", new JSONArray(), "enemies", new JSONArray()));
        if (state.guild() != null) {
            // The client applies the sync as a login result, whose guild it replaces.
            Json.put(result, "player_guild", state.playerGuild(state.guild()));
        }
        conquest.put(result);
        // The armies on their way to the King of the Hill hills: no other alliance's (the player's
        // own are its deployed armies)
        Json.put(result, "hills_incoming", Json.obj("allies", new JSONArray(), "enemies", new JSONArray()));
        return result;
    }

    /** A battle of the player's as the guild's report of it: the attacking guild and its town. */
    private JSONObject guildBattle(JSONObject battle) {
        JSONObject report = Json.parse(battle.toString());
        Json.put(report, "battle_report_id", battle.optInt("id"));
        Json.put(report, "guild_id", state.guildId);
        Json.put(report, "attacker_guild_id", state.guildId);
        Json.put(report, "attacker_town_name", state.townName);
        Json.put(report, "attacker_town_hex_x", PlayerState.HOME_X);
        Json.put(report, "attacker_town_hex_y", PlayerState.HOME_Y);
        return report;
    }

    private JSONObject uplinkInfo(String host) {
        String hostname = host.contains(":") ? host.substring(0, host.lastIndexOf(':')) : host;
        return Json.obj("id", PlayerState.USER_ID, "token", "local", "stream", Json.obj("hostname", hostname, "port", server.uplinkPort()),
                "channels", Json.obj("world", "world.1", "guild", ""));
    }

    private JSONObject mapData(JSONArray p, String host) {
        JSONArray location = p.optJSONArray(0);
        if (location != null && location.optJSONArray(0) != null) {
            location = location.optJSONArray(0);
        }
        JSONArray hexes = new JSONArray().put(state.homeHex()).put(state.npcHex(data.firstId("building", "is_player_building = 0")));
        state.outposts.values().forEach(o -> hexes.put(state.hex(o)));
        events.towerHexes().forEach(hexes::put);
        hexes.put(ArmyCommands.allyHex(data, state));
        if (!state.captured) {
            hexes.put(ArmyCommands.nomadHex(data, state));
        }
        state.guilds.values().stream().filter(g -> g.townPhase > 0).forEach(g -> PlayerState.guildTownHexes(g).forEach(hexes::put));
        if (kohRunning()) {
            EventCommands.hills(data).forEach(hill -> hexes.put(EventCommands.hillHex(data, state, hill)));
        }
        return Json.obj("hexes", hexes, "x", location == null ? 0 : location.optInt(0),
                "y", location == null ? 0 : location.optInt(1));
    }

    private JSONObject construct(JSONArray p, boolean instant) throws Failure {
        int x = p.optInt(0);
        int y = p.optInt(1);
        for (Building other : state.buildings.values()) {
            // The town center's hex also holds its own sections (the missile launcher and shield), one of each
            boolean center = x == PlayerState.HOME_X && y == PlayerState.HOME_Y && other.buildingId != p.optInt(2);
            if (other.x == x && other.y == y && !center) {
                throw new Failure("HEX_OCCUPIED");
            }
        }
        Map<String, Object> level = data.buildingLevel(p.optInt(2), 1);
        if (level == null) {
            throw new Failure("INVALID_BUILDING");
        }
        Building b = new Building();
        b.id = state.nextId++;
        b.buildingId = p.optInt(2);
        b.typeId = (int) GameData.number(level, "building_type_id");
        b.resourceId = (int) GameData.number(data.row("SELECT resource_type_id FROM building WHERE id = ?", String.valueOf(b.buildingId)), "resource_type_id");
        b.x = x;
        b.y = y;
        b.rank = 1;
        start(b, "constructing", level, instant);
        state.buildings.put(b.id, b);
        // an instant one stands at once
        state.settle();
        return buildingAnswer(b);
    }

    private JSONObject upgrade(JSONArray p, boolean instant) throws Failure {
        Building b = idleBuilding(p.optInt(0));
        Map<String, Object> level = data.buildingLevel(b.buildingId, b.rank + 1);
        if (level == null) {
            throw new Failure("MAX_LEVEL");
        }
        start(b, "upgrading", level, instant);
        return buildingAnswer(b);
    }

    /** Pays a level's costs and starts its timed action; an instant one pays gold and ends now. */
    private void start(Building b, String action, Map<String, Object> level, boolean instant) throws Failure {
        long seconds = hours(level, "hours_to_upgrade");
        long gold = instant ? data.instantCost(seconds / 60) : 0;
        if (gold > state.gold) {
            throw new Failure("NOT_ENOUGH_GOLD");
        }
        if (!state.pay(level, 1)) {
            throw new Failure("NOT_ENOUGH_RESOURCES");
        }
        state.gold -= gold;
        b.state = action;
        b.started = PlayerState.now();
        b.complete = b.started + (instant ? 0 : seconds);
        state.settle();
    }

    private JSONObject cancel(JSONArray p, String action) throws Failure {
        Building b = building(p.optInt(0));
        if (!action.equals(b.state)) {
            throw new Failure("NOTHING_TO_CANCEL");
        }
        if ("constructing".equals(action)) {
            state.refund(data.buildingLevel(b.buildingId, 1), 1);
            state.buildings.remove(b.id);
            return Json.obj("demolished_building", state.building(b));
        }
        if ("upgrading".equals(action)) {
            state.refund(data.buildingLevel(b.buildingId, b.rank + 1), 1);
        }
        // The action stops now (the tile menu reads a building whose action ends ahead as busy)
        b.state = PlayerState.IDLE;
        b.complete = PlayerState.now();
        return buildingAnswer(b);
    }

    private void finishNow(Building b) throws Failure {
        long gold = state.speedupCost(b.complete);
        if (gold > state.gold) {
            throw new Failure("NOT_ENOUGH_GOLD");
        }
        state.gold -= gold;
        b.complete = PlayerState.now();
        state.settle();
    }

    private JSONObject train(JSONArray p, boolean instant) throws Failure {
        Building b = building(p.optInt(0));
        int unitId = p.optInt(1);
        int count = p.optInt(2);
        Map<String, Object> unit = data.unit(unitId);
        if (unit == null || count <= 0) {
            throw new Failure("INVALID_UNIT");
        }
        long seconds = (long) (GameData.number(unit, "seconds_to_train") * count);
        long gold = instant ? data.instantCost(seconds / 60) : 0;
        if (gold > state.gold) {
            throw new Failure("NOT_ENOUGH_GOLD");
        }
        if (!state.pay(unit, count)) {
            throw new Failure("NOT_ENOUGH_RESOURCES");
        }
        state.gold -= gold;
        // Queued behind the building's earlier orders
        long start = PlayerState.now();
        for (long[] order : state.training) {
            if (!instant && order[3] == b.id) {
                start = Math.max(start, order[2]);
            }
        }
        state.training.add(new long[] {unitId, count, start + (instant ? 0 : seconds * (b.destroyed ? PlayerState.DESTROYED_TRAINING_SCALE : 1)), b.id, start});
        state.settle();
        return buildingAnswer(b);
    }

    /**
     * Takes an item's minutes (or, for gold, all the time left) off the building's order in
     * production; the orders queued behind it move up as much.
     */
    private JSONObject speedUpTraining(Building b, int itemId, int count) throws Failure {
        List<long[]> orders = new ArrayList<>();
        for (long[] order : state.training) {
            if (order[3] == b.id) {
                orders.add(order);
            }
        }
        if (orders.isEmpty()) {
            throw new Failure("NOTHING_TO_SPEED_UP");
        }
        long left = Math.max(0, orders.get(0)[2] - PlayerState.now());
        long saved = left;
        if (itemId > 0) {
            saved = Math.min(left, (long) GameData.number(speedUpItem(itemId, count), "speedup_abs") * 60 * count);
        } else {
            payGold(state.speedupCost(orders.get(0)[2]));
        }
        orders.get(0)[2] -= saved;
        for (long[] order : orders.subList(1, orders.size())) {
            order[2] -= saved;
            order[4] -= saved;
        }
        state.settle();
        return buildingAnswer(b);
    }

    /** Takes the units from the reserves and marches them out. */
    JSONObject send(JSONArray p, int missionType, int targetTownId, int commanderId) throws Failure {
        JSONArray units = p.optJSONArray(1);
        Army army = new Army();
        for (int i = 0; units != null && i < units.length(); i++) {
            JSONObject unit = units.optJSONObject(i);
            if (unit != null && unit.optInt("amount") > 0) {
                army.units.merge(unit.optInt("unit_id"), unit.optInt("amount"), Integer::sum);
            }
        }
        if (army.units.isEmpty()) {
            throw new Failure("NO_UNITS");
        }
        for (Map.Entry<Integer, Integer> unit : army.units.entrySet()) {
            if (state.reserves.getOrDefault(unit.getKey(), 0) < unit.getValue()) {
                throw new Failure("NOT_ENOUGH_UNITS");
            }
        }
        army.units.forEach((unit, amount) -> state.reserves.merge(unit, -amount, Integer::sum));
        state.reserves.values().removeIf(amount -> amount == 0);
        // An attack spends its commander's energy (the commander picker sends one without energy to
        // its boosts instead)
        Commander leader = missionType == 1 ? state.commanders.get(commanderId) : null;
        if (leader != null) {
            leader.energy = Math.max(0, state.energy(leader) - PlayerState.ATTACK_ENERGY);
        }
        army.id = state.nextId++;
        army.missionType = missionType;
        army.targetTownId = targetTownId;
        army.commanderId = commanderId;
        if (targetTownId == PlayerState.NPC_TOWN_ID) {
            // The world's one NPC town stands where npcHex lists it.
            army.targetX = PlayerState.HOME_X + 3;
            army.targetY = PlayerState.HOME_Y;
        } else if (targetTownId == ArmyCommands.NOMAD_TOWN_ID) {
            army.targetX = state.nomadX;
            army.targetY = state.nomadY;
        }
        army.started = PlayerState.now();
        army.arrives = army.started + MARCH_SECONDS;
        state.armies.put(army.id, army);
        return Json.obj("player_army", state.army(army), "player_town_reserves", state.townReserves(), "player_commanders", state.commanderList());
    }

    Building building(int id) throws Failure {
        Building b = state.buildings.get(id);
        if (b == null) {
            throw new Failure("BUILDING_NOT_FOUND");
        }
        return b;
    }

    private Building idleBuilding(int id) throws Failure {
        Building b = building(id);
        if (!PlayerState.IDLE.equals(b.state)) {
            throw new Failure("BUILDING_BUSY");
        }
        return b;
    }

    JSONObject buildingAnswer(Building b) {
        JSONObject answer = Json.obj("player_town_reserves", state.townReserves(), "player_techs", new JSONArray(state.techs));
        Json.put(answer, "player_resources", state.resourceList());
        if (state.buildings.containsKey(b.id)) {
            Json.put(answer, "player_building", state.building(b));
        } else {
            Json.put(answer, "demolished_building", state.building(b));
        }
        return answer;
    }

    private JSONObject removeBookmark(int x, int y) {
        for (Iterator<JSONObject> it = state.bookmarks.iterator(); it.hasNext();) {
            JSONObject bookmark = it.next();
            if (bookmark.optInt("hex_x") == x && bookmark.optInt("hex_y") == y) {
                it.remove();
                return bookmark;
            }
        }
        return null;
    }

    Map<String, Object> item(int itemId) throws Failure {
        Map<String, Object> item = data.row("SELECT * FROM item WHERE id = ?", String.valueOf(itemId));
        if (item == null) {
            throw new Failure("INVALID_ITEM");
        }
        return item;
    }

    /** Takes items the player holds (kept at 0 when used up) and returns the item's row. */
    Map<String, Object> take(int itemId, int count) throws Failure {
        Map<String, Object> item = item(itemId);
        if (state.items.getOrDefault(itemId, 0) < count) {
            throw new Failure("NOT_ENOUGH_ITEMS");
        }
        state.items.merge(itemId, -count, Integer::sum);
        return item;
    }

    /**
     * The item of a speed-up store sku (what the speed-up dialogs send), taken from those the player
     * holds; those lacking are bought for the sku's costs.
     */
    Map<String, Object> speedUpItem(int skuId, int count) throws Failure {
        Map<String, Object> sku = data.row("SELECT * FROM store_sku WHERE id = ? AND target_type = 'item'", String.valueOf(skuId));
        if (sku == null) {
            throw new Failure("INVALID_SKU");
        }
        int itemId = (int) GameData.number(sku, "target_id");
        int lacking = count - state.items.getOrDefault(itemId, 0);
        if (lacking > 0) {
            payCosts(data.storeCosts(skuId), lacking);
            state.items.merge(itemId, lacking, Integer::sum);
        }
        return take(itemId, count);
    }

    /** Takes items, buying with gold (gold_cost each) those the player lacks. */
    Map<String, Object> takeOrBuy(int itemId, int count) throws Failure {
        int lacking = count - state.items.getOrDefault(itemId, 0);
        if (lacking > 0) {
            payGold((long) GameData.number(item(itemId), "gold_cost") * lacking);
            state.items.merge(itemId, lacking, Integer::sum);
        }
        return take(itemId, count);
    }

    void payGold(long gold) throws Failure {
        if (gold > state.gold) {
            throw new Failure("NOT_ENOUGH_GOLD");
        }
        state.gold -= gold;
    }

    /** Pays store_dependencies rows: resources 1-6, gold (resource 7) and items, times count. */
    void payCosts(List<Map<String, Object>> costs, int count) throws Failure {
        for (Map<String, Object> cost : costs) {
            int id = (int) GameData.number(cost, "dependency_id");
            long amount = (long) GameData.number(cost, "quantity") * count;
            String type = String.valueOf(cost.get("dependency_type"));
            boolean enough = "item".equals(type) ? state.items.getOrDefault(id, 0) >= amount
                    : id == 7 ? state.gold >= amount : id > 0 && id < state.resources.length && state.resources[id] >= amount;
            if (!enough) {
                throw new Failure("item".equals(type) ? "NOT_ENOUGH_ITEMS" : id == 7 ? "NOT_ENOUGH_GOLD" : "NOT_ENOUGH_RESOURCES");
            }
        }
        for (Map<String, Object> cost : costs) {
            int id = (int) GameData.number(cost, "dependency_id");
            long amount = (long) GameData.number(cost, "quantity") * count;
            if ("item".equals(cost.get("dependency_type"))) {
                state.items.merge(id, (int) -amount, Integer::sum);
            } else if (id == 7) {
                state.gold -= amount;
            } else {
                state.resources[id] -= amount;
            }
        }
    }

    /** A commander's experience from items (exp_abs each) and the level it reaches (commander_level). */
    private void gainXp(Commander c, Map<String, Object> item, int count) {
        gainXp(c, (long) GameData.number(item, "exp_abs") * count);
    }

    void gainXp(Commander c, long xp) {
        c.xp += xp;
        Map<String, Object> level = data.row("SELECT level FROM commander_level WHERE exp_total <= CAST(? AS INTEGER) ORDER BY level DESC LIMIT 1", String.valueOf(c.xp));
        c.level = Math.max(c.level, (int) GameData.number(level, "level"));
    }

    /** The available goals of the game data the player has not claimed, with their progress. */
    private JSONArray activeGoals() {
        JSONArray goals = new JSONArray();
        for (Map<String, Object> goal : data.rows("SELECT * FROM goal WHERE is_available = 1 ORDER BY display_order, id")) {
            int id = (int) GameData.number(goal, "id");
            if (state.claimedGoals.contains(id)) {
                continue;
            }
            JSONArray requirements = new JSONArray();
            for (Map<String, Object> requirement : data.rows("SELECT * FROM goal_requirement WHERE goal_id = ?", String.valueOf(id))) {
                int required = (int) GameData.number(requirement, "num_required");
                int completed = Math.min(required, progress(requirement));
                requirements.put(Json.obj("num_required", required, "num_completed", completed, "claim_reward", completed >= required, "is_countdown", false));
            }
            JSONObject active = Json.obj("goal_id", id, "name", goal.get("display_name"), "body_text", goal.get("body_text"), "icon", goal.get("icon"),
                    "chain_id", (int) GameData.number(goal, "chain_id"), "display_order", (int) GameData.number(goal, "display_order"), "requirements", requirements,
                    "item_reward_json", goal.get("item_reward_json"), "reward_group_id", (int) GameData.number(goal, "reward_group_id"),
                    "buff_reward", (int) GameData.number(goal, "buff_reward"));
            for (String column : GOAL_REWARDS) {
                Json.put(active, column, (int) GameData.number(goal, column));
            }
            // A limited-time goal runs its unlock_duration_hours from its unlock_date (none: the server's start)
            double hours = GameData.number(goal, "unlock_duration_hours");
            if (hours > 0) {
                long end = (GameData.number(goal, "unlock_date") > 0 ? (long) GameData.number(goal, "unlock_date") : eventsStart) + (long) (hours * 3600);
                if (PlayerState.now() >= end) {
                    continue;
                }
                Json.put(active, "end_date", end);
            }
            goals.put(active);
        }
        return goals;
    }

    /**
     * The game data's events, each running EVENT_DAYS from the server's start; a tower event starts
     * a day later (its leagues are allocated the day before).
     */
    private JSONArray events() {
        JSONArray events = new JSONArray();
        for (Map<String, Object> event : data.rows("SELECT id, type FROM event ORDER BY id")) {
            long start = startOf(String.valueOf(event.get("type")));
            events.put(Json.obj("id", (int) GameData.number(event, "id"), "type", event.get("type"), "start_time", start,
                    "end_time", start + EVENT_DAYS * 86400L, "priority", 0, "pre_event_hours", 24, "post_event_hours", 24));
        }
        return events;
    }

    /** Whether the game data's King of the Hill event runs (its hills stand on the map). */
    boolean kohRunning() {
        long now = PlayerState.now();
        return data.row("SELECT id FROM event WHERE type = 'koh'") != null && now >= startOf("koh") && now < eventsEnd;
    }

    /** When an event of the type starts: a tower event a day after the others. */
    long startOf(String type) {
        return "tower".equals(type) ? eventsStart + 86400 : eventsStart;
    }

    /**
     * The asked leaderboards with the one player ranked first, or for an alliance board (type
     * guild) the guilds by their members' score: the score is the battles the player fought since
     * the events began. A RoR event's boards are its current round's.
     */
    private JSONObject leaderboardInfos(JSONArray ids) {
        long score = 0;
        for (JSONObject battle : state.battles) {
            if (battle.optLong("time_battle_start_ts") >= eventsStart) {
                score++;
            }
        }
        JSONArray infos = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            Map<String, Object> board = data.row("SELECT * FROM leaderboard WHERE id = ?", String.valueOf(ids.optInt(i)));
            if (board == null) {
                continue;
            }
            // An alliance board (guild, xguild: this world's, every world's) ranks the guilds; the
            // others the player (a world board its world, Local)
            JSONArray entries = String.valueOf(board.get("type")).endsWith("guild") ? guilds.board(score)
                    : new JSONArray().put(Json.obj("_explicitType", "leaderboard.PlayerLeaderboardEntry", "rank", 1, "score", score,
                    "player_id", PlayerState.PLAYER_ID, "player_name", state.name, "level", 1, "world_id", 1, "world_name", "Local"));
            JSONObject info = Json.obj("leaderboard_id", ids.optInt(i), "league_id", (int) GameData.number(board, "league_id"), "player_rank", 1,
                    "player_score", score, "seconds_left", eventsEnd - PlayerState.now(),
                    "event_end_date", eventsEnd, "leaderboard", entries);
            if (data.row("SELECT id FROM event WHERE id = ? AND type = 'ror'", String.valueOf((int) GameData.number(board, "event_id"))) != null) {
                // A RoR board is its current round's ("cur"); the event runs one round.
                Json.put(info, "round", "cur");
            }
            infos.put(info);
        }
        return Json.obj("leaderboard_infos", infos, "player_leaderboard_rewards", events.leaderboardRewards(ids), "blocked_leaderboard_ids", new JSONArray());
    }

    /** How much of a goal requirement the player holds: for type building, the buildings of its target id. */
    /** The active goals whose every requirement is met, by goal id. */
    private List<Integer> metGoals() {
        List<Integer> met = new ArrayList<>();
        JSONArray goals = activeGoals();
        for (int i = 0; i < goals.length(); i++) {
            JSONArray requirements = goals.optJSONObject(i).optJSONArray("requirements");
            boolean all = true;
            for (int r = 0; r < requirements.length(); r++) {
                all &= requirements.optJSONObject(r).optBoolean("claim_reward");
            }
            if (all) {
                met.add(goals.optJSONObject(i).optInt("goal_id"));
            }
        }
        return met;
    }

    private int progress(Map<String, Object> requirement) {
        int count = 0;
        if ("building".equals(requirement.get("type"))) {
            for (Building b : state.buildings.values()) {
                // a building counts once it stands (its construction is over)
                if (b.buildingId == (int) GameData.number(requirement, "target_id") && !"constructing".equals(b.state)) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Gives a completed goal's resources and items and marks it claimed. */
    private JSONObject claimGoal(int goalId) throws Failure {
        JSONObject goal = null;
        JSONArray active = activeGoals();
        for (int i = 0; i < active.length(); i++) {
            if (active.optJSONObject(i).optInt("goal_id") == goalId) {
                goal = active.optJSONObject(i);
            }
        }
        if (goal == null) {
            throw new Failure("GOAL_NOT_FOUND");
        }
        JSONArray requirements = goal.optJSONArray("requirements");
        for (int i = 0; i < requirements.length(); i++) {
            if (!requirements.optJSONObject(i).optBoolean("claim_reward")) {
                throw new Failure("GOAL_NOT_COMPLETE");
            }
        }
        for (int id = 1; id < state.resources.length; id++) {
            state.resources[id] += goal.optDouble(GOAL_REWARDS[id - 1], 0);
        }
        // item_reward_json: {"item id": quantity}
        JSONObject items = Json.parse(goal.optString("item_reward_json"));
        for (Iterator<String> it = items.keys(); it.hasNext();) {
            String item = it.next();
            state.items.merge(Integer.parseInt(item), items.optInt(item), Integer::sum);
        }
        state.claimedGoals.add(goalId);
        player.gainExperience((long) GameData.number(data.row("SELECT xp_reward FROM goal WHERE id = ?", String.valueOf(goalId)), "xp_reward"));
        return Json.obj("player", state.player(), "player_items", state.itemList());
    }

    Commander commander(int id) throws Failure {
        Commander c = state.commanders.get(id);
        if (c == null) {
            throw new Failure("COMMANDER_NOT_FOUND");
        }
        return c;
    }

    private static int socket(Commander c, int socket) throws Failure {
        if (socket < 0 || socket >= c.sockets.length) {
            throw new Failure("INVALID_SOCKET");
        }
        return socket;
    }

    private void takeAugment(int augment) throws Failure {
        if (state.augments.getOrDefault(augment, 0) < 1) {
            throw new Failure("AUGMENT_NOT_FOUND");
        }
        if (state.augments.merge(augment, -1, Integer::sum) == 0) {
            state.augments.remove(augment);
        }
    }

    /** Turns augment_cost augments of the inventory into one of the next level; returns that one's id. */
    private int fuse(int augment, boolean gold) throws Failure {
        int count = Math.max(1, (int) GameData.number(data.row("SELECT augment_cost FROM augment WHERE id = ?", String.valueOf(augment)), "augment_cost"));
        if (state.augments.getOrDefault(augment, 0) < count) {
            throw new Failure("AUGMENT_NOT_FOUND");
        }
        int next = nextAugment(augment, gold);
        for (int i = 0; i < count; i++) {
            takeAugment(augment);
        }
        state.augments.merge(next, 1, Integer::sum);
        return next;
    }

    /** The augment of the same type one level up, paid in its resources or in gold (augment_cost). */
    private int nextAugment(int augment, boolean gold) throws Failure {
        Map<String, Object> next = data.row("SELECT n.* FROM augment a JOIN augment n ON n.augment_type_id = a.augment_type_id"
                + " AND n.level = a.level + 1 WHERE a.id = ?", String.valueOf(augment));
        if (next == null) {
            throw new Failure("MAX_LEVEL");
        }
        if (gold) {
            payGold((long) GameData.number(next, "augment_cost"));
        } else if (!state.pay(next, 1)) {
            throw new Failure("NOT_ENOUGH_RESOURCES");
        }
        return (int) GameData.number(next, "id");
    }

    private Guild guild() throws Failure {
        Guild g = state.guild();
        if (g == null) {
            throw new Failure("NOT_IN_GUILD");
        }
        return g;
    }

    /** Raises the guild town one phase once the guild's bank holds that phase's requirements. */
    private void nextPhase(Guild g) throws Failure {
        Map<String, Object> phase = data.row("SELECT id FROM guild_town_phase WHERE phase = ?", String.valueOf(g.townPhase + 1));
        if (phase == null) {
            throw new Failure("MAX_PHASE");
        }
        payGuild(g, "guild_town_phase", (long) GameData.number(phase, "id"));
        g.townPhase++;
    }

    /** Starts building the next level (guild_building_level) of a guild building, paid from the guild's bank. */
    private void startGuildBuilding(Guild g, GuildBuilding b, String action) throws Failure {
        Map<String, Object> level = data.row("SELECT * FROM guild_building_level WHERE building_id = ? AND level = ?",
                String.valueOf(b.buildingId), String.valueOf(b.rank + 1));
        if (level == null) {
            throw new Failure("INVALID_BUILDING");
        }
        payGuild(g, "guild_building_level", (long) GameData.number(level, "id"));
        if (b.rank == 0) {
            b.rank = 1;
        }
        b.state = action;
        b.started = PlayerState.now();
        b.complete = b.started + hours(level, "hours_to_upgrade");
    }

    /** Checks a target's resource and item dependencies against the guild's bank and takes the consumed ones (the uplink brings the bank). */
    private void payGuild(Guild g, String targetType, long targetId) throws Failure {
        List<Map<String, Object>> needs = data.rows("SELECT * FROM dependencies WHERE target_type = ? AND target_id = ?"
                + " AND dependency_type IN ('resource', 'item')", targetType, String.valueOf(targetId));
        for (Map<String, Object> need : needs) {
            if (g.resources.getOrDefault(bankKey(need), 0L) < GameData.number(need, "quantity")) {
                throw new Failure("NOT_ENOUGH_RESOURCES");
            }
        }
        boolean paid = false;
        for (Map<String, Object> need : needs) {
            if (GameData.number(need, "is_consumed") != 0) {
                g.resources.merge(bankKey(need), -(long) GameData.number(need, "quantity"), Long::sum);
                paid = true;
            }
        }
        if (paid) {
            // the members see the bank's new amounts
            server.push("server_object", Json.obj("player_guild", state.playerGuild(g)));
        }
    }

    private static String bankKey(Map<String, Object> dependency) {
        return dependency.get("dependency_type") + " " + (long) GameData.number(dependency, "dependency_id");
    }

    private static JSONObject guildTownAnswer(Guild g) {
        return Json.obj("guild_town", PlayerState.guildTown(g), "guild_resources", PlayerState.guildResources(g));
    }

    private static JSONObject guildBuildingAnswer(Guild g, GuildBuilding b) {
        return Json.obj("guild_building", PlayerState.guildBuilding(b), "guild_resources", PlayerState.guildResources(g));
    }

    private Guild knownGuild(long id) throws Failure {
        Guild g = state.guilds.get(id);
        if (g == null) {
            throw new Failure("GUILD_NOT_FOUND");
        }
        return g;
    }

    /**
     * A guild that takes members at once (auto join) takes the player at the default rank for an
     * alliance pass (a forced join takes none: the player has none left), and the uplink brings the
     * player its guild; another keeps the request for its leader.
     */
    private void join(Guild g, boolean force) throws Failure {
        if (state.guild() != null) {
            throw new Failure("ALREADY_IN_GUILD");
        }
        if (!g.autoJoin) {
            if (!g.requests.contains(PlayerState.PLAYER_ID)) {
                g.requests.add(PlayerState.PLAYER_ID);
            }
            return;
        }
        if (!force && state.alliancePasses < 1) {
            throw new Failure("NO_ALLIANCE_PASS");
        }
        state.alliancePasses = Math.max(0, state.alliancePasses - 1);
        g.members.put(PlayerState.PLAYER_ID, guilds.defaultRank());
        state.guildId = g.id;
        server.push("server_object", Json.obj("player_guild", state.playerGuild(g)));
    }

    private JSONObject guildLookup(String name) {
        JSONArray found = new JSONArray();
        for (Guild g : state.guilds.values()) {
            if (g.name.toLowerCase(Locale.ROOT).contains(name.trim().toLowerCase(Locale.ROOT))) {
                found.put(state.guildSummary(g));
            }
        }
        return Json.obj("lookup_results", found);
    }

    private JSONObject wallPosts() throws Failure {
        return Json.obj("posts", new JSONArray(guild().posts));
    }

    /**
     * Keeps a message from the player in its channel's history, or with a receiver (a whisper, no
     * channel) among the whispers, and pushes it on the uplink.
     */
    private JSONObject chatMessage(String channel, String body, JSONObject receiver) {
        JSONObject message = Json.obj("id", String.valueOf(state.nextId++), "body", body,
                "created_at", PlayerState.now(), "sender", GuildCommands.chatter(state, PlayerState.PLAYER_ID));
        if (receiver != null) {
            Json.put(message, "receiver", receiver);
        } else {
            Json.put(message, "channel", channel);
        }
        state.chat.computeIfAbsent(receiver != null ? WHISPERS : channel, key -> new ArrayList<>()).add(message);
        server.push("loqui.message", message);
        return message;
    }

    private JSONObject chatIgnoreList() {
        JSONArray list = new JSONArray();
        state.chatIgnored.forEach(id -> list.put(Json.obj("id", id, "ignored_player_id", id,
                "ignored_player_name", id == PlayerState.NPC_PLAYER_ID ? PlayerState.NPC_NAME : GuildCommands.name(state, id))));
        return Json.obj("chat_ignore_list", list);
    }

    private Map<Integer, Integer> formation(int id) throws Failure {
        Map<Integer, Integer> slots = state.formations.get(id);
        if (slots == null) {
            throw new Failure("FORMATION_NOT_FOUND");
        }
        return slots;
    }

    private General general(int id) throws Failure {
        General g = state.generals.get(id);
        if (g == null) {
            throw new Failure("GENERAL_NOT_FOUND");
        }
        return g;
    }

    /**
     * Raises a general a level for the experience between its general_level rows, paid in the
     * training items of its war room slot (general_exp_item_info, exp_given each); those the player
     * lacks are bought with gold, as the upgrade dialog prices them.
     */
    private void trainGeneral(General g) throws Failure {
        Map<String, Object> next = data.row("SELECT * FROM general_level WHERE level = ? AND is_available = 1", String.valueOf(g.level + 1));
        if (next == null) {
            throw new Failure("MAX_LEVEL");
        }
        Map<String, Object> training = data.row("SELECT i.* FROM general_exp_item_info i JOIN general g ON i.war_room_slot_id = g.slot_id"
                + " WHERE g.id = ? AND i.is_available = 1 ORDER BY i.id", String.valueOf(g.generalId));
        double exp = GameData.number(next, "exp_total")
                - GameData.number(data.row("SELECT exp_total FROM general_level WHERE level = ?", String.valueOf(g.level)), "exp_total");
        takeOrBuy((int) GameData.number(training, "item_id"), (int) Math.ceil(exp / GameData.number(training, "exp_given")));
        g.level++;
    }

    /** Gold for an expansion level of the war room (general_inventory_expansion). */
    private long expansionCost(int level) {
        return (long) GameData.number(data.row("SELECT cost FROM general_inventory_expansion WHERE expansion_level = ?", String.valueOf(level)), "cost");
    }

    private static long hours(Map<String, Object> row, String column) {
        return Math.round(GameData.number(row, column) * 3600);
    }

    private static String text(JSONArray p, int index) throws Failure {
        return text(p, index, "INVALID_NAME");
    }

    /** The trimmed text at index, refused with the error key when empty (a name's, a message's). */
    private static String text(JSONArray p, int index, String emptyError) throws Failure {
        String text = p.optString(index, "").trim();
        if (text.isEmpty()) {
            throw new Failure(emptyError);
        }
        return text;
    }
}
