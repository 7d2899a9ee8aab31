/*
 * Base dialog for choosing how many of an owned item to open, then sending that quantity through a
 * UseOrOpenCommandWrapper read from the arguments. onCreateView finds the views, lets the subclass
 * adjust them in configureViews, then bindItem fills them and wires the seek bar and number
 * picker. Both controls share one quantity: seek bar progress p means quantity p + 1. Subclasses
 * set the upper bounds through getMaxCount and getLimit, where -1 means no limit. The dialog
 * registers itself with the wrapper, dismisses on success and logs on failure.
 */
package jp.talveren.warofnations.dialog.inventory.open;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.dialog.CrateInfoDialogFragment;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.ui.HCTimerTextView;

import unnamed.GameSound;
import unnamed.ItemModelInfo;
import unnamed.LayoutIds;
import unnamed.LoadingIndicator;
import unnamed.StringIds;
import unnamed.StyleResources2;
import unnamed.ViewIds2;

public abstract class OpenMultipleDialogFragment extends HCDialogFragment implements SeekBar.OnSeekBarChangeListener,
        View.OnClickListener, UseOrOpenCommandWrapper.OpenCommandCallback {

    public static final String TAG = "d";
    public HCTimerTextView timeLeftValue;
    public TextView timeLeftLabel;
    public HCAsyncImageView youGetIcon;
    public TextView youGetLabel;
    public HCTimerTextView youGetValue;
    public TextView maxQuantityError;
    public View timeLeftBar;
    public HCAsyncImageView itemImage;

    public TextView helpText;
    public View confirmButton;
    public TextView itemName;
    public TextView ownedQuantityText;
    public TextView quantityText;
    public ItemModelInfo item;
    public View infoButton;
    public NumberPickerBuilder numberPicker;
    public int quantity = 1;
    public SeekBar quantitySeekBar;
    public View youGetBar;
    public UseOrOpenCommandWrapper commandWrapper;
    public View youGetLayouts;

    @Override
    public void onOpenFailed() {
        Log.e(TAG, "Open multiple failed");
    }

    /**
     * Defaults to the item's getCost value, the same number shown as the owned quantity.
     */
    public int getMaxCount() {
        return (int) this.item.getCost();
    }

    public abstract int getLimit();

    public abstract void configureViews();

    /**
     * True once the quantity reaches a real limit; with no limit it is always false.
     */
    public boolean isAtLimit() {
        long limit = (long) getLimit();
        return limit != -1 && ((long) this.quantity) >= limit;
    }

    /**
     * Does nothing when no item is set. numberPicker must be built before updateSeekBarRange,
     * which sets its maximum.
     */
    public final void bindItem() {
        if (item != null) {
            itemName.setText(this.item.getDisplayName());
            itemImage.loadImage(this.item.getLocalizedName(null));
            ownedQuantityText.setText(getResources().getString(StringIds.string_727, new Object[]{Long.valueOf(this.item.getCost())}));
            quantitySeekBar.setOnSeekBarChangeListener(this);
            numberPicker = new NumberPickerBuilder().setFragmentManager(getFragmentManager()).setStyleResId(StyleResources2.BetterPickersDialogFragment).setPlusMinusVisibility(View.GONE).setDecimalVisibility(View.GONE).setMinNumber(1);
            updateSeekBarRange();
            this.numberPicker.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {

                @Override
                public void onDialogNumberSet(int reference, long number, double decimal, boolean isNegative, double fullNumber) {
                    // A picked number n maps to progress n - 1. onProgressChanged then applies any
                    // limit and updates the text.
                    quantitySeekBar.setProgress((int) (number - 1));
                }
            });
            quantityText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    numberPicker.show();
                }
            });
            // The info button stays visible only when isUnavailable returns true.
            if (!this.item.isUnavailable()) {
                infoButton.setVisibility(View.GONE);
            }
            updateQuantityText();
        }
    }

    public void updateSeekBarRange() {
        // The number picker's maximum respects the limit and never drops below 1: a max count of
        // 50 with limit 10 gives 10, and with no limit gives 50. The seek bar maximum uses the max
        // count alone, so progress 0 to 49 covers quantities 1 to 50, and onProgressChanged pulls
        // it back to the limit.
        long max = getMaxCount();
        long limit = getLimit();

        if (limit != -1) {
            max = Math.min(max, limit);
        }
        this.numberPicker.setMaxNumber(Math.max(max, 1));
        this.quantitySeekBar.setMax((int) (((long) getMaxCount()) - 1));
    }

    public final void updateQuantityText() {
        quantityText.setText(String.valueOf(quantity));
        // Lets the subclass react after each change to the shown quantity.
        onQuantityUpdated();
    }

    @Override
    public void onOpenSucceeded() {
        dismiss();
    }

    public abstract void onQuantityUpdated();

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The wrapper's handler hides the loading indicator again when the response arrives.
        if (id == ViewIds2.confirm_button) {
            HCApplication.getSoundPlayer().playSound(GameSound.buttonClick4);
            LoadingIndicator.show(getContext());
            commandWrapper.execute(quantity);
        } else if (id == ViewIds2.info_button) {
            CrateInfoDialogFragment.showCrateInfo(getActivity().getSupportFragmentManager(), this.item.mItem);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        int i = 0;
        super.onCreateView(layoutInflater, viewGroup, bundle);
        View inflate = layoutInflater.inflate(LayoutIds.open_multiple_dialog, viewGroup, false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments the item id stays 0 and the wrapper is null, which leads to
            // dismissal below.
            i = arguments.getInt("itemId", 0);
            this.commandWrapper = (UseOrOpenCommandWrapper) arguments.getSerializable("commandWrapper");
        }
        else {
            this.commandWrapper = null;
        }
        this.item = new ItemModelInfo(i);
        // An invalid item or a missing wrapper dismisses the dialog, but the inflated view is
        // still returned without being bound.
        if (!this.item.isValid() || this.commandWrapper == null) {
            dismiss();
            return inflate;
        }
        // Registers for the wrapper handler's success and failure notifications.
        this.commandWrapper.addCallback(this);
        this.itemName = inflate.findViewById(ViewIds2.item_name);
        this.itemImage = inflate.findViewById(ViewIds2.item_image);
        this.ownedQuantityText = inflate.findViewById(ViewIds2.owned_quantity_textview);
        this.quantitySeekBar = inflate.findViewById(ViewIds2.purchase_amount_seekbar);
        this.quantityText = inflate.findViewById(ViewIds2.purchase_amount_quantity);
        // Starts at 1, which matches seek bar progress 0.
        this.quantity = 1;
        this.maxQuantityError = inflate.findViewById(ViewIds2.max_quantity_error_text);
        this.helpText = inflate.findViewById(ViewIds2.help_text);
        this.youGetLayouts = inflate.findViewById(ViewIds2.you_get_layouts);
        this.youGetBar = inflate.findViewById(ViewIds2.you_get_layout_bar);
        this.timeLeftBar = inflate.findViewById(ViewIds2.time_left_layout_bar);
        this.youGetLabel = this.youGetBar.findViewById(ViewIds2.you_get_label);
        this.youGetValue = this.youGetBar.findViewById(ViewIds2.you_get_value);
        this.youGetIcon = this.youGetBar.findViewById(ViewIds2.you_get_icon);
        this.timeLeftValue = this.timeLeftBar.findViewById(ViewIds2.you_get_value);
        this.timeLeftLabel = this.timeLeftBar.findViewById(ViewIds2.you_get_label);
        // configureViews runs after the bars and texts it may hide are found but before the
        // confirm and info buttons are. bindItem runs last because it needs the info button.
        configureViews();
        this.confirmButton = inflate.findViewById(ViewIds2.confirm_button);
        this.confirmButton.setOnClickListener(this);
        this.infoButton = inflate.findViewById(ViewIds2.info_button);
        this.infoButton.setOnClickListener(this);
        bindItem();
        return inflate;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // With limit 10, progress 12 gives 13, which is above the limit, so the bar is set to 9
        // and calls back with quantity 10.
        int newQuantity = progress + 1;
        int limit = getLimit();
        if (limit == -1 || newQuantity <= limit) {
            // The text is refreshed only when the quantity actually changes.
            if (this.quantity != newQuantity) {
                this.quantity = newQuantity;
                updateQuantityText();
            }
            return;
        }
        // Clamp the seek bar back to the limit
        seekBar.setProgress(limit - 1);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
