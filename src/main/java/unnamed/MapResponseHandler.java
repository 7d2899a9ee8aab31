package unnamed;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.dialog.MessageDialogFragment;
import jp.talveren.warofnations.network.ServerResponse;

public class MapResponseHandler extends CommandCallback
{
	public final MapViewActivity activity;
	
	public MapResponseHandler(final MapViewActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onResponse(final Object result) {
		this.showResponse((ServerResponse)result);
	}
	
	@Override
	public void onError(boolean fatal, final String message) {
	}
	
	public void showResponse(final ServerResponse response) {
		if (response.forceUpgrade) {
			// The dialog is posted to the UI thread, so this method may be called from any thread.
			UiThreadHelper.runOnUiThread(this.activity, (Runnable)new Runnable() {
				@Override
				public void run() {
					MessageDialogFragment.showMessage(MapResponseHandler.this.activity, null, response.message, 0, LayoutIds.error_popup);
				}
			});
		}
		// This check is independent of forceUpgrade. A redirect overrides the server URL and reloads
		// game data even when the upgrade dialog is also shown.
		if (response.redirectUser != null) {
			HCBaseApplication.currentConfig().setOverrideName(response.redirectUser);
			this.activity.reloadGameData();
		}
	}
}
