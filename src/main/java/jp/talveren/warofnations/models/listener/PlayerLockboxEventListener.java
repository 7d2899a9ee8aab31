/*
 * Callback that receives the updated PlayerLockboxEvent object whenever it changes.
 */
package jp.talveren.warofnations.models.listener;

import jp.talveren.warofnations.data.json.PlayerLockboxEvent;

public interface PlayerLockboxEventListener {
    
    public void onPlayerLockboxEventUpdate(PlayerLockboxEvent updatedLockboxEvent);
}
