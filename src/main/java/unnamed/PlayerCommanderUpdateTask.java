/*
 * Wraps one commander in a single-element immutable list, so the batch task's database loop,
 * change check and listener notice run unchanged.
 */
package unnamed;

import java.util.Collections;

import jp.talveren.warofnations.PlayerCommanderModel;
import jp.talveren.warofnations.data.json.PlayerCommander;

/**
 * PlayerCommandersUpdateTask for one server PlayerCommander.
 */
public class PlayerCommanderUpdateTask extends PlayerCommandersUpdateTask {

    public PlayerCommanderUpdateTask(PlayerCommanderModel model, PlayerCommander playerCommander, Object parent) {
        super(model, Collections.singletonList(playerCommander), parent);
    }
}
