/*
 * Handles clicks in the training item list. The info button opens crate details for openable
 * items; any other view reads its SaleItemQty tag and opens the training dialog when the player
 * can afford it. The activity is held weakly, and each action first checks that it still exists
 * and is not finishing.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.dialog.CrateInfoDialogFragment;
import jp.talveren.warofnations.dialog.DialogHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.util.ItemUtils;

public class TrainButtonListener extends ButtonClickListener {
    public WeakReference activityRef;

    public TrainButtonListener(FragmentActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public boolean onButtonClick(View view) {
        // Any view other than the info button goes through the tag path; the click counts as
        // handled in both cases.
        if (ViewIds2.info_button == view.getId()) {
            showInfoDialog(view);
            return true;
        }
        onTaggedClick(view);
        return true;
    }

    public void startTraining(SaleItemQty saleItemQty) {
        showTrainingDialog(saleItemQty.getItem(), saleItemQty.getEffectivePrice());
    }

    public void onTaggedClick(View view) {
        Object tag = view.getTag();
        if (tag != null && (tag instanceof SaleItemQty)) {
            startTraining((SaleItemQty) tag);
        }
    }

    /**
     * The maximum amount is whole units affordable with current gold. For example, 1000 gold at
     * price 300 gives 3.
     */
    public final void showTrainingDialog(Item item, long price) {
        FragmentActivity fragmentActivity = (FragmentActivity) this.activityRef.get();
        if (fragmentActivity != null && !fragmentActivity.isFinishing()) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            long gold = HCApplication.getDataStore().resources.gold;
            // The positive-price check also keeps the later division by price away from zero.
            if (gold >= price && price > 0) {
                // A reached limit shows the limit dialog in place of the training dialog.
                if (PointsHelper.isLimitReached(item)) {
                    PointsHelper.showLimitDialog(fragmentActivity);
                } else {
                    TrainDialog createTrainDialog = createTrainDialog(item, (int) (gold / price), (int) price);
                    HCDialogFragment.showDialog(fragmentActivity.getSupportFragmentManager(), createTrainDialog);
                }
            } else {
                DialogHelper.showErrorMessage(fragmentActivity, "NOT_ENOUGH_GOLD");
            }
        }
    }

    /**
     * Public and non-final, so a subclass can supply a different dialog for the same arguments.
     */
    public TrainDialog createTrainDialog(Item item, int maxAmount, int unitPrice) {
        return TrainDialog.create(item, maxAmount, unitPrice);
    }

    /**
     * Does nothing for untagged views or items that are not openable.
     */
    public void showInfoDialog(View view) {
        Object tag = view.getTag();
        if (tag != null && (tag instanceof SaleItemQty)) {
            Item item = ((SaleItemQty) tag).getItem();
            FragmentActivity fragmentActivity = (FragmentActivity) this.activityRef.get();
            if (fragmentActivity != null && !fragmentActivity.isFinishing() && ItemUtils.isOpenable(item)) {
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                CrateInfoDialogFragment.showCrateInfo(fragmentActivity.getSupportFragmentManager(), item);
            }
        }
    }
}
