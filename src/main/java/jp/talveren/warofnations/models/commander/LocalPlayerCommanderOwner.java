/*
 * Implemented by types that can hand back a CommanderModel instance.
 */
package jp.talveren.warofnations.models.commander;

import unnamed.CommanderModel;

public interface LocalPlayerCommanderOwner {

    CommanderModel getCommander();
}
