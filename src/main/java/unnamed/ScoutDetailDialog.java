/*
 * Shows a scout report as tabs once the battle data has been loaded. The loaded battle is put into
 * a Bundle, and the tabs are then built on the UI thread. The Bundle key is the simple class name
 * of PlayerBattle, so every tab fragment reads it under "PlayerBattle". onCreateView must run
 * first, because setupTabs uses the rootView and fragmentManager fields that it fills in. If the
 * report's attacker is the current player, three tabs are added; otherwise only the battle tab is
 * added and the tab strip is hidden.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.PlayerBattle;
import jp.talveren.warofnations.dialog.reports.scout.ReportsScoutBattleFragment;
import jp.talveren.warofnations.dialog.reports.scout.ReportsScoutUnitsFragment;
import jp.talveren.warofnations.ui.TabManager;

/**
 * This dialog shows the details of a scout report.
 */
public class ScoutDetailDialog extends BaseBattleFragment {
    public FragmentManager fragmentManager;
    public View rootView;

    @Override
    public void onPlayerBattleLoaded(final PlayerBattle pb) {
        final Bundle args = new Bundle();
        args.putSerializable(PlayerBattle.class.getSimpleName(), pb);
        // setupTabs creates fragments and changes views, so it goes through UiThreadHelper instead
        // of running on whatever thread delivered the battle.
        UiThreadHelper.runOnUiThread(this, new Runnable() {
            @Override
            public void run() {
                setupTabs(args, pb);
            }
        });
    }

    public final void setupTabs(Bundle args, PlayerBattle playerBattle) {
        // Both fragmentManager and rootView stay null until onCreateView has run.
        TabManager tabManager = new TabManager(getActivity(), fragmentManager, rootView);
        TabFragment.applyTabWidth(tabManager.getTabHost(),
                DimenIds.pixel_120dp);
        Resources res = getResources();

        tabManager.addTab(res.getString(StringIds.string_136), ReportsScoutBattleFragment.class, args);
        // The player id is taken from the application data store and compared with the id of the
        // player who attacked in this report.
        long playerId = HCApplication.getDataStore().player.playerId;
        long attackerPlayerId = playerBattle.attackerPlayerId;

        // Only the player's own battles get the extra tabs
        if (attackerPlayerId == playerId) {
            tabManager.addTab(res.getString(StringIds.string_650), ReportsScoutUnitsFragment.class, args);
            tabManager.addTab(res.getString(StringIds.string_375), ScoutDetailFragment.class, args);
            tabManager.setCurrentTab(0);
            tabManager.setPointerPosition(TabManager.POINTER_BOTTOM);
        }
        else {
            // Here only the battle tab exists. The strip is made INVISIBLE rather than GONE, so it
            // keeps its space in the layout.
            View tabHolder = rootView.findViewById(android.R.id.tabs);
            tabHolder.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        rootView = inflater.inflate(LayoutIds.reports_scout_detail_dialog, container, false);

        // The child manager hosts the tab fragments inside this dialog's own fragment.
        fragmentManager = getChildFragmentManager();
        this.bindCommonViews(rootView);
        onViewsCreated();
        return rootView;
    }

}
