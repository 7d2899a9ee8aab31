/*
 * Answers questions about the dependency rows held in the current component registry. It finds a
 * target's rows by id and type, filters or groups them by dependency type, and decides whether
 * each row is met. Every query rescans the full dependency list. Rows of the guild building level
 * type are checked and described through guildBuildingLevels; all other rows go through
 * RequirementUtils and RequirementItem.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Dependencies;
import jp.talveren.warofnations.util.RequirementUtils;

/**
 * The game data's dependency rows by what they belong to, e.g. the costs and prerequisites of a
 * guild building level (target type "guild_building_level").
 */
public class DataModel {
    /**
     * Handles the one dependency type that isSatisfied and getDescription route away from
     * RequirementItem.
     */
    public final GuildBuildingLevelDependency guildBuildingLevels = new GuildBuildingLevelDependency();

    /**
     * Does a linear scan of all rows; a match needs an equal target id and an equal target type.
     * targetType must not be null, since equals is called on it. Returns a new list, empty when
     * nothing matches.
     */
    public List<Dependencies> getDependencies(int targetId, String targetType) {
        List<Dependencies> result = new ArrayList<>();
        for (Dependencies dependency : HCBaseApplication.currentComponentRegistry().getDependencies()) {
            if (dependency.targetId == targetId && targetType.equals(dependency.targetType)) {
                result.add(dependency);
            }
        }
        return result;
    }

    /**
     * dependencyType must not be null, and rows whose own type is null never match.
     */
    public List<Dependencies> getDependenciesOfType(int targetId, String targetType, String dependencyType) {
        List<Dependencies> result = new ArrayList<>();
        for (Dependencies dependency : getDependencies(targetId, targetType)) {
            if (dependencyType.equals(dependency.dependencyType)) {
                result.add(dependency);
            }
        }
        return result;
    }

    /**
     * A target's dependency rows that are not met yet, grouped by dependency type; empty when all
     * are met.
     */
    public Map<String, List<Dependencies>> getUnmetDependencyMap(int targetId, String targetType) {
        // Grouping uses a HashMap, so the order of the types is not kept; within a type, rows keep
        // the registry's order. Example: unmet rows of types A, B, A give {A: [first, third], B:
        // [second]}.
        Map<String, List<Dependencies>> result = new HashMap<>();
        for (Dependencies dependency : getDependencies(targetId, targetType)) {
            // isSatisfied picks the checker per row, so guild building level rows are judged
            // differently from the rest.
            if (!isSatisfied(dependency)) {
                if (!result.containsKey(dependency.dependencyType)) {
                    result.put(dependency.dependencyType, new ArrayList<Dependencies>());
                }
                result.get(dependency.dependencyType).add(dependency);
            }
        }
        return result;
    }

    /**
     * Checks a list the caller supplies. It goes entirely through RequirementUtils, without the
     * guild building level routing that isSatisfied uses.
     */
    public boolean areDependenciesMet(List<Dependencies> dependencies) {
        return RequirementUtils.areAllMet(RequirementUtils.toRequirements(dependencies));
    }

    /**
     * A target's dependency rows grouped by dependency type.
     */
    public Map<String, List<Dependencies>> getDependencyMap(int targetId, String targetType) {
        // Same grouping as getUnmetDependencyMap, but met rows are kept too; a null dependency
        // type becomes a null key.
        Map<String, List<Dependencies>> result = new HashMap<>();
        for (Dependencies dependency : getDependencies(targetId, targetType)) {
            if (!result.containsKey(dependency.dependencyType)) {
                result.put(dependency.dependencyType, new ArrayList<Dependencies>());
            }
            result.get(dependency.dependencyType).add(dependency);
        }
        return result;
    }

    public boolean isSatisfied(Dependencies dependency) {
        // equals is called on the handler's type string, so a row with a null dependency type
        // falls through to RequirementItem.
        if (guildBuildingLevels.getType().equals(dependency.dependencyType)) {
            return guildBuildingLevels.isSatisfied(dependency);
        }
        return RequirementUtils.isRequirementMet(new RequirementItem(dependency));
    }

    public String getDescription(Dependencies dependency) {
        if (guildBuildingLevels.getType().equals(dependency.dependencyType)) {
            return guildBuildingLevels.getDescription(dependency);
        }
        return new RequirementItem(dependency).getName();
    }
}
