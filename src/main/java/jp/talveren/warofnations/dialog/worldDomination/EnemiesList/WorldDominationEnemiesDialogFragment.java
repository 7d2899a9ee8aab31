/*
 * Shows the player's World Domination stamina as a progress bar and a number, and fills a list of
 * enemies through a WorldDominationEnemiesAdapter. The adapter is given the war info and this
 * fragment, which also acts as the listener for command responses. A completed command always
 * dismisses the wait dialog. A failed command whose reason is NOT_ENOUGH_STAMINA_TO_ATTACK also
 * opens the energy store dialog. A command error dismisses the wait dialog and hands the error to
 * the shared CommandUtil handling.
 */
package jp.talveren.warofnations.dialog.worldDomination.EnemiesList;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.WarInfo;
import jp.talveren.warofnations.data.json.result.ReturnValue;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.worldDomination.WorldDominationEnergyStoreDialogFragment;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;

public class WorldDominationEnemiesDialogFragment extends HCDialogFragment implements FullCommandCompleteListener<CommandResponse> {

    private WorldDominationEnemiesAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2130903314, container, false);
        ProgressBar energyBar = (ProgressBar) view.findViewById(2131296459);
        TextView energyText = (TextView) view.findViewById(2131296464);
        ListView list = (ListView) view.findViewById(2131297003);
        WarInfo warInfo = HCApplication.gameModel().mWarInfo;
        // Stays 0 when there is no war info or no World Domination player, so the bar and the text
        // show 0 instead of failing on a null.
        int energy = 0;

        if (warInfo != null && warInfo.mWdPlayer != null) {
            energy = warInfo.mWdPlayer.mStamina;
        }

        energyBar.setProgress(energy);
        energyText.setText(String.valueOf(energy));

        // The fragment is passed in as well as the activity. The war info, which may be null, is
        // handed over only after the adapter is attached to the list.
        adapter = new WorldDominationEnemiesAdapter(this.getActivity(), this);
        list.setAdapter(adapter);
        adapter.setWarInfo(warInfo);

        return view;
    }

    @Override
    public void onCommandComplete(CommandResponse response) {
        // The wait dialog is dismissed first, whatever the outcome.
        WaitDialog.dismiss();
        ReturnValue returnValue = new ReturnValue(response.returnValue);
        // Only this one failure reason reacts. A success, or a failure for any other reason, does
        // nothing more here.
        if (!returnValue.mSuccess && "NOT_ENOUGH_STAMINA_TO_ATTACK".equals(returnValue.mReason)) {
            FragmentActivity activity = this.getActivity();
            // The activity is null once the fragment is detached, for example if the response
            // arrives after the dialog closed; no store dialog is shown then.
            if (activity != null) {
                Bundle bundle = new Bundle();
                // The store dialog receives out_of_energy=true in its arguments, which marks that
                // it was opened from a refused attack.
                bundle.putBoolean("out_of_energy", true);
                WorldDominationEnergyStoreDialogFragment fragment = new WorldDominationEnergyStoreDialogFragment();
                showDialogWithArgs(activity.getSupportFragmentManager(), fragment, bundle);
            }
        }
    }

    @Override
    public void onCommandError(CommandResponse response, boolean retryDialogShown, String errorMessage) {
        // Mirrors the success path: dismiss the wait dialog, then leave the retry dialog and error
        // message handling to CommandUtil.
        WaitDialog.dismiss();
        CommandUtil.onCommandError(getActivity(), retryDialogShown, errorMessage);
    }
}
