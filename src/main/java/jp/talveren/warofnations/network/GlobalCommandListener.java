/*
 * Reacts to every server response passed on by CommandIOBuffer's global hook. Only an outdated-API
 * flag triggers the forced upgrade dialog; other responses are ignored.
 */
package jp.talveren.warofnations.network;

import android.support.v4.app.FragmentActivity;

import jp.talveren.warofnations.dialog.ForceUpgradeDialogFragment;
import jp.talveren.warofnations.network.core.model.CommandCompleteListener;

public class GlobalCommandListener implements CommandCompleteListener<ServerResponse> {

    final FragmentActivity activity;

    public GlobalCommandListener(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommandComplete(final ServerResponse response) {

        // CommandIOBuffer calls this only with non-null responses, so there is no null check here.
        if (response.mIsApiOutdated) {
            // A fragment dialog has to be shown on the main thread, so the call is posted there,
            // and the server message is passed to it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ForceUpgradeDialogFragment.showDialog(activity, response.mMessage);
                }
            });
            return;
        }
    }
}
