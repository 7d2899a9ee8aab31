package jp.talveren.warofnations.activities.map;

/**
 * Posted when the agent exists; the loader reports through the starter's onDatabaseCached once the
 * game data is cached.
 */
class HCGameStarter$5$2 implements Runnable {

	final HCGameStarter$5 parent;

	HCGameStarter$5$2(HCGameStarter$5 parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		(new HCDatabaseLoader(() -> this.parent.starter.onDatabaseCached(this.parent.result))).load();
	}
}
