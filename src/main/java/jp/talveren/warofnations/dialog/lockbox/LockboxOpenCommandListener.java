/*
 * Handles the server's reply to an open-lockbox request sent by the kit buttons of
 * LockboxOpenDialogFragment. A reply that passes the response check is stored in the game model,
 * and then the fragment is refreshed. After that the listener either shows the reward dialog or
 * shows an error popup when the box did not open. On an error reply it closes the wait spinner and
 * passes the error on to CommandUtil.
 */
package jp.talveren.warofnations.dialog.lockbox;

import android.os.Bundle;

import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.result.LockboxOpenResult;
import jp.talveren.warofnations.dialog.ErrorPopupDialogFragment;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;

class LockboxOpenCommandListener implements FullCommandCompleteListener {
    /**
     * Fragment this listener reports to; it reads the fragment's package-private tokenQuantityText
     * field and calls its refreshState.
     */
    final LockboxOpenDialogFragment fragment;

    LockboxOpenCommandListener(LockboxOpenDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCommandComplete(Object responseObject) {
        // The callback hands over a plain Object, so it is cast to CommandResponse here and in
        // onCommandError.
        handleCommandComplete((CommandResponse)responseObject);
    }

    @Override
    public void onCommandError(Object responseObject, boolean wasUserError, String errorMessage) {
        handleCommandError((CommandResponse)responseObject, wasUserError, errorMessage);
    }

    public void handleCommandComplete(CommandResponse commandResponse) {
        // Dismissed before any check, so the spinner that onClick showed closes even when the
        // response is rejected.
        WaitDialog.dismiss();

        // Game state changes only when the response passes this check; a rejected response does
        // nothing more here.
        if (CommandUtil.checkCommandResponse(commandResponse, this.fragment.getFragmentManager())) {
            LockboxOpenResult result = new LockboxOpenResult(commandResponse.returnValue);
            // The game model is updated before refreshState because refreshState reads
            // gameModel().playerLockboxEvent to decide whether the cooldown timer is shown.
            HCApplication.gameModel().updatePlayerLockboxEvent(result.mPlayerLockboxEvent);
            this.fragment.refreshState();

            // A missing lockbox result and a result with mDidOpen false both lead to the error
            // popup instead of the reward dialog.
            if (result.mLockboxResult != null && result.mLockboxResult.mDidOpen) {
                // Replaces the token count that refreshState just read from the game model's items
                // with the count the server reported.
                this.fragment.tokenQuantityText.setText(String.valueOf(result.mLockboxResult.mPlayerTokenQuantity));

                Bundle args = new Bundle();
                // These keys are the ones LockboxResultDialogFragment reads back in its
                // onCreateView.
                args.putInt(LockboxResultDialogFragment.ITEM_ID, result.mLockboxResult.mRewardId);
                args.putInt(LockboxResultDialogFragment.ITEM_QUANTITY, result.mLockboxResult.mRewardQuantity);

                HCDialogFragment.showDialogWithArgs(this.fragment.getFragmentManager(), new LockboxResultDialogFragment(), args);
            } else {
                ErrorPopupDialogFragment.showErrorDialog(this.fragment.getFragmentManager(), "LOCKBOX_DID_NOT_OPEN");
            }
        }
    }

    public void handleCommandError(CommandResponse commandResponse, boolean wasUserError, String errorMessage) {
        WaitDialog.dismiss();
        // No game state changes on error; only the spinner is closed and the message is forwarded.
        CommandUtil.onCommandError(this.fragment.getActivity(), wasUserError, errorMessage);
    }
}
