/*
 * Base fragment that redraws through refreshState whenever a "helicarrierChanged" event arrives
 * while it is started. It refreshes once in onStart, because events sent while it was stopped are
 * not received, and then listens until onStop. Each event is moved to the UI thread before
 * refreshState runs.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import jp.talveren.warofnations.EventManager;

public abstract class HelicarrierFragment extends Fragment implements EventManager.OnEventReceivedListener {
    /**
     * Refresh this fragment's UI state with the latest Helicarrier data
     */
    public abstract void refreshState();

    @Override
    public void onEvent(String aEventName, Bundle aArguments) {
        if (aEventName.equals("helicarrierChanged")) {
            UiThreadHelper.runOnUiThread(this, new Runnable() {
                @Override
                public void run() {
                    refreshState();
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshState();
        EventManager.getInstance().addListener(this, "helicarrierChanged");
    }

    @Override
    public void onStop() {
        super.onStop();
        EventManager.getInstance().removeListener(this, "helicarrierChanged");
    }
}
