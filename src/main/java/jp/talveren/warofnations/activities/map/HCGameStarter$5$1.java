/*
 * Runs on the handler's thread to report a failed database agent setup to onDatabaseFailed.
 */
package jp.talveren.warofnations.activities.map;

class HCGameStarter$5$1 implements Runnable {

	final HCGameStarter$5 parent;

	HCGameStarter$5$1(HCGameStarter$5 parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		this.parent.starter.onDatabaseFailed();
	}
}
