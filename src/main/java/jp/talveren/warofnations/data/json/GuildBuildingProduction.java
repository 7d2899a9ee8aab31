/*
 * Holds the crafting recipe, end time and resource amount of a guild building's production.
 * isResourceAvailable looks up the recipe cost in the current component registry and asks the
 * application's resource manager whether the time falls in the window. equals compares the recipe
 * and the end time.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;

import org.json.JSONObject;

import unnamed.CraftingRecipeCost;

public class GuildBuildingProduction implements Serializable {

    public final int craftingRecipeId;
    public final int productionEndTime;
    public final long resourceAmount;
    
    public GuildBuildingProduction(JSONObject json) {
        craftingRecipeId = JsonParser.optInt(json, "crafting_recipe_id");
        productionEndTime = JsonParser.optInt(json, "production_end_time");
        resourceAmount = JsonParser.optInt(json, "resource_amount");
    }
    
    public boolean isResourceAvailable(long currentServerTime) {
        // A zero recipe id or end time counts as no production and returns false before any
        // registry lookup.
        if (craftingRecipeId == 0 || productionEndTime == 0) {
            return false;
        }
        CraftingRecipeCost cost = HCBaseApplication.currentComponentRegistry().getCraftingRecipeCost(craftingRecipeId);
        double productionCooldown = (double) cost.recipe.craftTime / cost.getBonus();
        long resourceStartTime = productionEndTime - (long)(productionCooldown * currentServerTime);
        return HCApplication.getHCApplication().getResourceManager().isWithin(resourceStartTime, productionEndTime);
    }

    /**
     * resourceAmount is left out, so two productions that differ only in amount compare equal;
     * GuildBuilding.equals relies on this comparison.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof GuildBuildingProduction))
            return false;
        
        GuildBuildingProduction comparable = (GuildBuildingProduction) o;
        return comparable.craftingRecipeId == craftingRecipeId
                && comparable.productionEndTime == productionEndTime
                ;
    }
    
}
