/*
 * Handles Firebase Cloud Messaging callbacks for the game. Messages that the Teak SDK recognises
 * are handed to Teak. Other messages produce a local notification through NotificationUtil, but
 * only while HCApplication reports that it is not initialized. A refreshed token is sent to the
 * server through ServerCommands.registerDeviceToken. On a successful response the connection
 * manager records that token as the connected FCM token. Subclasses supply the activity class that
 * the notification targets.
 */
package jp.talveren.warofnations.fcm;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import io.teak.sdk.push.FCMPushProvider;

import java.util.Map;
import java.util.Objects;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.util.NotificationUtil;

import unnamed.AchievementHelper;
import unnamed.CommandCallback;
import unnamed.ServerCommands;

/**
 * Receives Firebase messages and registers the FCM token with the server.
 */
public abstract class WonFcmService extends FirebaseMessagingService {
    /**
     * Stored as the notification's target activity each time showNotification builds an entry.
     */
    public abstract Class getActivityClass();

    /**
     * Shows a notification built from the message data.
     * @param notification The FCM notification.
     * @param data The data of the notification.
     */
    public final void showNotification(RemoteMessage.Notification notification, Map data) {
        NotificationUtil.NotificationEntry notificationContent = NotificationUtil.buildDefaultEntry(this);

        // Title and content are read from the data payload; the notification argument is not used
        // here. A title equal to the app name with non-empty content shows the content. Any other
        // title, or empty or missing content, shows the title: for example, the app-name title
        // with content "" shows the title string itself.
        String title = (String)data.get("title");
        String message = (String)data.get("content");
        if ("War of Nations (Android)".equals(title) && message != null && message.length() > 0)
            notificationContent.message = message;
        else
            notificationContent.message = title;

        notificationContent.targetActivity = getActivityClass();
        NotificationUtil.showNotification(this, notificationContent);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Teak messages return early, so they never also produce a notification built by the game.
        if(FCMPushProvider.isTeakNotification(remoteMessage)) {
            FCMPushProvider.onMessageReceivedExternal(remoteMessage, getApplicationContext());
            return;
        }

        RemoteMessage.Notification notification = remoteMessage.getNotification();
        Map data = remoteMessage.getData();
        remoteMessage.getFrom();
        Objects.toString(data);

        // Once the application is initialized, the payload is dropped here and nothing is shown.
        if(!HCApplication.isInitialized())
            showNotification(notification, data);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        try {
            AchievementHelper helper = AchievementHelper.getInstance();
            // Registration happens only when the tutorial is disabled in the current settings and
            // an AchievementHelper instance exists; otherwise nothing is sent. Any exception
            // thrown by this check or by the send is logged rather than thrown.
            if (HCApplication.currentSettings().isTutorialDisabled() && helper != null) {
                ServerCommands.registerDeviceToken(token, new CommandCallback() {
                    @Override
                    public void onCommandResult(Object ret) {
                        handleResponse((CommandResponse) ret);
                    }

                    public void handleResponse(CommandResponse response) {
                        if (ServerCommands.hasSuccess(response)) {
                            // Only a success response stores the token; a failure logs the
                            // server's reason field instead.
                            HCBaseApplication.currentConnectionManager().setConnectedGoogleFcm(token);
                        } else {
                            String reason = JsonParser.optString(response.getReturnValue(), "reason");
                            Log.e("FCMMESSAGINGSERVICE", "Could not register FCM device token on server: " + reason);
                        }
                    }
                });
            }
        } catch (Exception ex) {
            Log.e("FCMMESSAGINGSERVICE", "Error in sending FCM token to server", ex);
        }
    }
}
