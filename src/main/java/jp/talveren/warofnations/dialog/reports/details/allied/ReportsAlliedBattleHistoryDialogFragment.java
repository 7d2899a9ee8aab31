/*
 * Shows one guild battle report taken from the fragment arguments: the building image, the result,
 * both player names in friendly and enemy colors, and a grid of battle entries. onCreateView fills
 * the header from the report, then requests the full report for its battle id while a wait dialog
 * is shown. The response handler builds a ReportsAlliedBattleHistoryAdapter for the grid. The
 * footer buttons share battleReport and isAttackerView to pick which hex the map activity focuses.
 */
package jp.talveren.warofnations.dialog.reports.details.allied;

import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.uilib.utils.ViewUtil;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.GuildBattleReport;
import jp.talveren.warofnations.data.json.PlayerBattle;
import jp.talveren.warofnations.data.json.result.GuildBattleFullReportsResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.reports.details.ReportsBattleDetailAdapter;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.ui.HCAsyncImageView;
import jp.talveren.warofnations.util.AssetUtils;

public class ReportsAlliedBattleHistoryDialogFragment extends HCDialogFragment implements View.OnClickListener {
	private View mapButton;
	private View watchButton;
	private View leaveButton;
	private GuildBattleReport battleReport;
	/**
	 * Chooses which hex the map and leave buttons focus; the two buttons always take opposite ends
	 * of the battle.
	 */
	private boolean isAttackerView;
	ReportsBattleDetailAdapter adapter;
	GridView grid;
	public static final String INDEX = "index";

	@Override
	public void setCloseButtonVisible(boolean enableClickables) {
		// The map button, the leave button and the grid follow the same enabled state as the base
		// class's close button.
		ViewUtil.enableView(mapButton, enableClickables);
		ViewUtil.enableView(leaveButton, enableClickables);
		grid.setEnabled(enableClickables);
		super.setCloseButtonVisible(enableClickables);
	}

