/*
 * Shows a confirmation dialog for loading a list of units into a town's PvP loadout. The units,
 * town id and a request flag come from the fragment arguments. The content view shows the total
 * unit count, plus the unit value lost and the fuel consumption reduction, both negated. Tapping
 * OK shows a loading indicator and sends the load command. On a valid response the callback
 * updates reserves and the PvP loadout in the data store, plays a sound, dismisses and notifies
 * the transfer listener. On a failed request or an invalid response the OK button is enabled
 * again.
 */
package jp.talveren.warofnations.dialog.pvpevent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.data.json.PvpLoadTroopsResponse;
import jp.talveren.warofnations.dialog.HCDialogFragment;

import unnamed.ButtonClickListener;
import unnamed.CommandCallback;
import unnamed.GameSound;
import unnamed.LayoutIds;
import unnamed.LoadingIndicator;
import unnamed.NumberUtils;
import unnamed.PvpCommands;
import unnamed.ResponseValidator;
import unnamed.StringIds;
import unnamed.UnitTypes;
import unnamed.ViewIds;
import unnamed.ViewIds2;

public class ConfirmLoadPvpTroopsDialogFragment extends HCDialogFragment {

	public View okButton;
	public View cancelButton;

	public ArrayList<PlayerUnit> unitsToLoad;

	public int townId;

	/**
	 * The callback reads buttonClickListener and okButton only when a response arrives, after
	 * onCreateView has assigned the buttons and a tap has started the request.
	 */
	public final CommandCallback commandCallback = new CommandCallback() {

		@Override
		public void onResponse(Object result) {

			this.handleResponse((CommandResponse)result);
		}

		@Override
		public void onFailure(boolean isTimeout, String errorMessage) {
			// Runs the base failure handling first, then re-enables OK so the player can send the
			// request again.
			super.onFailure(isTimeout, errorMessage);
			buttonClickListener.enableButton(okButton);
		}

		public void handleResponse(CommandResponse result) {
			LoadingIndicator.hide();
			// Only a response that passes validation is parsed. Otherwise the dialog stays open
			// and OK is enabled for a retry.
			if (ResponseValidator.validateResponse(result, getActivity())) {
				PvpLoadTroopsResponse response = new PvpLoadTroopsResponse(result.getReturnValue());
				HCApplication.getDataStore().updateReserves(response.playerTownReserves, true);
				HCApplication.getDataStore().pvpModel.setLoadout(response.playerLoadout, true);

				HCApplication.currentContextManager().playSound(GameSound.lockAndLoad);
				dismiss();
				// The listener is optional and is set through setTransferListener. When it is null
				// the dialog just closes.
				if (transferListener != null){
					transferListener.onTroopsTransferred();
				}
			} else {	
				buttonClickListener.enableButton(okButton);
			}
		}
	};
	
	
	/**
	 * Notified after the troops were loaded.
	 */
	public OnTroopsTransferredListener transferListener;

	public void setTransferListener(OnTroopsTransferredListener listener){
		transferListener = listener;
	}
	
	public final ButtonClickListener buttonClickListener = new ButtonClickListener() {

		@Override
		public boolean onButtonClick(View view) {
			// Cancel closes the dialog and returns false, as does any other view.
			if (view == cancelButton) {
				onCloseClicked();
			} else if (view == okButton) {
				HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
				LoadingIndicator.show(getContext());
				PvpCommands.loadTroops(commandCallback, townId, unitsToLoad);
				// Only OK returns true. Every path that ends the request without dismissing calls
				// enableButton(okButton).
				return true;
			}
			return false;
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View contentView = inflater.inflate(LayoutIds.confirm_load_troops_dialog, container, false);

		boolean needsPermission = false;
		Bundle args = getArguments();
		if (args != null) {
			// Callers must store the arguments under these exact key strings. A missing key leaves
			// the default: no units, town 0, no request.
			unitsToLoad = (ArrayList<PlayerUnit>)args.getSerializable("ConfirmLoadTroopsDialogFragment.unitsToLoad");
			townId = args.getInt("ConfirmLoadTroopsDialogFragment.townId");
			needsPermission = args.getBoolean("ConfirmLoadTroopsDialogFragment.shouldRequestTransfer", false);
		}
		// Missing arguments or a missing list become an empty list, so the total below is 0 and
		// the loops still run.
		if (unitsToLoad == null) {
			unitsToLoad = new ArrayList<PlayerUnit>();
		}
		// Sums unit amounts across entries. For example, entries of 5 and 3 give 8, which goes
		// into the label text.
		int totalUnits = 0;
		for (PlayerUnit unit : unitsToLoad) {
			totalUnits += unit.amount;
		}

		long ulvLost = UnitTypes.totalUnitValue(unitsToLoad);
		double fuelConsumption = UnitTypes.getFuelConsumptionReduction(unitsToLoad);

		TextView titleView = contentView.findViewById(ViewIds.title);
		TextView confirmationLabel = contentView.findViewById(ViewIds2.confirmation_label);
		TextView uvLostTextview = contentView.findViewById(ViewIds2.uv_lost);
		TextView fuelConsumptionTextview = contentView.findViewById(ViewIds2.fuel_consumption_reduction);

		// Set text
		titleView.setText(needsPermission ? StringIds.string_639 : StringIds.confirmation);
		// The request flag picks both the title and the request wording over the plain
		// confirmation wording.
		if(needsPermission){
			confirmationLabel.setText(getString(StringIds.request_troop_transfer_label, totalUnits));
		}else{
			confirmationLabel.setText(getString(StringIds.confirm_troop_transfer_label, totalUnits));
		}
		// Both values are negated so they read as losses. For example, a unit value of 1200 is
		// formatted from -1200.
		uvLostTextview.setText(NumberUtils.formatSigned(-ulvLost));
		fuelConsumptionTextview.setText(NumberUtils.formatSigned(-fuelConsumption));

		cancelButton = contentView.findViewById(ViewIds.cancel_button);
		okButton = contentView.findViewById(ViewIds.ok_button);

		cancelButton.setOnClickListener(buttonClickListener);
		okButton.setOnClickListener(buttonClickListener);
		return contentView;
	}
	
	public interface OnTroopsTransferredListener {
		void onTroopsTransferred();
	}
}
