/*
 * Handles the broadcast of an alarm set earlier: it takes NotificationUtil's default entry, fills
 * in the text and WoNActivity as the target, and shows it at once.
 */
package jp.talveren.warofnations.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.util.NotificationUtil;

/**
 * Shows the notification that NotificationUtil.scheduleAlarm set for later; its text is the
 * intent's "message_title".
 */
public class ScheduledPushNotificationReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationUtil.NotificationEntry entry = NotificationUtil.buildDefaultEntry(context);
        // getStringExtra gives null when the extra is absent, so the entry's message is then null.
        entry.message = intent.getStringExtra("message_title");
        entry.targetActivity = WoNActivity.class;
        NotificationUtil.showNotification(context, entry);
    }
}
