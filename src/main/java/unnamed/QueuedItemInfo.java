package unnamed;

import java.io.Serializable;
import java.util.Date;

import jp.talveren.warofnations.data.json.QueuedTech;

/**
 * Provides basic information about a currently queued item.
 */
public abstract class QueuedItemInfo implements Serializable {

    /**
     * Keep this value unchanged so that instances serialized earlier still deserialize.
     */
    private static final long serialVersionUID = 4795253859885422589L;

    /**
     * The state of this item, such as "constructing" or "upgrading" (empty where it has none).
     *
     * @return The state.
     */
    public abstract String getState();

    /**
     * The building id that identifies the kind of building (loadouts and helicarriers give their own id).
     *
     * @return The building id.
     */
    public abstract int getBuildingId();

    /**
     * Gets the id of this queued item (the building, loadout or helicarrier id that server commands take).
     *
     * @return The id.
     */
    public abstract int getId();

    /**
     * Gets the factor that the item scales research time by (1 where it has none).
     *
     * @return The scale factor.
     */
    public abstract int getScaleFactor();

    /**
     * Gets the start time of the item.
     *
     * @return The start time.
     */
    public abstract Date getStartTime();

    /**
     * Gets the end time of the item.
     *
     * @return The end time.
     */
    public abstract Date getEndTime();

    /**
     * Gets the upgrade rank (level) of the item.
     */
    public abstract int getUpgradeRank();

    /**
     * Gets the QueuedTech for this item.
     */
    public abstract QueuedTech getQueuedTech();

    /**
     * Gets the total time of the item's current action, in seconds.
     * @return the total time.
     */
    public abstract int getTotalTime();

}
