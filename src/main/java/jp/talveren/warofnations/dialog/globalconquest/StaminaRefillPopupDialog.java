/*
 * Sells Global Conquest stamina for gold, either as one self refill or as one of three guild
 * refill tiers. onCreateView reads the tier sizes and the refill cost from the shared game
 * properties and wires all four buttons to one click listener. onStart then prices the guild tiers
 * from the guild's eligible member count, and a guild-change event reprices them while the dialog
 * is started. A click either opens a confirmation dialog or checks gold and sends the purchase
 * through GlobalConquestCommandUtil. The reply callback dismisses the dialog on success, or
 * refreshes labels and re-enables the button on failure, and callers hear the outcome through a
 * RefillCallback passed in the arguments.
 */
package jp.talveren.warofnations.dialog.globalconquest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.SharedGameProperty;
import jp.talveren.warofnations.dialog.DialogHelper;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.models.globalconquest.GlobalConquestModel;
import jp.talveren.warofnations.network.GlobalConquestCommandUtil;
import jp.talveren.warofnations.network.GlobalConquestCommandUtil.StaminaCallback;
import jp.talveren.warofnations.util.ConfirmDialogHelper;
import jp.talveren.warofnations.util.ResourceHelper;
import jp.talveren.warofnations.util.RewardPopups;

import unnamed.BaseAppConfig;
import unnamed.ButtonClickListener;
import unnamed.GameSound;
import unnamed.LayoutIds;
import unnamed.StringIds;
import unnamed.UiThreadHelper;
import unnamed.ViewIds2;

/*
 * Dialog to offer the options for purchasing more stamina. There are options to
 * buy that only impact the user's own stamina and options to buy guild stamina.
 */
public class StaminaRefillPopupDialog extends HCDialogFragment implements EventManager.OnEventReceivedListener {

    /****
     * VARIABLES
     ****/

    // Stamina amount of the self purchase
    public int selfStaminaAmount;
    /**
     * Stays 0 until a failed self purchase reports a positive updatedStamina. While it is 0 or
     * below, maxStamina is used instead as the amount sent to the server, the gold shown on the
     * self button and the gold shown as spent after success.
     */
    public int remainingStamina;
    /**
     * Filled from GlobalConquestModel.getStaminaRefillCost(), and used as the figure hasEnoughGold
     * checks before any self purchase.
     */
    public int maxStamina;
    // Stamina amounts of the guild purchases
    public int leftGuildStamina;
    public int midGuildStamina;
    public int rightGuildStamina;
    // Gold costs of the guild purchases
    public int leftGoldCost;
    public int midGoldCost;
    public int rightGoldCost;
    // Views we need to update.

    public View buySelfButton;
    public View leftGuildButton;
    public View midGuildButton;
    public View rightGuildButton;
    public TextView buySelfText;
    public TextView buyAllianceText;
    public TextView bodyText;
    public TextView titleText;
    
    /**
     * Read from the arguments in onCreateView and may stay null. dismiss() calls onDismiss on it,
     * and each successful purchase calls onRefilled.
     */
    public RefillCallback refillCallback;

    /**
     * One shared instance handles all four buttons and tells them apart by view identity. The
     * purchase callbacks call enableButton on it after a failure.
     */
    public final ButtonClickListener mClickListener = new StaminaClickListener();

    /**
     * Determine whether the user has enough gold for this purchase, showing
     * an error dialog if not.
     * 
     * @param goldCost
     * @return True if the user has enough gold for this purchase
     */
    public final boolean hasEnoughGold(int goldCost) {

        // A cost of zero or less is refused with the same error as a real shortfall. A guild tier
        // priced at 0, for example when the member-count factor is 0, can never be bought.
        if (HCApplication.getDataStore().getHardCurrency() < goldCost || goldCost <= 0) {
            DialogHelper.showErrorDialog(getActivity(), "NOT_ENOUGH_GOLD");
            return false;
        }
        return true;
    }

    /**
     * Set the texts on the given button
     * 
     * @param staminaAmount
     * @param goldAmount
     */
    public final void setButtonLabels(View button, int staminaAmount, int goldAmount, int goldHintTextId) {
        TextView textView = button.findViewById(ViewIds2.stamina_amount_textview);
        TextView goldTextView = button.findViewById(ViewIds2.gold_amount_textview);

        // Each label fills a single placeholder. The caller picks the gold label's format:
        // each_for_x for guild tiers and for_x for the self refill.
        textView.setText(getResources().getString(StringIds.buy_x, String.valueOf(staminaAmount)));
        goldTextView.setText(getResources().getString(goldHintTextId, String.valueOf(goldAmount)));
    }

