/*
 * Shows the app's status bar notification under the id in notificationId, and adds each shown
 * entry to a shared list. When a second or later entry arrives, the notification becomes an
 * inbox-style summary of every pending message. The list is emptied along with the notification,
 * either by a direct clearNotifications call or when the user dismisses it: the delete intent
 * broadcasts back to this receiver, whose onReceive clears. scheduleAlarm is separate and sets a
 * wake-up alarm that later broadcasts a message to another receiver. buildDefaultEntry gives
 * callers a preset entry to fill in before showNotification.
 */
package jp.talveren.warofnations.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.receivers.ScheduledPushNotificationReciever;

import unnamed.R;

/**
 * Builds, schedules and clears the app's status bar notifications.
 */
public class NotificationUtil extends BroadcastReceiver
{

    /**
     * Plain holder for what one notification shows; the light durations are milliseconds as passed
     * to setLights.
     */
    public static class NotificationEntry
    {
        public int                    lightOnDuration;
        public int                    lightOffDuration;
        public Class<? extends Activity>                targetActivity;
        public String         title;
        public String         message;
        public int                    smallIconResId;
        public int                    largeIconResId;
        public int                    lightColor;
        public String groupKey;
    }

    /**
     * Id passed to notify; clearNotifications cancels the same value written as a literal.
     */
    public static int notificationId = 999555332;

    /**
     * Entries shown since the last clear, in arrival order, guarded by synchronizing on the list
     * itself; their messages become the inbox lines.
     */
    private final static List<NotificationEntry> pendingEntries = new ArrayList<NotificationEntry>();

    public static void clearNotifications( Context context )
    {

        
        // Fetches the notification manager service
        NotificationManager notificationMgr = getNotificationManager( context );
        // Deletes the notification
        notificationMgr.cancel( 999555332 );
        // Emptying the list means the next showNotification starts again with a single-entry,
        // big-text notification.
        synchronized (pendingEntries)
        {
            pendingEntries.clear();
        }
    }

    public static NotificationManager getNotificationManager( Context context )
    {
        return (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );
    }

    public static void scheduleAlarm( int alarmRequestCode, Context context, long when, String notificationMessage )
    {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService( Context.ALARM_SERVICE );
        Intent intent = new Intent( context, ScheduledPushNotificationReciever.class );
        intent.putExtra( "message_title", notificationMessage );
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code. Because set with an equal PendingIntent replaces the earlier alarm, each
        // request code holds at most one alarm.
        PendingIntent sender = PendingIntent.getBroadcast( context, alarmRequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT );
        // RTC_WAKEUP reads when as wall-clock milliseconds since the epoch and wakes the device to
        // deliver it.
        alarmManager.set( AlarmManager.RTC_WAKEUP, when, sender );
    }

    @Override
    public void onReceive( Context context, Intent intent )
    {
        // Runs when the user dismisses the notification, through the delete intent set in
        // showNotification.
        clearNotifications( context );
    }

    public static void showNotification( final Context context, NotificationEntry entry )
    {
        // Fetches the notification manager service
        NotificationManager notificationMgr = getNotificationManager( context );

        // tracks pending notifications so we can build an InboxStyle
        // notification
        synchronized (pendingEntries)
        {
            pendingEntries.add( entry );
        }

        // sets up the intent to be used when the notification is clicked on
        PendingIntent contentIntent = PendingIntent.getActivity( context, 0, new Intent( context, entry.targetActivity ), 0 );

        // The builder starts with a big-text style; the synchronized block below swaps it for an
        // inbox style when more than one entry is pending.
        NotificationCompat.Builder builder = new NotificationCompat.Builder( context );

        // A resource id of zero or below skips the large icon.
        if ( entry.largeIconResId > 0 )
        {
            builder.setLargeIcon( getLargeIcon( context, entry.largeIconResId ) );
        }
        // The delete broadcast targets this class, so a dismissal also empties pendingEntries.
        builder.setDeleteIntent( PendingIntent.getBroadcast( context, 0, new Intent( context, NotificationUtil.class ), 0 ) );
        builder.setSmallIcon( entry.smallIconResId );
        builder.setGroup( entry.groupKey );
        builder.setOnlyAlertOnce( true );

        // sets up the notification to be displayed in the status bar
        builder.setTicker( entry.message );
        builder.setContentTitle( entry.title );
        builder.setContentText( entry.message );
        builder.setStyle( new NotificationCompat.BigTextStyle().bigText( entry.message ) );
        builder.setContentText( entry.message );
        builder.setContentIntent( contentIntent );
        builder.setDefaults( Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE );
        builder.setLights( entry.lightColor, entry.lightOnDuration, entry.lightOffDuration );

        synchronized (pendingEntries)
        {
            // creates a summary style notification if there is more than one
            // pending notification
            int pendingNotificationCount = pendingEntries.size();
            // Example: a third entry gives count 3, a title formatted with 3, and three message
            // lines in arrival order, with this newest entry's title as the summary text.
            if ( pendingNotificationCount > 1 )
            {
                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                inboxStyle.setBigContentTitle( context.getString( R.string.string_16, pendingNotificationCount ) );
                for ( NotificationEntry pendingEntry : pendingEntries )
                {
                    inboxStyle.addLine( pendingEntry.message );
                }
                inboxStyle.setSummaryText( entry.title );
                builder.setStyle( inboxStyle );
                builder.setGroupSummary( true );
            }
        }

        // sends out the notification to the notification manager
        Notification notification = builder.build();
        // Reusing one id replaces the previous notification instead of adding another.
        notificationMgr.notify( notificationId, notification );

    }

    @SuppressLint("InlinedApi")
    private static Bitmap getLargeIcon( Context context, int iconId )
    {
        Bitmap largeIcon = BitmapFactoryInstrumentation.decodeResource( context.getResources(), iconId );
        // on API levels above 10 the icon is scaled to the system's large
        // notification icon size
        if ( Build.VERSION.SDK_INT > 10 )
        {

            Bitmap smallerIcon = Bitmap.createScaledBitmap( largeIcon,
                    (int) context.getResources().getDimension( android.R.dimen.notification_large_icon_width ),
                    (int) context.getResources().getDimension( android.R.dimen.notification_large_icon_height ), false );
            // createScaledBitmap can return the same instance when the size already matches;
            // recycling it then would destroy the bitmap being returned.
            if ( smallerIcon != largeIcon )
            {
                largeIcon.recycle();
            }
            largeIcon = smallerIcon;
        }
        return largeIcon;
    }

    public static NotificationEntry buildDefaultEntry(Context context)
    {
        NotificationEntry entry = new NotificationEntry();
        entry.smallIconResId = R.drawable.ic_stat_notify;
        entry.title = context.getString( R.string.app_name );
        // OR-ing in 0xFF000000 forces full alpha, so a translucent resource such as 0x3300AAFF
        // becomes the opaque light 0xFF00AAFF.
        entry.lightColor = context.getResources().getColor( R.color.blue ) | 0xFF000000;
        entry.lightOnDuration = 500;
        // The light blinks 500 ms on, then stays off for 30000 ms.
        entry.lightOffDuration = 30000;
        // The group key equals the app name, the same string used as the title.
        entry.groupKey = context.getString( R.string.app_name );
        return entry;  
    }
}
