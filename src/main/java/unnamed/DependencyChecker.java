package unnamed;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.data.databaserow.Dependencies;

/**
 * Provides methods used in displaying the status of unlock requirements.
 */
public abstract class DependencyChecker {

    public abstract String getName(Dependencies dependency);
    public abstract String getType();
    public abstract String getDescription(Dependencies dependency);
    public abstract long getCurrentValue(Dependencies requirement);

    /**
     * Returns the list of dependencies filtered to keep only those matching this checker's type and
     * the specified targetId and targetType.
     */
    public List filterDependencies(List dependencies, int targetId, String targetType) {
        // Requires all three to match. The dependency's type fields must be non-null, since equals
        // is called on them.
        List<Dependencies> requirements = new ArrayList<>();
        // Unchecked cast: every element must be a Dependencies, or iteration throws
        // ClassCastException.
        for (Dependencies dependency: (List<Dependencies>) dependencies) {
            if (dependency.targetId == targetId &&
                    dependency.dependencyType.equals(getType()) &&
                    dependency.targetType.equals(targetType) ) {
                requirements.add(dependency);
            }
        }
        return requirements;
    }

    /**
     * Returns the list of requirements of the specified dependency that are not met.
     */
    public List filterUnmet(List dependencies, int targetId, String targetType) {
        List<Dependencies> filtered = new ArrayList<Dependencies>();
        for (Dependencies requirement : (List<Dependencies>) filterDependencies(dependencies, targetId, targetType)) {
            if (!isSatisfied(requirement)) {
                filtered.add(requirement);
            }
        }
        return filtered;
    }

    /**
     * Returns whether the specified dependency is met.
     */
    public boolean isSatisfied(Dependencies dependency) {
        // Reaching the quantity counts as met: with a quantity of 5, a current value of 5
        // satisfies it.
        return getCurrentValue(dependency) >= dependency.quantity;
    }
}