    /**
     * Compute the gold costs of the guild stamina purchases.
     */
    public final void computeCosts(int goldCostPerStamina) {
        SharedGameProperty gameProperties = HCApplication.getDataStore().sharedGameProperty;

        final int buyStaminaCost = gameProperties.globalConquestStaminaUnitGoldCost;
        // Fractional premium added on top of the base price; a value of 0.25 makes each tier cost
        // 25% more.
        final double marketTransactionFee = gameProperties.globalConquestStaminaGuildRefillPremiumGoldCostPercentage;

        // The first three factors multiply as int before the double premium is applied, and the
        // result is rounded up. For example, 3 stamina at unit cost 1 with factor 7 and premium
        // 0.25 gives 21 * 1.25 = 26.25, stored as 27.
        leftGoldCost = (int) Math.ceil(leftGuildStamina * buyStaminaCost * goldCostPerStamina * (1 + marketTransactionFee));
        midGoldCost = (int) Math.ceil(midGuildStamina * buyStaminaCost * goldCostPerStamina * (1 + marketTransactionFee));
        rightGoldCost = (int) Math.ceil(rightGuildStamina * buyStaminaCost * goldCostPerStamina * (1 + marketTransactionFee));

    }

    /**
     * Pushes the current tier sizes and costs into the three guild buttons. Call it after
     * computeCosts so the labels match the prices the click handler will check.
     */
    public final void updateGuildButtonTexts() {
        int eachXGoldId = StringIds.each_for_x;
        setButtonLabels(leftGuildButton, leftGuildStamina, leftGoldCost, eachXGoldId);
        setButtonLabels(midGuildButton, midGuildStamina, midGoldCost, eachXGoldId);
        setButtonLabels(rightGuildButton, rightGuildStamina, rightGoldCost, eachXGoldId);
    }

    public final void updateSelfButtonText() {

        // While no updated remaining amount is known, the label shows maxStamina; after a failed
        // purchase reports, say, 40, it shows 40 instead.
        int goldAmount = (remainingStamina <= 0) ? maxStamina : remainingStamina;

        int xGoldId = StringIds.for_x;

        setButtonLabels(buySelfButton, selfStaminaAmount, goldAmount, xGoldId);

    }

    /*
     * Click listener handles buy button clicks.
     */
    public class StaminaClickListener extends ButtonClickListener {
        @Override
        public boolean onButtonClick(View v) {
            // Buttons are compared by reference with the fields set in onCreateView, so a click
            // from any other view matches no branch and returns true.
            if (v == buySelfButton) {

                // The confirmation dialog appears only while BaseAppConfig.initialized is false
                // and the connection manager's "confirmSpeedup" flag is true (true when unset).
                // Otherwise gold is checked and the request is sent at once.
                if ((!BaseAppConfig.initialized) && (HCBaseApplication.currentConnectionManager().getBoolean("confirmSpeedup", true))) {
                    ConfirmDialogHelper.ConfirmDialogListener listener = new GoldConfirmListener();
                    ConfirmDialogHelper.show(getContext(), getFragmentManager(), maxStamina, listener);
                } else if (hasEnoughGold(maxStamina)) {
                    HCApplication.currentContextManager().playSound(GameSound.buttonClick4);

                    StaminaCallback staminaCallback = new StaminaPurchaseCallback();
                    // Derived the same way as the amount the success callbacks compute again
                    // later: remainingStamina, falling back to maxStamina.
                    int staminaTransact = (remainingStamina > 0) ? remainingStamina : maxStamina;
                    GlobalConquestCommandUtil.buyPlayerStamina(StaminaRefillPopupDialog.this.getActivity(), staminaTransact, staminaCallback);
                    // Only the direct self purchase returns false. Guild purchases discard
                    // purchaseGuildStamina's false and, like every other path, reach the return
                    // true below.
                    return false;
                }

            } else if (v == leftGuildButton) {
                if ((!BaseAppConfig.initialized) && (HCBaseApplication.currentConnectionManager().getBoolean("confirmSpeedup", true))) {
                    ConfirmDialogHelper.ConfirmDialogListener listener = new LeftGuildConfirmListener();
                    ConfirmDialogHelper.show(getContext(), getFragmentManager(), leftGoldCost, listener);
                } else if (hasEnoughGold(leftGoldCost)) {
                    purchaseGuildStamina(leftGuildStamina, leftGoldCost, leftGuildButton);
                }
            } else if (v == midGuildButton) {
                if ((!BaseAppConfig.initialized) && (HCBaseApplication.currentConnectionManager().getBoolean("confirmSpeedup", true))) {
                    ConfirmDialogHelper.ConfirmDialogListener listener = new MidGuildConfirmListener();
                    ConfirmDialogHelper.show(getContext(), getFragmentManager(), midGoldCost, listener);
                } else if (hasEnoughGold(midGoldCost)) {
                    purchaseGuildStamina(midGuildStamina, midGoldCost, midGuildButton);
                }

            } else if (v == rightGuildButton) {
                if ((!BaseAppConfig.initialized) && (HCBaseApplication.currentConnectionManager().getBoolean("confirmSpeedup", true))) {
                    ConfirmDialogHelper.ConfirmDialogListener listener = new RightGuildConfirmListener();
                    ConfirmDialogHelper.show(getContext(), getFragmentManager(), rightGoldCost, listener);
                } else if (hasEnoughGold(rightGoldCost)) {
                    purchaseGuildStamina(rightGuildStamina, rightGoldCost, rightGuildButton);
                }
            }

            return true;
        }

