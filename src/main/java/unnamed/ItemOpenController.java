/*
 * Handles taps on sale-item buttons. If the data store holds at least one of the tapped item, the
 * item is opened; if it holds none, the inherited TrainButtonListener training flow starts
 * instead. Points items show the points dialog. Any other item plays a sound, stores the tapped
 * view in pendingView and opens the inventory dialog with this controller as its callback. Both
 * open callbacks refresh that stored view.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.PlayerItem;
import jp.talveren.warofnations.dialog.inventory.open.InventoryDialogHelper;
import jp.talveren.warofnations.dialog.inventory.open.UseOrOpenCommandWrapper;

public class ItemOpenController extends TrainButtonListener implements UseOrOpenCommandWrapper.OpenCommandCallback {
    public View pendingView;

    public ItemOpenController(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onOpenSucceeded() {
        refreshItemView(pendingView);
    }

    @Override
    public void onOpenFailed() {
        refreshItemView(pendingView);
    }

    @Override
    public boolean onButtonClick(View v) {
        // The view's tag must be a SaleItemQty. With a null tag nothing happens, but the click is
        // still reported as handled.
        SaleItemQty saleItemQty = (SaleItemQty) v.getTag();
        if (saleItemQty != null) {
            PlayerItem playerItem = HCApplication.getDataStore().getItem(saleItemQty.getItem().id);
            // A missing PlayerItem counts as quantity 0, so an item the player has never owned
            // goes to training.
            long qty = (playerItem != null) ? playerItem.quantity : 0;
            if (qty > 0) {
                openItem(saleItemQty.getItem(), v);
            } else {
                startTraining(saleItemQty);
            }
        }
        return true;
    }

    @Override
    public TrainDialogFragment createTrainDialog(Item item, int available, int count) {
        return TrainDialogFragment.newInstance(item, available, count);
    }

    public void openItem(Item item, View v) {
        // If the activity reference has been cleared or the activity is finishing, the open is
        // skipped and pendingView keeps its old value.
        FragmentActivity activity = (FragmentActivity) activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (PointsHelper.isPointsItem(item)) {
            PointsHelper.showPointsDialog(activity);
        } else {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            // Set before the dialog opens so that onOpenSucceeded and onOpenFailed refresh this
            // view. A later open replaces it.
            pendingView = v;
            InventoryDialogHelper.open(activity, item.id, this);
        }
    }
}