	@Override
	public void onClick(View v) {
		// Ignores every click until onCreateView has read the report from the arguments.
		if (battleReport != null) {
			if (v == watchButton) {
				HCApplication.tutorial().advanceToStepWith(2800, this);
				HCApplication.sounds().play(Sound.PICK_UP_ITEM);
				MapViewActivity activity = (MapViewActivity) getActivity();
				if (activity != null) {
					Toast.makeText(getActivity(), "Watch Battle is Coming Soon", Toast.LENGTH_SHORT).show();
				}
			}
			else if (v == mapButton) {
				HCApplication.sounds().play(Sound.PICK_UP_ITEM);
				MapViewActivity activity = (MapViewActivity) getActivity();
				if (activity != null) {
					// In attacker view the map button centers on the attacker's town hex;
					// otherwise it centers on the battle location.
					activity.focusHex((isAttackerView ? battleReport.attackerTownHex
							: battleReport.location).clone());
				}
			}
			else if (v == leaveButton) {
				HCApplication.sounds().play(Sound.PICK_UP_ITEM);
				MapViewActivity activity = (MapViewActivity) getActivity();
				if (activity != null) {
					// Unlike the map button, leaving closes every dialog and clears the activity
					// back stack before focusing, and it focuses the opposite hex.
					HCDialogFragment.dismissAll();
					activity.clearBackStack();
					activity.focusHex(isAttackerView ? battleReport.location.clone() : battleReport.attackerTownHex
							.clone());
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.reports_ally_history_layout, container, false);

		// Setting a listener makes the root clickable, so taps on empty areas are consumed here
		// and match none of the buttons in onClick.
		view.setOnClickListener(this);

		watchButton = view.findViewById(R.id.reports_detail_footer_watch_button);
		watchButton.setOnClickListener(this);
		mapButton = view.findViewById(R.id.reports_detail_footer_map_button);
		mapButton.setOnClickListener(this);
		leaveButton = view.findViewById(R.id.reports_detail_footer_leave_button);
		leaveButton.setOnClickListener(this);

		HCAsyncImageView buildingImage = view.findViewById(R.id.reports_detail_image);
		TextView resultText = view.findViewById(R.id.reports_detail_result);
		TextView attackerNameTV = view.findViewById(R.id.reports_allied_detail_attacker_name);
		TextView defenderNameTV = view.findViewById(R.id.reports_allied_detail_defender_name);

		TextView attackerSideTV = view.findViewById(R.id.reports_detail_attacker_title);
		TextView defenderSideTV = view.findViewById(R.id.reports_detail_defender_title);

		Bundle arguments = getArguments();
		if (arguments != null) {
			battleReport = (GuildBattleReport) arguments.getSerializable(GuildBattleReport.class.getSimpleName());

			// A building id of 0 and one with no database row both fall back to the fixed
			// command-center image key.
			if (battleReport.buildingId != 0) {
				Building building = HCApplication.database().getBuilding(battleReport.buildingId);
				if (building != null) {
					buildingImage.loadImage(AssetUtils.getBuildingImagePath(building.baseCacheKey));
				}
				else {
					buildingImage.loadImage(AssetUtils.getBuildingImagePath("CommandCenter_SE"));
				}
			}
			else {
				buildingImage.loadImage(AssetUtils.getBuildingImagePath("CommandCenter_SE"));
			}

			attackerNameTV.setText(battleReport.attackerPlayerName);
			defenderNameTV.setText(battleReport.defenderPlayerName);

			Resources res = getResources();
			int winGreen = res.getColor(R.color.win_green);
			int loseRed = res.getColor(R.color.lose_red);
			int textColorFriendly = res.getColor(R.color.unit_color_friendly);
			int textColorEnemy = res.getColor(R.color.unit_color_enemy);

			if (battleReport.winner == 0) {
				resultText.setTextColor(winGreen);
				resultText.setText(res.getString(R.string.victory));
			}
			else {
				resultText.setTextColor(loseRed);
				resultText.setText(res.getString(R.string.defeat));
			}

			// The attack was by the report's own guild when its guild id matches the attacker
			// guild. When the guild defended, the side titles are swapped and the name colors
			// reversed, so the friendly color always marks the guild's player. The flag is final
			// so the response listener below can pass it to the adapter.
			final boolean attackerIsAlly = battleReport.attackerGuildId == battleReport.guildId;
			if (attackerIsAlly) {
				attackerSideTV.setText(res.getString(R.string.battle_attacker));
				defenderSideTV.setText(res.getString(R.string.battle_defender));
				attackerNameTV.setTextColor(textColorFriendly);
				defenderNameTV.setTextColor(textColorEnemy);
			}
			else {
				attackerSideTV.setText(res.getString(R.string.battle_defender));
				defenderSideTV.setText(res.getString(R.string.battle_attacker));
				attackerNameTV.setTextColor(textColorEnemy);
				defenderNameTV.setTextColor(textColorFriendly);
			}

			grid = view.findViewById(R.id.reports_detail_items_grid);

			// Only this report's battle id is sent, so the first entry of the result is the one
			// shown.
			CommandUtil.sendGetGuildBattleReports(new int[] { battleReport.battleId }, new FullCommandCompleteListener() {

				@Override
				public void onCommandComplete(Object sender) {
					handleBattleReports((CommandResponse) sender);
				}

				@Override
				public void onCommandError(Object sender, boolean canRetry, String errorMessage) {
					handleBattleError((CommandResponse) sender, canRetry, errorMessage);
				}

				private void handleBattleReports(CommandResponse commandResponse) {
					WaitDialog.dismiss();
					// A failed response check stops here and leaves the grid without an adapter.
					if (CommandUtil.checkCommandResponse(commandResponse, getFragmentManager())) {
						GuildBattleFullReportsResult guildBattleFullReportsResult = new GuildBattleFullReportsResult(
								commandResponse.returnValue);
						FragmentActivity context = getActivity();
						// A detached fragment or an empty result also leaves the grid empty.
						if (context != null && !guildBattleFullReportsResult.guildBattleReports.isEmpty()) {
							PlayerBattle battle = (PlayerBattle) guildBattleFullReportsResult.guildBattleReports.get(0);
							adapter = new ReportsAlliedBattleHistoryAdapter(battle, context, attackerIsAlly);
							grid.setAdapter(adapter);
						}
					}
				}

				private void handleBattleError(CommandResponse commandResponse, boolean canRetry, String errorMessage) {
					WaitDialog.dismiss();
					// The wait dialog is closed before the error is handed to CommandUtil along
					// with the activity and the retry flag.
					CommandUtil.onCommandError(getActivity(), canRetry, errorMessage);
				}
			});
			// Both listener paths dismiss this wait dialog, on success and on error.
			WaitDialog.show(getActivity());
		}
		return view;
	}
}
