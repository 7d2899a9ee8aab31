/*
 * Decides whether requirement rows are satisfied and builds the model objects those rows are
 * checked against. isRequirementMet checks building counts, dungeon nodes, researched techs and
 * completed goals directly. Every other dependency type falls to hasEnoughResources, which
 * compares the row's model object's getCost() with the quantity needed. areAllMet, countUnmet and
 * filterUnmet run isRequirementMet over a list, and createModelInfoByType chooses the model class
 * from a target type string.
 */
package jp.talveren.warofnations.util;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Dependencies;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databaserow.ResourceType;
import jp.talveren.warofnations.models.store.ModelObjectInfo;

import unnamed.BuffEffect;
import unnamed.DefaultModelObjectInfo;
import unnamed.DungeonCooldown;
import unnamed.DungeonObjectInfo;
import unnamed.DungeonPortalInfo;
import unnamed.EnhanceTimeProvider;
import unnamed.GuildBuildingLevelInfo;
import unnamed.GuildResourceInfo;
import unnamed.ItemModelInfo;
import unnamed.MetascoreInfo;
import unnamed.RequirementItem;
import unnamed.ResourceInfo;
import unnamed.UnitInfo;
import unnamed.WarningResult;

public abstract class RequirementUtils {
    
    /**
     * A null list counts as met. The loop stops at the first unmet requirement, so later rows are
     * not evaluated.
     */
    public static boolean areAllMet(List<RequirementItem> dependencies) {
        if (dependencies == null) {
            return true;
        }
        for (RequirementItem requirement : dependencies) {
            if (!isRequirementMet(requirement)) {
                return false;
            }
        }
        return true;
    } 
    
    /**
     * A "resource" row always qualifies. An "item" row qualifies only if the item exists and is
     * flagged as a resource, and any other type never qualifies.
     */
    public static boolean isResourceOrItem(Dependencies dependency) {
        boolean isResource = dependency.dependencyType.equals("resource");
        Item item;
        // an item only counts when it is flagged as a resource
        boolean isItem = dependency.dependencyType.equals("item") && 
            (item = HCBaseApplication.currentComponentRegistry().getItem(dependency.dependencyId)) != null && 
            ItemUtils.isResource(item);
        return isResource || isItem;
    }   
            
    /**
     * The dependency type selects the check, and the switch needs a non-null type.
     */
    public static boolean isRequirementMet(RequirementItem requirement) {
        boolean met = false;
        
        switch (requirement.dependencies.dependencyType) {
            case "building_level": {
                // The quantity is truncated to int and used as the minimum number of buildings at
                // or above the level.
                met = BuildingHelper
                        .hasEnoughBuildings(requirement.dependencies.dependencyId, (int) requirement.dependencies.quantity);
                break; 
            }
            case "blt_dungeon_node": {
                met = HCApplication.getDataStore().payloadHandler.isNodeAvailable(requirement.dependencies.dependencyId);
                break;
            }
            case "tech_researched": {
                met = HCApplication.getDataStore().reservesModel.isTechAvailable(requirement.dependencies.dependencyId);
                break;
            }
            case "goal_complete": {
                met = GoalManager.getInstance().isNotified(requirement.dependencies.dependencyId);
                break;
            }
            default: {
                // Any type not listed, such as resources and items, is checked as a single
                // purchase.
                met = hasEnoughResources(requirement, 1);
            }
        }
        return met;
    }
    
    /**
     * Counts the same rows that filterUnmet would return. A null list gives 0.
     */
    public static int countUnmet(List<RequirementItem> requirements) {
        List<RequirementItem> unmetRequirements = new ArrayList<RequirementItem>();
        if (requirements != null) {
            for (RequirementItem requirement : requirements) {
                if (!isRequirementMet(requirement)) {
                    unmetRequirements.add(requirement);
                }
            }
        }
        return unmetRequirements.size();
    }
    
    public static List<RequirementItem> filterUnmet(List<RequirementItem> requirements) {
        List<RequirementItem> unmetRequirements = new ArrayList<RequirementItem>();
        if (requirements != null) {
            for (RequirementItem requirement : requirements) {
                if (!isRequirementMet(requirement)) {
                    unmetRequirements.add(requirement);
                }
            }
        }
        
        return unmetRequirements;
    }
    
    /**
     * The required amount is quantity times amountToPurchase. For example, a quantity of 100
     * bought 2 times needs getCost() to be at least 200.
     */
    public static boolean hasEnoughResources(RequirementItem requirement, int amountToPurchase) {
        ModelObjectInfo modelObjectInfo = requirement.getModelInfo();
        if (requirement.dependencies.targetType.equals("tech")) {
            // For tech targets, the required amount first passes through the research cost
            // reduction effect and is rounded.
            return modelObjectInfo.getCost() >= Math.round(BuffEffect.getEffectValue(
                    "research_cost_reduction", requirement.dependencies.quantity
                            * amountToPurchase));
            
        } else {
            return modelObjectInfo.getCost() >= requirement.dependencies.quantity * amountToPurchase;
        }
    }
    
    public static RewardPopups.ResourceAmount createResourceRequirement(RequirementItem dep) {
        // The quantity is negated so the reward popup shows it as a cost.
        return new RewardPopups.ResourceAmount(dep.getImagePath(), -dep.dependencies.quantity);
    }
    
    public static List<RequirementItem> toRequirements(List<Dependencies> dependencies) {
        List<RequirementItem> requirements = new ArrayList<RequirementItem>();
        for (Dependencies dependency : dependencies) {
            requirements.add(new RequirementItem(dependency));
        }
        return requirements;
    }
    
    /**
     * Always returns a new object. Unknown types give a WarningResult carrying the type name
     * instead of throwing.
     */
    public static ModelObjectInfo createModelInfoByType(String type, int id) {
        switch (type) {
            case "guild_building_level": {
                return new GuildBuildingLevelInfo(id);
            }
            case "resource":
            case "guild_resource": {
                // Resource and guild resource ids share one path, and the resource's scope picks
                // the class.
                return createModelInfo(id);
            } 
            case "item": {
                // A guild material (an item of type guild_item) is held in the guild's bank
                Item item = HCBaseApplication.currentComponentRegistry().getItem(id);
                // Guild items get the same model class as the "guild_item" target type. Unknown
                // item ids fall to ItemModelInfo.
                return item != null && "guild_item".equals(item.type) ? new EnhanceTimeProvider(id) : new ItemModelInfo(id);
            }
            case "unit": {
                return new UnitInfo(id);
            }
            case "guild_item": {
                return new EnhanceTimeProvider(id);
            }
            case "metascore": {
                return new MetascoreInfo();
            }
            case "blt_dungeon": {
                return new DungeonCooldown(id);
            }
            case "dungeon_active": {
                return new DungeonObjectInfo(id);
            }
            case "dungeon_portal": {
                return new DungeonPortalInfo(id);
            }
            case "player_level": {
                return new DefaultModelObjectInfo();
            }
            default: {
                return new WarningResult(type + " unknown or does not support lazy loading of model info");
            }
        }
    }
    
    public static ModelObjectInfo createModelInfo(int resourceTypeId) {
        ResourceType resource = HCBaseApplication.currentComponentRegistry().getResourceType(
                resourceTypeId);

        if (resource != null) {
            // Alliance-scoped resources get GuildResourceInfo, and every other scope gets
            // ResourceInfo.
            if ("alliance".equals(resource.scope)) {
                return new GuildResourceInfo(resourceTypeId);
            } else {
                return new ResourceInfo(resourceTypeId);
            }
        } else {
            return new WarningResult("Unknown resource type " + resourceTypeId);
        }
    }
}
