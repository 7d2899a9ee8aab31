/*
 * Static wrappers around two Android calls that add Kotlin null checks on their arguments and, for
 * the cursor, on its result.
 */
package unnamed;

import android.app.ActivityManager;
import android.database.Cursor;
import android.net.Uri;
import kotlin.jvm.internal.Intrinsics;

public final class SystemUtils {
    public static final SystemUtils INSTANCE = new SystemUtils();

    public static final Uri getNotificationUri(Cursor cursor) {
        Intrinsics.checkNotNullParameter(cursor, "cursor");
        Uri notificationUri = cursor.getNotificationUri();
        // Throws NullPointerException when the cursor has no notification URI.
        Intrinsics.checkNotNullExpressionValue(notificationUri, "cursor.notificationUri");
        return notificationUri;
    }

    public static final boolean isLowRam(ActivityManager activityManager) {
        Intrinsics.checkNotNullParameter(activityManager, "activityManager");
        // Returns the ActivityManager's own low-RAM flag unchanged.
        return activityManager.isLowRamDevice();
    }
}
