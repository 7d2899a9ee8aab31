/*
 * Supplies ACRA crash-report settings by implementing the ReportsCrashes annotation interface as a
 * plain object, so the values can be set from code. Each getter shown resolves its value in three
 * steps. A non-null public override field wins; otherwise the wrapped annotation's value is used;
 * otherwise a fixed default applies. The wrapped annotation is optional, so an instance can be
 * built with null and filled only through its fields.
 */
package unnamed;

import java.lang.annotation.Annotation;

import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;

public class CrashReportConfig implements ReportsCrashes {

    @Override
    public Class<? extends Annotation> annotationType() {
        // Even without a wrapped annotation, the object reports ReportsCrashes as its annotation
        // type, so code that checks the type gets the same answer either way.
        return annotation != null ? annotation.annotationType() : ReportsCrashes.class;
    }

    @Override
    public int resDialogCommentPrompt() {
        // Example: with dialogCommentPromptRes = 5 this returns 5, even when the annotation holds
        // another id. With the field left null and a null annotation, it returns 0.
        return dialogCommentPromptRes != null ?
                dialogCommentPromptRes
                : annotation != null ? annotation.resDialogCommentPrompt() : 0;
    }

    @Override
    public int resDialogEmailPrompt() {
        return dialogEmailPromptRes != null ?
                dialogEmailPromptRes
                : annotation != null ? annotation.resDialogEmailPrompt() : 0;
    }

    @Override
    public int resDialogIcon() {
        // Unlike the other dialog getters, the last-resort value here is the platform's alert icon
        // rather than 0, so a resource id is always returned.
        return dialogIconRes != null ?
                dialogIconRes
                : (annotation != null ?
                annotation.resDialogIcon()
                : android.R.drawable.ic_dialog_alert);
    }

    @Override
    public int resDialogText() {
        return dialogTextRes != null ?
                dialogTextRes
                : annotation != null ? annotation.resDialogText() : 0;
    }

    @Override
    public int resDialogTitle() {
        return dialogTitleRes != null ?
                dialogTitleRes
                : annotation != null ? annotation.resDialogTitle() : 0;
    }

    @Override
    public int sharedPreferencesMode() {
        // The Integer override is unboxed only after the null check, so an unset field falls
        // through to the annotation instead of throwing.
        return prefsMode != null ?
                prefsMode
                : annotation != null ? annotation.sharedPreferencesMode() : 0;
    }

    @Override
    public String sharedPreferencesName() {
        // The empty string is used only when neither the override nor an annotation supplies a
        // name.
        return prefsName != null ?
                prefsName
                : annotation != null ? annotation.sharedPreferencesName() : "";
    }

    /**
     * Each field below is an optional override in which null means unset. The getters shown read
     * the dialog resource fields, prefsMode and prefsName, and fall back to annotation for any
     * that are null.
     */
    public String[] additionalSharedPreferences = null;
    public String[] excludeMatchingSharedPreferencesKeys = null;
    public Integer maxSendRetries = null;
    public ReportField[] customReportFields = null;
    public Boolean includeLogcat = null;
    public Boolean includeEventsLog = null;
    public Integer logcatLines = null;
    public Boolean sendReportsSilently = null;
    public String formUri = null;
    public String formKey = null;
    public String formUriBasicAuthLogin = null;
    public String formUriBasicAuthPassword = null;
    public Boolean deleteUnapprovedReports = null;
    public String[] excludedReportFields = null;
    public String mailTo = null;
    public Integer toastTextId = null;
    public ReportingInteractionMode interactionMode = null;
    public Integer dialogCommentPromptRes = null;
    public Integer dialogEmailPromptRes = null;
    public Integer dialogIconRes = null;
    public Integer dialogOkToastRes = null;
    public Integer dialogTextRes = null;
    public Integer dialogTitleRes = null;
    public Integer toastTextRes = null;
    public Integer notificationTitleRes = null;
    public Integer notificationTextRes = null;
    public Integer notificationIconRes = null;
    public Integer dialogPositiveTextRes = null;
    public Integer prefsMode = null;
    public String prefsName = null;
    public Integer connectionTimeoutMillis = null;
    public Boolean includeDeviceId = null;
    public Boolean includeMediaInfo = null;
    public String[] reportSenderUris = null;
    public String[] httpHeaderNames = null;
    public String logcatArguments = null;
    public Integer socketTimeout = null;
    public String reportFilePrefix = null;
    public Boolean autoStartSend = null;
    public HttpSender.Method httpMethod = null;
    public HttpSender.Type httpSenderType = null;
    /**
     * May be null; every getter checks it before reading from it.
     */
    public ReportsCrashes annotation;

    public CrashReportConfig(ReportsCrashes annotation) {
        this.annotation = annotation;
    }
}
