/*
 * Adapts an item database row to the store's model-info interface. The item is looked up by SKU or
 * taken directly, with an empty Item as fallback, so mItem is never null. The getters read the
 * item's fields or its count in the data store. formatDescription fills the {amount} placeholder
 * for resource items from their loot and the largest potential town expansion.
 */
package unnamed;

import android.util.Log;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databaserow.Loot;
import jp.talveren.warofnations.data.databaserow.TownExpansion;
import jp.talveren.warofnations.data.json.helper.PlayerTownHelper;
import jp.talveren.warofnations.models.store.ModelObjectInfo;
import jp.talveren.warofnations.util.ItemUtils;

public class ItemModelInfo implements ModelObjectInfo {
    public final Item mItem;

    public ItemModelInfo(final int sku) {
        final Item itemBySku = HCBaseApplication.getDatabase().getItem(sku);
        if (itemBySku != null) {
            this.mItem = itemBySku;
        }
        else {
            this.mItem = new Item();
            // SKU zero falls back to the empty item silently; any other unknown SKU is also
            // logged.
            if (sku != 0) {
                Log.e(ItemModelInfo.class.getSimpleName(), "Invalid item SKU");
            }
        }
    }
    
    public ItemModelInfo(final Item mItem) {
        Item mItem2;
        if (mItem == null) {
            mItem2 = new Item();
        }
        else {
            mItem2 = mItem;
        }
        this.mItem = mItem2;
    }
    
    @Override
    public String formatDescription(final String s) {
        String replace = s;
        if (ItemUtils.isResource(this.mItem)) {
            Loot lootById;
            TownExpansion townExpansion;
            // Loot items find their loot by id and other resources by group, and both branches use
            // the same town expansion.
            if (this.mItem.isLoot) {
                lootById = HCBaseApplication.getDatabase().getLootById(this.mItem.id);
                townExpansion = PlayerTownHelper.getMaxPotentialTownExpansion();
            }
            else {
                lootById = HCBaseApplication.getDatabase().getLootByGroup(this.mItem.id);
                townExpansion = PlayerTownHelper.getMaxPotentialTownExpansion();
            }
            if (lootById != null && townExpansion != null) {
                // Loot items show their plain quantity, and others show the quantity scaled by the
                // resource pack multiplier; for example, 500 with multiplier 3 gives 1500 before
                // grouped formatting. A missing loot or expansion leaves the text unchanged.
                replace = s.replace("{amount}", this.mItem.isLoot ? NumberUtils.formatGroupedInt(lootById.quantity) : NumberUtils.formatGrouped(lootById.quantity * townExpansion.resourcePackMultiplier));
            }
        }
        return replace;
    }
    
    @Override
    public long getCost() {
        return HCApplication.getDataStore().getItemCount(this.mItem.id);
    }
    
    @Override
    public String getDescription() {
        return this.mItem.description;
    }
    
    @Override
    public String getDisplayName() {
        return this.mItem.displayName;
    }
    
    @Override
    public String getLocalizedName(String baseCacheKey) {
        // A null key falls back to the item's own base cache key before the image path is built.
        if (baseCacheKey == null) {
            baseCacheKey = this.mItem.baseCacheKey;
        }
        return ImagePaths.getItemImagePath(baseCacheKey);
    }
    
    @Override
    public boolean isUnavailable() {
        return ItemUtils.isOpenable(this.mItem);
    }
    
    @Override
    public boolean isValid() {
        return this.mItem.isAvailable;
    }
}
