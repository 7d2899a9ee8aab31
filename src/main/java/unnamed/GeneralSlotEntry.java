package unnamed;

import java.io.Serializable;

/**
 * A war room general of the game data with the slot it goes in and its per-class unit values.
 */
public class GeneralSlotEntry implements Serializable {
    public final int id;
    public final int mutantGeneralId;
    public final int slotId;
    public final int mech;
    public final int vehicle;
    public final int aerial;
    public final int unit;
    public final String baseCacheKey;

    public GeneralSlotEntry(int id, int mutantGeneralId, int slotId, int mech, int vehicle, int aerial, int unit, String baseCacheKey) {
        this.id = id;
        this.mutantGeneralId = mutantGeneralId;
        this.slotId = slotId;
        this.mech = mech;
        this.vehicle = vehicle;
        this.aerial = aerial;
        this.unit = unit;
        this.baseCacheKey = baseCacheKey;
    }
}
