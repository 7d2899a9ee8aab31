/*
 * Start routine shared by the first start, the automatic retry and the retry button of error
 * dialogs.
 */
package jp.talveren.warofnations.activities.map;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.network.CommandUtil;

class HCGameStarter$4 implements Runnable {

	final HCGameStarter starter;

	HCGameStarter$4(HCGameStarter starter) {
		this.starter = starter;
	}

	@Override
	public void run() {
		// A zero clock means no server time is known yet, so the device clock seeds it before the
		// start command is sent.
		if (HCApplication.time().getCurrentTimeInMillis() == 0L) {
			HCApplication.time().setServerTimeInMillis(System.currentTimeMillis());
		}

		CommandUtil.sendStartGameCommand(this.starter.gameStartListener);
	}
}
