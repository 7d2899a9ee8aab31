/*
 * A quantity dialog for energy items whose getLimit returns -1. configureViews works out the
 * energy for one item once, then shows the "you get" row in green and hides the time and
 * max-quantity views. onQuantityUpdated shows that amount multiplied by the chosen quantity.
 */
package unnamed;

import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.dialog.inventory.open.OpenMultipleDialogFragment;

public class ItemPurchaseDialog extends OpenMultipleDialogFragment {

    public long total;

    @Override
    public int getLimit() {
        return -1;
    }

    @Override
    public void configureViews() {
        // The energy refill item grants the dungeon portal's full energy maximum. Any other item
        // grants its per-item energy, rounded to the nearest whole number.
        if (HCApplication.getDataStore().sharedGameProperty.dungeonEnergyRefillItemId == item.mItem.id)
            total = HCApplication.getDataStore().payloadHandler.getPortalState().portal.maxEnergy;
        else
            total = Math.round(item.mItem.energyPer);

        youGetLayouts.setVisibility(View.VISIBLE);
        timeLeftValue.setVisibility(View.GONE);
        maxQuantityError.setVisibility(View.GONE);

        youGetValue.setTextColor(ResourcesCompat.getColor(getResources(), ColorIds2.green_primary, null));

        youGetIcon.loadImage(item.getLocalizedName(null));
        youGetIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onQuantityUpdated() {
        // For example, a total of 30 with quantity 4 passes "120" to the plus_number string.
        youGetValue.setText(getString(StringIds.plus_number, String.valueOf((total * quantity))));
    }
}
