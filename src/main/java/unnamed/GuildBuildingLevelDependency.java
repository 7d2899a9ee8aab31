/*
 * Checks a "guild_building_level" dependency, where dependencyId names one level entry of a
 * registered guild building model. findBuildingEntry finds the model that owns that level, and
 * getName and getDescription show the building and the level it requires. getCurrentValue counts
 * how many of the guild's buildings have reached that level.
 */
package unnamed;

import android.util.SparseArray;

import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Dependencies;
import jp.talveren.warofnations.data.databaserow.GuildBuildingLevel;
import jp.talveren.warofnations.data.json.GuildBuilding;

public class GuildBuildingLevelDependency extends DependencyChecker {

    public final GuildBuildingModel findBuildingEntry(Dependencies dep) {
        // SparseArray iterates in ascending key order, so if several models hold the id, the one
        // with the lowest key is returned; null means no model has it.
        SparseArray<GuildBuildingModel> guildBuildings = HCBaseApplication.currentComponentRegistry().getGuildBuildingModels();
        for (int i = 0; i < guildBuildings.size(); ++i) {
            GuildBuildingModel building = guildBuildings.get(guildBuildings.keyAt(i));
            if (building.levels.get(dep.dependencyId) != null) {
                return building;
            }
        }
        return null;
    }

    @Override
    public String getType() {
        return "guild_building_level";
    }

    @Override
    public String getName(Dependencies dep) {
        GuildBuildingModel entry = findBuildingEntry(dep);
        // An unknown level id yields an empty name instead of failing.
        return entry == null ? "" : entry.getBuilding().name;
    }

    @Override
    public String getDescription(Dependencies dep) {
        GuildBuildingModel entry = findBuildingEntry(dep);
        if (entry == null) {
            return "";
        }
        // Fills the display string with the building name and the level number that the dependency
        // requires.
        return HCBaseApplication.currentContext()
            .getString(
                StringIds.guild_building_level_dependency_display_text,
                entry.getName(),
                entry.levels.get(dep.dependencyId).level
            );
    }

    @Override
    public long getCurrentValue(Dependencies dep) {
        // Each guild building with the matching id adds one if its upgradeRank reaches the level;
        // for example, with a required level of 3 and ranks 2, 3, 5, the count is 2.
        long count = 0;
        SparseArray<GuildBuildingModel> buildings = HCBaseApplication.currentComponentRegistry().getGuildBuildingModels();
        for (int i = 0; i < buildings.size(); ++i) {
            GuildBuildingModel entry = buildings.get(buildings.keyAt(i));
            if (entry.levels.get(dep.dependencyId) == null) {
                continue;
            }
            int level = entry.levels.get(dep.dependencyId).level;
            // Every building the guild owns with that building id is checked, not just one
            // instance.
            List<GuildBuilding> list = HCApplication.getDataStore().guildModel.getBuildingsWithId(entry.getBuilding().id);
            for (GuildBuilding building : list) {
                if (building.upgradeRank >= level) {
                    ++count;
                }
            }
        }
        return count;
    }
}
