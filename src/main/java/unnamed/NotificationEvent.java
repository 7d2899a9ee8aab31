/*
 * Holds the Context and Intent of a push-notification event whose name must be one of three
 * accepted event names. The name check runs after the superclass constructor, and any other name
 * throws IllegalArgumentException.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import io.teak.sdk.h;

public class NotificationEvent extends h {
    public final Intent intent;
    public final Context context;

    public NotificationEvent(String name, Context context, Intent intent) {
        super(name);
        if (!name.equals("PushNotificationEvent.Received")
                && !name.equals("PushNotificationEvent.Cleared")
                && !name.equals("PushNotificationEvent.Interaction")) {
            throw new IllegalArgumentException("Type must be one of 'Received', 'Cleared' or 'Interaction'");
        }
        this.intent = intent;
        this.context = context;
    }
}
