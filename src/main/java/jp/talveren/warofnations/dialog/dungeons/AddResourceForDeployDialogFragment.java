/*
 * Shows a dialog that offers to buy a refill of a dungeon resource when there is not enough of it
 * to deploy. The arguments bundle supplies the item id, the required amount and a serializable
 * processor, and subclasses supply the portrait, the refill amount and the actual refill command.
 * A tap on the purchase button goes through SpeedupClickListener, which may ask for confirmation,
 * then PurchaseClickListener, which shows a loading indicator and calls performRefill. The
 * RefillCommandCallback then validates the response and lets the processor decide whether the
 * dialog can close.
 */
package jp.talveren.warofnations.dialog.dungeons;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.dialog.DialogHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.RewardPopups;

import unnamed.ButtonClickListener;
import unnamed.CommandCallback;
import unnamed.DrawableResources;
import unnamed.GameSound;
import unnamed.LayoutIds;
import unnamed.LoadingIndicator;
import unnamed.ResponseValidator;
import unnamed.StringIds;
import unnamed.ViewIds2;

public abstract class AddResourceForDeployDialogFragment extends HCDialogFragment {

    // item id of item to refill
    public int refillItemId;
    // resource amount required to deploy
    public int requiredResourceAmount;
    public ButtonClickListener purchaseClickListener;
    public RefillCommandCallback refillCallback;
    public RefillResponseProcessor responseProcessor = null;

    /**
     * The processor is told about every dismissal, including the early one in onCreateView when
     * the item id is 0 and a processor exists. When the processor is null, nothing is notified.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (responseProcessor != null) {
            responseProcessor.onDismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        View rootView = layoutInflater.inflate(LayoutIds.dungeons_more_energy_dialog, viewGroup, false);

        // Values keep their field defaults when there are no arguments. The check below then
        // closes the dialog.
        Bundle arguments = getArguments();
        if (arguments != null) {
            refillItemId = arguments.getInt("argument_refill_item_id", 0);
            requiredResourceAmount = arguments.getInt("argument_required_resource_amount", 0);
            responseProcessor = (RefillResponseProcessor) arguments.getSerializable("argument_response_processor");
        }

        // Without an item or a processor, a purchase cannot be carried out. The dialog closes at
        // once but still returns the inflated view, because onCreateView must return one.
        if (refillItemId == 0 || responseProcessor == null) {
            dismiss();
            return rootView;
        }

        final int refillAmount = getRefillAmount();
        setPortraitImage((HCAsyncImageView) rootView.findViewById(ViewIds2.portal_image));
        ((TextView) rootView.findViewById(ViewIds2.refill_text)).setText(this.getString(StringIds.refill_energy_label, refillAmount));
        ((TextView) rootView.findViewById(ViewIds2.cost_amount)).setText(String.valueOf(refillItemId));
        View speedupButton = rootView.findViewById(ViewIds2.purchase_button);

        // This listener must exist before refillCallback is built below, because the callback only
        // keeps a weak reference to it so that it can reset the button. Creating them in the other
        // order would leave the reset with nothing to act on.
        purchaseClickListener = new PurchaseClickListener(900);

        // The button starts with the confirming listener. SpeedupClickListener later replaces it
        // with purchaseClickListener, so later taps skip the confirmation.
        speedupButton.setOnClickListener(new SpeedupClickListener(AddResourceForDeployDialogFragment.this, speedupButton));
        refillCallback = new RefillCommandCallback(this.getActivity(), this, purchaseClickListener, requiredResourceAmount, refillItemId, responseProcessor);
        return rootView;
    }

    public abstract void setPortraitImage(HCAsyncImageView view);
    public abstract int getRefillAmount();
    public abstract void performRefill(RefillCommandCallback callback);

    /**
     * Receives the result of the refill command. It holds the activity, the dialog and the button
     * listener only weakly, so a pending command does not keep a closed screen alive. Any of them
     * that has been collected is simply skipped.
     */
    public static class RefillCommandCallback extends CommandCallback {

