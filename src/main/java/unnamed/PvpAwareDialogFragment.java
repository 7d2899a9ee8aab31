/*
 * A dialog fragment that calls refresh when started and again each time a pvpChanged event arrives
 * while it is started. It subscribes in onStart and unsubscribes in onStop, so events between a
 * stop and the next start are not received; the refresh in onStart covers that gap.
 */
package unnamed;

import android.os.Bundle;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.dialog.HCDialogFragment;

public abstract class PvpAwareDialogFragment extends HCDialogFragment implements EventManager.OnEventReceivedListener{

    public abstract void refresh();

    @Override
    public void onEvent(String event, Bundle data) {
        if (event.equals("pvpChanged")) {
            UiThreadHelper.runOnUiThread(this, new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        refresh();
        EventManager.getInstance().addListener(this, "pvpChanged");
    }

    @Override
    public void onStop() {
        super.onStop();
        EventManager.getInstance().removeListener(this, "pvpChanged");
    }
}
