/*
 * Shows the player's helicarrier armies as a padded dark panel with selection turned off. Tapping
 * an army opens ViewEditArmyDialogFragment in VIEW mode for that army's slot. The fragment asks
 * the helicarrier model to show its pending dialog on start, and it listens for
 * "onActiveBuffsChanged" only between onStart and onStop.
 */
package jp.talveren.warofnations.dialog.helicarrier;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.dialog.HCDialogFragment;

import unnamed.PlayerArmyModel;
import unnamed.DimenIds;
import unnamed.DrawableResources;
import unnamed.LayoutIds;
import unnamed.ViewIds2;

public class HelicarrierArmiesFragment extends Fragment implements HelicarrierArmiesAdapter.OnArmySelectedListener,
        EventManager.OnEventReceivedListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.helicarrier_armies_component, container, false);
        ScsArmiesComponent armies = view.findViewById(ViewIds2.armies_component);
        armies.setOnArmySelectedListener(this);
        // Selection is turned off, so a tap opens the army dialog instead of marking an army as
        // chosen.
        armies.setDisableSelection(true);
        view.setBackgroundResource(DrawableResources.panel_universal_dark);

        // The 4dp dimension is rounded to whole pixels, and the same value is used for all four
        // sides.
        int padding = Math.round(getResources().getDimension(DimenIds.pixel_4dp));
        view.setPadding(padding, padding, padding, padding);

        return view;
    }

    @Override
    public void onArmySelected(PlayerArmyModel army) {
        Bundle args = new Bundle();
        // The mode is passed by its enum name, and the dialog parses it back with Mode.valueOf.
        args.putString("ViewEditArmyDialogFragment.startingMode", ViewEditArmyDialogFragment.Mode.VIEW.name());
        args.putInt("ViewEditArmyDialogFragment.slotId", army.getLoadoutId());
        HCDialogFragment.showDialogWithArgs(getFragmentManager(), new ViewEditArmyDialogFragment(), args);
    }

    @Override
    public void onStart() {
        super.onStart();
        // On every start the armies are requested again when the server marked them stale.
        HCApplication.getDataStore().helicarrierModel.showPendingDialog(getActivity());
        EventManager.getInstance().addListener(this, "onActiveBuffsChanged");
    }

    @Override
    public void onStop() {
        super.onStop();
        // This removal pairs with the addListener in onStart.
        EventManager.getInstance().removeListener(this, "onActiveBuffsChanged");
    }

    @Override
    public void onEvent(String eventName, Bundle data) {
        "onActiveBuffsChanged".equals(eventName);
    }

}
