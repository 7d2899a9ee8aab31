/*
 * Invasions dialog with main, ranking and rewards tabs. onCreateView only inflates the layout,
 * remembers the starting tab, and sends the get-invasion-info command behind a wait dialog. The
 * tabs are built later in onCommandComplete, after the result has been stored in the game model,
 * so the tab pages read fresh invasion data. If the command errors, the response check fails or
 * the fragment has lost its activity, the wait dialog is dismissed and no tabs are created.
 */
package jp.talveren.warofnations.dialog.invasions;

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
import jp.talveren.warofnations.data.json.result.InvasionInfoResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.ui.TabManager;

public class InvasionsDialogFragment extends HCDialogFragment implements FullCommandCompleteListener<CommandResponse> {
    /**
     * Argument key for the index of the tab to open first, one of MAIN_TAB, RANKING_TAB or
     * REWARDS_TAB.
     */
    public static final String INTENT_EXTRA_STARTING_TAB = "jp.talveren.warofnations.extras.startingTab";
    public static final int MAIN_TAB = 0;
    public static final int RANKING_TAB = 1;
    public static final int REWARDS_TAB = 2;
    private TabManager tabManager;
    private FragmentManager childFragmentManager;
    private int startingTab;
    /**
     * Kept because setupTabs runs after onCreateView has returned, and the TabManager still needs
     * the root view at that point.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.invasions_layout, container, false);

        childFragmentManager = getChildFragmentManager();
        Bundle args = getArguments();
        if (args != null) {
            startingTab = args.getInt(INTENT_EXTRA_STARTING_TAB, MAIN_TAB);
        } else {
            startingTab = MAIN_TAB;
        }
        CommandUtil.sendGetInvasionInfoCommand(this);
        WaitDialog.show(getActivity());

        return rootView;
    }

    private void setupTabs() {
        tabManager = new TabManager(getActivity(), childFragmentManager, rootView);
        Resources res = getResources();
        // Tabs are added in the order that matches MAIN_TAB 0, RANKING_TAB 1 and REWARDS_TAB 2.
        tabManager.addTab(res.getString(R.string.main_title), jp.talveren.warofnations.dialog.invasions.InvasionsMainFragment.class);
        tabManager.addTab(res.getString(R.string.ranking), jp.talveren.warofnations.dialog.invasions.InvasionsRankingFragment.class);
        tabManager.addTab(res.getString(R.string.rewards), jp.talveren.warofnations.dialog.invasions.InvasionsRewardsFragment.class);

        tabManager.setCurrentTab(startingTab);
        tabManager.setOnTabChangedListener(TabManager.DEFAULT_TAB_CHANGE_LISTENER);
    }

    @Override
    public void onCommandComplete(CommandResponse response) {
        WaitDialog.dismiss();
        FragmentActivity activity = this.getActivity();
        // A null activity means the dialog was detached while waiting, so the result is neither
        // applied nor shown.
        if (activity != null) {
            if (CommandUtil.checkCommandResponse(response, activity.getSupportFragmentManager())) {
                InvasionInfoResult result = new InvasionInfoResult(response.returnValue);
                HCApplication.gameModel().applyInvasionInfo(result);
                setupTabs();
            }
        }
    }

    @Override
    public void onCommandError(CommandResponse response, boolean isException, String msg) {
        WaitDialog.dismiss();
    }

}
