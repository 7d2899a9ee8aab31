/*
 * Creates an event by passing the fixed name "NotificationReDisplayEvent" to the superclass
 * constructor.
 */
package unnamed;

import android.app.Notification;
import android.os.Bundle;

import io.teak.sdk.h;

public class NotificationRedisplayEvent extends h {

    public NotificationRedisplayEvent(Bundle remoteExtras, Notification notification) {
        super("NotificationReDisplayEvent");
    }
}
