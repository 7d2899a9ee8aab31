/*
 * Hosts the world domination screen as four tabs in a child fragment manager: main, rankings,
 * buildings and the war chest rewards. The starting tab comes from the arguments and defaults to
 * MAIN_TAB. The tabs are built in setupTabs. That happens either directly from onCreateView, or
 * after a successful war state reply has been applied to the current world domination mode.
 */
package jp.talveren.warofnations.dialog.worldDomination;

import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.WarStateResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.ui.TabManager;

/**
 * This is the main UI for the world domination mini-game.
 */
public class WorldDominationDialogFragment extends HCDialogFragment implements FullCommandCompleteListener<CommandResponse> {
    /**
     * These indices match the order in which setupTabs adds the tabs, and setCurrentTab uses them
     * as positions; a tab inserted earlier in that order would shift them.
     */
    public static final int MAIN_TAB = 0;
    public static final int RANKING_TAB = 1;
    public static final int BUILDINGS_TAB = 2;
    public static final int REWARDS_TAB = 3;
    /**
     * Argument key for the starting tab index; a missing key falls back to MAIN_TAB.
     */
    public static final String INTENT_EXTRA_STARTING_TAB = "jp.talveren.warofnations.extras.startingTab";

    private FragmentManager childFragmentManager;
    private View rootView;
    private int startingTab;
    private TabManager tabManager;

    @Override
    public void onCommandComplete(CommandResponse response) {
        WaitDialog.dismiss();
        FragmentActivity activity = getActivity();
        // If the fragment has already left its activity, the war state is not applied and no tabs
        // are built.
        if (activity == null) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (CommandUtil.checkCommandResponse(response, fragmentManager)) {
            WarStateResult warState = new WarStateResult(response.returnValue);
            // The war state is applied before setupTabs, so the mode already holds it when the tab
            // fragments are added.
            HCApplication.currentWorldDominationMode().applyWarState(warState);
            setupTabs();
        }
    }

    @Override
    public void onCommandError(CommandResponse response, boolean showAlert, String message) {
        WaitDialog.dismiss();
        CommandUtil.onCommandError(getActivity(), showAlert, message);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.dialog_world_domination, container, false);
        childFragmentManager = getChildFragmentManager();
        // set starting tab id

        Bundle args = getArguments();
        if (args != null) {
            startingTab = args.getInt(INTENT_EXTRA_STARTING_TAB, MAIN_TAB);
        } else {
            startingTab = MAIN_TAB;
        }

        // A guild id of 0 builds the tabs at once. Otherwise the tabs are built only after the war
        // state arrives; on a command error they are never built, and the error is shown.
        if (HCApplication.gameModel().player.guildId != 0) {
            CommandUtil.sendGetWarStateCommand(this);
            WaitDialog.show(getActivity());
        } else {
            setupTabs();
        }
        return rootView;
    }

    private void setupTabs() {
        // A new TabManager is created on each call, bound to the child fragment manager and the
        // root view inflated in onCreateView, so rootView must be set before this runs.
        tabManager = new TabManager(getActivity(), childFragmentManager, rootView);
        Resources resources = getResources();
        String mainTabString = resources.getString(R.string.world_domination_main);
        String rankTabString = resources.getString(R.string.world_domination_rankings);
        String buildingsTabString = resources.getString(R.string.world_domination_buildings);
        String rewardsTabString = resources.getString(R.string.world_domination_warchest);
        tabManager.addTab(mainTabString, WorldDominationMainFragment.class);
        // Only the rankings tab uses the image tab template with its own image view; the other
        // tabs use the shorter addTab form.
        tabManager.addTab(rankTabString, R.id.world_domination_rank_image_view, R.layout.tab_template_image, WorldDominationRankingFragment.class);
        tabManager.addTab(buildingsTabString, WorldDominationBuildingsFragment.class);
        tabManager.addTab(rewardsTabString, WorldDominationRewardsFragment.class);
        tabManager.setCurrentTab(startingTab);
        tabManager.setOnTabChangedListener(TabManager.DEFAULT_TAB_CHANGE_LISTENER);
    }
}
