package unnamed;

import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.dialog.inventory.open.LootDialogFragment;

/**
 * Dialog for opening crates when the inventory can only hold part of their contents. The limit is the number of
 * crates whose items still fit into the free inventory space.
 */
public class InventoryFullDialog extends LootDialogFragment {

    /**
     * Returns how many crates fit into the free inventory space, given the number of items each crate yields.
     */
    public static int calculateCapacity(int itemsPerCrate) {
        // The cast applies to the free space only, then integer division truncates. For example,
        // capacity 100, current 85 and 4 items per crate give 15 / 4 = 3. An itemsPerCrate of 0
        // throws ArithmeticException. The inventory is the war room's generals.
        return (int) ( (double)
            HCApplication.getDataStore().itemModel.getMaxGenerals() - HCApplication.getDataStore().itemModel.getGenerals().size()
        ) / itemsPerCrate;
    }

    @Override
    public int getLimit() {
        return calculateCapacity(lootCount);
    }

    @Override
    public void configureViews() {
        super.configureViews();
        maxQuantityError.setText(getString(StringIds.general_inventory_full));
        helpText.setVisibility(View.GONE);
    }

    @Override
    public void onQuantityUpdated() {
        // At the limit, the error is shown and the quantity turns red; otherwise the error is
        // hidden and the quantity is yellow.
        if (isAtLimit()) {
            maxQuantityError.setVisibility(View.VISIBLE);
            quantityText.setTextColor(ResourcesCompat.getColor(getResources(), ColorIds2.red_primary, null));
        } else {
            maxQuantityError.setVisibility(View.GONE);
            quantityText.setTextColor(ResourcesCompat.getColor(getResources(), ColorIds2.yellow_primary, null));
        }
    }

}
