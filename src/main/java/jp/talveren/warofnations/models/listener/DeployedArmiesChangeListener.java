/*
 * Callback for changes to the deployed armies. It is told about the full updated list with the
 * added army, or about a single removed army.
 */
package jp.talveren.warofnations.models.listener;

import java.util.List;

import jp.talveren.warofnations.data.json.DeployedArmy;

public interface DeployedArmiesChangeListener {

    public void onDeployedArmiesChanged(List<DeployedArmy> deployedArmies, DeployedArmy addedArmy);

    public void onDeployedArmyRemoved(DeployedArmy removedArmy);
}
