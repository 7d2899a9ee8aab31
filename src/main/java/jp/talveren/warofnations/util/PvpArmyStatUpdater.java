package jp.talveren.warofnations.util;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCBaseApplication;

import unnamed.PlayerArmyModel;

/**
 * Tracks one army's current stat and, while it is below capacity, re-posts a refresh for the
 * army's next tick.
 */
public class PvpArmyStatUpdater {
    public final List callbacks;
    public boolean running = false;
    public final Handler handler;
    public PlayerArmyModel currentArmy;
    public long currentStat;
    public final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    {
        callbacks = new ArrayList();
        // new Handler() binds to the constructing thread's Looper, so this object must be created
        // on a Looper thread, and all refreshes and callbacks run there.
        handler = new Handler();
    }

    public void addCallback(ArmyStatUpdateCallback callback) {
        callbacks.add(callback);
    }

    /**
     * Compares by reference. Passing the same instance again does not count as a change.
     */
    public boolean hasArmyChanged(PlayerArmyModel army) {
        return currentArmy != army;
    }

    /**
     * army must be non-null whenever it differs from the current one. When running, this refreshes
     * even if the army is unchanged.
     */
    public void setArmy(PlayerArmyModel army) {
        if (hasArmyChanged(army)) {
            currentArmy = army;
            // Seeding currentStat from the new army keeps updateStat's fullyHealed check from
            // comparing against the previous army's value.
            currentStat = army.getCurrentHealth();
            for (Object callback : callbacks) {
                ArmyStatUpdateCallback statCallback = (ArmyStatUpdateCallback) callback;
                statCallback.onArmyChanged(army);
            }
        }

        if (running) {
            refresh();
        }
    }

    /**
     * Call this to start updating stat values.
     * stop() should be called eventually
     */
    public void start() {
        running = true;
        refresh();
    }

    /**
     * Stops updating stat values
     *
     * @see PvpArmyStatUpdater#start()
     */
    public void stop() {
        running = false;
        handler.removeCallbacks(updateRunnable);
    }

    public void refresh() {
        // Clearing any pending post first keeps at most one scheduled update at a time.
        handler.removeCallbacks(updateRunnable);

        if (currentArmy != null) {
            updateStat(currentArmy.getCurrentHealth());
        }

    }

    public void updateStat(long stat) {
        handler.removeCallbacks(updateRunnable);

        if (currentArmy != null) { // Don't update anything if nothing is set
            long capacity = currentArmy.getCapacity();

            // Check to see if this new stat means that the army has become fully healed
            boolean fullyHealed = (stat == capacity) && (currentStat < capacity);
            currentStat = stat;

            for (Object callback : callbacks) {
                ArmyStatUpdateCallback statCallback = (ArmyStatUpdateCallback) callback;
                statCallback.onStatChanged(stat);

                if (fullyHealed) {
                    statCallback.onFullyHealed();
                }
            }

            // Only have a refresh runnable if the army isn't already at full capacity
            long nextTickTime = currentArmy.getNextTickTime();
            long currentConfig = HCBaseApplication.currentResourceManager().currentConfig();
            // Example: a nextTickTime of 5000 and a currentConfig() value of 3200 post the next
            // refresh 1800 ms later. postDelayed treats the delay as milliseconds.
            long delay = (nextTickTime) - currentConfig;
            // When the army is at capacity, has no next tick, or the tick is already due, nothing
            // is posted and updates stop until refresh(), start() or setArmy().
            if (stat < capacity && nextTickTime > 0 && delay > 0) {

                handler.postDelayed(updateRunnable, delay);
            }
        }
    }

    public interface ArmyStatUpdateCallback {

        /**
         * Should update all relevant UI components with `currentStat`
         */
        void onStatChanged(long currentStat);

        /**
         * Called when the new stat value brings the army up to capacity
         */
        void onFullyHealed();

        /**
         * Called when a different army is set
         */
        void onArmyChanged(PlayerArmyModel newArmy);
    }
}
