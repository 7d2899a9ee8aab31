/*
 * Sends admin requests that change the current player's or user's server-side state: resources,
 * premium currency, items, a commander, reserve units, building rank, research and a test push
 * notification. Each method reads ids and the player name from the global game model, builds an
 * ordered list of name/value pairs, wraps it in an AdminRequest with a service name and hands it
 * to the application notifier. Nothing is returned and no response is read here. The
 * single-resource helpers all go through addResource with the other amounts set to zero.
 */
package jp.talveren.warofnations.network.admin;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCApplication;

import unnamed.AdminRequest;

public class AdminCommandUtil {

    /**
     * Fuel is the sixth argument of addResource, which sends it under the "food" key.
     */
    public static void addFuel(int amount) {
        addResource(0, 0, 0, 0, 0, amount);
    }

    public static void addHardCurrency(int amount) {
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        // This method targets the user record through user.id rather than the player record, and
        // it sends is_tutorial_complete as "1" alongside the amount.
        params.add(new Pair("user_id", Long.toString(HCApplication.gameModel().user.id)));
        params.add(new Pair("is_tutorial_complete", "1"));
        params.add(new Pair("update_user_reason", ""));
        params.add(new Pair("hard_currency", String.valueOf(amount)));

        final AdminRequest cmd = new AdminRequest("update_user", params);
        HCApplication.getInstance().getNotifier().send(cmd);
    }

    public static void addIron(int amount) {
        addResource(amount, 0, 0, 0, 0, 0);
    }

    public static void addMoney(int amount) {
        addResource(0, 0, 0, 0, amount, 0);
    }

    public static void addOil(int amount) {
        addResource(0, amount, 0, 0, 0, 0);
    }

    /**
     * Each amount is sent as its decimal string, so addIron(500) yields iron=500 with oil,
     * titanium, uranium, money and food all "0". Player id and name are read from the game model
     * at call time, so that model must hold a player before this is called.
     */
    public static void addResource(int iron, int oil, int titanium, int uranium, int money, int fuel) {
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        params.add(new Pair("player_id", String.valueOf(HCApplication.gameModel().player.playerId)));
        params.add(new Pair("player_name", HCApplication.gameModel().player.playerName));
        params.add(new Pair("level", String.valueOf(0)));
        params.add(new Pair("update_player_reason", ""));
        params.add(new Pair("oil", String.valueOf(oil)));
        params.add(new Pair("iron", String.valueOf(iron)));
        params.add(new Pair("titanium", String.valueOf(titanium)));
        params.add(new Pair("uranium", String.valueOf(uranium)));
        // The fuel argument goes out under the key "food".
        params.add(new Pair("food", String.valueOf(fuel)));
        params.add(new Pair("money", String.valueOf(money)));

        final AdminRequest cmd = new AdminRequest("update_player", params);
        HCApplication.getInstance().getNotifier().send(cmd);
    }

    public static void addTitanium(int amount) {
        addResource(0, 0, amount, 0, 0, 0);
    }

    public static void addUranium(int amount) {
        addResource(0, 0, 0, amount, 0, 0);
    }

    public static void giveAllItems() {
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        params.add(new Pair("player_id", String.valueOf(HCApplication.gameModel().player.playerId)));
        params.add(new Pair("player_name", HCApplication.gameModel().player.playerName));
        params.add(new Pair("level", String.valueOf(0)));
        // Requests a quantity of 10 of every item.
        params.add(new Pair("quantity", String.valueOf(10)));
        params.add(new Pair("update_player_reason", ""));

        final AdminRequest cmd = new AdminRequest("give_all_items", params);
        HCApplication.getInstance().getNotifier().send(cmd);
    }

    public static void giveCommander() {
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        params.add(new Pair("player_id", String.valueOf(HCApplication.gameModel().player.playerId)));
        params.add(new Pair("player_name", HCApplication.gameModel().player.playerName));
        params.add(new Pair("level", String.valueOf(0)));
        params.add(new Pair("update_player_reason", ""));
        // The town id and the commander stats id are fixed constants, so every call adds one
        // commander with the same stats id to town 1.
        params.add(new Pair("player_commander_town_id", "1"));
        params.add(new Pair("commander_with_stats_id", "900009"));
        params.add(new Pair("number_of_commanders", "1"));

        final AdminRequest cmd = new AdminRequest("add_commander", params);
        HCApplication.getInstance().getNotifier().send(cmd);
    }

    public static void giveUnit(int unitId, int amount) {
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        params.add(new Pair("player_id", String.valueOf(HCApplication.gameModel().player.playerId)));
        params.add(new Pair("player_name", HCApplication.gameModel().player.playerName));
        params.add(new Pair("level", String.valueOf(0)));
        params.add(new Pair("update_player_reason", ""));
        // Units always go to town id "1", and the amount is sent as the count.
        params.add(new Pair("town_id", "1"));
        params.add(new Pair("unit", String.valueOf(unitId)));
        params.add(new Pair("count", String.valueOf(amount)));

        final AdminRequest cmd = new AdminRequest("add_reserves", params);
        HCApplication.getInstance().getNotifier().send(cmd);
    }

    public static void levelUpBuildingToMax(int playerBuildingId) {
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        params.add(new Pair("player_id", String.valueOf(HCApplication.gameModel().player.playerId)));
        params.add(new Pair("player_name", HCApplication.gameModel().player.playerName));
        params.add(new Pair("level", String.valueOf(0)));
        params.add(new Pair("update_player_reason", ""));
        // These keys are the percent-encoded forms of payload[0][id] and payload[0][rank], so
        // together they describe a single building entry; the rank is fixed at "10" whatever the
        // building.
        params.add(new Pair("payload%5B0%5D%5Bid%5D", String.valueOf(playerBuildingId)));
        params.add(new Pair("payload%5B0%5D%5Brank%5D", "10"));

        final AdminRequest cmd = new AdminRequest("update_player_buildings", params);
        HCApplication.getInstance().getNotifier().send(cmd);
    }

    public static void triggerTestPushNotification() {
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        // Only the player id is sent, without the name, level and reason fields the other player
        // requests carry.
        params.add(new Pair("player_id", String.valueOf(HCApplication.gameModel().player.playerId)));

        final AdminRequest cmd = new AdminRequest("send_push_notification", params);
        HCApplication.getInstance().getNotifier().send(cmd);
    }

    public static void unlockResearchUpTo(int techId) {
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        params.add(new Pair("player_id", String.valueOf(HCApplication.gameModel().player.playerId)));
        params.add(new Pair("player_name", HCApplication.gameModel().player.playerName));
        params.add(new Pair("level", String.valueOf(0)));
        params.add(new Pair("update_player_reason", ""));
        // Only the tech id varies; the other fields match the player header that the other methods
        // send.
        params.add(new Pair("tech_id", String.valueOf(techId)));

        final AdminRequest cmd = new AdminRequest("unlock_research_up_to", params);
        HCApplication.getInstance().getNotifier().send(cmd);
    }

}
