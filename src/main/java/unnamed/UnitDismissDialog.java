/*
 * Lets the player choose how many of one unit type to dismiss from a town and sends that amount to
 * the server. A seek bar and a number picker drive the same amount; the picker writes through the
 * seek bar, so onProgressChanged is the single place that updates selectedAmount and its label.
 * DismissCallback updates the reserves, refreshes the target UnitListFragment and closes the
 * dialog.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Unit;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerTownReserves;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.ui.HCAsyncImageView;

public class UnitDismissDialog extends HCDialogFragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    public int townId;
    public PlayerUnit unit;
    public TextView selectedAmountText;
    public View cancelButton;
    public View dismissButton;
    /**
     * Kept one above the seek bar's progress, so it runs from 1 to unit.amount.
     */
    public int selectedAmount;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parentView, Bundle extras) {
        super.onCreateView(layoutInflater, parentView, extras);
        View root = layoutInflater.inflate(LayoutIds.unit_dismiss_dialog, parentView, false);
        // Both buttons share one DebouncedClickListener built around this dialog, and onClick
        // tells them apart by view identity.
        DebouncedClickListener debouncedClickListener = new DebouncedClickListener(this);
        this.cancelButton = root.findViewById(ViewIds2.cancel_button);
        this.cancelButton.setOnClickListener(debouncedClickListener);
        this.dismissButton = root.findViewById(ViewIds2.dismiss_button);
        this.dismissButton.setOnClickListener(debouncedClickListener);

        Bundle bundle = getArguments();
        if (bundle != null) {
            this.townId = bundle.getInt("townId");
            // The unit is stored under PlayerUnit's simple class name. Without arguments, townId
            // stays 0, unit stays null and the unit views are left unset.
            this.unit = (PlayerUnit) bundle.getSerializable(PlayerUnit.class.getSimpleName());
        }

        if (this.unit != null) {
            Unit unitRow = HCBaseApplication.currentComponentRegistry().getUnit(unit.unitId);
            if (unitRow != null) {
                HCAsyncImageView image = root.findViewById(ViewIds2.image_asyncimageview);
                image.loadImage(ImagePaths.getUnitImagePathForUnit(unitRow));
                ((TextView) root.findViewById(ViewIds2.name_textview)).setText(unitRow.name);
            }

            final SeekBar dismissSeekBar = root.findViewById(ViewIds2.dismiss_amount_seekbar);
            final int amount = this.unit.amount;
            dismissSeekBar.setMax(amount - 1); // Seekbar uses a 0-based index, we want to use a 1-based index.
            // Progress is set before the listener is attached, so no change callback fires here;
            // the initial amount is set explicitly below.
            dismissSeekBar.setProgress(0);
            dismissSeekBar.setOnSeekBarChangeListener(this);

            ((TextView) root.findViewById(ViewIds2.own_amount_textview)).setText(String.format(getResources().getString(StringIds.string_726), unit.amount));
            this.selectedAmountText = root.findViewById(ViewIds2.selected_amount_textview);

            // Must run after selectedAmountText is looked up, because setSelectedAmount writes to
            // it. It starts at 1, matching progress 0.
            setSelectedAmount(1);
            final com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder numberPicker = new com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder()
                    .setFragmentManager(UnitDismissDialog.this.getFragmentManager())
                    .setStyleResId(StyleResources2.BetterPickersDialogFragment)
                    .setPlusMinusVisibility(View.GONE)
                    .setDecimalVisibility(View.GONE)
                    .setMinNumber(1);
            // The picker range 1..amount matches the seek bar: with amount 5, the bar runs 0..4
            // and the picker 1..5.
            numberPicker.setMaxNumber(amount);
            numberPicker.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
                @Override
                public void onDialogNumberSet(int reference, long number, double decimal, boolean isNegative, double fullNumber) {
                    // Picking 3 sets progress 2, which calls onProgressChanged and so sets
                    // selectedAmount back to 3 and updates the label.
                    dismissSeekBar.setProgress((int) (number - 1));
                }
            });

            this.selectedAmountText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    numberPicker.show();
                }
            });
        }

        return root;
    }

    @Override
    public void onClick(View view) {
        if (view == this.cancelButton) {
            this.onCloseClicked();
        } else if (view == this.dismissButton) {
            HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
            // Sends the town, the unit id and the current selectedAmount. The loading indicator
            // stays up until DismissCallback hides it.
            ServerCommands.dismissUnits(this.townId, this.unit.unitId, this.selectedAmount, new DismissCallback());
            LoadingIndicator.show(getActivity());
        }
    }

    public final void setSelectedAmount(int amount) {
        this.selectedAmount = amount;
        this.selectedAmountText.setText(String.valueOf(amount));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Converts the 0-based progress to the 1-based amount: progress 0 gives 1, and the
        // maximum, amount-1, gives amount.
        setSelectedAmount(progress + 1);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Handles the dismissUnits reply. Reserves are updated only for a valid response, parsed from
     * the player_town_reserves object of the return value. The loading indicator is hidden, the
     * target fragment refreshed and the dialog closed in every case.
     */
    public class DismissCallback extends CommandCallback<CommandResponse> {

        @Override
        public void onResponse(CommandResponse data) {
            if (ResponseValidator.isValid(data, getActivity())) {
                PlayerTownReserves reserves = new PlayerTownReserves(JsonParser.optJSONObject(data.getReturnValue(), "player_town_reserves"));
                HCApplication.getDataStore().updateReserves(reserves, true);
            }
            LoadingIndicator.hide();
            // The target fragment is cast to UnitListFragment; when none was set, the refresh is
            // skipped.
            UnitListFragment fragment = (UnitListFragment) getTargetFragment();
            if (fragment != null) {
                fragment.refresh();
            }
            UnitDismissDialog.this.dismiss();
        }
    }
}
