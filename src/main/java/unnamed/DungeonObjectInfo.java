/*
 * Adapts a dungeon from the payload handler to ModelObjectInfo. The name and validity come from
 * its BltDungeon, the description is empty and formatDescription returns the format unchanged.
 */
package unnamed;

import android.util.Log;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.databaserow.BltDungeon;
import jp.talveren.warofnations.models.dungeons.LocalPlayerDungeon;
import jp.talveren.warofnations.models.store.ModelObjectInfo;

/**
 * Wrapper around a Dungeon object for the model object info interface.
 *
 */
public class DungeonObjectInfo implements ModelObjectInfo {
    public final BltDungeon dungeon;

    public DungeonObjectInfo(int dungeonId) {
        LocalPlayerDungeon dungeon = HCApplication.getDataStore().payloadHandler.getDungeon(dungeonId);
        if (dungeon == null) {
            // Default to an empty dungeon
            Log.e(DungeonObjectInfo.class.getSimpleName(), "Invalid dungeon " + dungeonId);
            // A missing id falls back to a default BltDungeon, whose fields then decide the name
            // and isValid.
            this.dungeon = new BltDungeon();
        } else {
            this.dungeon = dungeon.dungeon;
        }
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String formatDescription(String format) {
        return format;
    }

    @Override
    public String getDisplayName() {
        return dungeon.name;
    }

    @Override
    public String getLocalizedName(String s) {
        return "";
    }

    @Override
    public long getCost() {
        LocalPlayerDungeon playerDungeon = HCApplication.getDataStore().payloadHandler.getDungeon(dungeon.id);
        // Looked up again on each call, so the result tracks current state: 1 only when the
        // dungeon exists, is available and has player data, otherwise 0.
        return playerDungeon != null && playerDungeon.isAvailable() && playerDungeon.hasPlayerData() ? 1 : 0;
    }

    @Override
    public boolean isUnavailable() {
        return false;
    }

    @Override
    public boolean isValid() {
        return dungeon.isAvailable;
    }
}
