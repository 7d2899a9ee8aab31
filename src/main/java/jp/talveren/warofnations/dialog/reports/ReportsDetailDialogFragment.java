/*
 * Base dialog for a single battle report, with subclasses filling the view through
 * setReportDetail. setupButtons must receive a view holding the three button ids before clicks or
 * setCloseButtonVisible work, and getBattleReportDetails starts loading. It looks up the battle by
 * the id argument and either requests its reports from the server behind a wait dialog or, while
 * the tutorial is active, passes the tutorial's report straight to onCommandComplete. That
 * callback renders the first report and stores the attacker and defender town coordinates used by
 * the move buttons, which move the map and close the dialog.
 */
package jp.talveren.warofnations.dialog.reports;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.uilib.utils.ViewUtil;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.data.json.BattleParticipant;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.PlayerBattle;
import jp.talveren.warofnations.data.json.PlayerMinimalBattle;
import jp.talveren.warofnations.data.json.result.BattleReportsResult;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.media.Sound;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;

public abstract class ReportsDetailDialogFragment extends HCDialogFragment implements View.OnClickListener, FullCommandCompleteListener<CommandResponse> {

    /**
     * Argument key for the int battle id; when the arguments are absent the id used is 0.
     */
    public static final String ARGUMENT_BATTLE_ID = "battle_id";

    private View watchBattleButton;
    private View attackerButton;
    private View defenderButton;

    /**
     * Null until getBattleReportDetails finds the battle; onClick ignores every click while it is
     * null.
     */
    protected PlayerMinimalBattle mPlayerMinimalBattle;

    /**
     * Both coordinates stay null until a report arrives, and the move methods skip the map move
     * while they are null.
     */
    private HexCoord attackerCoord;
    private HexCoord defenderCoord;

    /**
     * Here the flag enables or disables the three action buttons; those fields are set in
     * setupButtons, so that must run first.
     */
    @Override
    public void setCloseButtonVisible(boolean enable) {
        ViewUtil.enableView(attackerButton, enable);
        ViewUtil.enableView(defenderButton, enable);
        ViewUtil.enableView(watchBattleButton, enable);
    }

    @Override
    public void onClick(View view) {
        if (mPlayerMinimalBattle == null) return;

        if (view == watchBattleButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            watchBattle();
        } else if (view == attackerButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            moveToAttacker();
            // Both move buttons close the dialog after moving the map; the watch button leaves it
            // open.
            dismiss();
        } else if (view == defenderButton) {
            HCApplication.sounds().play(Sound.PICK_UP_ITEM);
            moveToDefender();
            dismiss();
        }
    }

    @Override
    public void onCommandComplete(CommandResponse response) {
        WaitDialog.dismiss();
        // Nothing is rendered unless CommandUtil accepts the response, and only the first returned
        // report is used.
        if (CommandUtil.checkCommandResponse(response, getFragmentManager())) {
            BattleReportsResult result = new BattleReportsResult(response.returnValue);
            if (result.mBattleReports != null && !result.mBattleReports.isEmpty()) {
                PlayerBattle playerBattle = result.mBattleReports.get(0);
                setReportDetail(playerBattle);
                final BattleParticipant attacker, defender;
                // When the local player is the battle's attacker, the report's sides are used as
                // they are; otherwise they are swapped, so attackerCoord then holds the report's
                // defender town.
                if (mPlayerMinimalBattle.mAttackerPlayerId == HCApplication.gameModel().player.mId) {
                    attacker = playerBattle.mAttacker;
                    defender = playerBattle.mDefender;
                } else {
                    attacker = playerBattle.mDefender;
                    defender = playerBattle.mAttacker;
                }
                attackerCoord = new HexCoord(attacker.mTownX, attacker.mTownY);
                defenderCoord = new HexCoord(defender.mTownX, defender.mTownY);
            }
        }
    }

    @Override
    public void onCommandError(CommandResponse response, boolean isConnectionError, String errorTitle) {
        // Clears the wait dialog and leaves the error display to CommandUtil; the coordinates stay
        // null.
        WaitDialog.dismiss();
        CommandUtil.onCommandError(getActivity(), isConnectionError, errorTitle);
    }


    protected abstract void setReportDetail(PlayerBattle playerBattle);

    protected void getBattleReportDetails() {
        Bundle args = getArguments();
        // 0 is used when there are no arguments; if findBattle returns null, nothing is requested.
        int battleId = 0;
        if (args != null) {
            battleId = args.getInt(ARGUMENT_BATTLE_ID);
        }
        mPlayerMinimalBattle = HCApplication.gameModel().findBattle(battleId);
        if (mPlayerMinimalBattle != null) {
            // get battle reports from server
            int[] battleIds = {mPlayerMinimalBattle.mId};
            // While the tutorial is active, no request is sent: the tutorial's report is handled
            // synchronously, without a wait dialog.
            if (HCApplication.tutorial().isTutorialDisabled()) {
                CommandUtil.sendGetBattleReports(battleIds, this);
                // The wait dialog is shown after sending and is dismissed by either completion
                // callback.
                WaitDialog.show(getActivity());
            } else {
                onCommandComplete(HCApplication.tutorial().battleReport());
            }
        }
    }

    protected void setupButtons(View view) {
        watchBattleButton = view.findViewById(R.id.ReportsDetailWatchBattleButton);
        watchBattleButton.setOnClickListener(this);

        attackerButton = view.findViewById(R.id.ReportsDetailAttackerButton);
        attackerButton.setOnClickListener(this);

        defenderButton = view.findViewById(R.id.ReportsDetailDefenderButton);
        defenderButton.setOnClickListener(this);
    }

    private void moveToAttacker() {
        MapViewActivity mapViewActivity = (MapViewActivity) getActivity();
        if (mapViewActivity != null && attackerCoord != null) {
            mapViewActivity.moveTo(attackerCoord);
        }
    }

    private void moveToDefender() {
        MapViewActivity mapViewActivity = (MapViewActivity) getActivity();
        if (mapViewActivity != null && defenderCoord != null) {
            mapViewActivity.moveTo(defenderCoord);
        }
    }

    private void watchBattle() {
        MapViewActivity mapViewActivity = (MapViewActivity) getActivity();
        if (mapViewActivity != null) {
            // Shows a short toast only while the fragment is attached to a map activity.
            Toast.makeText(getActivity(), "Watch Battle is Coming Soon", Toast.LENGTH_SHORT).show();
        }
    }

}
