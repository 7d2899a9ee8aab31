package jp.talveren.warofnations;

import java.util.List;

/**
 * Receives the model's live list; listeners should not modify it.
 */
public interface PlayerCommanderModel$PlayerCommandersUpdateListener {
	/**
	 * Called on completion of the playerCommanders model update. This does not indicate that the playerCommanders
	 * have changed. It is possible that new playerCommanders do not match old values. Or that old playerCommanders
	 * no longer exist.
	 */
	public void onPlayerCommandersUpdate(List<PlayerCommanderModel$LocalPlayerCommander> commanders);
}
