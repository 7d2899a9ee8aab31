/*
 * Sends the launch install event to the analytics SDK on the UI thread, telling it whether this is
 * a returning player and which server type is in use.
 */
package jp.talveren.warofnations.activities.map;

import android.app.Activity;

import com.AdX.tag.AdXConnect;

import jp.talveren.warofnations.Config;
import jp.talveren.warofnations.HCAsyncSharedPreferences;

class HCGameStarter$8 implements Runnable {

	final HCGameStarter starter;
	final Config config;
	final Activity activity;
	final HCAsyncSharedPreferences preferences;

	HCGameStarter$8(HCGameStarter starter, Config config, Activity activity, HCAsyncSharedPreferences preferences) {
		this.starter = starter;
		this.config = config;
		this.activity = activity;
		this.preferences = preferences;
	}

	@Override
	public void run() {
		// Any exception from the SDK is dropped so analytics cannot interrupt start-up.
		try {
			// 1 for the production server URL, 2 otherwise
			int serverType = "http://server.example/hc/".equals(this.config.getServerUrlString()) ? 1 : 2;
			AdXConnect.getAdXConnectInstance(this.activity, !this.preferences.isFirstGame(), serverType);
		}
		catch (Exception e) {
			;
		}

	}
}
