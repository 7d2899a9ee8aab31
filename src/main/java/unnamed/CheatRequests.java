/*
 * Builds admin command requests as lists of string key/value pairs and hands each list to the
 * application's notifier. Most player commands start from createBaseParams, which reads the
 * player's id and name from app storage, and then append their own keys. updateUser,
 * createGuildTown and sendPushNotification build their lists from scratch instead.
 * unlockAllResearch walks one of two fixed id arrays and sends one request per id. Every method is
 * static and reads HCBaseApplication's instance, so the storage must already hold a loaded player
 * and user.
 */
package unnamed;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCBaseApplication;

public abstract class CheatRequests
{
    /**
     * Wraps the name and params in an AdminRequest and passes it to the notifier; nothing is
     * returned, so callers get no result or error back from here.
     */
    public static void sendRequest(final String commandName, final List commandParams) {
        final AdminRequest adminRequest = new AdminRequest(commandName, commandParams);
        HCBaseApplication.getInstance().getNotifier().send(adminRequest);
    }

    public static void updateUser(final int hardCurrency) {
        // Uses a fresh list rather than createBaseParams, so this request is keyed by user id, not
        // player id. Both tutorial flags are sent as "1" and the reason as an empty string.
        final List params = new ArrayList();
        params.add(new Pair("user_id", Long.toString(getUserId())));
        params.add(new Pair("is_tutorial_complete", "1"));
        params.add(new Pair("is_commander_upgrade_tutorial_complete", "1"));
        params.add(new Pair("update_user_reason", ""));
        params.add(new Pair("hard_currency", String.valueOf(hardCurrency)));
        sendRequest("update_user", params);
    }

    public static void updatePlayer(final int iron, final int oil, final int titanium, final int uranium, final int money, final int food) {
        // Base params come first and the six amounts follow as decimal strings; for example, iron
        // 500 adds the pair ("iron", "500").
        final List params = createBaseParams();
        params.add(new Pair("oil", String.valueOf(oil)));
        params.add(new Pair("iron", String.valueOf(iron)));
        params.add(new Pair("titanium", String.valueOf(titanium)));
        params.add(new Pair("uranium", String.valueOf(uranium)));
        params.add(new Pair("food", String.valueOf(food)));
        params.add(new Pair("money", String.valueOf(money)));
        sendRequest("update_player", params);
    }

    public static void createGuildTown(final long guildId, final int hexX, final int hexY) {
        // Keyed only by guild and hex coordinates; no player fields are included.
        final List params = new ArrayList();
        params.add(new Pair("guild_id", String.valueOf(guildId)));
        params.add(new Pair("hex_x", String.valueOf(hexX)));
        params.add(new Pair("hex_y", String.valueOf(hexY)));
        sendRequest("hydra_create_guild_town", params);
    }

    /**
     * Fixed id list used by unlockAllResearch when its flag is true. A new array is built on each
     * call, so a caller may change it freely.
     */
    public static int[] getUnlockTechIds() {
        return new int[] { 21804, 21004, 21904, 30054, 30454, 30404, 30904, 30954, 21104, 21704, 21304, 31304, 31354 };
    }

    /**
     * Shared prefix for player commands: the id and name come from storage, the level is fixed at
     * "0" and the reason is empty. A new mutable list is returned so each caller can append its
     * own keys.
     */
    public static List createBaseParams() {
        final List params = new ArrayList();
        params.add(new Pair("player_id", String.valueOf(getPlayerId())));
        params.add(new Pair("player_name", getPlayerName()));
        params.add(new Pair("level", String.valueOf(0)));
        params.add(new Pair("update_player_reason", ""));
        return params;
    }

    /**
     * Reads storage.player directly, so a player that has not been loaded yet (null) throws
     * NullPointerException here.
     */
    public static long getPlayerId() {
        return HCBaseApplication.getInstance().getStorage().player.playerId;
    }

    public static String getPlayerName() {
        return HCBaseApplication.getInstance().getStorage().player.playerName;
    }