        /**
         * Request the guild stamina purchase from the server.
         */
        public final boolean purchaseGuildStamina(final int staminaToAdd, final int costToCheckBeforePurchase, final View buttonToDisable) {

            HCApplication.currentContextManager().playSound(GameSound.buttonClick4);

            // Shared by the direct and the confirmed guild paths. The cost is sent to the server
            // and also kept in the callback as the gold shown after success, and the button is
            // kept so only it is re-enabled on failure.
            StaminaCallback staminaCallback = new GuildPurchaseCallback(costToCheckBeforePurchase, buttonToDisable);
            GlobalConquestCommandUtil.buyGuildStamina(StaminaRefillPopupDialog.this.getActivity(), costToCheckBeforePurchase, staminaToAdd, staminaCallback);
            return false;
        }

        public final void chargeGoldAndDismiss(int goldToDeduct) {
            HCApplication.currentContextManager().playSound(GameSound.buyItem);
            // This calls the overridden dismiss(), so RefillCallback.onDismiss runs before the
            // caller's onRefilled in every success callback.
            StaminaRefillPopupDialog.this.dismiss();

            List<RewardPopups.ResourceAmount> refundRewards = new ArrayList<RewardPopups.ResourceAmount>();
            // The gold is added as a negative resource amount, so the reward popup presents it as
            // gold spent.
            refundRewards.add(new RewardPopups.ResourceAmount(ResourceHelper.getGoldIconId(), -goldToDeduct));
            RewardPopups.showRewardsFromDialog(HCDialogFragment.getTopDialog(), refundRewards);

        }

        public class StaminaPurchaseCallback implements StaminaCallback {
            @Override
            public void onStaminaPurchased(boolean success, int updatedStamina, int updatedAllianceCost) {
                if (success) {
                    int staminaToAdd = (remainingStamina > 0) ? remainingStamina : maxStamina;
                    chargeGoldAndDismiss(staminaToAdd);

                    if (refillCallback != null) {
                        refillCallback.onRefilled();
                    }

                } else {
                    // On failure, a positive updatedStamina replaces remainingStamina, so the
                    // label and the next request use the server's figure. A value of 0 or less
                    // leaves the old state, and only the button is re-enabled.
                    if (updatedStamina > 0) {
                        remainingStamina = updatedStamina;
                        updateSelfButtonText();
                    }
                    mClickListener.enableButton(buySelfButton);
                }

            }
        }

        public class GuildPurchaseCallback implements StaminaCallback {
            public final int amount;
            public final View button;

            public GuildPurchaseCallback(int amount, View buttonToDisable) {
                this.amount = amount;
                this.button = buttonToDisable;
            }

