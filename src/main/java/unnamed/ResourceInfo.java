package unnamed;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.ResourceType;
import jp.talveren.warofnations.models.store.ModelObjectInfo;

/**
 * A player resource as a requirement: its name and picture, and the amount the player holds.
 */
public class ResourceInfo implements ModelObjectInfo {
    public final int resourceTypeId;
    public final ResourceType resourceType;

    public ResourceInfo(int resourceTypeId) {
        this.resourceTypeId = resourceTypeId;
        this.resourceType = HCBaseApplication.currentComponentRegistry().getResourceType(resourceTypeId);
    }

    @Override
    public String getDescription() {
        return resourceType.displayName;
    }

    @Override
    public String getDisplayName() {
        return resourceType.displayName;
    }

    @Override
    public String getLocalizedName(String key) {
        return ImagePaths.getItemImagePath(key != null ? key : resourceType.baseCacheKey);
    }

    @Override
    public String formatDescription(String description) {
        return description;
    }

    @Override
    public long getCost() {
        // Gold (resource 7) is the player's hard currency, which every spend keeps; the player's
        // resources keep the login's gold
        if (resourceTypeId == 7) {
            return HCApplication.getDataStore().getHardCurrency();
        }
        return (long) HCApplication.getDataStore().player.resources.amounts[resourceTypeId];
    }

    @Override
    public boolean isValid() {
        return resourceType.isAvailable;
    }

    @Override
    public boolean isUnavailable() {
        return false;
    }
}
