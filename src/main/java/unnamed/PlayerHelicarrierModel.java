/*
 * Presents a PlayerHelicarrier as a queued item that has no queue activity. Id and upgrade rank
 * come from the wrapped helicarrier. Total time is zero, start and end are both the epoch, state
 * is an empty string, scale is 1 and there is no queued tech.
 */
package unnamed;

import java.util.Date;

import jp.talveren.warofnations.data.json.PlayerHelicarrier;
import jp.talveren.warofnations.data.json.QueuedTech;
import jp.talveren.warofnations.models.LocalModel;

public class PlayerHelicarrierModel extends QueuedItemInfo implements LocalModel {

    public PlayerHelicarrier helicarrier;

    public PlayerHelicarrierModel(PlayerHelicarrier helicarrier) {
        setHelicarrier(helicarrier);
    }

    @Override
    public int getTotalTime() { return 0; }

    @Override
    public int getBuildingId() {
        // Building id and model id both return the helicarrier id; a null helicarrier makes them
        // throw.
        return helicarrier.id;
    }

    @Override
    public int getUpgradeRank() {
        return helicarrier.level;
    }

    @Override
    public QueuedTech getQueuedTech() {
        return null;
    }

    @Override
    public String getState() {
        return "";
    }

    @Override
    public int getScaleFactor() {
        return 1;
    }

    @Override
    public Date getStartTime() {
        return new Date(0L);
    }

    @Override
    public Date getEndTime() {
        return new Date(0L);
    }

    @Override
    public int getId() {
        return helicarrier.id;
    }

    public void setHelicarrier(PlayerHelicarrier helicarrier) {
        this.helicarrier = helicarrier;
    }
}