        public final WeakReference activityRef;
        public final WeakReference fragmentRef;
        public final WeakReference purchaseRef;
        public final int requiredAmount;
        public final int cost;
        public final RefillResponseProcessor responseProcessor;

        public RefillCommandCallback(FragmentActivity activity, DialogFragment fragment, ButtonClickListener purchaseOrSpeedup, int requiredAmount, int cost, RefillResponseProcessor responseProcessor) {
            activityRef = new WeakReference(activity);
            fragmentRef = new WeakReference(fragment);
            purchaseRef = new WeakReference(purchaseOrSpeedup);
            this.requiredAmount = requiredAmount;
            this.cost = cost;
            this.responseProcessor = responseProcessor;
        }

        @Override
        public void onSuccess(Object response) {
            handleRefillResponse((CommandResponse) response);
        }

        @Override
        public void onFailure(boolean connectionError, String errorType) {
            resetPurchaseButton();
        }

        /**
         * Hides the indicator shown by PurchaseClickListener before anything else, so that it also
         * disappears for invalid responses. For a valid response, it plays the purchase sound and
         * shows the gold spent. Only when the processor reports that the refill meets
         * requiredAmount does it close the dialog and then call onRefillComplete.
         */
        public void handleRefillResponse(CommandResponse response) {
            LoadingIndicator.hide();
            FragmentActivity activity = (FragmentActivity) activityRef.get();
            if (ResponseValidator.isValid(response, activity)) {
                HCApplication.currentContextManager().playSound(GameSound.buyItem);
                applyGoldCost();
                if (responseProcessor.onRefillResponse(response, requiredAmount)) {
                    final DialogFragment fragment = (DialogFragment) fragmentRef.get();
                    if (fragment != null) {
                        fragment.dismiss();
                    }
                    responseProcessor.onRefillComplete();
                }
            }
            // Runs on both success and failure paths so that the purchase button accepts clicks
            // again.
            resetPurchaseButton();
        }

        public final void resetPurchaseButton() {
            ButtonClickListener purchaseOrSpeedup = (ButtonClickListener) purchaseRef.get();
            if (purchaseOrSpeedup != null) {
                purchaseOrSpeedup.reset();
            }
        }

        /**
         * Shows one popup with a negative gold amount equal to cost on whatever dialog is on top
         * at that moment. For example, a cost of 50 shows a gold change of -50.
         */
        public final void applyGoldCost() {
            List<RewardPopups.ResourceAmount> rewards = new ArrayList<>();
            rewards.add(new RewardPopups.ResourceAmount(DrawableResources.icon_gold, -cost));
            final DialogFragment top = HCDialogFragment.getTopDialog();
            RewardPopups.showRewardsFromDialog(top, rewards);
        }
    }

    /**
     * Plays a sound, then either starts the refill or shows the NOT_ENOUGH_GOLD error dialog. The
     * refill result arrives later through refillCallback.
     */
    public class PurchaseClickListener extends ButtonClickListener {

        public PurchaseClickListener(long clickDelay) {
            super(clickDelay);
        }

        @Override
        public boolean onButtonClick(View button) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            long playerCash = HCApplication.getDataStore().getHardCurrency();
            if (playerCash >= refillItemId && refillItemId > 0) {
                LoadingIndicator.show(AddResourceForDeployDialogFragment.this.getContext());
                performRefill(refillCallback);
            } else { //error dialog
                DialogHelper.showErrorDialog(AddResourceForDeployDialogFragment.this.getActivity(), "NOT_ENOUGH_GOLD");
            }
            return false;
        }
    }

    /**
     * Extends Serializable because the processor travels inside the arguments bundle and is read
     * back with getSerializable in onCreateView.
     */
    public interface RefillResponseProcessor extends Serializable {
        boolean onRefillResponse(CommandResponse response, int requiredResource);
        void onRefillComplete();
        void onDismiss();
    }
}
