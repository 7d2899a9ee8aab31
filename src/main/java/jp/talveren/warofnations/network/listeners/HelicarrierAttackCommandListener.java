/*
 * Turns the answer to an attack command into model updates and a yes/no signal for whoever asked.
 * onCommandSuccess hands the response to onCommandReturned, which needs the activity still alive
 * and the response valid before it parses anything. onResultParsed then keeps the result, applies
 * it to the helicarrier model and reports success. An error, a lost activity or an invalid answer
 * reports failure instead. The callback is held only weakly, so the caller must keep it referenced
 * and set it with setCallbackReference before the answer arrives, or the outcome goes unheard.
 */
package jp.talveren.warofnations.network.listeners;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.ScsAttackResponse;

import unnamed.CommandCallback;
import unnamed.ResponseValidator;

/**
 * Takes the answer to an attack command (helicarrier, global conquest node, dungeon node): a valid
 * answer is parsed into attackResult and its armies and items go to the helicarrier model; the
 * request's CommandReturnedCallback then hears whether the attack went through.
 */
public class HelicarrierAttackCommandListener extends CommandCallback<CommandResponse> {

    public interface CommandReturnedCallback {
        void onCommandReturned(boolean successful);
    }

    public final WeakReference<FragmentActivity> activityRef;
    /**
     * Untyped weak reference: notifyReturned casts what it yields to CommandReturnedCallback.
     */
    public WeakReference callbackRef;
    public ScsAttackResponse attackResult;

    public HelicarrierAttackCommandListener(FragmentActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void setCallbackReference(WeakReference callbackRef) {
        this.callbackRef = callbackRef;
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        onCommandReturned(response);
    }

    public void onCommandReturned(CommandResponse response) {
        FragmentActivity activity = activityRef.get();
        // A collected activity counts as failure because the validator needs it; in that case the
        // answer is neither parsed nor applied to the model.
        if (activity == null || !ResponseValidator.isValid(response, activity)) {
            notifyReturned(false);
            return;
        }
        onResultParsed(new ScsAttackResponse(response.getReturnValue()));
    }

    public void onResultParsed(ScsAttackResponse result) {
        // Stored before the model update and the callback, so a callback can read attackResult.
        this.attackResult = result;
        HCApplication.getDataStore().helicarrierModel.applyAttackResponse(result);
        notifyReturned(true);
    }

    @Override
    public void onCommandError(boolean retryable, String errorCode) {
        notifyReturned(false);
    }

    public final void notifyReturned(boolean successful) {
        // Null when no reference was set or its referent was collected; the outcome is then
        // dropped.
        CommandReturnedCallback callback = callbackRef == null ? null : (CommandReturnedCallback) callbackRef.get();
        if (callback != null) {
            callback.onCommandReturned(successful);
        }
    }
}
