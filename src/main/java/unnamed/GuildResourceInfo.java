package unnamed;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.PlayerGuild;
import jp.talveren.warofnations.data.json.ResourcesAmount;

/**
 * An alliance resource as a requirement: its name and picture, and the amount the guild holds (0 without a guild).
 */
public class GuildResourceInfo extends ResourceInfo {

    public GuildResourceInfo(int resourceTypeId) {
        super(resourceTypeId);
    }

    @Override
    public long getCost() {
        PlayerGuild guild = HCApplication.getDataStore().getGuild();
        ResourcesAmount amount = guild != null ? guild.resources.getResourceAmount(resourceTypeId) : null;
        return amount != null ? amount.quantity : 0;
    }
}
