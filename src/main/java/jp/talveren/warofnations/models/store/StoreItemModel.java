/*
 * Models one store entry built from a StoreSku, with base costs, base requirements and a pool of
 * ProductSubscription upgrades. One upgrade at a time is taken out of the pool as activeUpgrade.
 * When that upgrade has a period and its own non-empty cost or requirement component,
 * getActiveCosts and getActiveRequirements return those components instead of the base ones, and
 * most price, cost-list and requirement queries go through these two methods. Text such as the
 * description and image key comes from the upgrade's sku when it applies, then this sku, then the
 * ModelObjectInfo in info.
 */
package jp.talveren.warofnations.models.store;

import java.util.List;

import jp.talveren.warofnations.data.databaserow.Recurrence;
import jp.talveren.warofnations.data.databaserow.StoreSku;
import jp.talveren.warofnations.models.classinterface.CanBeOpened;
import jp.talveren.warofnations.models.classinterface.Description;
import jp.talveren.warofnations.models.classinterface.DisplayOrder;
import jp.talveren.warofnations.models.classinterface.ImageAssetPath;
import jp.talveren.warofnations.models.classinterface.Name;
import jp.talveren.warofnations.models.classinterface.PrimaryCostModel;
import jp.talveren.warofnations.models.classinterface.Qty;
import jp.talveren.warofnations.util.ItemUtils;

import unnamed.MarchQueue;
import unnamed.ProductSubscription;
import unnamed.RecurrenceTiming;
import unnamed.RequirementItem;
import unnamed.WarningResult;

public class StoreItemModel extends RecurrenceTiming implements Name, ImageAssetPath, Description, PrimaryCostModel, Qty, CanBeOpened, DisplayOrder {

    public final StoreSku sku;
    public final StoreRequirementsComponent requirements;
    public final MarchQueue baseCosts;
    /**
     * Shared with the caller and assigned directly. selectActiveUpgrade locks on this list and
     * removes the chosen entry from it.
     */
    public final List<ProductSubscription> upgrades;

    /**
     * Fallback source for the name, description, image path and duration. It starts as a
     * WarningResult and may be replaced through setInfo.
     */
    public ModelObjectInfo info;

    /**
     * Upgrade currently in effect, already removed from upgrades. It is null when the pool held no
     * eligible entry.
     */
    public ProductSubscription activeUpgrade = null;

    public StoreItemModel(StoreSku sku, List<ProductSubscription> upgrades, Recurrence recurrence) {
        super(recurrence);
        this.sku = sku;
        this.requirements = new StoreRequirementsComponent();
        this.baseCosts = new MarchQueue();
        this.upgrades = upgrades;
        this.info = new WarningResult();
        // Runs last, after upgrades is assigned, because the selection reads and edits that list.
        selectActiveUpgrade();
    }

    public void loadRequirementText(final StoreRequirementsComponent.RequirementTextListener requirementTextListener) {
        getActiveRequirements().fetchRequirementText(requirementTextListener);
    }

    @Override
    public boolean isFree() {
        return getActiveCosts().getEntries().size() > 2;
    }

    @Override
    public long getGoldCost(boolean priceOverride) {
        // With priceOverride the gold figure comes from the active costs, which may belong to the
        // upgrade. Without it, the figure always comes from baseCosts.
        return priceOverride ? getActiveCosts().getFirstTime() : baseCosts.getFirstTime();
    }

    @Override
    public String getCostText(boolean priceOverride) {
        ProductSubscription activeUpgrade = getActiveUpgrade();
        // Unlike getActiveCosts, this uses the upgrade's purchase component whenever an upgrade
        // exists, even one without a period or with an empty component.
        if (priceOverride && activeUpgrade != null) {
            return activeUpgrade.getPurchaseComponent().getSecondName();
        }
        return this.baseCosts.getSecondName();
    }

    public void setInfo(ModelObjectInfo infoObject) {
        this.info = infoObject;
    }

    // Takes the first upgrade with a period, else the one with the shortest positive duration, out of the pool.
    public final void selectActiveUpgrade() {
        // Locking the shared list makes the scan and the removal below one step with respect to
        // other code that locks the same list.
        synchronized (this.upgrades) {
            ProductSubscription selected = null;
            long minDuration = Long.MAX_VALUE;
            for (ProductSubscription upgrade : this.upgrades) {
                // A period upgrade wins even when a shorter-duration one came earlier, because the
                // loop stops here with it selected. Example: durations 0, 300 and 120 with no
                // period give 120, and the 0 entry is never eligible.
                if (upgrade.hasPeriod()) {
                    selected = upgrade;
                    break;
                } else {
                    long duration = upgrade.getDuration();
                    if (duration > 0 && duration < minDuration) {
                        selected = upgrade;
                        minDuration = duration;
                    }
                }
            }
            activeUpgrade = selected;
            if (activeUpgrade != null) {
                // Removing the choice from the pool means a later reselection in getActiveUpgrade
                // picks a different upgrade or none.
                this.upgrades.remove(activeUpgrade);
            }
        }
    }

    public void addItemRequirement(RequirementItem build) {
        // Consumed items count as base costs and all others as base requirements. Neither kind
        // goes into an upgrade's components.
        if (build.dependencies.isConsumed) {
            baseCosts.addEntry(build);
        } else {
            this.requirements.addRequirement(build);
        }
    }

    public boolean hasNoInfo() {
        return this.info.isUnavailable();
    }

    @Override
    public boolean isAffordable() {
        return getActiveCosts().getEntries().size() > 1;
    }

