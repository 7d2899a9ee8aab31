/*
 * Top-level reserves dialog with three ReservesFragment tabs on a tabbed list layout, plus two
 * buttons that open ReportsDialogFragment on different starting tabs. onCreateView inflates the
 * layout, routes both buttons through FilteredOnClickListener to onClick, and builds the tabs.
 * Each tab gets its own copy of this dialog's arguments with argument_units set to 0, 1 or 2 for
 * the locals, reinforcements and others tabs.
 */
package jp.talveren.warofnations.dialog.reserves;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.views.FilteredOnClickListener;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.reports.ReportsDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.ui.TabManager;

/**
 * The top level reserves dialog fragment for displaying and dismissing units
 * 
 */
public class ReservesDialogFragment extends HCDialogFragment implements View.OnClickListener {

    private View reportsButton;
    private View reinforcementsButton;

    @Override
    public void onClick(View v) {
        // Both buttons open the same reports dialog, with starting tab 2 for the reports button
        // and 1 for the reinforcements button.
        if(v == reportsButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            Bundle args = new Bundle();
            args.putInt("jp.talveren.warofnations.extras.startingTab", 2);
            HCDialogFragment.showDialogWithArgs(getFragmentManager(), new ReportsDialogFragment(), args);
        } else if(v == reinforcementsButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            Bundle args = new Bundle();
            args.putInt("jp.talveren.warofnations.extras.startingTab", 1);
            HCDialogFragment.showDialogWithArgs(getFragmentManager(), new ReportsDialogFragment(), args);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_tabbed_list, container, false);

        OnClickListener clickListener = new FilteredOnClickListener(this);
        reportsButton = view.findViewById(R.id.reports_button);
        reportsButton.setOnClickListener(clickListener);
        // The reinforcements button is the view with id back_button in this layout.
        reinforcementsButton = view.findViewById(R.id.back_button);
        reinforcementsButton.setOnClickListener(clickListener);

        setupTabs(view);

        return view;
    }

    /**
     * Add the three reserves tabs
     * 
     * @param view the dialog's root view
     */
    private void setupTabs(View view) {
        TabManager tabMan = new TabManager(getActivity(), getChildFragmentManager(), view);

        Resources res = getResources();

        // Each tab gets its own copy of the arguments, so putting argument_units for one tab
        // changes neither the other tabs nor this dialog's own arguments.
        Bundle localBundle = new Bundle(getArguments());
        localBundle.putInt("argument_units", 0);
        tabMan.addTab(res.getString(R.string.dialog_reserves_locals_tab), ReservesFragment.class, localBundle);

        Bundle reinforcementsBundle = new Bundle(getArguments());
        reinforcementsBundle.putInt("argument_units", 1);
        tabMan.addTab(res.getString(R.string.dialog_reserves_reinforcements_tab), ReservesFragment.class,
                        reinforcementsBundle);

        Bundle othersBundle = new Bundle(getArguments());
        othersBundle.putInt("argument_units", 2);
        tabMan.addTab(res.getString(R.string.dialog_reserves_others_tab), ReservesFragment.class, othersBundle);

        // set the tab change listener
        tabMan.setOnTabChangedListener(TabManager.DEFAULT_TAB_CHANGE_LISTENER);
    }
}
