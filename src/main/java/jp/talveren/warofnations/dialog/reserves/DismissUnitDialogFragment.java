/*
 * Lets the player choose how many units of one reserve stack in a town to dismiss, then sends the
 * dismiss command. onCreateView reads the town id and the PlayerUnit from the arguments, shows the
 * unit's icon and name, and sets up a seek bar that maps to quantities 1 to mAmount. Confirm sends
 * the command and shows a WaitDialog. On success the town's reserves in the game model are
 * replaced and the target ReservesFragment list is refreshed; both the success and the error path
 * close the wait dialog and this dialog.
 */
package jp.talveren.warofnations.dialog.reserves;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.views.FilteredOnClickListener;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerTownReserves;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.models.LocalUnit;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.JSONParsingUtil;

public class DismissUnitDialogFragment extends HCDialogFragment implements View.OnClickListener, OnSeekBarChangeListener,
                FullCommandCompleteListener<CommandResponse> {

    /**
     * Argument key for the town id; ReservesAdapter writes the same literal "townId".
     */
    public static final String TOWN_ID = "townId";

    private View cancelButton;
    private View confirmButton;
    private TextView quantityText;
    /**
     * Always seek bar progress plus one, so it starts at 1 and never reaches 0.
     */
    private int quantity;
    private int townId;
    private PlayerUnit unit;

    @Override
    public void onClick(View view) {
        if(view == cancelButton) {
            onCloseButtonClicked();
        } else if(view == confirmButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            // Sends the quantity currently selected; the WaitDialog shown next is dismissed in
            // both the completion and the error callback.
            CommandUtil.sendDismissUnitsCommand(townId, unit.mUnitId, quantity, this);
            WaitDialog.show(getActivity());
        }
    }

    @Override
    public void onCommandComplete(CommandResponse response) {
        // The reserves are replaced only when checkCommandResponse accepts the response; the wait
        // dialog, list refresh and dismiss run either way.
        if(CommandUtil.checkCommandResponse(response, getFragmentManager())) {
            PlayerTownReserves reserve = new PlayerTownReserves(JSONParsingUtil.getJSONObject(response.returnValue,
                            "player_town_reserves"));
            HCApplication.gameModel().updatePlayerTownReserve(reserve);
        }

        WaitDialog.dismiss();
        // ReservesAdapter sets the target before showing this dialog; with no target the refresh
        // is skipped.
        ReservesFragment targetFragment = (ReservesFragment) getTargetFragment();
        if(targetFragment != null) {
            targetFragment.refreshList();
        }
        this.dismiss();
    }

    @Override
    public void onCommandError(CommandResponse response, boolean showMessageOnFailure, String failureMessage) {
        WaitDialog.dismiss();
        CommandUtil.onCommandError(getActivity(), showMessageOnFailure, failureMessage);
        this.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_reserves, container, false);

        // Both buttons go through FilteredOnClickListener, which wraps this fragment's onClick.
        OnClickListener clickListener = new FilteredOnClickListener(this);
        cancelButton = view.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(clickListener);
        confirmButton = view.findViewById(R.id.kill_units);
        confirmButton.setOnClickListener(clickListener);

        // read the passed in arguments
        Bundle args = getArguments();
        if(args != null) {
            townId = args.getInt(TOWN_ID);
            unit = (PlayerUnit) args.getSerializable(PlayerUnit.class.getSimpleName());
        }

        // Without a unit in the arguments, the icon, seek bar, label and quantity text are all
        // left unset.
        if(unit != null) {
            // Setup the icon and name of the unit
            LocalUnit localUnit = HCApplication.database().getLocalUnit(unit.mUnitId);
            if(localUnit != null) {
                ((HCAsyncImageView) view.findViewById(R.id.dialog_catalog_item_image)).loadPath(localUnit
                                .getAssetPath());
                ((TextView) view.findViewById(R.id.dialog_catalog_item_title)).setText(localUnit.getName());
            }

            SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekbar);
            // The seek bar range is offset by one, so 0 to mAmount minus 1 maps to 1 to mAmount;
            // for example, mAmount 5 gives a maximum of 4 and quantities 1 to 5.
            seekBar.setMax(unit.mAmount - 1);
            seekBar.setProgress(0);
            seekBar.setOnSeekBarChangeListener(this);

            TextView giveLabel = (TextView) view.findViewById(R.id.give_label);
            giveLabel.setText(String.format(getResources().getString(R.string.dismiss_give_troops), unit.mAmount));
            quantityText = (TextView) view.findViewById(R.id.quantity);
            // Matches progress 0 set above, so the label and the field both start at one unit.
            setQuantity(1);
        }

        return view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Applies the same plus-one offset set up in onCreateView, whether the change came from
        // the user or not.
        setQuantity(progress + 1);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}

    private void setQuantity(int q) {
        quantity = q;
        quantityText.setText(String.valueOf(quantity));
    }
}
