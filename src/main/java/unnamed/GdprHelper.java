/*
 * Static helpers for GDPR prompts: a one-time consent alert whose acceptance is stored as a
 * boolean preference, plus privacy-settings dialogs for a pending delete request and for its
 * cancellation. showGdprDialog ends by calling the given consumer in both cases, with 1 after the
 * alert is dismissed or 0 when consent was already stored. The progress dialog is given a
 * GdprConsumer, so its button sends the cancel request, and the reply's callback then shows the
 * congratulations dialog.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.functions.Consumer;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.result.IGDPRData;
import jp.talveren.warofnations.dialog.HCDialogFragment;

public abstract class GdprHelper {
    /**
     * Preference key that holds the consent flag.
     */
    public static String prefTag = "gdpr_alert_pref_tag";

    /**
     * The consumer is raw-typed and receives an Integer: 1 when the alert was just shown, 0 when
     * it was skipped.
     */
    public static void showGdprDialog(FragmentManager fm, final Consumer runnable) {
        if (!isConsentSaved()) {
            Bundle args = new Bundle();
            args.putInt("dialogTitle", StringIds.gdpr_alert_title);
            args.putInt("dialogMessage", StringIds.gdpr_alert_desc);
            args.putInt("confirmButtonText", StringIds.string_448);
            args.putInt("message_color", ColorIds2.yellow_primary);
            // Only a confirm button is offered.
            args.putBoolean("hideCancel", true);
            final ConfirmDialogFragment dialog = new ConfirmDialogFragment();
            HCDialogFragment.showDialogWithArgs(fm, dialog, args);
            // Consent is saved only on confirm, but the consumer runs on every dismissal,
            // confirmed or not.
            dialog.addDismissListener(new HCDialogFragment.OnDismissListener() {
                @Override
                public void onDismissed(HCDialogFragment d) {
                    if (dialog.isConfirmed()) {
                        saveConsent();
                    }
                    // Exceptions from the consumer are printed and swallowed, so they do not
                    // escape the dismiss callback.
                    try {
                        runnable.accept(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            try {
                runnable.accept(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isConsentSaved() {
        // Defaults to false when the flag was never saved.
        return HCBaseApplication.getInstance().getConnectionManager().getBoolean(prefTag, false);
    }

    public static boolean saveConsentFlag() {
        // commit() writes synchronously and returns whether the write succeeded.
        return HCBaseApplication.getInstance().getConnectionManager().edit().putBoolean(prefTag, true).commit();
    }

    public static boolean saveConsent() {
        return saveConsentFlag();
    }

    public static void showCancelProgressDialog(FragmentActivity f, final IGDPRData data, boolean isCancel) {
        final PrivacySettingsDialog dialog = new PrivacySettingsDialog();
        dialog.setClickConsumer(new GdprConsumer(f,data,dialog));
        Bundle args = new Bundle();
        args.putString("title_tag",f.getString(StringIds.privacy_setting_req_progress_title));
        // Only the cancel variant sets a button label; both variants format their description with
        // data.getData().
        if(isCancel) {
            args.putString("btn_tag", f.getString(StringIds.privacy_setting_req_progress_cancel_btn));
            args.putString("desc_tag", f.getString(StringIds.privacy_setting_req_progress,data.getData()));
        } else {
            args.putString("desc_tag", f.getString(StringIds.privacy_setting_req_progress_post7days,data.getData()));
        }
        HCDialogFragment.showDialogWithArgs(f.getSupportFragmentManager(),dialog,args);
    }

    public static void showCancelCongratsDialog(FragmentActivity f,final IGDPRData data) {
        PrivacySettingsDialog dialog = new PrivacySettingsDialog();
        Bundle args = new Bundle();
        args.putString("title_tag",f.getString(StringIds.privacy_setting_cancel_congrats_title));
        args.putInt("title_color_tag",ColorIds2.green_primary);
        args.putString("desc_tag", f.getString(StringIds.privacy_setting_cancel_congrats,data.getData()));
        HCDialogFragment.showDialogInstance(f.getSupportFragmentManager(),dialog,args,true);
    }

    public static void showCancelCongrats(FragmentActivity f,final IGDPRData data) {
        showCancelCongratsDialog(f,data);
    }
}
