/*
 * Shows the reports screen as a tabbed dialog whose four tabs are child fragments managed by a
 * TabManager on this dialog's child fragment manager. onCreateView inflates the tab layout, reads
 * the starting tab index from the arguments and builds the tabs, so the tab index constants must
 * match the order of the addTab calls.
 */
package jp.talveren.warofnations.dialog.reports;

import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.warofnations.R;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.reports.allied.AlliedBattlesFragment;
import jp.talveren.warofnations.dialog.reports.deployed.ReportsDeployedFragment;
import jp.talveren.warofnations.dialog.reports.history.ReportsBattleHistoryFragment;
import jp.talveren.warofnations.dialog.reports.incoming.ReportsIncomingFragment;
import jp.talveren.warofnations.ui.TabManager;

public class ReportsDialogFragment extends HCDialogFragment {

    /**
     * Argument key for the int index of the first tab shown; when absent, the battle history tab
     * is used.
     */
    public static final String INTENT_EXTRA_STARTING_TAB = "jp.talveren.warofnations.extras.startingTab";

    /**
     * Indices follow the addTab order in setupTabs: 0 battle history, 1 deployed, 2 incoming, 3
     * allied battles.
     */
    public static final int YOUR_BATTLES_TAB = 0;
    public static final int DEPLOYED_TAB = 1;
    public static final int INCOMING_TAB = 2;
    public static final int ALLIED_BATTLES_TAB = 3;

    private FragmentManager childFragmentManager;
    private TabManager tabManager;
    private int startingTab = YOUR_BATTLES_TAB;

    /**
     * tabManager is set only in onCreateView, so this must be called after it; tab switching is
     * blocked together with the close button.
     */
    @Override
    public void setCloseButtonVisible(boolean enable) {
        tabManager.getTabHost().getTabWidget().setEnabled(enable);
        super.setCloseButtonVisible(enable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.reports_tabs, container, false);

        // The child fragment manager nests the tab fragments inside this dialog rather than the
        // activity.
        childFragmentManager = getChildFragmentManager();
        Bundle args = getArguments();
        if (args != null) {
            startingTab = args.getInt(INTENT_EXTRA_STARTING_TAB, YOUR_BATTLES_TAB);
        } else {
            startingTab = YOUR_BATTLES_TAB;
        }
        setupTabs(view);
        return view;
    }

    private void setupTabs(View view) {
        tabManager = new TabManager(getActivity(), childFragmentManager, view);

        Resources res = getResources();
        tabManager.addTab(res.getString(R.string.reports_battle_history), ReportsBattleHistoryFragment.class);
        tabManager.addTab(res.getString(R.string.reports_deployed), ReportsDeployedFragment.class);
        tabManager.addTab(res.getString(R.string.reports_incoming), ReportsIncomingFragment.class);
        tabManager.addTab(res.getString(R.string.reports_allied_battles), AlliedBattlesFragment.class);

        // The starting tab is selected before the change listener is registered, so that first
        // selection doesn't go through it.
        tabManager.setCurrentTab(startingTab);
        tabManager.setOnTabChangedListener(TabManager.DEFAULT_TAB_CHANGE_LISTENER);
    }
}
