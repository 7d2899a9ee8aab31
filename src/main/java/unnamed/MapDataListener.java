package unnamed;

import java.util.Timer;

import jp.talveren.warofnations.EventManager;

/**
 * The guild town's map expiry timer: at MapExpiryTimer's interval it sends
 * onGuildTownMapDataExpired, on which the town layer refreshes the guild town.
 */
public class MapDataListener extends MapExpiryTimer {

    @Override
    public synchronized void start() {
        stop();
        timer = new Timer(true);
        expiryTask = new ExpiryTask() {
            @Override
            public void run() {
                EventManager.getInstance().sendEvent("onGuildTownMapDataExpired");
            }
        };
        timer.schedule(expiryTask, intervalMs, intervalMs);
    }
}
