/*
 * Wraps a DungeonType row in the RecurrenceTiming built from its Recurrence. It adds a single-use
 * test on the row's campaign type and a story check that looks the row id up in the data store's
 * portalRewards.
 */
package jp.talveren.warofnations.models.dungeons;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.databaserow.DungeonType;
import jp.talveren.warofnations.data.databaserow.Recurrence;

import unnamed.RecurrenceTiming;

public class LocalDungeonType extends RecurrenceTiming {

    public final DungeonType dungeonType;

    public LocalDungeonType(DungeonType dungeonType, Recurrence recurrence) {
        super(recurrence);
        this.dungeonType = dungeonType;
    }

    public boolean isSingleUse() {
        // Single use only when campaignType equals 1; every other value counts as not single use.
        return dungeonType.campaignType == 1;
    }

    /** The type has story lines to show (DungeonManager.portalRewards, the stories by type). */
    public boolean hasStory() {
        return HCApplication.getDataStore().payloadHandler.portalRewards.get(dungeonType.id) != null;
    }
}
