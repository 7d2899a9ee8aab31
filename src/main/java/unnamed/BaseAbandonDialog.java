/*
 * Asks the player to confirm abandoning one town, shown from the PlayerTown passed in the fragment
 * arguments. The cancel button only closes the dialog. The abandon button sends
 * ServerCommands.abandonTown with the stored townId. AbandonCallback then takes the response: on
 * success it removes the town from the data store and refreshes deployed armies from the optional
 * return value. It closes the dialog whatever the outcome.
 */
package unnamed;

import jp.talveren.warofnations.data.json.helper.PlayerTownHelper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.result.PlayerDeployedArmiesResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;

public class BaseAbandonDialog extends HCDialogFragment implements View.OnClickListener {

    /**
     * Set from the arguments in onCreateView; it stays 0 when no arguments were supplied, and that
     * 0 is what onClick would send.
     */
    public int townId;

    public static int getTownId(BaseAbandonDialog baseAbandonDialog) {
        return baseAbandonDialog.townId;
    }

    /**
     * Used by the cancel button; it only calls onCloseClicked and sends no server command despite
     * its name.
     */
    public static void dismissAndAbandon(BaseAbandonDialog baseAbandonDialog) {
        baseAbandonDialog.onCloseClicked();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(LayoutIds.bases_abandon_dialog, container, false);
        final TextView baseText = v.findViewById(ViewIds2.base_textview);
        final View cancelButton = v.findViewById(ViewIds2.cancel_button);
        View abandonButton = v.findViewById(ViewIds2.abandon_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAndAbandon(BaseAbandonDialog.this);
            }
        });
        abandonButton.setOnClickListener(this);
        Bundle args = getArguments();
        if (args != null) {
            // The town is read under the simple class name as key, so the caller must store it
            // under PlayerTown.class.getSimpleName().
            PlayerTown town = (PlayerTown) args.getSerializable(PlayerTown.class.getSimpleName());
            baseText.setText(PlayerTownHelper.translateTownName(town.displayName).toUpperCase(LocaleManager.getCurrentLocale()));
            this.townId = town.townId;
        }
        return v;
    }

    /**
     * Only the abandon button is registered with this listener. The loading indicator shown here
     * is hidden by AbandonCallback when the response arrives.
     */
    public void onClick(View v) {
        HCApplication.currentContextManager().playSound(GameSound.pickUpItem);
        LoadingIndicator.show(getActivity());
        ServerCommands.abandonTown(this.townId, new AbandonCallback());
    }

    public class AbandonCallback extends CommandCallback {
        public AbandonCallback() {
        }

        @Override
        public void onCommandResponse(Object response) {
            onAbandonResponse((CommandResponse) response);
        }

        public void onAbandonResponse(CommandResponse response) {
            // Hidden before validation so the indicator is cleared on failure as well as success.
            LoadingIndicator.hide();
            if (ResponseValidator.isSuccess(response, BaseAbandonDialog.this.getActivity())) {
                HCApplication.getDataStore().removeTown(BaseAbandonDialog.getTownId(BaseAbandonDialog.this));
                // The return value is optional; when present it is parsed as the player's deployed
                // armies after the town is gone.
                if (response.getReturnValue() != null) {
                    PlayerDeployedArmiesResult pdaResult = new PlayerDeployedArmiesResult(response.getReturnValue());
                    HCApplication.getDataStore().updateArmies(pdaResult.deployedArmies);
                }
            }
            BaseAbandonDialog.this.dismiss();
        }
    }
}
