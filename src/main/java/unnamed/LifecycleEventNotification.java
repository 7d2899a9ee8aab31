/*
 * Carries an intent and a context with a lifecycle event type, rejecting any type other than the
 * three listed strings.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import io.teak.sdk.h;

public class LifecycleEventNotification extends h {
    public final Intent intent;
    public final Context context;

    public LifecycleEventNotification(final String type, final Intent intent, final Context context) {
        super(type);

        // The check runs after super(type), as Java requires, but an unknown type throws before
        // the fields are set, so no instance with another type is ever returned.
        if (type.equals("LifecycleEvent.Created")
                || type.equals("LifecycleEvent.Paused")
                || type.equals("LifecycleEvent.Resumed")
        ) {
            this.intent = intent;
            this.context = context;
        } else {
            throw new IllegalArgumentException("Type must be one of 'Created', 'Paused' or 'Resumed'");
        }
    }
}
