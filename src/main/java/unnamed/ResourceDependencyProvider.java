package unnamed;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Dependencies;
import jp.talveren.warofnations.data.json.ResourcesAmount;

/**
 * Checks "resource" dependencies. Name and description come from the component registry; the
 * amount comes from the player's resources.
 */
public class ResourceDependencyProvider extends DependencyChecker {
    /**
     * The unique type identifier for this checker.
     *
     * @return A string that uniquely identifies this type.
     */
    @Override
    public String getType() {
        return "resource";
    }

    /**
     * The common name for a specific dependency of this type.
     *
     * @param dependency The specific dependency of this type to get the common name for.
     * @return The common name for the dependency.
     */
    @Override
    public String getName(Dependencies dependency) {
        // dependencyId is used as the resource id for the registry lookup.
        return HCBaseApplication.currentComponentRegistry().getResource(dependency.dependencyId).name;
    }

    /**
     * Return a short description of a specific dependency of this type.
     *
     * @param dependency The specific dependency of this type to get the description for.
     * @return A short description for the dependency.
     */
    @Override
    public String getDescription(Dependencies dependency) {
        return HCBaseApplication.currentComponentRegistry().getResource(dependency.dependencyId).description;
    }

    /**
     * The current amount of a specific dependency of this type.
     *
     * @param dependency The specific dependency of this type to get the amount for.
     * @return The amount held, or 0 if there is none.
     */
    @Override
    public long getCurrentValue(Dependencies dependency) {
        ResourcesAmount res = HCApplication.getDataStore().getPlayerResources().amounts.getAmount(dependency.dependencyId);
        // A resource with no amount entry counts as 0 instead of failing.
        return res == null ? 0 : res.quantity;
    }
}
