/*
 * Turns a completed purchase into reward popups. The SKU is matched to a ProductBonuses row, and
 * buildRewardList converts its gold amount and combined item bonuses into ResourceAmount entries.
 * The popups are shown on the UI thread, either from the stored activity after onPurchaseComplete
 * or through the static showRewards for a dialog. An unknown SKU, or a product with nothing
 * positive to grant, produces an empty list, and then no popup is shown.
 */
package unnamed;

import android.app.Activity;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import jp.talveren.inappbilling.Purchaser;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.util.RewardPopups;

public class RewardsPurchaseListener implements Purchaser.PurchaseCompleteListener {

    public final Activity activity;

    public RewardsPurchaseListener(Activity activity) {
        this.activity = activity;
    }

    public static List buildRewardList(String sku) {
        ProductBonuses offer = findRecipeByKey(sku);
        if (offer == null) {
            // Unknown SKUs give an empty list, so callers show nothing rather than failing.
            return Collections.emptyList();
        }

        List<RewardPopups.ResourceAmount> amounts = new ArrayList<RewardPopups.ResourceAmount>();

        // offer.product.actualAmount is the value shown as gold.
        float gold = offer.product.actualAmount;
        if (gold > 0) {
            // The float is cast to int, so a fractional amount is truncated: 99.9 gold is shown as
            // 99.
            amounts.add(new RewardPopups.ResourceAmount(DrawableResources.icon_gold, (int) gold));
        }

        SparseIntArray items = offer.combine();
        // SparseIntArray keeps its keys sorted, so items follow the gold entry in ascending item
        // id order; ids the registry doesn't know and non-positive amounts are skipped.
        for (int i = 0; i < items.size(); i++) {
            int itemId = items.keyAt(i);
            int amount = items.get(itemId);

            Item item = HCBaseApplication.currentComponentRegistry().getItem(itemId);
            if (item != null && amount > 0) {
                amounts.add(new RewardPopups.ResourceAmount(amount, item.displayName));
            }
        }

        return amounts;
    }

    /**
     * Two passes. The first looks for an exact match on SkuPriceStore's product value. The
     * fallback matches productId ignoring case (the products are the current world's database rows). Returns
     * null if neither pass matches.
     */
    public static ProductBonuses findRecipeByKey(String sku) {
        ProductBonuses recipe = null;
        Collection<ProductBonuses> bonuses = HCBaseApplication.currentComponentRegistry().getProductBonuses();

        // Within each pass the first matching product in the registry's iteration order wins.
        for (ProductBonuses bonus : bonuses) {
            if (SkuPriceStore.getProductValue(bonus.product).equals(sku)) {
                recipe = bonus;
                break;
            }
        }

        if(recipe == null) {
            for (ProductBonuses bonus : bonuses) {
                if(bonus.product.androidProductId.equalsIgnoreCase(sku)) {
                    recipe = bonus;
                    break;
                }
            }
        }

        return recipe;
    }

    public static void showRewards(final HCDialogFragment dialog, String sku) {
        if (dialog == null) {
            return;
        }

        final Activity parentActivity = dialog.getActivity();
        if (parentActivity == null) {
            return;
        }

        // Parse the products, and display the purchased items to the user
        final List<RewardPopups.ResourceAmount> rewardsPurchased = buildRewardList(sku);
        if (!rewardsPurchased.isEmpty()) {
            UiThreadHelper.runOnUiThread(parentActivity, new Runnable() {
                @Override
                public void run() {
                    // isAdded is checked when the runnable runs, not when it is posted, because
                    // the dialog may be detached in between; the popups then go to the activity
                    // instead.
                    if (dialog.isAdded()) {
                        RewardPopups.showRewardsFromDialog(dialog, rewardsPurchased);
                    } else {
                        RewardPopups.showRewards(parentActivity, rewardsPurchased);
                    }
                }
            });
        }
    }

    @Override
    public void onPurchaseComplete(String productId) {
        // Unregister this listener
        Purchaser purchaser = HCBaseApplication.currentPurchaser();
        if (purchaser != null) {
            purchaser.removePurchaseCompleteListener(this);
        }

        // Build the product list, and display it to the user
        UiThreadHelper.runOnUiThread(activity, () -> showRewardsDialog(productId));
    }

    public final void showRewardsDialog(String sku) {
        // With no activity there is nothing to show the popups on, so the call is skipped.
        if (activity == null) {
            return;
        }

        // Parse the products, and display the purchased items to the user
        final List<RewardPopups.ResourceAmount> rewardsPurchased = buildRewardList(sku);
        if (!rewardsPurchased.isEmpty()) {
            RewardPopups.showRewards(activity, rewardsPurchased);
        }
    }
}
