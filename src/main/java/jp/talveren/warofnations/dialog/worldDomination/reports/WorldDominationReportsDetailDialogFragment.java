/*
 * Detail dialog for one battle report. It reads the report from its arguments, under the key that
 * WorldDominationReportsAdapter writes. It shows a victory or defeat heading by comparing the
 * winner with the player's side, and fills the grid with a WorldDominationReportsDetailAdapter.
 * Without a report, only the bare layout is shown.
 */
package jp.talveren.warofnations.dialog.worldDomination.reports;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.WDPlayerBattleReport;
import jp.talveren.warofnations.dialog.HCDialogFragment;

public class WorldDominationReportsDetailDialogFragment extends HCDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(2130903333, container, false);

        GridView grid = v.findViewById(2131296882);

        Bundle args = this.getArguments();
        // The arguments are dereferenced directly, so this dialog has to be opened with an
        // arguments bundle.
        WDPlayerBattleReport battleReport = (WDPlayerBattleReport) args.getSerializable(WDPlayerBattleReport.class.getSimpleName());

        if (battleReport != null) {

            Resources res = getResources();

            // 0 when you are the attacker, 1 when you are the defender
            int yourSide = (battleReport.attacker.playerId == HCApplication.gameModel().player.wdPlayerId) 
                    ? 0 : 1;

            TextView resultView = v.findViewById(2131296873);

            // Example: a player who defended has side 1, so a winner of 0 gives the defeat text
            // and color.
            if (battleReport.winner == yourSide) {
                resultView.setTextColor(res.getColor(2131165222));
                resultView.setText(res.getString(2131362434));
            } else {
                resultView.setTextColor(res.getColor(2131165225));
                resultView.setText(res.getString(2131362077));
            }

            // The activity is the grid adapter's context and is used to inflate cells and load
            // strings.
            grid.setAdapter(new WorldDominationReportsDetailAdapter(battleReport, this.getActivity()));
            
        }

        return v;
    }
}
