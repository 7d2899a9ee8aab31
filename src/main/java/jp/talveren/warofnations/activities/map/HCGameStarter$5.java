/*
 * Runs on the background thread started by onMd5CheckSuccess, sets up the database agent for the
 * login's static data, then posts the outcome back through the handler.
 */
package jp.talveren.warofnations.activities.map;

import android.os.Handler;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.LoginResult;

class HCGameStarter$5 implements Runnable {

	final HCGameStarter starter;
	final LoginResult result;
	final Handler handler;

	HCGameStarter$5(HCGameStarter starter, LoginResult result, Handler handler) {
		this.starter = starter;
		this.result = result;
		this.handler = handler;
	}

	@Override
	public void run() {
		HCApplication.setupDatabaseAgent(this.result.mStaticDataToLoad);
		// A null agent after setup counts as failure.
		if (HCApplication.databaseAgent == null) {
			this.handler.post(new HCGameStarter$5$1(this));
		}
		else {
			this.handler.post(new HCGameStarter$5$2(this));
		}

	}
}
