/*
 * Runs a runtime-permission flow for a FragmentActivity: WRITE_EXTERNAL_STORAGE up to API 29,
 * POST_NOTIFICATIONS from API 33. checkPermissions is the state machine; it shows a rationale
 * dialog when the platform asks for one, otherwise it issues a system request, and it ends by
 * broadcasting a handled event. permissionRequested records whether the last step was a system
 * request, so the next pass either finishes or asks again. Between onStart and onStop the
 * component listens for the request outcome event and re-enters the flow on the UI thread. The
 * activity and dialog are held weakly.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.gamestart.LifecycleComponent;

public class PermissionsLifecycleComponent extends LifecycleComponent implements EventManager.OnEventReceivedListener {
    public static final String TAG = "ha2";
    /**
     * Held weakly; checkPermissions treats a cleared reference as the end of the flow.
     */
    public final WeakReference activityRef;
    /**
     * The last dialog shown, kept so onStop can dismiss it; null until the first dialog.
     */
    public WeakReference dialogRef;
    /**
     * True after checkPermissions issues a system request; cleared whenever a rationale dialog is
     * shown.
     */
    public boolean permissionRequested;

    /**
     * Closes the dialog and issues the system request again, leaving permissionRequested
     * unchanged.
     */
    public static class PermissionRetryListener implements DialogInterface.OnClickListener {
        public final FragmentActivity activity;

        public PermissionRetryListener(FragmentActivity fragmentActivity) {
            this.activity = fragmentActivity;
        }

        @Override // android.content.DialogInterface.OnClickListener
        public void onClick(DialogInterface dialogInterface, int which) {
            dialogInterface.dismiss();
            PermissionsLifecycleComponent.requestPermissions(this.activity);
        }
    }

    public PermissionsLifecycleComponent(FragmentActivity fragmentActivity) {
        this.permissionRequested = false;
        this.dialogRef = null;
        this.activityRef = new WeakReference(fragmentActivity);
    }

    /**
     * Both requests use code 101. On API 30 to 32 neither branch runs, so no request is made.
     */
    public static void requestStoragePermission(FragmentActivity fragmentActivity) {
        if (Build.VERSION.SDK_INT <= 29) {
            ActivityCompat.requestPermissions(fragmentActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 101);
        } else if (Build.VERSION.SDK_INT >= 33) {
            ActivityCompat.requestPermissions(fragmentActivity, new String[]{"android.permission.POST_NOTIFICATIONS"}, 101);
        }
    }

    /**
     * Delegates, so on every API level it asks for the same permission that checkPermissions is
     * checking.
     */
    public static void requestPermissions(FragmentActivity fragmentActivity) {
        requestStoragePermission(fragmentActivity);
    }

    /**
     * Final step of the flow: it emits the handled event, then copies the application's report
     * host into CrashReportSender.
     */
    public final void markPermissionHandled() {
        Log.e(TAG, "handledPermission");
        notifyListener("PermissionsLifecycleComponent.handledWriteStoragePermission");
        CrashReportSender.reportHost = HCBaseApplication.getInstance().getReportHost();
    }

    public final void checkPermissions() {
        final FragmentActivity fragmentActivity = (FragmentActivity) this.activityRef.get();
        // With no activity there is nothing to ask, so the flow is reported as finished.
        if (fragmentActivity == null) {
            Log.w(TAG, "Activity is null");
            markPermissionHandled();
            return;
        }
        // Storage permission is requested up to API 29, notification permission from API 33 on
        if (Build.VERSION.SDK_INT <= 29 && ContextCompat.checkSelfPermission(fragmentActivity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            // The permission is missing on API 29 or lower. If a rationale is due, a dialog is
            // shown and its buttons continue the flow, not this call.
            if (ActivityCompat.shouldShowRequestPermissionRationale(fragmentActivity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                // Cancelling the dialog goes straight to a system request.
                AlertDialog.Builder builder = new AlertDialog.Builder(fragmentActivity).setTitle(StringIds.permissions_title).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override // android.content.DialogInterface.OnCancelListener
                    public void onCancel(DialogInterface dialogInterface) {
                        PermissionsLifecycleComponent.requestPermissions(fragmentActivity);
                    }
                });
                // Without a request just before, one button re-requests. After a request, the
                // positive button re-runs the check and the negative button re-requests.
                if (!this.permissionRequested) {
                    builder.setMessage(StringIds.permissions_body_second_time).setPositiveButton(StringIds.string_448, new PermissionRetryListener(fragmentActivity));
                } else {
                    builder.setMessage(StringIds.permissions_body).setPositiveButton(StringIds.permissions_sure, new DialogInterface.OnClickListener() {
                        @Override // android.content.DialogInterface.OnClickListener
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                            // Re-enters the whole check, so a permission granted in the meantime
                            // now ends the flow.
                            PermissionsLifecycleComponent.this.checkPermissions();
                        }
                    }).setNegativeButton(StringIds.permissions_retry, new PermissionRetryListener(fragmentActivity));
                }
                Dialog dialog = builder.create();
                this.dialogRef = new WeakReference(dialog);
                // Cleared so that the next outcome event finishes the flow through
                // markPermissionHandled instead of re-checking.
                this.permissionRequested = false;
                dialog.show();
                return;
            }
            // No rationale is due. The first pass, with the flag false, requests and sets the
            // flag. The pass after that request reports the flow as handled, granted or not.
            if (this.permissionRequested) {
                markPermissionHandled();
                return;
            } else {
                this.permissionRequested = true;
                requestStoragePermission(fragmentActivity);
                return;
            }
        }
        // Reached when storage is granted or the API is above 29. Below 33 nothing more is asked;
        // on 33 or higher, a granted notification permission also finishes the flow.
        if (Build.VERSION.SDK_INT < 33 || ContextCompat.checkSelfPermission(fragmentActivity, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
            markPermissionHandled();
            return;
        }
        // Mirrors the storage rationale dialog, using the notification wording.
        if (ActivityCompat.shouldShowRequestPermissionRationale(fragmentActivity, "android.permission.POST_NOTIFICATIONS")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragmentActivity).setTitle(StringIds.permissions_title).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override // android.content.DialogInterface.OnCancelListener
                public void onCancel(DialogInterface dialogInterface) {
                    PermissionsLifecycleComponent.requestPermissions(fragmentActivity);
                }
            });
            if (!this.permissionRequested) {
                builder.setMessage(StringIds.permissions_body_second_time_postnotification).setPositiveButton(StringIds.string_448, new PermissionRetryListener(fragmentActivity));
            } else {
                builder.setMessage(StringIds.permissions_body_postnotification).setPositiveButton(StringIds.permissions_sure, new DialogInterface.OnClickListener() {
                    @Override // android.content.DialogInterface.OnClickListener
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        PermissionsLifecycleComponent.this.checkPermissions();
                    }
                }).setNegativeButton(StringIds.permissions_retry, new PermissionRetryListener(fragmentActivity));
            }
            Dialog dialog = builder.create();
            this.dialogRef = new WeakReference(dialog);
            this.permissionRequested = false;
            dialog.show();
            return;
        }
        // Same two-pass rule: request once, then report handled on the following pass.
        if (this.permissionRequested) {
            markPermissionHandled();
        } else {
            this.permissionRequested = true;
            // The API is at least 33 here, so requestStoragePermission asks for
            // POST_NOTIFICATIONS.
            requestStoragePermission(fragmentActivity);
        }
    }

    @Override // jp.talveren.warofnations.EventManager.OnEventReceivedListener
    public void onEvent(String eventName, Bundle bundle) {
        // A request outcome arrives as this event. The flag decides the next step: re-check if a
        // system request was just issued, finish if a dialog ran last.
        if (eventName.equals("onPlayerResolvedReadExternalStorage")) {
            // Posted to the UI thread because both paths may build dialogs or notify listeners.
            UiThreadHelper.runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    if (PermissionsLifecycleComponent.this.permissionRequested) {
                        PermissionsLifecycleComponent.this.checkPermissions();
                    } else {
                        PermissionsLifecycleComponent.this.markPermissionHandled();
                    }
                }
            });
        }
    }

    @Override
    public void onCustomEvent(String eventName) {
        // The event name matches the one markPermissionHandled notifies; delivery here restarts
        // checkPermissions on the UI thread.
        if ("PermissionsLifecycleComponent.handledWriteStoragePermission".equals(eventName)) {
            UiThreadHelper.runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    PermissionsLifecycleComponent.this.checkPermissions();
                }
            });
        }
    }

    @Override // jp.talveren.warofnations.gamestart.LifecycleComponent
    public void onStart() {
        super.onStart();
        // Registered only while started; onStop removes the same listener.
        EventManager.getInstance().addListener(this, "onPlayerResolvedReadExternalStorage");
    }

    @Override // jp.talveren.warofnations.gamestart.LifecycleComponent
    public void onStop() {
        EventManager.getInstance().removeListener(this, "onPlayerResolvedReadExternalStorage");
        // The dialog may never have been created, or it may already be collected; in either case
        // there is nothing to dismiss.
        WeakReference weakReference = this.dialogRef;
        Dialog dialog = weakReference != null ? (Dialog) weakReference.get() : null;
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onStop();
    }
}
