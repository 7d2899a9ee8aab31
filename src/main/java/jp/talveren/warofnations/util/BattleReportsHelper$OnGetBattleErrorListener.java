/*
 * Callback that receives the Error row found for a battle's failure key.
 */
package jp.talveren.warofnations.util;

import jp.talveren.warofnations.data.databaserow.Error;

public interface BattleReportsHelper$OnGetBattleErrorListener {

	void onBattleErrorReceived(Error battleError);
}
