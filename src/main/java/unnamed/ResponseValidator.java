package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.dialog.ErrorPopupDialogFragment;

/**
 * Checks a command's answer: it succeeded when its return value says "success". Otherwise the
 * server's "reason" (or ERROR_UNKNOWN when it gives none) is shown in an error popup on the
 * activity, posted to the main thread.
 */
public class ResponseValidator {

    public static Handler mainHandler;

    /**
     * Called once, when the application is constructed.
     */
    public static void initialize() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static boolean validate(CommandResponse response, Activity activity) {
        boolean success = response != null && response.getReturnValue() != null
                && response.getReturnValue().optBoolean("success");
        if (!success) {
            showError(response, activity);
        }
        return success;
    }

    /**
     * The popup shows only when showError is set.
     */
    public static boolean validate(CommandResponse response, Activity activity, boolean showError) {
        return validate(response, showError ? activity : null);
    }

    public static void showError(CommandResponse response, Activity activity) {
        String reason = response == null || response.getReturnValue() == null ? null
                : response.getReturnValue().optString("reason", null);
        final String errorKey = reason == null ? ErrorPopupDialogFragment.ERROR_UNKNOWN : reason;
        // Nothing is shown without an activity that can hold the popup.
        if (activity instanceof FragmentActivity && !activity.isFinishing()) {
            final FragmentActivity fragmentActivity = (FragmentActivity) activity;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ErrorPopupDialogFragment.showErrorDialog(fragmentActivity.getSupportFragmentManager(), errorKey);
                }
            });
        }
    }

    public static boolean isValid(CommandResponse response, Activity activity) {
        return validate(response, activity);
    }

    public static boolean isSuccessful(CommandResponse response, Activity activity) {
        return validate(response, activity);
    }

    public static boolean isSuccess(CommandResponse response, Activity activity) {
        return validate(response, activity);
    }

    public static boolean isValidResponse(CommandResponse response, Activity activity) {
        return validate(response, activity);
    }

    public static boolean validateResponse(CommandResponse response, Activity activity) {
        return validate(response, activity);
    }

    public static boolean checkSuccess(CommandResponse response, Activity activity) {
        return validate(response, activity);
    }
}
