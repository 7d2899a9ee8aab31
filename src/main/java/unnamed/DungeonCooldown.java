/*
 * Wraps one dungeon from the data store as model-object info for requirement displays. A null
 * dungeon, from an unknown id, makes the object invalid, with an empty name and a cost of 0.
 */
package unnamed;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.models.dungeons.LocalPlayerDungeon;
import jp.talveren.warofnations.models.store.ModelObjectInfo;

/**
 * A dungeon to clear as a requirement: its name and icon, and 1 once the player has cleared it
 * (0 before, or for an unknown dungeon).
 */
public class DungeonCooldown implements ModelObjectInfo {
    public final LocalPlayerDungeon dungeon;

    public DungeonCooldown(int dungeonId) {
        // Looked up once, at construction, and may be null.
        this.dungeon = HCApplication.getDataStore().payloadHandler.getDungeon(dungeonId);
    }

    @Override
    public String getDescription() {
        return getDisplayName();
    }

    @Override
    public String getDisplayName() {
        return dungeon != null ? dungeon.dungeon.name : "";
    }

    @Override
    public String getLocalizedName(String key) {
        // An explicit key wins. With no key, the dungeon's map base cache key is used; with
        // neither a key nor a dungeon, the null key is passed on.
        return ImagePaths.getDungeonIconPath(key != null || dungeon == null ? key : dungeon.dungeon.mapBaseCacheKey);
    }

    @Override
    public String formatDescription(String str) {
        return str;
    }

    @Override
    public long getCost() {
        // Any star count above 0 counts as cleared: 3 stars still gives 1.
        return dungeon != null && dungeon.getStars() > 0 ? 1 : 0;
    }

    @Override
    public boolean isValid() {
        return dungeon != null;
    }

    @Override
    public boolean isUnavailable() {
        return false;
    }
}
