/*
 * Callback with no arguments, fired when the player data is updated.
 */
package jp.talveren.warofnations.models.listener;

public interface PlayerListener {
    public void onPlayerUpdated();
}
