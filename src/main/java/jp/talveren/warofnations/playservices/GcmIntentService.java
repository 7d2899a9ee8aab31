package jp.talveren.warofnations.playservices;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.util.NotificationUtil;

/**
 * Subclasses supply the target class used for the notification.
 */
public abstract class GcmIntentService extends IntentService {

    private static final String TAG = GcmIntentService.class.getSimpleName();

    public GcmIntentService() {
        // The worker thread is named after this base class even in subclasses.
        super(GcmIntentService.class.getName());
    }

    /**
     * Every path, including errors, deleted messages, unknown types and an open app, ends by
     * releasing the wake lock below, so keep that call outside the branches.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "Handle Intent");

        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty())  { // has effect of unparcelling Bundle

            // Message types other than these three are ignored.
            if ("send_error".equals(messageType)) {
                Log.e(TAG, "Got msg type error ... " + extras.toString());
            } else if ("deleted_messages".equals(messageType)) {
                Log.e(TAG, "Got msg type deleted");
            } else if ("gcm".equals(messageType)) {
                Log.d(TAG, "Got msg type message");

                if (!HCApplication.isAppOpen()) { // only notify when the app is not open
                    Log.d(TAG, "App not open, trigger notification");
                    String title = extras.getString("title");
                    String content = extras.getString("content");
                    // skip the notification if we didn't get a title
                    if (title != null && !title.isEmpty()) {
                        Log.d(TAG, "App not open, trigger notification ");

                        NotificationUtil.NotificationEntry params = NotificationUtil.buildDefaultEntry(this);
                        // The content is shown only when the title is the fixed app name; any
                        // other title is shown as is and its content dropped.
                        if ("War of Nations (Android)".equals(title) && content != null && content.length() > 0) {
                            params.message = content; // use this as the content text if we have it
                        } else {
                            params.message = title; // default in case we don't have both fields
                        }

                        params.targetActivity = getTargetClass();
                        NotificationUtil.showNotification(this, params);
                    }
                } else {
                    Log.d(TAG, "App is open, do not show notification");
                }
            }
        }

        // Release the wake lock provided by the WakefulBroadcastReceiver.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Called once per shown notification; the result goes into params.targetActivity.
     */
    protected abstract Class getTargetClass();
}
