/*
 * Confirmation dialog for spending items on commander experience. A seek bar or a number picker
 * sets the quantity, and each change reruns refreshDisplay. That method recomputes the xp total
 * and the cost line, which compares owned items or, when none are owned, hard currency. Confirming
 * sends a batch request, possibly after a gold confirmation. A valid response merges the returned
 * commanders into the data store, fires a change event and dismisses the dialog.
 */
package unnamed;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;

import java.util.List;

import jp.talveren.uilib.text.AutoResizeTextView;
import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerCommander;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.ConfirmDialogHelper;

public class TrainConfirmDialog extends HCDialogFragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {


    public SeekBar amountSeekBar;


    public TextView titleText;
    public TextView ownedQuantityText;
    public AutoResizeTextView amountText;
    public TextView goldSpendText;
    public TextView totalGoldText;
    public AutoResizeTextView resetsAfterText;
    public AutoResizeTextView skuNameText;
    public HCAsyncImageView skuImage;
    public HCAsyncImageView itemIcon;


    public TextView confirmButton;

    /**
     * Commanders that receive the experience, passed as-is to the batch request.
     */
    public final List commanders;
    public final Item item;
    /**
     * Current amount, changed by the seek bar; it starts at the constructor value and stays within
     * 0 to maxQuantity.
     */
    public int quantity;
    public final int maxQuantity;
    /**
     * Shown as the right-hand number of the xp ratio.
     */
    public final long baseValue;


    public TrainConfirmDialog(List commanders, Item item, int quantity, int maxQuantity, long baseValue) {
        this.commanders = commanders;
        this.item = item;
        this.quantity = quantity;
        this.maxQuantity = maxQuantity;
        this.baseValue = baseValue;
    }



