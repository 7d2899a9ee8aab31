package jp.talveren.warofnations.dialog.helicarrier;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import java.io.Serializable;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.dialog.store.StoreButtonClickListener;
import jp.talveren.warofnations.dialog.store.StoreConfirmPurchaseDialog;
import jp.talveren.warofnations.dialog.store.StoreDialog;
import jp.talveren.warofnations.models.store.StoreItemModel;

import unnamed.GameSound;
import unnamed.StoreItemAdapter;

/**
 * This dialog fragment shows a store dialog with customized callback functionality to support selecting items.
 */
public class AddConsumableStoreDialogFragment extends StoreDialog {

    /**
     * Also used as the argument key under which onCreateView reads the serialized listener.
     */
    public static final String TAG = OnConsumableSelectedListener.class.getSimpleName();

    /**
     * The listener which is notified when we select a new consumable ID. Usually implemented by AddConsumableComponent
     */
    public OnConsumableSelectedListener listener;

    @Override
    public StoreItemAdapter createStoreAdapter(Bundle savedInstanceState) {
        return new StoreItemAdapter(new ConsumableStoreCallback(getActivity()));
    }

    /**
     * We need to be able to declare who is listening for our consumable selection
     */
    public interface OnConsumableSelectedListener extends Serializable {
        /**
         * The interface extends Serializable so a listener can be placed in the fragment arguments
         * under TAG.
         */
        void onConsumableSelected(int itemId);
    }

    /**
     * Once the user completes the purchase, send the purchased item along to our listener
     */
    public StoreConfirmPurchaseDialog.OnPurchaseSuccessListener purchaseSuccessListener = new StoreConfirmPurchaseDialog.OnPurchaseSuccessListener() {
        @Override
        public void onPurchaseSuccess(StoreItemModel storeItem) {
            if (listener != null) {
                listener.onConsumableSelected(storeItem.sku.targetId);
            }
            // Dismisses even when no listener is set.
            dismiss();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle instance) {
        Bundle callingBundle = getArguments();
        if (callingBundle != null) {
            if (callingBundle.containsKey(TAG)) {
                // Read only when the key is present; otherwise listener keeps its current value.
                listener = (OnConsumableSelectedListener) callingBundle.getSerializable(TAG);
            }
        }

        return super.onCreateView(inflater, parent, instance);
    }

    /**
     * Overrides purchase so that we can intercept the buy action and select the item without buying it where possible
     */
    public class ConsumableStoreCallback extends StoreButtonClickListener {
        public ConsumableStoreCallback(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public void purchase(StoreItemModel item) {
            // Only entries typed "item" with a positive duration are picked without buying. All
            // others go through the purchase flow, and the listener hears of them only after the
            // purchase succeeds.
            if ("item".equals(item.sku.targetType) && item.getDuration() > 0) {
                HCApplication.currentContextManager().playSound(GameSound.buttonClick4);
                if (listener != null) {
                    listener.onConsumableSelected(item.sku.targetId);
                }
                dismiss();
            } else {
                super.startPurchase(item, purchaseSuccessListener);
            }
        }
    }
}
