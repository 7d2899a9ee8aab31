/*
 * Periodically sends an onMapDataExpired event through the EventManager from a daemon timer
 * thread. The period is the map sync interval from the shared game properties, converted to
 * milliseconds, or three minutes if those properties are not loaded yet.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;

public class MapExpiryTimer {

    public Timer timer;
    public ExpiryTask expiryTask;
    public final int intervalMs;

    public MapExpiryTimer() {
        if(HCApplication.getDataStore().sharedGameProperty != null)
            intervalMs = HCApplication.getDataStore().sharedGameProperty.mapSyncInterval * 1000; //Convert seconds to milliseconds
        else
            intervalMs = 3 * 60 * 1000; //3 minutes in milliseconds
    }

    public synchronized void start()
    {
        // Stopping first means a repeated start replaces the running timer instead of adding a
        // second one.
        stop();
        timer = new Timer(true);
        expiryTask = new ExpiryTask();
        // The first event fires one full interval after start, not at once.
        timer.schedule(expiryTask, intervalMs, intervalMs);
    }

    public synchronized void stop()
    {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (expiryTask != null) {
            expiryTask.cancel();
            expiryTask = null;
        }
    }

    public class ExpiryTask extends TimerTask
    {
        @Override
        public void run()
        {
            EventManager instance = EventManager.getInstance();
            // Runs on the timer's thread, so listeners are called off the UI thread.
            instance.sendEvent("onMapDataExpired");
        }
    }
}
