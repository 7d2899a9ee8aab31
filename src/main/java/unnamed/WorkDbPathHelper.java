/*
 * Holds a WorkManager-prefixed log tag and the three companion-file suffixes of a SQLite database
 * (journal, shm and wal), both set once in the static initializer.
 */
package unnamed;

import androidx.work.Logger;

import kotlin.jvm.internal.Intrinsics;

public abstract class WorkDbPathHelper {
    public static final String tag;
    public static final String[] suffixes;

    public static final String[] getSuffixes() {
        return suffixes;
    }

    public static final String getTag() {
        return tag;
    }

    static {
        String tagWithPrefix = Logger.tagWithPrefix("WrkDbPathHelper");
        Intrinsics.checkNotNullExpressionValue(tagWithPrefix, "tagWithPrefix(\"WrkDbPathHelper\")");
        tag = tagWithPrefix;
        suffixes = new String[]{"-journal", "-shm", "-wal"};
    }
}
