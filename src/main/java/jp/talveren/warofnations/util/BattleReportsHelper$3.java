/*
 * Listener that writes a received Error's message into the TextView it was built with;
 * setBattleErrorMessage creates it.
 */
package jp.talveren.warofnations.util;

import android.widget.TextView;

import jp.talveren.warofnations.data.databaserow.Error;

final class BattleReportsHelper$3 implements BattleReportsHelper$OnGetBattleErrorListener {
	
	final TextView messageView;
	
	BattleReportsHelper$3(final TextView messageView) {
		this.messageView = messageView;
	}
	
			
	@Override
	public void onBattleErrorReceived(Error battleError) {
		this.messageView.setText(battleError.message);
	}
}
