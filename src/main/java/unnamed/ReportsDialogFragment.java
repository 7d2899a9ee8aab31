/*
 * Tabbed reports dialog. onCreateView refreshes the guild town when the map activity is alive and
 * a guild exists, and logs local and server time. It then reads the starting tab index from the
 * arguments, sets the title and adds the tabs: battle reports, deployed armies, incoming, and
 * allied battles unless a game property turns that tab off. The starting tab is selected only
 * after all tabs exist.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.ui.TabManager;

public class ReportsDialogFragment extends TabFragment {
    public int selectedTab;

    public ReportsDialogFragment() {
        super(LayoutIds.tab_default_dialog_a_footer1);
        // Tab 0 is the default until the arguments are read.
        this.selectedTab = 0;
    }

    private void addReportTabs(View view) {
        addTabWithClass(getString(StringIds.string_737), BattleReportsDialogFragment.class);
        addTabWithClass(getString(StringIds.string_237), DeployedArmiesFragment.class);
        addTabWithClass(getString(StringIds.string_325), jp.talveren.warofnations.dialog.reports.incoming.ReportsIncomingTabFragment.class);
        // Short-circuits, so before the config is initialized the data store is not consulted and
        // the allied tab is always added.
        if (!BaseAppConfig.initialized || !HCApplication.getDataStore().sharedGameProperty.shouldDisableDeltaAlliedBattles) {
            addTabWithClass(getString(StringIds.string_99), jp.talveren.warofnations.dialog.reports.allied.AlliedBattlesFragment.class);
        }
        // Called after every tab is added, so the index from the arguments refers to tabs that
        // exist.
        setCurrentTab(selectedTab);
        // Installs the shared listener after the initial selection.
        setOnTabChangeListener(TabManager.DEFAULT_TAB_CHANGE_LISTENER);
    }

    @Override
    public void setCloseButtonVisible(boolean enabled) {
        // Disables tab switching together with the close button.
        getTabHost().getTabWidget().setEnabled(enabled);
        super.setCloseButtonVisible(enabled);
    }

    @Override
    public String getDialogName() {
        return "ReportsDialogFragment";
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        // The cast assumes the host is a MapViewActivity; a null activity is allowed by the check
        // below.
        MapViewActivity mapViewActivity = (MapViewActivity) getActivity();
        if (mapViewActivity != null && !mapViewActivity.isFinishing() && HCApplication.getDataStore().getGuild() != null) {
            mapViewActivity.updateGuildTown();
        }
        long currentTimeMillis = System.currentTimeMillis();
        long serverTime = HCBaseApplication.currentResourceManager().getServerTime();
        Log.e("DEBUG Time", "local  now:=" + currentTimeMillis);
        Log.e("DEBUG Time", "server now:=" + serverTime);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Missing key falls back to the first tab.
            selectedTab = arguments.getInt("jp.talveren.warofnations.extras.startingTab", 0);
        } else {
            selectedTab = 0;
        }
        setTitleRes(StringIds.string_514);
        // Runs after selectedTab is set, so the tabs start on the requested index.
        addReportTabs(view);
        return view;
    }
}
