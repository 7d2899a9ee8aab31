/*
 * Shows which units a starvation event cost in one battle. onCreateView looks up the battle by the
 * battle_id argument and, if it finds one, keeps the grid, requests that battle's report and shows
 * a loading indicator. BattleReportHandler hides the indicator and checks the response. If the
 * first returned report is a starvation, it fills the grid with a StarvationAdapter built from the
 * lost and total units.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerBattle;
import jp.talveren.warofnations.data.json.PlayerMinimalBattle;
import jp.talveren.warofnations.data.json.Starvation;
import jp.talveren.warofnations.data.json.result.BattleReportsResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;

public class ReportsStarvationDialog extends HCDialogFragment {
    public GridView unitsGrid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View returnView = inflater.inflate(LayoutIds.reports_starvation_detail_dialog, container, false);
        Bundle bundle = getArguments();
        // Without arguments the id falls back to 0 and is looked up like any other.
        int battleId = bundle != null ? bundle.getInt("battle_id") : 0;
        PlayerMinimalBattle battle = HCApplication.getDataStore().findBattle(battleId);
        if (battle != null) {
            // The grid is stored only on the same path that sends the request, so the handler
            // never sees it unset.
            this.unitsGrid = returnView.findViewById(ViewIds2.units_gridview);
            ServerCommands.getBattleReports(new int[]{battle.battleId}, new BattleReportHandler());
            LoadingIndicator.show(getActivity());
        }
        return returnView;
    }

    public class BattleReportHandler extends CommandCallback {
        public BattleReportHandler() {
        }

        @Override
        public void onResponse(Object returnObject) {
            handleBattleReport((CommandResponse) returnObject);
        }

        public void handleBattleReport(CommandResponse response) {
            FragmentActivity activity;
            LoadingIndicator.hide();
            // The activity must still be present, because the adapter needs it as context.
            if (ResponseValidator.isValid(response, ReportsStarvationDialog.this.getActivity()) && (activity = ReportsStarvationDialog.this.getActivity()) != null) {
                BattleReportsResult result = new BattleReportsResult(response.getReturnValue());
                // Only the first report is checked; an empty list or a report that is not a
                // starvation leaves the grid empty.
                if (!result.battleReports.isEmpty() && ((PlayerBattle) result.battleReports.get(0)).isStarvation) {
                    Starvation starvation = ((PlayerBattle) result.battleReports.get(0)).starvation;
                    StarvationAdapter adapter = new StarvationAdapter(starvation.unitsLost, starvation.units, activity);
                    ReportsStarvationDialog.this.unitsGrid.setAdapter(adapter);
                }
            }
        }
    }
}
