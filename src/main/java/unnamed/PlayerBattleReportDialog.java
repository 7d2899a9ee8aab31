/*
 * Dialog fragment that shows one player-versus-player battle report. newInstance stores the report
 * in the argument bundle under the report class's simple name, and onCreateView reads it back
 * under that same key. When a report is present, the view colors and labels a result text as a win
 * or loss for the current player and fills a grid with the report's detail adapter. Without a
 * report, the inflated layout is returned with no result text and no adapter.
 */
package unnamed;

import jp.talveren.warofnations.dialog.worldDomination.reports.WorldDominationReportsDetailAdapter;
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

/**
 * A dialog that displays the details of a battle report between two players.
 */
public class PlayerBattleReportDialog extends HCDialogFragment {

	public static PlayerBattleReportDialog newInstance(WDPlayerBattleReport report) {
		Bundle args = new Bundle();
		args.putSerializable(WDPlayerBattleReport.class.getSimpleName(), report);
		PlayerBattleReportDialog dialog = new PlayerBattleReportDialog();
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated without attaching to the container, since the fragment attaches the returned
		// view itself.
		View view = inflater.inflate(LayoutIds.wd_reports_detail_dialog, container, false);

		GridView gridView = view.findViewById(ViewIds2.detail_gridview);

		Bundle arguments = getArguments();
		WDPlayerBattleReport report = (WDPlayerBattleReport) arguments.getSerializable(WDPlayerBattleReport.class.getSimpleName());

		if (report != null) {
			Resources resources = getResources();
			TextView resultField = view.findViewById(ViewIds2.result_textview);

			// 0 when the logged-in player is the attacker, otherwise 1; a winner equal to this
			// value takes the green branch, e.g. a defending player viewing a report with winner
			// 1.
			int boolVal = (report.attacker.playerId != HCApplication.getDataStore().player.playerId) ? 1 : 0;
			if (report.winner == boolVal) {
				resultField.setTextColor(resources.getColor(ColorIds2.green_primary));

				resultField.setText(resources.getString(StringIds.string_586));
			} else {
				resultField.setTextColor(resources.getColor(ColorIds2.red_primary));

				resultField.setText(resources.getString(StringIds.string_229));
			}

			gridView.setAdapter(new WorldDominationReportsDetailAdapter(report, getActivity()));
		}

		return view;
	}

}
