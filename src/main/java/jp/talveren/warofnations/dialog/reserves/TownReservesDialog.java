/*
 * Hosts a tabbed view of one town's reserve units. The view has three UnitListFragment tabs that
 * differ only in the "argument_units" value 0, 1 or 2, which is added to a copy of this fragment's
 * arguments. The town is found through the data store from the "hexX" and "hexY" arguments. Its id
 * is passed on when the dismiss-all button opens a DismissAllUnitDialogFragment, with this
 * fragment registered as that dialog's RefreshListener. The other two buttons open a
 * ReportsDialogFragment starting on tab 2 or tab 1, and after a dismiss-all response
 * onRefreshRequested selects the first tab again.
 */
package jp.talveren.warofnations.dialog.reserves;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.models.map.HexCoord;

import unnamed.DebouncedClickListener;
import unnamed.GameSound;
import unnamed.LayoutIds;
import unnamed.ReportsDialogFragment;
import unnamed.StringIds;
import unnamed.TabFragment;
import jp.talveren.warofnations.ui.TabManager;
import unnamed.UnitListFragment;
import unnamed.ViewIds2;

public class TownReservesDialog extends TabFragment implements View.OnClickListener, DismissAllUnitDialogFragment.RefreshListener {

    /**
     * Stays 0 when there are no arguments or no town sits at the given hex, and that value is then
     * what the dismiss-all dialog receives.
     */
    public int townId;

    public View alliedButton;
    public View deployedButton;
    public View dismissAllButton;

    public TownReservesDialog() {
        super(LayoutIds.reserves_dialog);
    }

    private void addTabs() {
        // Each tab gets its own copy of the arguments, so the three "argument_units" values do not
        // overwrite one another in a shared bundle.
        Bundle homeArgs = new Bundle(getArguments());
        homeArgs.putInt("argument_units", 0);
        addTabWithClassAndArgs(getString(StringIds.string_742), UnitListFragment.class, homeArgs);

        Bundle deployedArgs = new Bundle(getArguments());
        deployedArgs.putInt("argument_units", 1);
        addTabWithClassAndArgs(getString(StringIds.string_100), UnitListFragment.class, deployedArgs);

        Bundle naturalArmyArgs = new Bundle(getArguments());
        naturalArmyArgs.putInt("argument_units", 2);
        addTabWithClassAndArgs(getString(StringIds.string_625), UnitListFragment.class, naturalArmyArgs);

        setOnTabChangeListener(TabManager.DEFAULT_TAB_CHANGE_LISTENER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        DebouncedClickListener clickHandler = new DebouncedClickListener(this);

        alliedButton = view.findViewById(ViewIds2.view_allied_button);
        alliedButton.setOnClickListener(clickHandler);

        deployedButton = view.findViewById(ViewIds2.view_deployed_button);
        deployedButton.setOnClickListener(clickHandler);

        dismissAllButton = view.findViewById(ViewIds2.dismiss_all_button);
        dismissAllButton.setOnClickListener(clickHandler);

        // Tabs are added only after super.onCreateView has inflated the reserves layout that holds
        // them.
        addTabs();

        Bundle args = getArguments();
        if (args != null) {
            // get the correct town info from the args
            int hexX = args.getInt("hexX");
            int hexY = args.getInt("hexY");
            HexCoord hc = new HexCoord(hexX, hexY);
            // for this hex - find the town id
            PlayerTown townPlaced = HCApplication.
                    getDataStore().findTownAt(hc);
            // When findTownAt finds nothing, townId keeps whatever value it already had.
            if (townPlaced != null) {
                townId = townPlaced.townId;
            }
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == alliedButton) {
            HCApplication.currentContextManager().playSound(GameSound
                    .pickUpItem);
            // this will cause transition to another dialog
            Bundle args = new Bundle();
            // The allied button opens the reports dialog on tab 2, while the deployed button below
            // opens it on tab 1.
            args.putInt("jp.talveren.warofnations.extras.startingTab", 2);
            ReportsDialogFragment fragment = new ReportsDialogFragment();
            HCDialogFragment.showDialogWithArgs(getFragmentManager(), fragment, args);
        } else if (v == deployedButton) {
            HCApplication.currentContextManager().playSound(GameSound
                    .pickUpItem);
            // this will cause transition to another dialog
            Bundle args = new Bundle();
            args.putInt("jp.talveren.warofnations.extras.startingTab", 1);
            ReportsDialogFragment fragment = new ReportsDialogFragment();
            HCDialogFragment.showDialogWithArgs(getFragmentManager(), fragment, args);
        } else if (v == dismissAllButton) {
            HCApplication.currentContextManager().playSound(GameSound
                    .pickUpItem);
            // this will cause an extra dialog to appear
            Bundle args = new Bundle();
            args.putInt("townId", townId);
            DismissAllUnitDialogFragment fragment = new DismissAllUnitDialogFragment();
            // Registering this fragment lets the confirmation dialog call onRefreshRequested once
            // the server has answered.
            fragment.setRefreshListener(this);
            HCDialogFragment.showDialogWithArgs(getParentFragmentManager(), fragment, args);
        }
    }

    @Override
    public void onRefreshRequested() {
        // Moving to tab 1 first means that selecting tab 0 is a real change even when tab 0 was
        // already showing, so the home tab is selected anew after the reserves change.
        setCurrentTab(1);
        setCurrentTab(0);
    }
}
