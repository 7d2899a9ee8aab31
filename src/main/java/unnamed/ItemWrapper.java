/*
 * Adapts an Item to the Name, ImageAssetPath and Description interfaces and adds predicates that
 * forward to ItemUtils or read Item fields. Every constructor ends in the four-argument one, which
 * substitutes an empty Item for null so the getters can dereference item. For resource items given
 * a TownExpansion, the constructor fills description with the amount. Otherwise getDescription
 * builds text from the item's stats.
 */
package unnamed;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databaserow.TownExpansion;
import jp.talveren.warofnations.models.classinterface.Description;
import jp.talveren.warofnations.models.classinterface.ImageAssetPath;
import jp.talveren.warofnations.models.classinterface.Name;
import jp.talveren.warofnations.util.ItemUtils;

public class ItemWrapper implements Name, ImageAssetPath, Description, Comparable {

    public final Item item;
    /**
     * Set only by applyExpansion. It stays null for resource items built without a township, and
     * getDescription returns it unchanged for type resource.
     */
    public String description;

    public ItemWrapper(Item item) {
        this(item, null, 0);
    }

    public ItemWrapper(int itemId) {
        this(HCBaseApplication.currentComponentRegistry().getItem(itemId));
    }

    public ItemWrapper(int itemId, TownExpansion township, long value) {
        this(HCBaseApplication.currentComponentRegistry().getItem(itemId), township, value);
    }

    public ItemWrapper(Item item, TownExpansion township, long value) {
        if (item == null) {
            this.item = new Item();
        } else {
            this.item = item;
        }

        // applyExpansion receives the constructor argument rather than this.item, so a null item
        // leaves description unset.
        if (isExpansionItem() && township != null) {
            this.applyExpansion(item, township, value);
        }
    }


    public boolean isHiddenItem() {
        return item.isLimited;
    }

    public boolean isQualifying() {
        return ItemUtils.isLockbox(item);
    }


    public boolean isSpecialItem() {
        return ItemUtils.isPlayerConsumable(item);
    }

    public boolean isExpansionItem() {
        return ItemUtils.isResource(item);
    }

    public boolean isMaterialItem() {
        return ItemUtils.isValidItem(item);
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException for anything but an ItemWrapper. The ordering comes from
        // ItemUtils.itemComparator applied to the wrapped items.
        return this.compareWith((ItemWrapper) o);
    }

    public int compareWith(ItemWrapper other) {
        return ItemUtils.itemComparator.compare(this.item, other.item);
    }

    public int getRank() {
        return this.item.buffId;
    }


    @Override
    public String getDescription() {
        if (this.getType().equals("resource")) {
            return this.description;
        }
        return buildDescription(this.item);
    }

    @Override
    public String getName() {
        return this.item.displayName;
    }

    public String getType() {
        return this.item.type;
    }

    /**
     * Checks in a fixed order and returns the first case that applies, so an item with both morale
     * and experience shows only morale. Commander consumables pass their experience through the
     * commander_xp_bonus buff, and the result is rounded to an int.
     */
    public final String buildDescription(Item item) {
        if (item.moraleAbs != 0) {
            return String.format(LocaleManager.getCurrentLocale(), HCBaseApplication.currentContext().getString(StringIds.string_59), item.moraleAbs);
        }
        if (item.expAbs != 0 && "commanderconsumable".equals(item.type)) {
            return String.format(LocaleManager.getCurrentLocale(), HCBaseApplication.currentContext().getString(StringIds.string_60),
                    (int) Math.round(BuffEffect.getEffectValue("commander_xp_bonus", item.expAbs)));
        }
        if (item.expAbs != 0) {
            return String.format(LocaleManager.getCurrentLocale(), HCBaseApplication.currentContext().getString(StringIds.string_60), item.expAbs);
        }
        if (item.energyPer > 0) {
            return String.format(LocaleManager.getCurrentLocale(), HCBaseApplication.currentContext().getString(StringIds.string_64), (int) item.energyPer);
        }
        if (item.bonusPointsAbs > 0) {
            return String.format(LocaleManager.getCurrentLocale(), HCBaseApplication.currentContext().getString(StringIds.string_18), item.bonusPointsAbs);
        }

        return item.description;

    }


    public long getPrice() {
        return item.goldCost;
    }


    @Override
    public String getImagePath() {
        return ImagePaths.getItemImagePath(this.item.baseCacheKey);
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return item.id;
    }

    public final void applyExpansion(Item item, TownExpansion township, long value) {
        if (item != null) {
            String resourceCount;
            if (item.isLoot && ItemUtils.isResource(item)){
                resourceCount = NumberUtils.formatGroupedLong(value);
            } else {
                // Non-loot items are scaled by the town's pack multiplier: a value of 1000 with
                // multiplier 3 shows 3000 in grouped form. Loot resources show the value unscaled.
                resourceCount = NumberUtils.formatGrouped(value * township.resourcePackMultiplier);
            }
            // Only the {amount} placeholder is replaced; the rest of the item description is kept.
            this.description = item.description.replace("{amount}", resourceCount);
        }
    }

    public boolean isStackable() {
        return ItemUtils.isOpenable(this.item);
    }

    public boolean isDungeonPortal() {
        return "dungeon_portal".equals(this.item.type);
    }

    public boolean isPremium() {
        return this.item.isNotSellable;
    }

}
