/*
 * Shows a dialog for a town under capture: a title with the battle window, the time until the next
 * battle, morale, and a grid of both sides' forces. onCreateView reads the town, building, hex and
 * ownership flag from the arguments. If a town is present, it sets the title, shows the morale
 * button only for the player's own town, calls refreshTownInfo and registers with TargetTownModel;
 * onDestroyView unregisters. refreshTownInfo shows a wait dialog and requests the capture report.
 * onCommandComplete or onCommandError dismisses that dialog, and a successful result is passed to
 * the adapter. Target-town callbacks replace the held town when a hex matches, then either close
 * the dialog or refresh it on the UI thread.
 */
package jp.talveren.warofnations.dialog.capture;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import unnamed.TimeDisplayHelper;
import unnamed.ViewIds2;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.TargetTownModel;
import jp.talveren.warofnations.TargetTownModel$TargetTownModelListener;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.activities.views.FilteredOnClickListener;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerBuilding;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.data.json.WorldHex;
import jp.talveren.warofnations.data.json.result.GetCaptureDetailResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.bottom.TownSelectDialogFragment;
import jp.talveren.warofnations.dialog.morale.AddMoraleDialogFragment;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;

public class CaptureInProgressDialogFragment extends HCDialogFragment implements View.OnClickListener, TargetTownModel$TargetTownModelListener, FullCommandCompleteListener<CommandResponse> {
	private PlayerBuilding                      playerBuilding = null;
	private WorldHex                            worldHex       = null;
	/**
	 * This argument key selects the title format, whether the morale button is shown, and what the
	 * map button passes on.
	 */
	public static final String                  IS_PLAYER_TOWN = "isPlayerTown";
    PlayerTown    playerTown;
    private boolean               isPlayerTown;
    private TextView              timeText;
    private TextView              moraleText;
    private View                  mapButton;
    private View                  moraleButton;
    private CaptureInProgressAdapter  adapter;

    private String                timeFormat;
    private String                moraleFormat;

    @Override
    public void onClick(View bv) {
        // Buttons are matched by identity. The morale button only gets a listener when the town is
        // the player's own, so that branch is reached only then.
        if(bv == moraleButton) {
            Bundle bundle = new Bundle();
            // The keys are simple class names, the same scheme onCreateView uses to read its own
            // arguments.
            bundle.putSerializable(PlayerTown.class.getSimpleName(), playerTown);
            bundle.putSerializable(PlayerBuilding.class.getSimpleName(), playerBuilding);

            AddMoraleDialogFragment moraleFragment = new AddMoraleDialogFragment();
            // Launch the dialog:
            HCDialogFragment.showDialogWithArgs(getFragmentManager(), moraleFragment, bundle);
        }else if(bv == mapButton) {
            // The cast requires this dialog to be hosted by MapViewActivity. Without a held town,
            // the map button does nothing.
            MapViewActivity activity = (MapViewActivity) getActivity();
            if (activity != null && playerTown != null) {
                // Setup the arguments for the dialog:
                Bundle args = new Bundle();
                args.putInt("hexX", playerTown.hexCoord.column);
                args.putInt("hexY", playerTown.hexCoord.row);
                // An own town passes its building and one action code; another player's town
                // passes its world hex and a different code.
                if (isPlayerTown) {
                    args.putSerializable(PlayerBuilding.class.getSimpleName(), playerBuilding);
                    args.putInt("jp.talveren.warofnations.action", 1);
                } else {
                    args.putSerializable(WorldHex.class.getSimpleName(), worldHex);
                    args.putInt("jp.talveren.warofnations.action", 3);
                }
                // This dialog closes before the town selection fragment is shown in the bottom
                // content area.
                onCloseClicked();
                activity.showFragmentWithArgs(TownSelectDialogFragment.class, ViewIds2.bottom_content, args);
            }
        }
    }