    public boolean isGeneralType() {
        return "general".equals(this.sku.targetType) || "commander_with_stats".equals(this.sku.targetType);
    }

    @Override
    public long getQuantity() {
        return this.sku.quantity;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public boolean isRefundable() {
        ProductSubscription upgrade = getActiveUpgrade();
        // True only when an active upgrade exists and has a period. getActiveCosts,
        // getActiveRequirements, the image key and the description all use this as their switch to
        // upgrade data.
        return upgrade != null && upgrade.hasPeriod();
    }

    @Override
    public boolean hasLevelRequirement(int level) {
        return getActiveCosts().allEntriesReady(level);
    }

    @Override
    public long getDuration() {
        return this.info.getCost();
    }

    @Override
    public String getCostLabel(boolean priceOverride) {
        ProductSubscription activeUpgrade = getActiveUpgrade();
        return priceOverride && activeUpgrade != null ? activeUpgrade.getPurchaseComponent().getFirstName() : this.baseCosts.getFirstName();
    }

    @Override
    public boolean isActive() {
        // Needs both the sku's availability flag and the recurrence check in RecurrenceTiming.
        return this.sku.isAvailable && super.isActive();
    }

    @Override
    public int getDisplayOrder() {
        return this.sku.displayOrder;
    }

    @Override
    public long getFoodCost(boolean priceOverride) {
        return priceOverride ? getActiveCosts().getSecondTime() : baseCosts.getSecondTime();
    }

    @Override
    public String getImagePath() {
        return this.info.getLocalizedName(getImageAssetKey());
    }

    public final MarchQueue getActiveCosts() {
        // Falls back to baseCosts when the upgrade's purchase component is empty, so an upgrade
        // with a period but no prices still shows the base prices.
        return isRefundable() && !getActiveUpgrade().getPurchaseComponent().isEmpty() ? getActiveUpgrade().getPurchaseComponent() : baseCosts;
    }

    public final StoreRequirementsComponent getActiveRequirements() {
        return isRefundable() && !getActiveUpgrade().getRequirementsComponent().isEmpty() ? getActiveUpgrade().getRequirementsComponent() : this.requirements;
    }

    public RequirementItem findRequirement(String type, int id) {
        // Searches the active cost entries, not the requirements, and an entry must match both
        // type and the id of what it costs (e.g. resource 7, gold).
        for (RequirementItem requirementItem : (List<RequirementItem>) getActiveCosts().getEntries()) {
            // The first match in list order is returned, and null when nothing matches.
            if (requirementItem.dependencies.dependencyType.equals(type) && requirementItem.dependencies.dependencyId == id) {
                return requirementItem;
            }
        }

        return null;
    }

    public List getRequirementsAt(int level) {
        return getActiveCosts().createRoutes(level);
    }

    @Override
    public boolean isOpen() {
        // True only for item skus whose target item the player already owns, according to
        // ItemUtils.
        return "item".equals(this.sku.targetType) && ItemUtils.getOwnedPlayerItem(this.sku.targetId) != null;
    }

    public ProductSubscription getActiveUpgrade() {
        // Once the current upgrade stops being pending, it is replaced from the remaining pool.
        // Example: a pool of A (with a period) and B (duration 60) selects A and leaves B. When A
        // stops pending, B is chosen and the pool is empty. When B stops pending, activeUpgrade
        // becomes null.
        if (this.activeUpgrade != null && !this.activeUpgrade.isPending()) {
            selectActiveUpgrade();
        }
        return this.activeUpgrade;
    }

    public final String getImageAssetKey() {
        ProductSubscription activeUpgrade = getActiveUpgrade();
        // Empty and null keys are treated alike. The upgrade key is used if set, then the sku key,
        // and null is returned when neither has text.
        String key = isRefundable() ? activeUpgrade.sku.baseCacheKeyOverride : "";
        if (key == null || key.isEmpty()) {
            if (this.sku.baseCacheKeyOverride == null || this.sku.baseCacheKeyOverride.isEmpty()) {
                return null;
            }

            return this.sku.baseCacheKeyOverride;
        }

        return key;
    }

    public List<RequirementItem> getCostList() {
        return getActiveCosts().getEntries();
    }

    public List<RequirementItem> getRequirementList() {
        return getActiveRequirements().getRequirements();
    }

    public boolean isInfoValid() {
        return this.info.isValid();
    }

    public boolean allRequirementsMet() {
        return getActiveRequirements().allMet();
    }

    @Override
    public String getDescription() {
        ProductSubscription activeUpgrade = getActiveUpgrade();
        String upgradeDescription = isRefundable() ? activeUpgrade.sku.descriptionOverride : "";
        // The text comes from the upgrade override (only when refundable), then the sku
        // description, then info. The chosen text is then passed through info.formatDescription.
        return this.info.formatDescription(firstNonEmpty(upgradeDescription, this.sku.description, this.info.getDescription()));
    }

    @Override
    public String getName() {
        // An empty sku display name falls back to info's display name.
        if (!this.sku.displayName.isEmpty()) {
            return this.sku.displayName;
        }

        return this.info.getDisplayName();
    }

    /**
     * Returns the first non empty string argument, or an empty string if all strings are empty or null.
     *
     * @param strings the strings to check
     * @return The first of strings that is non empty, or an empty string.
     */
    public static String firstNonEmpty(String... strings) {
        for (String str : strings) {
            // Example: firstNonEmpty(null, "", "Shield") returns "Shield".
            if (str != null && !str.isEmpty()) {
                return str;
            }
        }
        return "";
    }
}
