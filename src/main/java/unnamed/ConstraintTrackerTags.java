/*
 * Holds the WorkManager logger tag for "ConstraintTracker", built once through
 * Logger.tagWithPrefix.
 */
package unnamed;

import androidx.work.Logger;

public abstract class ConstraintTrackerTags {
    public static final String TAG;

    static {
        String tagWithPrefix = Logger.tagWithPrefix("ConstraintTracker");
        TAG = tagWithPrefix;
    }

    public static final String getTag() {
        return TAG;
    }
}
