/*
 * Wraps one guild building level, looked up by id in the component registry, and exposes it
 * through the model object info interface. A lookup that finds nothing falls back to an empty
 * level object, so every method can read level fields without null checks. The cost is a count of
 * the player's guild buildings at or above this level, and availability comes straight from the
 * level's flag.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.GuildBuildingLevel;
import jp.talveren.warofnations.data.json.GuildBuilding;
import jp.talveren.warofnations.models.store.ModelObjectInfo;

public class GuildBuildingLevelInfo implements ModelObjectInfo {
    public final GuildBuildingLevel level;

    public GuildBuildingLevelInfo(int levelId) {
        GuildBuildingLevel level = HCBaseApplication.currentComponentRegistry().getGuildBuildingLevel(levelId);
        // An id of 0 gets the empty fallback silently; any other missing id is also logged as an
        // error.
        if (level == null) {
            if (levelId != 0) {
                Log.e(GuildBuildingLevelInfo.class.getSimpleName(), "Invalid guild building level " + levelId);
            }
            level = new GuildBuildingLevel();
        }
        this.level = level;
    }

    @Override
    public String getLocalizedName(String cacheKey) {
        if (cacheKey == null) {
            cacheKey = level.baseCacheKey;
        }
        return ImagePaths.getBuildingStorePath(cacheKey);
    }

    @Override
    public boolean isUnavailable() {
        return false;
    }

    @Override
    public String getDescription() {
        return level.description;
    }

    @Override
    public String getDisplayName() {
        Context c = HCBaseApplication.currentContext();
        return c.getString(StringIds.guild_building_level_dependency_display_text, level.name, level.level);
    }

    @Override
    public String formatDescription(String singularName) {
        return singularName;
    }

    /**
     * Goes through every registered guild building model and counts the player's buildings with
     * that model's id whose upgrade rank is at least this level. For example, with level 3 and
     * ranks 2, 3 and 5, the result is 2.
     */
    @Override
    public long getCost() {
        SparseArray<GuildBuildingModel> guid_buildings = HCBaseApplication.currentComponentRegistry().getGuildBuildingModels();
        int numberBuildingRequired = 0;
        for (int x = 0; x < guid_buildings.size(); x++) {
            GuildBuildingModel model = guid_buildings.valueAt(x);
            int currentLevel = level.level;
            List<GuildBuilding> guildBuildings = HCApplication.getDataStore().guildModel.getBuildingsWithId(model.getBuilding().id);
            for(GuildBuilding building : guildBuildings) {
                if (building.upgradeRank >= currentLevel) {
                    numberBuildingRequired++;
                }
            }
        }
        return numberBuildingRequired;
    }

    @Override
    public boolean isValid() {
        return level.isAvailable;
    }
}