    /**
     * Fixed id list used when unlockAllResearch is called with false.
     */
    public static int[] getResearchIds() {
        return new int[] { 2016031815, 2016032455, 2016032175, 2016032215, 2016032375, 2016032535, 2016031775, 2016031855, 2016031895, 2016031935, 2016032055, 2016032095, 2016032335, 2016032495, 2016032415, 2016031735, 2016031975, 2016032015, 2016032135, 2016032255, 2016032295, 2016032575, 2016031795, 2016032435, 2016032155, 2016032195, 2016032355, 2016032515, 2016031755, 2016031835, 2016031875, 2016031915, 2016032035, 2016032075, 2016032315, 2016032475, 2016032395, 2016031715, 2016031955, 2016031995, 2016032115, 2016032235, 2016032275, 2016032555, 17191, 17211, 12056, 12057, 15458 };
    }

    /**
     * Like getPlayerId, this needs storage.user to be loaded before the call.
     */
    public static long getUserId() {
        return HCBaseApplication.getInstance().getStorage().user.id;
    }

    public static void giveAllItems() {
        final List params = createBaseParams();
        // The item quantity is fixed at 10.
        params.add(new Pair("quantity", String.valueOf(10)));
        sendRequest("give_all_items", params);
    }

    public static void giveAllTokens() {
        final List params = createBaseParams();
        // The token quantity is fixed at 1000.
        params.add(new Pair("quantity", String.valueOf(1000)));
        sendRequest("give_all_tokens", params);
    }

    public static void addCommander(final int id) {
        final List params = createBaseParams();
        // The town id is fixed at "1", and one commander is requested.
        params.add(new Pair("player_commander_town_id", "1"));
        params.add(new Pair("commander_with_stats_id", String.valueOf(id)));
        params.add(new Pair("number_of_commanders", "1"));
        sendRequest("add_commander", params);
    }

    public static void addGeneral(final int id) {
        final List params = createBaseParams();
        params.add(new Pair("general_id", String.valueOf(id)));
        params.add(new Pair("number_of_generals", "1"));
        sendRequest("add_general", params);
    }

    public static void addReserves(final int id, final int count) {
        final List params = createBaseParams();
        // Uses the same fixed town id "1"; the unit id and count are sent as decimal strings.
        params.add(new Pair<Object, Object>("town_id", "1"));
        params.add(new Pair<Object, Object>("unit", String.valueOf(id)));
        params.add(new Pair<Object, Object>("count", String.valueOf(count)));
        sendRequest("add_reserves", params);
    }

    public static void upgradeAllBuildings() {
        // Sends only the base params, with no building selection.
        final List params = createBaseParams();
        sendRequest("upgrade_all_buildings", params);
    }

    public static void sendPushNotification() {
        // Carries only the player id, without the name, level or reason from createBaseParams.
        final List params = new ArrayList();
        params.add(new Pair("player_id", String.valueOf(getPlayerId())));
        sendRequest("send_push_notification", params);
    }

    /**
     * With true, the 13 tech ids are used; with false, the research ids are used. Each id is sent
     * in array order as its own unlock_research_up_to request, so true sends 13 requests. i and n
     * always advance together and index the same entry.
     */
    public static void unlockAllResearch(final boolean unlockAllTechs) {
        int[] array;
        if (unlockAllTechs) {
            array = getUnlockTechIds();
        } else {
            array = getResearchIds();
        }
        final int length = array.length;
        int i = 0;
        int n = 0;
        while (i < length) {
            final int id = array[n];
            unlockResearchUpTo(id);
            ++n;
            ++i;
        }
    }

    public static void unlockResearchUpTo(final int id) {
        final List params = createBaseParams();
        // createBaseParams has already added player_id, so the list carries that key twice with
        // the same value. The slot is fixed at 1.
        params.add(new Pair("player_id", String.valueOf(getPlayerId())));
        params.add(new Pair("slot_id", String.valueOf(1)));
        params.add(new Pair("tech_id", String.valueOf(id)));
        sendRequest("unlock_research_up_to", params);
    }
}
