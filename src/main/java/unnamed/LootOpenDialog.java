/*
 * Dialog for opening several loot items at once that shows the resources gained: configureViews
 * works out the amount per item and shows the result views, and onQuantityUpdated multiplies that
 * amount by the chosen quantity.
 */
package unnamed;

import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Loot;
import jp.talveren.warofnations.data.databaserow.TownExpansion;
import jp.talveren.warofnations.data.json.helper.PlayerTownHelper;
import jp.talveren.warofnations.dialog.inventory.open.OpenMultipleDialogFragment;
import jp.talveren.warofnations.util.ItemUtils;
import jp.talveren.warofnations.util.ResourceHelper;

public class LootOpenDialog extends OpenMultipleDialogFragment {
    /**
     * Amount gained per opened item, set in configureViews; 0 when no loot row is found or its
     * quantity is zero.
     */
    public long lootAmount;

    @Override
    public int getLimit() {
        return -1;
    }

    @Override
    public void configureViews() {
        Loot loot;
        TownExpansion expansion = PlayerTownHelper.getMaxPotentialTownExpansion();
        // A resource loot item is looked up by id and uses its quantity as is; any other item is
        // looked up by group and scaled by the town expansion's resourcePackMultiplier.
        if (this.item.mItem.isLoot && ItemUtils.isResource(this.item.mItem)) {
            loot = HCBaseApplication.getDatabase().getLootById(this.item.mItem.id);
            if (loot != null && loot.quantity != 0) {
                this.lootAmount = Math.round(loot.quantity);
            } else {
                this.lootAmount = 0L;
            }
        } else {
            loot = HCBaseApplication.getDatabase().getLootByGroup(this.item.mItem.id);
            if (loot != null && loot.quantity != 0) {
                // With quantity 100 and a multiplier of 1.5 this gives 150; the expansion is
                // dereferenced only in this branch.
                this.lootAmount = Math.round(loot.quantity * expansion.resourcePackMultiplier);
            } else {
                this.lootAmount = 0L;
            }
        }
        // The icon is set only for a found row with a non-negative lootId; otherwise its
        // visibility is left unchanged.
        if (loot != null && loot.lootId >= 0) {
            this.youGetIcon.setImageResource(ResourceHelper.getIconResId(ResourceHelper.ResourceId.fromValue(loot.lootId)));
            this.youGetIcon.setVisibility(View.VISIBLE);
        }
        this.youGetLayouts.setVisibility(View.VISIBLE);
        this.helpText.setVisibility(View.GONE);
        this.maxQuantityError.setVisibility(View.GONE);
        this.youGetValue.setTextColor(ResourcesCompat.getColor(getResources(), ColorIds2.green_primary, null));
    }

    @Override
    public void onQuantityUpdated() {
        // With lootAmount 150 and quantity 3 this shows the plus_number string with "450".
        this.youGetValue.setText(getString(StringIds.plus_number, String.valueOf(this.lootAmount * this.quantity)));
    }
}
