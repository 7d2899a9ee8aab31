/*
 * Database task that looks up the Error row for a battle failure key. loadError swaps a null key
 * for BATTLE_FAILUR_CODE_UNKNOWN. deliverError calls the listener only when the Error is non-null.
 */
package jp.talveren.warofnations.util;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.databaserow.Error;

final class BattleReportsHelper$2 extends DatabaseAgent.DatabaseTaskWithResult<Error> {
	
	final String key;
	final BattleReportsHelper$OnGetBattleErrorListener listener;
	
	BattleReportsHelper$2(final DatabaseAgent agent, final String key, final BattleReportsHelper$OnGetBattleErrorListener listener) {
		// DatabaseTaskWithResult is an inner class of DatabaseAgent, so the enclosing agent
		// instance is supplied through this qualified super call.
		agent.super();
		this.key = key;
		this.listener = listener;
	}
	
	@Override
	protected Error doInBackground(DatabaseAdapter adapter) {
		return loadError(adapter);
	}

	@Override
	protected void onPostExecute(Error error) {
		deliverError(error);
	}
	
	protected Error loadError(DatabaseAdapter adapter) {
		String errorKey = this.key != null ? this.key : BattleReportsHelper.BATTLE_FAILUR_CODE_UNKNOWN;
		return HCApplication.database().getErrorByKey(adapter, errorKey);
	}

	protected void deliverError(Error error) {
		if (error != null) {
			listener.onBattleErrorReceived(error);
		}
	}
}
