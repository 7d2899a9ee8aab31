/*
 * Immutable value of a notification id, its notification and a foreground service type, with
 * equality, hashing and a string form that cover all three fields.
 */
package unnamed;

import android.app.Notification;

public final class ForegroundInfo {
    public final int mNotificationId;
    public final Notification mNotification;
    public final int mForegroundServiceType;

    public ForegroundInfo(int notificationId, Notification notification, int foregroundServiceType) {
        this.mNotificationId = notificationId;
        this.mNotification = notification;
        this.mForegroundServiceType = foregroundServiceType;
    }

    public int getForegroundServiceType() {
        return this.mForegroundServiceType;
    }

    public Notification getNotification() {
        return this.mNotification;
    }

    public int getNotificationId() {
        return this.mNotificationId;
    }

    /**
     * Only another ForegroundInfo can be equal; the two int fields are compared first, and the
     * notification last, through its own equals.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && ForegroundInfo.class == o.getClass()) {
            ForegroundInfo foregroundInfo = (ForegroundInfo)o;
            if (this.mNotificationId != foregroundInfo.mNotificationId) {
                return false;
            } else if (this.mForegroundServiceType != foregroundInfo.mForegroundServiceType) {
                return false;
            } else {
                // Both equals and hashCode expect a non-null notification, since they call methods
                // on it.
                return this.mNotification.equals(foregroundInfo.mNotification);
            }
        } else {
            return false;
        }
    }

    public int hashCode() {
        // Combines the fields in the order id, service type, notification with multiplier 31; e.g.
        // id 1 and type 2 give 31*1+2 = 33, which is then multiplied by 31 before the
        // notification's hash is added.
        int result = this.mNotificationId;
        result = 31 * result + this.mForegroundServiceType;
        result = 31 * result + this.mNotification.hashCode();
        return result;
    }

    public String toString() {
        return "ForegroundInfo{mNotificationId=" + this.mNotificationId + ", mForegroundServiceType=" + this.mForegroundServiceType + ", mNotification=" + this.mNotification + '}';
    }
}