            @Override
            public void onStaminaPurchased(boolean success, int updatedStamina, int updatedAllianceCost) {
                if (success) {

                    chargeGoldAndDismiss(amount);

                    if (refillCallback != null) {
                        refillCallback.onRefilled();
                    }

                } else {
                    if (updatedStamina > 0) {
                        // updatedAllianceCost takes the place of the member count as the
                        // per-stamina factor, so all three tiers are repriced. The title, body and
                        // guild text then switch to the reconfirm wording, with the tier sizes
                        // shown again.
                        computeCosts(updatedAllianceCost);
                        updateGuildButtonTexts();
                        titleText.setText(StringIds.re_confirm);
                        bodyText.setVisibility(View.VISIBLE);
                        buyAllianceText.setText(getString(StringIds.add_stamina_reconfirm_guild, leftGuildStamina, midGuildStamina, rightGuildStamina));
                    }

                    // Only the button that started this purchase is re-enabled, whether or not the
                    // prices were refreshed.
                    mClickListener.enableButton(button);
                }

            }
        }

        public class GoldConfirmListener implements ConfirmDialogHelper.ConfirmDialogListener {
            @Override
            public void onConfirmResult(boolean result) {

                // Gold is checked only after the player confirms, so a declined dialog sends
                // nothing and shows no error.
                if (result == true && hasEnoughGold(maxStamina)) {
                    HCApplication.currentContextManager().playSound(GameSound.buttonClick4);

                    StaminaCallback staminaCallback = new GoldPurchaseCallback();
                    int staminaTransact = (remainingStamina > 0) ? remainingStamina : maxStamina;
                    GlobalConquestCommandUtil.buyPlayerStamina(StaminaRefillPopupDialog.this.getActivity(), staminaTransact, staminaCallback);
                }

            }

            /**
             * Same handling as StaminaPurchaseCallback for the confirmed self path: success
             * dismisses and shows the spent gold, and failure may adopt the server's remaining
             * stamina before re-enabling the self button.
             */
            public class GoldPurchaseCallback implements StaminaCallback {
                @Override
                public void onStaminaPurchased(boolean success, int updatedStamina, int updatedAllianceCost) {
                    if (success) {
                        int staminaToAdd = (remainingStamina > 0) ? remainingStamina : maxStamina;
                        chargeGoldAndDismiss(staminaToAdd);
                        if (refillCallback != null) {
                            refillCallback.onRefilled();
                        }

                    } else {
                        if (updatedStamina > 0) {
                            remainingStamina = updatedStamina;
                            updateSelfButtonText();
                        }
                        mClickListener.enableButton(buySelfButton);
                    }

                }
            }
        }

        public class LeftGuildConfirmListener implements ConfirmDialogHelper.ConfirmDialogListener {
            @Override
            public void onConfirmResult(boolean result) {
                // Costs are read when the player confirms, not when the confirmation opened, so a
                // guild-change event in between makes the purchase use the repriced amount.
                if (result == true && hasEnoughGold(leftGoldCost)) {
                    purchaseGuildStamina(leftGuildStamina, leftGoldCost, leftGuildButton);
                }
            }
        }

        public class MidGuildConfirmListener implements ConfirmDialogHelper.ConfirmDialogListener {
            @Override
            public void onConfirmResult(boolean result) {
                if (result == true && hasEnoughGold(midGoldCost)) {
                    purchaseGuildStamina(midGuildStamina, midGoldCost, midGuildButton);
                }
            }
        }

        public class RightGuildConfirmListener implements ConfirmDialogHelper.ConfirmDialogListener {
            @Override
            public void onConfirmResult(boolean result) {
                if (result == true && hasEnoughGold(rightGoldCost)) {
                    purchaseGuildStamina(rightGuildStamina, rightGoldCost, rightGuildButton);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The listener is registered only between onStart and onStop, so guild changes while the
        // dialog is stopped are not tracked; the recompute below catches up when it starts again.
        EventManager.getInstance().addListener(this, "onGlobalConquestGuildChanged");

        // Recompute guild prices.
        computeCosts(HCApplication.getDataStore().globalConquestModel.guildGlobalConquest.eligibleMemberCount);

        // Refresh the guild button texts.
        updateGuildButtonTexts();

    }

    @Override
    public void onStop() {

        EventManager.getInstance().removeListener(this, "onGlobalConquestGuildChanged");
        super.onStop();
    }

    @Override
    public void dismiss() {
        // Every dismissal notifies the callback, including the one after a successful purchase.
        super.dismiss();
        if (refillCallback != null) {
            refillCallback.onDismiss();
        }
    }
    
    @Override
    public void onEvent(String aEventType, Bundle aEventData) {
        // Events of any other type are ignored, though this one is the only type registered.
        if (aEventType.equals("onGlobalConquestGuildChanged") == false) {
            return;
        }

        // Recompute and show guild prices on the UI thread.
        UiThreadHelper.runOnUiThread(this, new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread because it updates the button TextViews. The member count
                // is read again at that moment, not taken from the event bundle.
                int staminaCostFactor = HCApplication.getDataStore().globalConquestModel.guildGlobalConquest.eligibleMemberCount;
                computeCosts(staminaCostFactor);
                updateGuildButtonTexts();
            }
        });

    }

