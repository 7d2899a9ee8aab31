/*
 * Prices one crafting recipe for the guild by running the base quantities of its requirement items
 * and its craft time through alliance buff effects, with the buff key chosen by whether
 * recipe.resultType is "resource". getResourceChanges turns the adjusted costs into negative
 * amounts for reward popups, scaled by multiplier once a setter has made it non-zero.
 * getSortedItems orders the unmet requirements by how far the guild's stock falls short.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.CraftingRecipe;
import jp.talveren.warofnations.data.databaserow.ResourceType;
import jp.talveren.warofnations.data.json.GuildResources;
import jp.talveren.warofnations.util.RequirementUtils;
import jp.talveren.warofnations.util.RewardPopups;

public class CraftingRecipeCost implements Serializable {

    public CraftingRecipe recipe;
    public List<RequirementItem> items;

    /**
     * Zero means no scaling in getResourceChanges; setIntMultiplier and setMultiplier both store
     * it as a double.
     */
    public double multiplier;

    public CraftingRecipeCost(CraftingRecipe recipe, List items) {
        this.recipe = recipe;
        this.items = items;
    }

    /**
     * Resource results look up their ResourceType from recipe.resultId so the reduction can be
     * type-specific; anything else uses the material reduction key, and the effect value is
     * rounded to the nearest long.
     */
    public final long adjustCost(long cost) {
        if (isResource()) {
            ResourceType resourceType = HCBaseApplication.currentComponentRegistry().getResourceType(recipe.resultId);
            return Math.round(BuffEffect.getEffectValueForType("alliance_resource_production_cost_reduction", cost, resourceType));
        } else if (isNotResource()) {
            return Math.round(BuffEffect.getEffectValue("alliance_material_production_cost_reduction", cost));
        }

        return cost;
    }

    public final long adjustSpeedup(long speedup) {
        if (isResource()) {
            ResourceType resourceType = HCBaseApplication.currentComponentRegistry().getResourceType(recipe.resultId);
            return Math.round(BuffEffect.getEffectValueForType("alliance_resource_production_speedup_bonus", speedup, resourceType));
        } else if (isNotResource()) {
            return Math.round(BuffEffect.getEffectValue("alliance_material_production_speedup_bonus", speedup));
        }

        return speedup;
    }

    public boolean isNotResource() {
        return !isResource();
    }

    public boolean isResource() {
        return "resource".equals(recipe.resultType);
    }

    /**
     * Returns how much the crafted product costs
     *
     * @param baseCraftQuantity the base cost before reductions
     */
    public long getCost(long baseCraftQuantity) {
        long cost = baseCraftQuantity;
        return adjustCost(cost);
    }

    public long getCostFor(RequirementItem requirement) {
        long cost = requirement.dependencies.quantity;
        return adjustCost(cost);
    }

    public int getQuantityMultiplier() {
        return 1;
    }

    /**
     * Returns the result quantity of the craft, with the production bonus applied to resources
     */
    public long getBonus() {
        // Only the output quantity of resource recipes gets the production bonus; other result
        // types return recipe.resultQuantity as is.
        if (isResourceOutput()) {
            ResourceType resourceType = HCBaseApplication.currentComponentRegistry().getResourceType(recipe.resultId);
            return Math.round(BuffEffect.getEffectValueForType("alliance_resource_production_bonus", recipe.resultQuantity, resourceType));
        } else {
            return recipe.resultQuantity;
        }
    }

    /**
     * Returns the estimated duration of the craft
     */
    public long getDurationMillis() {
        // The craft time is scaled by 1000 as a long before the speedup bonus, so a craftTime of
        // 60 becomes 60000 and then goes through adjustSpeedup.
        return adjustSpeedup(recipe.craftTime * 1000l);
    }

    public List getResourceChanges() {
        List resourceAmounts = new ArrayList();
        // A null items list yields an empty result rather than an error.
        if (items != null) {
            for (Object item1 : items) {
                RequirementItem item = (RequirementItem) item1;
                long resourceCost = getCostFor(item);
                if (multiplier != 0) {
                    // The product is negated and then cast, so the fraction is truncated toward
                    // zero: a cost of 101 at multiplier 1.5 gives -151.5 and is recorded as -151.
                    long multiplyResourceCost = (long)-(resourceCost * multiplier);
                    resourceAmounts.add(new RewardPopups.ResourceAmount(item.getImagePath(), multiplyResourceCost));
                } else {
                    resourceAmounts.add(new RewardPopups.ResourceAmount(item.getImagePath(), -resourceCost));
                }
            }
        }
        return resourceAmounts;
    }

    public List getSortedItems() {
        List list = RequirementUtils.filterUnmet(items);

        Collections.sort(list, new Comparator<RequirementItem>() {
            // The guild's resources are read once, when the comparator is built, and reused for
            // every comparison in this sort.
            public final GuildResources guildResources = HCApplication.getDataStore().getGuild().resources;

            @Override
            public int compare(RequirementItem object1, RequirementItem object2) {
                // The sort key is the shortfall, the required quantity minus the guild's current
                // amount; needing 500 with 200 held gives 300.
                long o1 = object1.dependencies.quantity - guildResources.getResourceAmount(object1.dependencies.dependencyId).quantity;
                long o2 = object2.dependencies.quantity - guildResources.getResourceAmount(object2.dependencies.dependencyId).quantity;
                return NumberComparisons.compareLongs(o1, o2);
            }
        });

        return list;
    }

    public boolean isGuildItemFusion() {
        return recipe.resultType.equals("guild_item_fusion");
    }

    public boolean isGuildItem() {
        return recipe.resultType.equals("guild_item");
    }

    public boolean isResourceOutput() {
        return recipe.resultType.equals("resource");
    }

    public void setMultiplier(double multiplier) {
        this.multiplier = multiplier;
    }

    public void setIntMultiplier(int multiplier) {
        this.multiplier = multiplier;
    }
}
