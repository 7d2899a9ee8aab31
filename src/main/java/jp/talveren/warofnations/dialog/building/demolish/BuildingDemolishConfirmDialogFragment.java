/*
 * Asks the player to confirm demolishing one building and sends the demolish command when they
 * confirm. onCreateView reads the PlayerBuilding from the arguments and shows its name. The
 * confirm click sends the command with this fragment as the callback and shows WaitDialog. The
 * completion or error callback then dismisses WaitDialog and this dialog. A response that passes
 * checkCommandResponse is first applied to the game model as a BuildingResult, and only then is
 * the optional demolish listener told, so the listener runs after the model is updated.
 */
package jp.talveren.warofnations.dialog.building.demolish;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.views.FilteredOnClickListener;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.result.BuildingResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;

public class BuildingDemolishConfirmDialogFragment extends HCDialogFragment implements View.OnClickListener, FullCommandCompleteListener<CommandResponse> {

    private View closeButton;
    private View confirmButton;
    private PlayerBuilding playerBuilding;
    private OnBuildingDemolishListener demolishListener;

    /**
     * Both buttons share one FilteredOnClickListener, so the click is matched to a button by view
     * identity. The confirm branch reads playerBuilding.mId, which is set only when onCreateView
     * found arguments.
     */
    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            onCloseButtonClicked();
        } else if(view == confirmButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            CommandUtil.sendDemolishBuildingCommand(playerBuilding.mId, this);
            // WaitDialog is shown after the command is sent, and both callbacks dismiss it before
            // doing anything else.
            WaitDialog.show(getActivity());
        }
    }

    @Override
    public void onCommandComplete(CommandResponse response) {
        WaitDialog.dismiss();

        // Only a response accepted by checkCommandResponse updates the model and notifies the
        // listener. A rejected response still reaches dismiss below, so the dialog closes either
        // way.
        if (CommandUtil.checkCommandResponse(response, getFragmentManager())) {
            BuildingResult result = new BuildingResult(response.returnValue);
            HCApplication.gameModel().updateModelWith(result);

            // The listener is optional. BuildingDemolishDialogFragment sets one so that it closes
            // itself once a demolish succeeds.
            if(demolishListener != null) {
                demolishListener.onBuildingDemolish();
            }
        }

        dismiss();
    }

    @Override
    public void onCommandError(CommandResponse response, boolean showServerMaintenance, String errorMsg) {
        // Errors close both WaitDialog and this dialog, and the listener is not called.
        WaitDialog.dismiss();
        CommandUtil.onCommandError(getActivity(), showServerMaintenance, errorMsg);
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v;

        v = inflater.inflate(R.layout.dialog_building_demolish_confirm, parent, false);

        closeButton = v.findViewById(R.id.cancel_button);
        FilteredOnClickListener clickListener = new FilteredOnClickListener(this);
        closeButton.setOnClickListener(clickListener);

        // Without arguments playerBuilding stays null and the name view keeps its layout text, but
        // the confirm button is still wired.
        Bundle arguments = getArguments();
        if (arguments != null) {
            playerBuilding = (PlayerBuilding) arguments.getSerializable(PlayerBuilding.class.getSimpleName());
            // A missing building definition leaves the name unset instead of failing.
            Building building = HCApplication.database().getBuilding(playerBuilding.mBuildingId);

            if (building != null) {
                TextView buildingName = (TextView) v.findViewById(R.id.building_name);
                buildingName.setText(building.mName);
            }
        }

        confirmButton = v.findViewById(R.id.demolish_button);
        confirmButton.setOnClickListener(clickListener);

        return v;
    }

    /**
     * It can be set after the dialog is shown, as long as it is in place before onCommandComplete
     * runs.
     */
    public void setOnBuildingDemolishListener(OnBuildingDemolishListener listener) {
        demolishListener = listener;
    }

    public interface OnBuildingDemolishListener {
        public void onBuildingDemolish();
    }
}