    /****
     * PUBLIC METHODS
     ****/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(LayoutIds.stamina_refill_dialog, container, false);

        // The self button's stamina label comes from the max-stamina property, while its gold
        // figure comes from maxStamina or remainingStamina.
        selfStaminaAmount = HCApplication.getDataStore().sharedGameProperty.globalConquestMaxStamina;
        maxStamina = GlobalConquestModel.getStaminaRefillCost();
        // Stamina amounts of the guild purchases.
        SharedGameProperty gameProperties = HCApplication.getDataStore().sharedGameProperty;
        // Per-member tier sizes that computeCosts multiplies in onStart, so they must be set here,
        // before onStart runs.
        leftGuildStamina = gameProperties.globalConquestStaminaGuildRefillAmountPerMember;
        midGuildStamina = gameProperties.globalConquestStaminaGuildRefillAmountPerMemberMedium;
        rightGuildStamina = gameProperties.globalConquestStaminaGuildRefillAmountPerMemberHigh;

        // Store the TextViews we need to update.
        bodyText = view.findViewById(ViewIds2.reconfrim_body_textView);
        titleText = view.findViewById(ViewIds2.title_textview);
        buySelfText = view.findViewById(ViewIds2.buy_self_textView);
        buyAllianceText = view.findViewById(ViewIds2.buy_alliance_textView);
        // Store the buttons so we can update their Text and click handler.

        buySelfButton = view.findViewById(ViewIds2.buy_stamina_button);
        leftGuildButton = view.findViewById(ViewIds2.left_buy_stamina_guild_button);
        midGuildButton = view.findViewById(ViewIds2.mid_buy_stamina_guild_button);
        rightGuildButton = view.findViewById(ViewIds2.right_buy_stamina_guild_button);

        leftGuildButton.setOnClickListener(mClickListener);
        midGuildButton.setOnClickListener(mClickListener);
        rightGuildButton.setOnClickListener(mClickListener);
        buySelfButton.setOnClickListener(mClickListener);

        // Apply the body strings.
        buySelfText.setText(getString(StringIds.add_stamina_body_self, selfStaminaAmount));
        buyAllianceText.setText(getString(StringIds.add_stamina_body_guild, leftGuildStamina, midGuildStamina, rightGuildStamina));
        
        // Reset first so a view rebuilt without arguments does not keep an earlier callback.
        refillCallback = null;
        Bundle extras = getArguments();
        if (extras != null) {
            // The callback travels through the arguments Bundle as a Serializable, which is why
            // RefillCallback extends Serializable.
            refillCallback = (RefillCallback)extras.getSerializable("refillCallback");
            String title = extras.getString("title");
            titleText.setText(title);
        }

        // Only the self label is set here; the guild labels wait for onStart, after computeCosts
        // has produced prices.
        updateSelfButtonText();
        // The gold display is hidden but keeps its space (INVISIBLE) only when BaseAppConfig is
        // initialized and the game property disables the delta gold store.
        if (BaseAppConfig.initialized && HCApplication.getDataStore().sharedGameProperty.shouldDisableDeltaGoldstore) {
            view.findViewById(ViewIds2.gold_view).setVisibility(View.INVISIBLE);
        } else {
            view.findViewById(ViewIds2.gold_view).setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Implementations must be serializable to be stored in the arguments. onRefilled follows a
     * successful purchase, and onDismiss follows any dismissal.
     */
    public static interface RefillCallback extends Serializable {
        public void onRefilled();
        public void onDismiss();
    }
}
