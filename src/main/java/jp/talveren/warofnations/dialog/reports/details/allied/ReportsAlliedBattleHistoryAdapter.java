/*
 * Grid adapter for allied battle history that decides which side is the player's from a flag fixed
 * at construction, not from the battle itself.
 */
package jp.talveren.warofnations.dialog.reports.details.allied;

import android.content.Context;

import jp.talveren.warofnations.data.json.PlayerBattle;
import jp.talveren.warofnations.dialog.reports.details.ReportsBattleDetailAdapter;

public class ReportsAlliedBattleHistoryAdapter extends ReportsBattleDetailAdapter {

	private final boolean attackerIsAlly;

	public ReportsAlliedBattleHistoryAdapter(PlayerBattle playerBattle, Context context, boolean attackerIsAlly) {
		super(playerBattle, context);
		this.attackerIsAlly = attackerIsAlly;
	}

	@Override
	protected boolean isAttackerOnYourSide(PlayerBattle playerBattle) {
		return attackerIsAlly;
	}

	@Override
	protected boolean isGridItemPosForYourSide(int position) {
		// Even positions belong to the attacker. With an allied attacker, position 4 is your side
		// and 3 is not; otherwise it is the reverse.
		return attackerIsAlly == ((position % 2) == 0);
	}

}
