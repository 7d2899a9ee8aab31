/*
 * Turns a battle's text failure code into an Error row and tracks unread battle reports. The code
 * is parsed to an int, mapped through BATTLE_FAILURE_MESSAGES to a key, and looked up by a
 * database task that reports to a listener. The last-read report id in preferences is written by
 * setLastReadReportId and read by getUnreadReportsCount.
 */
package jp.talveren.warofnations.util;

import android.util.SparseArray;
import android.widget.TextView;
import java.util.List;

import jp.talveren.core.sharedpreferences.AsyncEditor;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.PlayerBattle;
import jp.talveren.warofnations.data.json.PlayerMinimalBattle;

public class BattleReportsHelper {

    public static final int BATTLE_FAILUR_CODE_ALREADY_OWN_TARGET = 5;

    public static final int BATTLE_FAILUR_CODE_ATTACKING_CC_UNDER_OCCUPATION = 10;

    public static final int BATTLE_FAILUR_CODE_ATTACKING_PLAYER_IS_IMMUNE = 8;

    public static final int BATTLE_FAILUR_CODE_HEX_AREA_OVERLAPS = 2;

    public static final int BATTLE_FAILUR_CODE_INSUFFICIENT_ITEMS = 1;

    public static final int BATTLE_FAILUR_CODE_INVALID_TARGET = 6;

    public static final int BATTLE_FAILUR_CODE_MAX_TOWNS = 4;

    public static final int BATTLE_FAILUR_CODE_NONE = 0;

    public static final int BATTLE_FAILUR_CODE_TARGET_IS_ALLY = 7;

    public static final int BATTLE_FAILUR_CODE_TARGET_NOT_FOUND = 3;

    public static final int BATTLE_FAILUR_CODE_TARGET_PLAYER_IS_IMMUNE = 9;

    public static final String BATTLE_FAILUR_CODE_UNKNOWN = "BATTLE_FAILURE_CODE_UNKNOWN";

    /**
     * Lookup table filled once when the class loads; getBattleFailureCode(int) reads it.
     */
    public static final SparseArray<String> BATTLE_FAILURE_MESSAGES = new BattleReportsHelper$1();

    private static final String logTag = BattleReportsHelper.class.getSimpleName();

    public static void getBattleError(PlayerBattle battle, BattleReportsHelper$OnGetBattleErrorListener errorListener) {
        // Only positive codes start a lookup; 0, meaning no failure, and any negative value send
        // nothing to the listener.
        int errorCode = getBattleFailureCode(battle);
        if (errorCode > 0) {
            String key = getBattleFailureCode(errorCode);
            // The task runs on the application's database agent, and the listener hears back only
            // if an Error row is found.
            new BattleReportsHelper$2(HCApplication.databaseAgent, key, errorListener).execute();
        }
    }

    public static String getBattleFailureCode(int code) {
        // Code 3 yields BATTLE_FAILURE_TARGET_NOT_FOUND; code 0, or an unlisted code such as 11,
        // yields BATTLE_FAILURE_CODE_UNKNOWN.
        String errorCode = BATTLE_FAILURE_MESSAGES.get(code);
        return errorCode == null ? BATTLE_FAILUR_CODE_UNKNOWN : errorCode;
    }

    public static int getBattleFailureCode(PlayerBattle playerBattle) {
        int value = 0;
        try {
            // A missing code, the literal text null, or text that does not parse all give 0, so
            // "7" yields 7 but "abc" yields 0.
            if (playerBattle.failureCode != null && !"null".equals(playerBattle.failureCode)) {
                value = Integer.parseInt(playerBattle.failureCode);
            }
        } catch (NumberFormatException nfe) {
            // an unparsable code counts as no failure
        }
        return value;
    }

    public static int getUnreadReportsCount() {
        // Defaults to 0 when no report has been marked read, so every report with a positive id
        // then counts as unread.
        int id = HCApplication.preferences().getInt("lastReadBattleReportId", 0);
        int count = 0;
        for (PlayerMinimalBattle battle : (List<PlayerMinimalBattle>) HCApplication.gameModel().getBattleReportsLimited()) {
            // With last-read id 40 and reports 38, 41 and 45, the count is 2.
            if (battle.battleId > id) {
                count++;
            }
        }
        return count;
    }

    /**
     * A battle report counts only when the battle did not fail.
     */
    public static boolean isValid(PlayerBattle battle) {
        return getBattleFailureCode(battle) == BATTLE_FAILUR_CODE_NONE;
    }

    /**
     * True when the signed-in player attacked or defended in the battle.
     */
    public static boolean isPlayerReport(PlayerMinimalBattle battle) {
        long playerId = HCApplication.getDataStore().player.playerId;
        return battle.attackerPlayerId == playerId || battle.defenderPlayerId == playerId;
    }

    public static void setBattleErrorMessage(PlayerBattle playerBattle, TextView errorTextView) {
        getBattleError(playerBattle, new BattleReportsHelper$3(errorTextView));
    }

    /** Set by the tutorial's tap_reports step; the reports dialog opens on its battle history (tab 0). */
    public static int selectedTab;

    public static void setSelectedTab(int tab) {
        // No range check is made; the value stays until it is set again.
        selectedTab = tab;
    }

    public static void setLastReadReportId(int lastReadReportId) {
        AsyncEditor edit = HCApplication.preferences().edit();
        edit.putInt("lastReadBattleReportId", lastReadReportId);
        edit.commit();
        // The change is sent only after the new last-read id has been committed.
        EventManager.getInstance().sendEvent("onBattleReportChanged");
    }

    private BattleReportsHelper() {

    }
}
