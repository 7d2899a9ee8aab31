package jp.talveren.warofnations.data.json;

import java.io.Serializable;

/**
 * One filled defense slot of a town: the player commander that sits in the slot.
 */
public class DefenseCommander implements Serializable {
    private static final long serialVersionUID = 1L;

    public final int townId;
    public final int slotId;
    public final int commanderId;

    public DefenseCommander(int townId, int slotId, int commanderId) {
        this.townId = townId;
        this.slotId = slotId;
        this.commanderId = commanderId;
    }
}
