package jp.talveren.warofnations.dialog;

import androidx.fragment.app.FragmentActivity;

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

    public static void showMessageDialog(FragmentActivity activity, String title, String message) {
        MessageDialogFragment.showMessage(activity, title, message, 0, LayoutIds.error_popup);
    }

    public static void showRetryDialog(FragmentActivity activity, Runnable retry, String message) {
        showErrorDialog(activity, message, retry);
    }

    public static void showRestartDialog(FragmentActivity activity, Runnable restart) {
        showErrorDialog(activity, activity.getString(R.string.restart_required), restart);
    }
}
