/*
 * Shows a confirmation dialog for dismissing every reserve unit of one town, and sends that
 * request to the server when the user confirms. The town id comes from the fragment arguments
 * under "townId" and is read in onCreateView, so the field stays 0 when no arguments are given. A
 * click on the dismiss button plays a sound, starts ServerCommands.dismissAllUnits with a new
 * DismissAllResponseHandler and shows the loading indicator. The handler stores the returned
 * reserves, hides the indicator, and then either asks the registered RefreshListener to refresh
 * and closes this dialog, or closes all dialogs when no listener is set.
 */
package jp.talveren.warofnations.dialog.reserves;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerTownReserves;
import jp.talveren.warofnations.dialog.HCDialogFragment;

import org.json.JSONObject;

import unnamed.CommandCallback;
import unnamed.DebouncedClickListener;
import unnamed.GameSound;
import unnamed.LayoutIds;
import unnamed.LoadingIndicator;
import unnamed.ResponseValidator;
import unnamed.ServerCommands;
import unnamed.ViewIds2;

public class DismissAllUnitDialogFragment extends HCDialogFragment implements View.OnClickListener {

    /**
     * the town id whose reserves are dismissed
     */
    public int townId;

    /**
     * interface to notify the Reserve dialog that an update has happened
     * so that the dialog can be refreshed
     */
    public interface RefreshListener {
        void onRefreshRequested();
    }

    /**
     * Set by the opening dialog and cleared in onDetach; whether it is null decides which way the
     * response handler closes dialogs.
     */
    public RefreshListener refreshListener;

    public void setRefreshListener(RefreshListener mRefreshListener) {
        this.refreshListener = mRefreshListener;
    }

    public View cancelButton;
    public View dismissButton;

    public class DismissAllResponseHandler extends CommandCallback {

        public DismissAllResponseHandler() {
        }

        @Override
        public void onCommandResponse(Object returnValue) {
            handleResponse((CommandResponse) returnValue);
        }

        /**
         * The closing steps run whether or not the response passed validation, so a failed request
         * still hides the loading indicator and closes the dialog; only a successful one replaces
         * the stored reserves with the "player_town_reserves" object from the result.
         */
        public void handleResponse(CommandResponse response) {
            if (ResponseValidator.isSuccessful(response, DismissAllUnitDialogFragment.this.getActivity())) {
                JSONObject commandResult = response.getReturnValue();
                JSONObject jsonTownReserves = JsonParser.optJSONObject(commandResult, "player_town_reserves");
                PlayerTownReserves reserves = new PlayerTownReserves(jsonTownReserves);
                HCApplication.getDataStore().updateReserves(reserves, true);
            }
            LoadingIndicator.hide();
            // Once onDetach has cleared the listener there is no opener to refresh, so every open
            // dialog is closed instead.
            if (refreshListener != null) {
                refreshListener.onRefreshRequested();
                dismiss();
            } else {
                HCDialogFragment.dismissAll();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(LayoutIds.unit_dismiss_all_dialog, container, false);

        // Both buttons share one debounced listener, and onClick tells them apart by comparing the
        // clicked view with the stored button fields.
        DebouncedClickListener clickHandler = new DebouncedClickListener(this);

        cancelButton = rootView.findViewById(ViewIds2.cancel_button);
        cancelButton.setOnClickListener(clickHandler);
        dismissButton = rootView.findViewById(ViewIds2.dismiss_button);
        dismissButton.setOnClickListener(clickHandler);

        Bundle args = getArguments();
        if (args != null) {
            townId = args.getInt("townId");
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            onCloseClicked();
        } else if (v == dismissButton) {
            HCApplication.currentContextManager().playSound(GameSound
                    .pickUpItem);
            ServerCommands.dismissAllUnits(townId,
                    new DismissAllResponseHandler());
            LoadingIndicator.show(getActivity());
        }
    }

    @Override
    public void onDetach() {
        // After detaching, the response handler no longer refreshes the opener and falls back to
        // closing all dialogs.
        super.onDetach();
        this.refreshListener = null;
    }
}
