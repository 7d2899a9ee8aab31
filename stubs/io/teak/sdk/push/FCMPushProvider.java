/*
 * Stand-in for the Teak SDK's FCM push provider (not served by any registry here): it tells
 * Teak's messages apart by their notification id and shows none of them.
 */
package io.teak.sdk.push;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

public class FCMPushProvider {
    public static boolean isTeakNotification(RemoteMessage remoteMessage) {
        return remoteMessage.getData().containsKey("teakNotifId");
    }

    public static void onMessageReceivedExternal(RemoteMessage remoteMessage, Context context) {
    }
}
