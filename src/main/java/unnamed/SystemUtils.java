package unnamed;

import android.app.ActivityManager;
import android.database.Cursor;
import android.net.Uri;

public final class SystemUtils {
    public static final SystemUtils INSTANCE = new SystemUtils();

    /**
     * Returns the notification URI registered on the cursor.
     */
    public static final Uri getNotificationUri(Cursor cursor) {
        gb1.f(cursor, "cursor");
        Uri notificationUri = cursor.getNotificationUri();
        gb1.e(notificationUri, "cursor.notificationUri");
        return notificationUri;
    }

    /**
     * Reports whether the system treats this device as low on RAM.
     */
    public static final boolean isLowRam(ActivityManager activityManager) {
        gb1.f(activityManager, "activityManager");
        return activityManager.isLowRamDevice();
    }
}
