/*
 * Cost entry for one resource. It holds a quantity and its ResourceType, either taken from a
 * Dependencies row through the component registry or passed in directly. Its name and image path
 * come from that resource type.
 */
package unnamed;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Dependencies;
import jp.talveren.warofnations.data.databaserow.ResourceType;
import jp.talveren.warofnations.models.classinterface.ImageAssetPath;
import jp.talveren.warofnations.models.classinterface.Name;

public class DependencyInfo implements Name, ImageAssetPath {
    public final boolean allianceReduction;
    public final long cost;
    public final ResourceType resourceType;

    public DependencyInfo(Dependencies dependencies, boolean allianceReduction) {
        this.cost = dependencies.quantity;
        this.resourceType = HCBaseApplication.currentComponentRegistry().getResourceType(dependencies.dependencyId);
        this.allianceReduction = allianceReduction;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    public long getCost() {
        // With allianceReduction set, the stored cost is passed through the
        // alliance_building_cost_reduction effect and rounded to the nearest long. Otherwise the
        // cost is returned unchanged. The stored cost itself never changes.
        return this.allianceReduction ? Math.round(BuffEffect.getEffectValue("alliance_building_cost_reduction", this.cost)) : this.cost;
    }

    @Override
    public String getName() {
        return this.resourceType.name;
    }

    public DependencyInfo(long cost, ResourceType resourceType, boolean allianceReduction) {
        this.cost = cost;
        this.resourceType = resourceType;
        this.allianceReduction = allianceReduction;
    }

    @Override
    public String getImagePath() {
        return ImagePaths.getItemImagePath(this.resourceType.baseCacheKey);
    }
}
