package jp.talveren.warofnations.dialog;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import jp.talveren.warofnations.R;

import unnamed.LayoutIds;

/**
 * Shows the game's popups: errors by their server key (the text is looked up in the game data),
 * errors and messages by their text, and the retry and restart popups whose button runs an action.
 */
public class DialogHelper {

    public static void showErrorDialog(FragmentActivity activity, String errorKey) {
        ErrorPopupDialogFragment.showErrorDialog(activity.getSupportFragmentManager(), errorKey);
    }

    /**
     * ERROR_UNKNOWN shows the connection-failed popup; any other text is shown as it is. The button
     * runs the action.
     */
    public static void showErrorDialog(FragmentActivity activity, String errorText, Runnable action) {
        ErrorPopupDialogFragment.showErrorDialog(activity.getSupportFragmentManager(), errorText, action);
    }

    public static void showError(FragmentActivity activity, String errorKey) {
        showErrorDialog(activity, errorKey);
    }

    public static void showErrorMessage(FragmentActivity activity, String errorKey) {
        showErrorDialog(activity, errorKey);
    }

    public static void showLocalizedMessage(FragmentActivity activity, String errorKey) {
        showErrorDialog(activity, errorKey);
    }

    public static void showMessageDialog(FragmentActivity activity, String errorKey) {
        showErrorDialog(activity, errorKey);
    }

    public static void showMessage(FragmentActivity activity, String errorKey) {
        showErrorDialog(activity, errorKey);
    }

    public static void showMessage(FragmentActivity activity, String title, String message) {
        showMessageDialog(activity, title, message);
    }

    public static void showMessage(FragmentActivity activity, String title, String message, Runnable action) {
        ErrorPopupDialogFragment.showErrorDialog(activity.getSupportFragmentManager(), title, message, action);
    }

    /**
     * A plain message: its OK dismisses it (MessageDialogFragment's action 2; action 0 opens the
     * store, as the force-upgrade message does).
     */
    public static void showMessageDialog(FragmentActivity activity, String title, String message) {
        MessageDialogFragment.showMessage(activity, title, message, 2, LayoutIds.error_popup);
    }

    public static void showRetryDialog(FragmentActivity activity, Runnable retry, String message) {
        showErrorDialog(activity, message, retry);
    }

    public static void showRestartDialog(FragmentActivity activity, Runnable restart) {
        showErrorDialog(activity, activity.getString(R.string.restart_required), restart);
    }

    public static void showAlert(FragmentActivity activity, String errorKey) {
        showErrorDialog(activity, errorKey);
    }

    public static void showAlert(FragmentActivity activity, String title, String message) {
        showMessageDialog(activity, title, message);
    }

    /**
     * A null message or button leaves that part of the popup empty.
     */
    public static void showAlert(FragmentActivity activity, String message, String button, String negativeButton) {
        showPopup(activity, null, message, button, null);
    }

    public static void showAlert(FragmentActivity activity, String title, CharSequence message, String button, Runnable action) {
        showPopup(activity, title, message == null ? null : message.toString(), button, action);
    }

    public static void showConfirmDialog(FragmentActivity activity, String title, String message, Runnable confirm) {
        showPopup(activity, title, message, activity.getString(R.string.button_confirm), confirm);
    }

    public static void showConfirmDialog(FragmentActivity activity, String title, String message, String button, Runnable confirm) {
        showPopup(activity, title, message, button, confirm);
    }

    public static void showDialogWithAction(FragmentActivity activity, String title, String message, Runnable action) {
        showPopup(activity, title, message, "OK", action);
    }

    public static void showInfo(FragmentActivity activity, String title, String message, String button, Runnable action) {
        showPopup(activity, title, message, button == null ? "OK" : button, action);
    }

    public static void showKickedOutDialog(FragmentActivity activity, Runnable confirm) {
        ErrorPopupDialogFragment.showUplinkKickedOutErrorDialog(activity, confirm);
    }

    public static void showLevelRequired(FragmentManager fragmentManager, int requiredLevel) {
        ErrorPopupDialogFragment.showCantTeleportLevelTooLowErrorDialog(fragmentManager, requiredLevel);
    }

    /**
     * The error popup with the given title, text and button label; the button runs the action.
     */
    public static void showPopup(FragmentActivity activity, String title, String message, String button, Runnable action) {
        Bundle args = new Bundle();
        args.putString("title_text", title);
        args.putString("description_text", message);
        args.putString("button_text", button);
        ErrorPopupDialogFragment popup = new ErrorPopupDialogFragment();
        popup.setOkAction(action);
        HCDialogFragment.showDialogWithArgs(activity.getSupportFragmentManager(), popup, args);
    }
}
