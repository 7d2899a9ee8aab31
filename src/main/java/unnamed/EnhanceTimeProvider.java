package unnamed;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.PlayerGuild;
import jp.talveren.warofnations.data.json.ResourcesAmount;

public class EnhanceTimeProvider
        extends ItemModelInfo {

    public EnhanceTimeProvider(int selectedResearchProjectId) {
        super(selectedResearchProjectId);
    }

    /**
     * Reads the guild's current amount of this item: its "item" entry among the guild's resource
     * amounts, 0 without a guild or entry.
     */
    @Override
    public long getCost() {
        PlayerGuild guild = HCBaseApplication.currentStorage().getGuild();
        if (guild == null || guild.resources == null) {
            return 0;
        }
        for (ResourcesAmount amount : guild.resources.getAmountsByName("item")) {
            if (amount.resourceId == mItem.id) {
                return amount.quantity;
            }
        }
        return 0;
    }
}
