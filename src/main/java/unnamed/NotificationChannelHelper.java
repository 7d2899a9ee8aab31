package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public abstract class NotificationChannelHelper
{
    /**
     * Creates a notification channel for a message/local notification. A channel will be created
     * even if the notification has been blocked by the user.
     *
     * @return Returns the notification that was set to channel, but only if the channel itself
     * wasn't blocked by the user. Null otherwise.
     */
    public static Notification createChannelNotification( Context context,  NotificationManager notificationManager, Notification notification, String channelId, String channelDescription ) {
        // Creating a channel whose id already exists does not change the importance the user
        // chose. The check below therefore sees the user's setting.
        NotificationChannel channel = new NotificationChannel( channelId, channelDescription, NotificationManager.IMPORTANCE_DEFAULT );
        notificationManager.createNotificationChannel( channel );
        // IMPORTANCE_NONE means the user blocked the channel. Null tells the caller not to post.
        if( notificationManager.getNotificationChannel( channelId ).getImportance() == NotificationManager.IMPORTANCE_NONE ) {
            notification = null;
        } else {
            // Recover the builder from the existing notification and set the new channel ID
            Notification.Builder builder = Notification.Builder.recoverBuilder( context, notification );
            builder.setChannelId( channelId );
            notification = builder.build();
        }
        return notification;
    }

    /**
     * A channel that does not exist yet counts as enabled.
     */
    public static boolean isChannelEnabled( NotificationManager notificationManager, String channelId ) {
        NotificationChannel channel = notificationManager.getNotificationChannel( channelId );
        return channel== null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }

}
