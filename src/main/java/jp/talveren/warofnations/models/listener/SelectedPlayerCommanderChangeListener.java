/*
 * Callback fired when a commander is picked. It receives the chosen LocalPlayerCommander together
 * with the full list of commanders, so listeners can refresh both.
 */
package jp.talveren.warofnations.models.listener;

import java.util.List;

import jp.talveren.warofnations.PlayerCommanderModel$LocalPlayerCommander;

public interface SelectedPlayerCommanderChangeListener {

    /**
     * Gets called when the player selects a commander
     */
    public void onPlayerCommanderSelected(PlayerCommanderModel$LocalPlayerCommander selectedCommander,
            List<PlayerCommanderModel$LocalPlayerCommander> allCommanders);
}
