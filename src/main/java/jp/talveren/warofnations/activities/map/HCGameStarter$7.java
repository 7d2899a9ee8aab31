/*
 * MD5 listener for the tutorial's last response: success starts a database load that reports to
 * the starter, skipping the started check and setup done by onMd5CheckSuccess; failure defers to
 * the starter.
 */
package jp.talveren.warofnations.activities.map;

import jp.talveren.warofnations.data.json.LoginResult;

class HCGameStarter$7 implements HCAuthenticateCommandMd5Checker$CommandMd5CheckerListener {

	final HCGameStarter starter;

	HCGameStarter$7(HCGameStarter starter) {
		this.starter = starter;
	}

	@Override
	public void onMd5CheckSuccess(LoginResult result) {
		(new HCDatabaseLoader(result, this.starter)).start();
	}

	@Override
	public void onMd5CheckFailure() {
		this.starter.onMd5CheckFailure();
	}
}
