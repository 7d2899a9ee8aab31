/*
 * Listener for reload commands: a successful response is discarded and onReload(null) resets state
 * and sends a fresh start command, while an error keeps the current state and only tells the
 * renderer its data is ready, with the starter as listener.
 */
package jp.talveren.warofnations.activities.map;

import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;

class HCGameStarter$2 implements FullCommandCompleteListener {

	final HCGameStarter starter;

	HCGameStarter$2(HCGameStarter starter) {
		this.starter = starter;
	}

	@Override
	public void onCommandComplete(Object response) {
		this.handleReloadResponse((CommandResponse) response);
	}

	@Override
	public void onCommandError(Object response, boolean timeout, String errorCode) {
		this.handleReloadError((CommandResponse) response, timeout, errorCode);
	}

	public void handleReloadResponse(CommandResponse response) {
		this.starter.onReload(null);
	}

	public void handleReloadError(CommandResponse response, boolean timeout, String errorCode) {
		// Both null checks guard against a map view or renderer that no longer exists.
		if (HCGameStarter.getMapView(this.starter) != null && HCGameStarter.getMapView(this.starter).renderer != null) {
			HCGameStarter.getMapView(this.starter).renderer.notifyDataReady(this.starter);
		}

	}
}
