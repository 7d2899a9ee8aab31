/*
 * Shows a confirmation dialog, built from the arguments bundle, before units move from a town onto
 * the helicarrier or before a transfer is requested. onCreateView reads the units, the town ID and
 * the request flag. It sums the unit amounts and shows the unit value lost and the fuel reduction
 * as negated signed numbers. Pressing OK shows a loading indicator and sends the load troops
 * command. The command callback hides the indicator, stores the returned reserves and helicarrier,
 * dismisses the dialog and then notifies the transfer listener. On a failure or an unsuccessful
 * response it calls enableButton on the OK button so it can be pressed again.
 */
package jp.talveren.warofnations.dialog.helicarrier;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.HelicarrierLoadTroopsResponse;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.dialog.HCDialogFragment;

import unnamed.ButtonClickListener;
import unnamed.CommandCallback;
import unnamed.GameSound;
import unnamed.HelicarrierCommands;
import unnamed.LayoutIds;
import unnamed.LoadingIndicator;
import unnamed.NumberUtils;
import unnamed.ResponseValidator;
import unnamed.StringIds;
import unnamed.UnitTypes;
import unnamed.ViewIds;
import unnamed.ViewIds2;

/**
 * Shows message about effects of moving troops to helicarrier.
 */
public class ConfirmLoadTroopsDialogFragment extends HCDialogFragment {

    /**
     * Raw list of PlayerUnit entries taken from the arguments. It is cast to PlayerUnit for
     * counting and sent unchanged with the load command. When the argument is absent it becomes an
     * empty list, so neither the loop nor the command sees null.
     */
    public ArrayList unitsToLoad;

    /**
     * Town the units come from; getInt leaves it at 0 when the key is missing.
     */
    public int townId;

    public View okButton;

    public View cancelButton;

    /**
     * Called only after a successful load response, once dismiss has been called.
     */
    public OnTroopsTransferredListener transferListener;

    // ----------------------------------------------------------------------
    // Public Methods
    // ----------------------------------------------------------------------

    /**
     * A listener to notify when we successfully transfer our units
     */
    public interface OnTroopsTransferredListener {
        public void onTroopsTransferred();
    }

    /**
     * Attaches a listener to detect and notify other listeners about the user deciding to hit yes to transfer their units.
     */
    public void setOnTroopsTransferredListener(OnTroopsTransferredListener listener) {
        this.transferListener = listener;
    }

    // ----------------------------------------------------------------------
    // Superclass Overrides
    // ----------------------------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View convertView = inflater.inflate(LayoutIds.confirm_load_troops_dialog, container, false);

        TextView title = convertView.findViewById(ViewIds.title);
        TextView confirmationLabel = convertView.findViewById(ViewIds2.confirmation_label);
        TextView uvLost = convertView.findViewById(ViewIds2.uv_lost);
        TextView fuelReduction = convertView.findViewById(ViewIds2.fuel_consumption_reduction);

        // Gather data passed to this dialog by the caller
        int unitCount = 0;
        long uvGone = 0;
        double fuelReductionAmount = 0;
        boolean shouldRequestTransfer = false;
        Bundle args = getArguments();
        if (args != null) {
            // Keys are prefixed with the class name, so the caller must store values under these
            // exact strings or the fields keep their defaults.
            unitsToLoad = (ArrayList) args.getSerializable("ConfirmLoadTroopsDialogFragment.unitsToLoad");
            townId = args.getInt("ConfirmLoadTroopsDialogFragment.townId");
            // The flag changes only the title and label text; OK sends the same load command
            // either way.
            shouldRequestTransfer = args.getBoolean("ConfirmLoadTroopsDialogFragment.shouldRequestTransfer", false);
        }

        if (unitsToLoad == null) {
            unitsToLoad = new ArrayList();
        }

        // Unchecked cast, so every element must be a PlayerUnit or a ClassCastException is thrown.
        // The count sums amounts, not entries: entries with amounts 5 and 2 give 7.
        for (PlayerUnit pu : (ArrayList<PlayerUnit>) unitsToLoad) {
            unitCount += pu.amount;
        }
        uvGone = UnitTypes.totalUnitValue(unitsToLoad);
        fuelReductionAmount = UnitTypes.getFuelConsumptionReduction(unitsToLoad);
        // Titles
        title.setText(shouldRequestTransfer ? StringIds.request_troop_transfer_title : StringIds.confirmation);
        // Text about what will we will be doing if we confirm this dialog
        if (shouldRequestTransfer) {
            confirmationLabel.setText(getString(StringIds.request_troop_transfer_label, unitCount));
        } else {
            confirmationLabel.setText(getString(StringIds.confirm_troop_transfer_label, unitCount));
        }
        // Text about the unit value lost and the fuel consumption reduction
        uvLost.setText(NumberUtils.formatSigned(-uvGone));

        // Both values are negated so they read as reductions; a reduction of 12.5 is passed as
        // -12.5.
        fuelReduction.setText(NumberUtils.formatSigned(-fuelReductionAmount));

        // Register for click events
        cancelButton = convertView.findViewById(ViewIds.cancel_button);
        okButton = convertView.findViewById(ViewIds.ok_button);

        // Both buttons share one listener, which tells them apart by comparing view identity.
        cancelButton.setOnClickListener(clickListener);
        okButton.setOnClickListener(clickListener);

        return convertView;
    }

    /**
     * Handles cancel and OK clicks; OK requests the load troops command.
     */
    public final ButtonClickListener clickListener = new ButtonClickListener() {
        @Override
        public boolean onButtonClick(View clicked) {
            if (clicked == cancelButton) {
                onCloseClicked();
            } else if (clicked == okButton) {
                HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
                // Display loading indicator
                LoadingIndicator.show(getContext());
                // The full unit list and town go to the server, and the result arrives through
                // commandCallback.
                HelicarrierCommands.loadTroops(commandCallback, townId, unitsToLoad);
                return true;
            }

            // Cancel and any other view fall through to false; only the OK path returns true.
            return false;
        }
    };

    /**
     * Handle reading the response from the load troops command
     */
    public final CommandCallback commandCallback = new CommandCallback() {
        @Override
        public void onSuccess(Object response) {
            handleResponse((CommandResponse) response);
        }

        @Override
        public void onFailure(boolean isUserFacing, String errorMessage) {
            // The superclass reports the failure first, then the OK button is enabled again for a
            // retry.
            super.onFailure(isUserFacing, errorMessage);

            clickListener.enableButton(okButton);
        }

        public void handleResponse(CommandResponse response) {
            // The indicator is hidden before validation, so it goes away on both successful and
            // unsuccessful responses.
            LoadingIndicator.hide();

            if (ResponseValidator.isSuccessful(response, getActivity())) {
                HelicarrierLoadTroopsResponse loadResponse = new HelicarrierLoadTroopsResponse(response.getReturnValue());
                // Town reserves and helicarrier state parsed from the return value replace the
                // shared data store's copies before the dialog closes.
                HCApplication.getDataStore().updateReserves(loadResponse.townReserves, true);
                HCApplication.getDataStore().helicarrierModel.setHelicarrier(loadResponse.helicarrier, true);
                HCApplication.currentContextManager().playSound(GameSound.lockAndLoad);

                // Close this dialog
                dismiss();

                // Runs after dismiss, so the listener reacts once the dialog is already closing.
                if (transferListener != null) {
                    transferListener.onTroopsTransferred();
                }
            } else {
                clickListener.enableButton(okButton);
            }
        }
    };

}
