/*
 * Presents a player PvP loadout as a queued item, so code written for QueuedItemInfo can handle
 * it. Both getId and getBuildingId return the loadout id, while the timing, rank, tech and state
 * getters return fixed neutral values.
 */
package unnamed;

import java.util.Date;

import jp.talveren.warofnations.data.json.PlayerPvpLoadout;
import jp.talveren.warofnations.data.json.QueuedTech;
import jp.talveren.warofnations.models.LocalModel;

public class PvpLoadoutModel extends QueuedItemInfo implements LocalModel {
    public PlayerPvpLoadout loadout;

    public PvpLoadoutModel(PlayerPvpLoadout playerPvpLoadout) {
        // The loadout must be non-null before getId or getBuildingId run, or they throw
        // NullPointerException.
        this.setLoadout(playerPvpLoadout);
    }

    @Override
    public int getTotalTime() {
        return 0;
    }

    @Override
    public int getBuildingId() {
        return loadout.playerPvpLoadoutId;
    }

    @Override
    public int getUpgradeRank() {
        return -1;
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
        // Epoch zero for both start and end, so the span between them is zero.
        return new Date(0);
    }

    @Override
    public Date getEndTime() {
        return new Date(0);
    }

    @Override
    public int getId() {
        return loadout.playerPvpLoadoutId;
    }

    public void setLoadout(PlayerPvpLoadout playerPvpLoadout) {
        this.loadout = playerPvpLoadout;
    }
}
