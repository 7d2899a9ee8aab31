/*
 * Loads the player's PvP battle reports and shows them in two tabs. onCreateView fills the trophy
 * count, shows the loading indicator and sends the report request with a ReportsCallback. On
 * success the callback splits the reports into attacks, where the player is the attacker, and
 * defences, where the player is the defender, and sorts each list. Both the success and failure
 * paths then call showReportTabs. That method hands each list to its tab as a serializable
 * argument and selects the tab whose index is in hasReports.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.ui.TabManager;

public class BattleReportsFragment extends TabFragment {

    /**
     * Index of the tab that showReportTabs selects: 0 is the attack tab and 1 is the defence tab,
     * matching the order in which the tabs are added.
     */
    public int hasReports = 0;
    /**
     * Only handleReports writes to these lists. They are given to the tab fragments through
     * Bundles, so they must be filled before showReportTabs runs.
     */
    public final ArrayList<AttackReport> attackReports = new ArrayList<>();
    public final ArrayList<AttackReport> defenceReports = new ArrayList<>();
    public View rootView;
    public CustomTextView trophyCountView;

    public BattleReportsFragment() {
        super(LayoutIds.pvp_tab_default_dialog_a_footer1);
    }


    public class ReportsCallback extends CommandCallback {

        @Override
        public void onSuccess(Object responseObj) {
            CommandResponse response = (CommandResponse) responseObj;
            handleReports(response);
        }

        /**
         * Tabs are still added on failure. The lists then keep whatever they held before, which is
         * nothing on the first load.
         */
        @Override
        public void onFailure(boolean isApiError, String errorMsg) {
            super.onFailure(isApiError, errorMsg);
            showReportTabs(rootView);
        }

        public void handleReports(final CommandResponse response) {
            // The indicator is hidden before validation, so it goes away for valid and rejected
            // responses alike.
            LoadingIndicator.hide();
            if(ResponseValidator.isSuccessful(response, getActivity())) {
                if (response.getReturnValue() != null && response.getReturnValue().has("reports")) {
                    List<AttackReport> lists = JsonParser.optObjectList(response.getReturnValue(), "reports", AttackReport.class);
                    // A missing or empty report list skips the clear, so earlier contents stay.
                    if(lists != null && lists.size() > 0) {
                        attackReports.clear();
                        defenceReports.clear();
                        for (AttackReport report : lists){
                            // The attacker check comes first, so a report where the player is both
                            // attacker and defender goes to attacks only. A report naming the
                            // player in neither role is dropped.
                            if (report.attackerId == HCApplication.getDataStore().player.playerId) {
                                attackReports.add(report);
                            } else if (report.defenderId == HCApplication.getDataStore().player.playerId) {
                                defenceReports.add(report);
                            }
                        }
                        // Sorting happens after every report is added. handleReports clears the
                        // lists before filling them.
                        Collections.sort(attackReports, GameState.pvpReportComparator);
                        Collections.sort(defenceReports, GameState.pvpReportComparator);
                    }
                }
            }
            // Runs whatever the validation result, so the tabs appear even for a rejected
            // response.
            showReportTabs(rootView);
        }

    }

    @Override
    public String getDialogName() {
        return BattleReportsFragment.class.getName();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
         rootView = super.onCreateView(inflater, container, savedInstanceState);
         trophyCountView = rootView.findViewById(ViewIds2.trophy_count);
         trophyCountView.setText(String.valueOf(HCApplication.getDataStore().pvpModel.getTrophyCount()));
        LoadingIndicator.show(getContext());
        ReportsCallback callback = new ReportsCallback();
        PvpCommands.requestPvpReports(callback);
        // Open the defence tab when there are new defence reports
        if (HCApplication.getDataStore().pvpModel.getNewDefenceReportCount() > 0) {
            // Index 1 selects the second tab added in showReportTabs.
            hasReports = 1;
        } else {
            hasReports = 0;
        }
        setTitleRes(StringIds.pvp_battle_reports_heading);
        return rootView;
    }


    private void showReportTabs(View rootView) {

        Bundle attackArgs = new Bundle();
        attackArgs.putSerializable("pvp_attack_Reports", attackReports);

        Bundle defenceArgs = new Bundle();
        defenceArgs.putSerializable("pvp_defence_Reports", defenceReports);

        try{
            // If either string lookup throws, the catch adds both tabs with fixed English labels
            // instead.
            addTabWithClassAndArgs(getString(StringIds.pvp_your_battle_heading), PvpBattleHistoryFragment.class, attackArgs);
            addTabWithClassAndArgs(getString(StringIds.pvp_opponent_battle_heading), PvpBattleHistoryFragment2.class, defenceArgs);
        }catch(Exception e){
            addTabWithClassAndArgs("ATTACK LOGS", PvpBattleHistoryFragment.class, attackArgs);
            addTabWithClassAndArgs("DEFENSE LOGS", PvpBattleHistoryFragment2.class, defenceArgs);
        }

        // The tab is selected only after both tabs exist, so index 1 is valid.
        setCurrentTab(hasReports);
        setOnTabChangeListener(TabManager.DEFAULT_TAB_CHANGE_LISTENER);
    }


}