    /**
     * Numbers entered in the picker are limited to 1 through maxQuantity. They are pushed into the
     * seek bar, whose change callback then updates quantity and the display.
     */
    private void setupAmountPicker(int maxQuantity) {
        final com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder picker = new com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder()
                .setFragmentManager(getFragmentManager())
                .setStyleResId(StyleResources.BetterPickersDialogFragment)
                .setPlusMinusVisibility(View.GONE)
                .setDecimalVisibility(View.GONE)
                .setMinNumber(1);
        picker.setMaxNumber(maxQuantity);
        picker.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
            @Override
            public void onDialogNumberSet(int reference, long tempNumber, double decimal, boolean neg, double fullNumber) {
                amountSeekBar.setProgress((int) tempNumber);
            }
        });
        // Replaces the previous click listener, so each refresh leaves only the newest picker
        // attached.
        amountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.show();
            }
        });
    }




    public final void refreshDisplay() {
        // Owned count decides the mode: spend owned items when above zero, otherwise pay gold.
        long quantityOwned = HCApplication.getDataStore().getItemCount(item.id);
        amountSeekBar.setMax(maxQuantity);
        amountSeekBar.setProgress(quantity);
        amountText.setText(String.valueOf(quantity));

        skuImage.loadImage(ImagePaths.getItemImagePath(item.baseCacheKey));
        skuNameText.setText(item.displayName);

        // Per-item xp after the bonus effect, rounded to an int. For example, 3 items at 50 each
        // give 150.
        int commanderXpBonus = (int) Math.round(BuffEffect.getEffectValue("commander_xp_bonus", item.expAbs));
        int totalXp = quantity * commanderXpBonus;
        // A positive total gets a leading "+", so 150 shows as "+150".
        if (totalXp > 0) {
            resetsAfterText.setText(Html.fromHtml(getResources().getString(StringIds.ratio_format_with_color,
                    "+" + quantity * commanderXpBonus,
                    String.valueOf(baseValue)),
                    Html.FROM_HTML_MODE_LEGACY));
        } else {
            resetsAfterText.setText(Html.fromHtml(getResources().getString(StringIds.ratio_format_with_color,
                    String.valueOf(quantity * commanderXpBonus),
                    String.valueOf(baseValue)),
                    Html.FROM_HTML_MODE_LEGACY));
        }

        if (quantityOwned > 0) {
            // Green when the owned count covers the amount, red otherwise. For example, owned 5
            // and quantity 3 give green "5" over "3".
            if (quantity <= quantityOwned) {
                goldSpendText.setText(Html.fromHtml(getResources().getString(StringIds.ratio_format_with_greennumerator_color,
                        String.valueOf(quantityOwned),
                        String.valueOf(quantity)),
                        Html.FROM_HTML_MODE_LEGACY));

            } else {
                goldSpendText.setText(Html.fromHtml(getResources().getString(StringIds.ratio_format_with_rednumerator_color,
                        String.valueOf(quantityOwned),
                        String.valueOf(quantity)),
                        Html.FROM_HTML_MODE_LEGACY));
            }
            itemIcon.loadImage(ImagePaths.getItemImagePath(item.baseCacheKey));
            titleText.setText(getResources().getString(StringIds.confirm_train_with_owneditems));
            confirmButton.setText(getResources().getString(StringIds.train_with_owneditems));

        } else {
            long currentGold = HCBaseApplication.getInstance().getStorage().getHardCurrency();

            // Gold cost is quantity times unit cost. For example, 4 at 25 is 100, which shows red
            // against 80 gold.
            if (quantity * item.goldCost <= currentGold) {
                goldSpendText.setText(Html.fromHtml(getResources().getString(StringIds.ratio_format_with_greennumerator_color,
                        String.valueOf(currentGold),
                        String.valueOf(quantity * item.goldCost)),
                        Html.FROM_HTML_MODE_LEGACY));

            } else {

                goldSpendText.setText(Html.fromHtml(getResources().getString(StringIds.ratio_format_with_rednumerator_color,
                        String.valueOf(currentGold),
                        String.valueOf(quantity * item.goldCost)),
                        Html.FROM_HTML_MODE_LEGACY));
            }

            itemIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), DrawableResources.icon_gold, null));
            titleText.setText(getResources().getString(StringIds.confirm_train));
            confirmButton.setText(getResources().getString(StringIds.purchase_and_train));
        }

        // Zero is reachable from the seek bar, so the button is disabled there.
        confirmButton.setEnabled(quantity > 0);
        // Red marks that the amount has reached the maximum.
        if (quantity < maxQuantity) {
            amountText.setTextColor(ResourcesCompat.getColor(getResources(), ColorIds.yellow_primary, null));
        } else {
            amountText.setTextColor(ResourcesCompat.getColor(getResources(), ColorIds.red_primary, null));
        }

        // Rebuilt on every refresh, so the picker's upper bound always matches maxQuantity.
        setupAmountPicker(maxQuantity);
    }



    public final void sendTrainRequest() {
        // Hidden again in the callback, whatever the response.
        LoadingIndicator.show(getContext());
        ServerCommands.batchConsumeXp(commanders, item.id, quantity, trainingCallback);
    }

    public final CommandCallback trainingCallback = new CommandCallback() {

        @Override
        public void onResult(Object result) {
            onTrainResponse((CommandResponse) result);
        }

        // An invalid response leaves the dialog open, and nothing is merged.
        public void onTrainResponse(CommandResponse response) {
            LoadingIndicator.hide();
            if (ResponseValidator.isValidResponse(response, getActivity())) {
                // Each commander under "player_commanders" in the return value is added to the
                // unit manager before the change event fires.
                for (PlayerCommander commander : (List<PlayerCommander>) JsonParser.optObjectList(response.getReturnValue(), "player_commanders", PlayerCommander.class)) {
                    HCApplication.getDataStore().unitManager.addCommander(commander);
                }
                EventManager.getInstance().sendEvent("onPlayerCommandersChanged");
                dismiss();
            }
        }
    };


    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            // With owned items the request goes out at once. Without them, a gold confirmation is
            // shown only when the config flag is unset and the "confirmSpeedup" preference, true
            // by default, is on.
            if (HCApplication.getDataStore().getItemCount(this.item.id) > 0) {
                sendTrainRequest();
            } else if (!BaseAppConfig.initialized && HCBaseApplication.currentConnectionManager().getBoolean("confirmSpeedup", true)) {
                ConfirmDialogHelper.ConfirmDialogListener trainListener = new ConfirmDialogHelper.ConfirmDialogListener() {
                    @Override
                    public void onConfirmResult(boolean confirmed) {
                        if (confirmed)
                            trainAfterConfirm(TrainConfirmDialog.this);
                    }
                };
                // The confirmation shows the total gold, quantity times unit cost; declining does
                // nothing.
                ConfirmDialogHelper.show(getContext(), getFragmentManager(), quantity * item.goldCost, trainListener);
            } else {
                sendTrainRequest();
            }
        }
    }
    private static void trainAfterConfirm(TrainConfirmDialog dialog) {
        dialog.sendTrainRequest();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Views must be bound before refreshDisplay, which writes to all of them.
        View parentView = inflater.inflate(LayoutIds.batchtraining_confirm_train_dialog, container, false);


        amountSeekBar = parentView.findViewById(ViewIds2.purchase_amount_seekbar);
        titleText = parentView.findViewById(ViewIds.title);
        ownedQuantityText = parentView.findViewById(ViewIds2.owned_quantity_textview);
        amountText = parentView.findViewById(ViewIds2.purchase_amount_quantity);
        goldSpendText = parentView.findViewById(ViewIds2.gold_spend_textview);
        totalGoldText = parentView.findViewById(ViewIds2.totalgold_spend_textview);
        resetsAfterText = parentView.findViewById(ViewIds2.resetsafter_text);
        skuNameText = parentView.findViewById(ViewIds2.sku_name);
        skuImage = parentView.findViewById(ViewIds2.sku_image);
        itemIcon = parentView.findViewById(ViewIds2.item_icon);
        confirmButton = parentView.findViewById(ViewIds2.confirm_button);
        confirmButton.setOnClickListener(this);

        // Runs before the seek bar listener is attached, so the first setMax and setProgress do
        // not call back into onProgressChanged.
        refreshDisplay();

        amountSeekBar.setOnSeekBarChangeListener(this);

        return parentView;
    }



    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (item != null) {
            // Quantity follows the slider directly, including 0.
            quantity = progress;
            refreshDisplay();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
