/*
 * Fixed table from the battle failure codes 1 to 10 to the string keys used to look up Error rows.
 * Code 0, BATTLE_FAILUR_CODE_NONE, is absent. A lookup for it or for any other unlisted code
 * returns null, and getBattleFailureCode(int) then falls back to BATTLE_FAILURE_CODE_UNKNOWN.
 */
package jp.talveren.warofnations.util;

import android.util.SparseArray;

final class BattleReportsHelper$1 extends SparseArray<String> {

	BattleReportsHelper$1() {
		put(BattleReportsHelper.BATTLE_FAILUR_CODE_INSUFFICIENT_ITEMS, "BATTLE_FAILURE_INSUFFICIENT_ITEMS");
		put(BattleReportsHelper.BATTLE_FAILUR_CODE_HEX_AREA_OVERLAPS, "BATTLE_FAILURE_HEX_AREA_OVERLAPS");
		put(BattleReportsHelper.BATTLE_FAILUR_CODE_TARGET_NOT_FOUND, "BATTLE_FAILURE_TARGET_NOT_FOUND");
		put(BattleReportsHelper.BATTLE_FAILUR_CODE_MAX_TOWNS, "BATTLE_FAILURE_MAX_TOWNS");
		put(BattleReportsHelper.BATTLE_FAILUR_CODE_ALREADY_OWN_TARGET, "BATTLE_FAILURE_ALREADY_OWN_TARGET");
		put(BattleReportsHelper.BATTLE_FAILUR_CODE_INVALID_TARGET, "BATTLE_FAILURE_INVALID_TARGET");
		put(BattleReportsHelper.BATTLE_FAILUR_CODE_TARGET_IS_ALLY, "BATTLE_FAILURE_TARGET_IS_ALLY");
		put(BattleReportsHelper.BATTLE_FAILUR_CODE_ATTACKING_PLAYER_IS_IMMUNE, "BATTLE_FAILURE_ATTACKING_PLAYER_IS_IMMUNE");
		put(BattleReportsHelper.BATTLE_FAILUR_CODE_TARGET_PLAYER_IS_IMMUNE, "BATTLE_FAILURE_TARGET_PLAYER_IS_IMMUNE");
		put(BattleReportsHelper.BATTLE_FAILUR_CODE_ATTACKING_CC_UNDER_OCCUPATION, "BATTLE_FAILURE_ATTACKING_CC_UNDER_OCCUPATION");
	}
}
