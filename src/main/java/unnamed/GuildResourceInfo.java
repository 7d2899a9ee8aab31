package unnamed;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.ResourceType;
import jp.talveren.warofnations.data.json.PlayerGuild;
import jp.talveren.warofnations.data.json.ResourcesAmount;
import jp.talveren.warofnations.models.store.ModelObjectInfo;

/**
 * An alliance resource as a requirement: its name and picture, and the amount the guild holds (0 without a guild).
 */
public class GuildResourceInfo implements ModelObjectInfo {
    public final int resourceTypeId;
    public final ResourceType resourceType;

    public GuildResourceInfo(int resourceTypeId) {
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
    public String formatDescription(String str) {
        return str;
    }

    @Override
    public long getCost() {
        PlayerGuild guild = HCApplication.getDataStore().getGuild();
        ResourcesAmount amount = guild != null ? guild.resources.getResourceAmount(resourceTypeId) : null;
        return amount != null ? amount.quantity : 0;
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