    @Override
    public void onCommandComplete(CommandResponse data) {
        WaitDialog.dismiss();
        // The result is parsed and applied only when checkCommandResponse accepts the response.
        // The wait dialog is dismissed first in either case.
        if(CommandUtil.checkCommandResponse(data, getFragmentManager())) {
            GetCaptureDetailResult result = new GetCaptureDetailResult(data.returnValue);
            this.adapter.setCaptureReport(result.captureReport);
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCommandError(CommandResponse data, boolean wasHandled, String errorMessage) {
        WaitDialog.dismiss();
        CommandUtil.onCommandError(getActivity(), wasHandled, errorMessage);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v                          = inflater.inflate(R.layout.capture_in_progress_popup, container, false);
        FilteredOnClickListener listener= new FilteredOnClickListener(this);

        this.mapButton          = v.findViewById(R.id.capture_in_progress_button_map);
        this.moraleButton       = v.findViewById(R.id.capture_in_progress_button_morale);
        this.timeText           = v.findViewById(R.id.time_text);
        this.moraleText         = v.findViewById(R.id.morale_text);
        TextView    captionLabel= v.findViewById(R.id.item_name);
        GridView equipmentList  = v.findViewById(R.id.equipment_list);
        // The adapter is created before any report request is sent, so onCommandComplete always
        // has an adapter to fill.
        this.adapter            = new CaptureInProgressAdapter(this.getActivity());
        equipmentList.setAdapter(this.adapter);

        this.mapButton.setOnClickListener(listener);

        Resources res           = getResources();
		// Arguments must be set before the view is created, because the calls below dereference
		// this bundle.
		Bundle bundle           = getArguments();

        this.timeFormat         = res.getString(R.string.missions_magic_spell_time_format);
        this.moraleFormat       = res.getString(R.string.missions_morale_boost_string);

        this.isPlayerTown       = bundle.getBoolean(IS_PLAYER_TOWN, false);
        this.playerTown         = (PlayerTown) bundle.getSerializable(PlayerTown.class.getSimpleName());
        this.playerBuilding     = (PlayerBuilding) bundle.getSerializable(PlayerBuilding.class.getSimpleName());
        this.worldHex           = (WorldHex) bundle.getSerializable(WorldHex.class.getSimpleName());

        // The town may be missing from the arguments
        if (this.playerTown != null) {
            // The player's own town and a rival town use different title formats. Both are filled
            // with the battle window length from formatBattleDuration.
            String captionFormat = res.getString(this.isPlayerTown?R.string.capture_in_progress_own_title_format:R.string.capture_in_progress_title_format);
            captionLabel.setText(String.format(Locale.getDefault(), captionFormat, formatBattleDuration(this.playerTown)));

            if(this.isPlayerTown) {
                this.moraleButton.setOnClickListener(listener);
                this.moraleButton.setVisibility(View.VISIBLE);
            } else {
                this.moraleButton.setVisibility(View.GONE);
            }

            this.refreshTownInfo(this.playerTown);
            // The listener is registered only when a town exists, but onDestroyView removes it
            // unconditionally.
            TargetTownModel.getInstance().addTargetTownModelListener(this);
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        TargetTownModel.getInstance().removeTargetTownModelListener(this);
        super.onDestroyView();
    }

    @Override
    public void onTargetTownsAdded(List<PlayerTown> updatedTowns) {}

    @Override
    public void onTargetTownsRemoved(List<PlayerTown> removedTowns) {
        if(playerTown != null) {
            for(PlayerTown town : removedTowns) {
                // Towns are matched by equal hash codes of their hex coordinates, not by equals.
                // Two coordinates with the same hash count as the same town.
                if(town.hexCoord.hashCode() == playerTown.hexCoord.hashCode()) {
                    this.playerTown = town;
                    Activity activity = getActivity();
                    if(activity != null) {
                        // runOnUiThread runs the Runnable at once if already on the UI thread, and
                        // posts it otherwise. Closing touches the dialog's views.
                        activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								onCloseClicked();
							}
						});
                    }
                    // Only the first matching town is handled.
                    return;
                }
            }
        }
    }

    @Override
    public void onTargetTownsUpdated(List<PlayerTown> updatedTowns) {
        if(playerTown != null) {
            for(PlayerTown town : updatedTowns) {
                if(town.hexCoord.hashCode() == playerTown.hexCoord.hashCode()) {
                    this.playerTown = town;
                    Activity activity = getActivity();
                    if(activity != null) {
                        activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// This reads the playerTown field when the Runnable runs, so a
								// later update that arrives before it runs is the one shown.
								refreshTownInfo(playerTown);
							}
                        });
                    }
                    return;
                }
            }
        }
    }

    /**
     * Returns the length of the battle window: next battle time minus last attack time, in
     * minutes. For example, 2,700,000 ms / 60,000 = 45.0 minutes. A missing town or timestamp
     * falls back to 30 minutes.
     */
    private String formatBattleDuration(PlayerTown town) {
        String duration;
        if(town == null || town.occupiedNextBattleTimeTs == null || town.timeLastAttackedTs == null) {
            duration = TimeDisplayHelper.formatMinutesShort(30.0f, HCBaseApplication.currentContext());
        } else {
            float minutes = (town.occupiedNextBattleTimeTs.getTime() - town.timeLastAttackedTs.getTime())/(60.0f*1000.0f);
            duration = TimeDisplayHelper.formatMinutesShort(minutes, HCBaseApplication.currentContext());
        }
        return duration;
    }

    final void refreshTownInfo(PlayerTown town) {
        String duration;
        // With no next battle time, the time shows "???" and morale shows the town's value, or 0
        // without a town. The report is still requested whenever a town exists.
        if(town == null || town.occupiedNextBattleTimeTs == null) {
            this.timeText.setText(String.format(Locale.getDefault(), this.timeFormat, "???"));
            this.moraleText.setText(String.format( Locale.getDefault(), this.moraleFormat, 0));
            if(town != null) {
                this.moraleText.setText(String.format( Locale.getDefault(), this.moraleFormat, town.morale));

                WaitDialog.show(this.getActivity());
                CommandUtil.sendGetCaptureReportCommand(String.valueOf(town.playerId), town.townId, this);
            }else{
                this.moraleText.setText(String.format( Locale.getDefault(), this.moraleFormat, 0));
            }
        } else {
            // Remaining minutes are measured against the game clock, not the device clock. A next
            // battle time already passed gives a negative value, which is passed on as is.
            duration = TimeDisplayHelper.formatMinutesShort((town.occupiedNextBattleTimeTs.getTime() - HCApplication.time().getCurrentTimeInMillis())/(60.0f*1000.0f), HCBaseApplication.currentContext());
            this.timeText.setText(String.format(Locale.getDefault(), this.timeFormat, duration));
            this.moraleText.setText(String.format(Locale.getDefault(), this.moraleFormat, town.morale));

            // Each refresh, including one triggered by a town update, opens a new wait dialog and
            // sends a new report request.
            WaitDialog.show(this.getActivity());
            CommandUtil.sendGetCaptureReportCommand(String.valueOf(town.playerId), town.townId, this);
        }
    }
}
