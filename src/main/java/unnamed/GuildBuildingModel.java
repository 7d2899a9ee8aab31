/*
 * Alliance building model that pairs one Building row with its per-level rows and exposes them
 * through the Name, Description and ImageAssetPath interfaces. A level is found in two steps:
 * levelIndices maps a level number to a key, and levels holds the row at that key. The recipe
 * queries filter the crafting recipe costs that the global game data returns for this building's
 * id. The upgrade time reduction converts a level's hours to milliseconds before applying the
 * alliance buff.
 */
package unnamed;

import android.util.SparseArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.databaserow.CraftingRecipe;
import jp.talveren.warofnations.data.databaserow.GuildBuildingLevel;
import jp.talveren.warofnations.models.classinterface.Description;
import jp.talveren.warofnations.models.classinterface.ImageAssetPath;
import jp.talveren.warofnations.models.classinterface.Name;

public class GuildBuildingModel implements Name, ImageAssetPath, Description, Serializable {
    /**
     * Starts null; the name, description, image and recipe methods dereference it, so it must be
     * assigned before any of them is called.
     */
    public Building building = null;
    public final SparseArray<GuildBuildingLevel> levels = new SparseArray<>();
    /**
     * Maps a level number to its key in levels; a level with no entry gives null here, which
     * getLevel checks.
     */
    public final SparseArray<Integer> levelIndices = new SparseArray<>();

    public final long getAllianceTimeReduction(long upgradeMillis) {
        // Passes the duration with the alliance_building_time_reduction key to BuffEffect and
        // rounds the result to a whole number.
        return Math.round(BuffEffect.getEffectValue("alliance_building_time_reduction", upgradeMillis));
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    public Building getBuilding() {
        return this.building;
    }

    /**
     * Null when the level has no recorded index; otherwise the row stored in levels under that
     * index, which is also null if levels has no such key.
     */
    public GuildBuildingLevel getLevel(int level) {
        if (this.levelIndices.get(level) == null) {
            return null;
        }
        return this.levels.get(this.levelIndices.get(level).intValue());
    }

    @Override
    public String getDescription() {
        return this.building.description;
    }

    @Override
    public String getName() {
        return this.building.name;
    }

    public List getRecipesByLevel(int level) {
        List<CraftingRecipeCost> costForRecipes = HCBaseApplication.getGameData().getCraftingRecipeCosts(this.building.id);
        ArrayList recipes = new ArrayList();
        for (CraftingRecipeCost craftingRecipeCost : costForRecipes) {
            // Exact match, so a recipe that unlocks below this level is left out, unlike in
            // getRecipesByLevelAndType.
            if (craftingRecipeCost.recipe.minBuildingLevel == level) {
                recipes.add(craftingRecipeCost);
            }
        }
        return recipes;
    }

    public List getRecipesByLevelAndType(int level, String resultType) {
        ArrayList recipes = new ArrayList();
        for (CraftingRecipeCost craftingRecipeCost : HCBaseApplication.getGameData().getCraftingRecipeCosts(this.building.id)) {
            CraftingRecipe craftingRecipe = craftingRecipeCost.recipe;
            // Cumulative: keeps each recipe unlocked at or below level whose result type equals
            // resultType.
            if (craftingRecipe.minBuildingLevel <= level && craftingRecipe.resultType.equals(resultType)) {
                recipes.add(craftingRecipeCost);
            }
        }
        return recipes;
    }

    @Override 
    public String getImagePath() {
        return ImagePaths.getBuildingStorePath(this.building.baseCacheKey);
    }

    public long getUpgradeTimeReduction(GuildBuildingLevel guildBuildingLevel) {
        if (guildBuildingLevel == null) {
            return 0;
        }
        return getAllianceTimeReduction(TimeDisplayHelper.hoursToMillis(guildBuildingLevel.hoursToUpgrade));
    }
}
