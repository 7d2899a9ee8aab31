/*
 * Hosts a scout report as a dialog with three tabs: overview, units, and building status. Each tab
 * is a fragment that reads the same PlayerBattle from a shared arguments bundle. onCreateView must
 * run first, because it stores the root view and the child fragment manager that setupTabs later
 * hands to TabManager. setReportDetail packs the battle into the bundle and builds the tabs on the
 * UI thread.
 */
package jp.talveren.warofnations.dialog.reports.scout;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.json.PlayerBattle;
import jp.talveren.warofnations.dialog.reports.ReportsDetailDialogFragment;
import jp.talveren.warofnations.ui.TabManager;

/**
 * The dialog fragment that displays more details about a scouting report.
 */

public class ReportsScoutDialogFragment extends ReportsDetailDialogFragment {

    /**
     * Created anew on each setupTabs call; it stays null until a report arrives.
     */
    private TabManager tabManager;
    /**
     * Child manager, so the tab fragments are tied to this dialog's lifecycle rather than the
     * activity's.
     */
    private FragmentManager fragmentManager;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.reports_detail_dialog_container, container, false);
        fragmentManager = getChildFragmentManager();

        setupButtons(rootView);
        // Fetches the report; the tabs are built only once setReportDetail receives the battle.
        getBattleReportDetails();

		return rootView;
	}

    @Override
    protected void setReportDetail(PlayerBattle battleDetail) {
        // store the battle in a bundle to send to the child fragments so they can retrieve the details
        final Bundle args =  new Bundle();
        // The key must match what the three tab fragments read back with getSerializable.
        args.putSerializable(PlayerBattle.class.getSimpleName(), battleDetail);
        final Activity activity = getActivity();
        // If the fragment is no longer attached, getActivity is null and the tabs are never built.
        if (activity != null) {
            // runOnUiThread runs the block at once when already on the UI thread and otherwise
            // posts it, so the view changes in setupTabs always happen there.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setupTabs(args);
                }
            });
        }
    }

    final void setupTabs(Bundle args) {
        tabManager = new TabManager(getActivity(), fragmentManager, rootView);
        Resources resources = getResources();
        // All three tabs share the one args bundle, so each sees the same battle.
        tabManager.addTab(resources.getString(R.string.Overview), ReportsScoutBattleFragment.class, args);
        tabManager.addTab(resources.getString(R.string.UnitsLabel), ReportsScoutUnitsFragment.class, args);
        tabManager.addTab(resources.getString(R.string.buildingStatus), ReportsScoutLocationFragment.class, args);
        // Tab 0 is the overview, the first one added.
        tabManager.setCurrentTab(0);
        tabManager.setOnTabChangedListener(TabManager.DEFAULT_TAB_CHANGE_LISTENER);
    }
}
