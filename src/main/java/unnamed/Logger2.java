/*
 * Thin wrappers over android.util.Log. Plain messages go out at debug level, errors at error level
 * with an optional throwable, and events at info level, except debug, which logs its event at
 * debug level. Several methods differ only in name.
 */
package unnamed;

import android.util.Log;

/**
 * The game's log: messages go to the device log under their tag; events (category, action,
 * label) under their category.
 */
public class Logger2 {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(String category, String action, String label) {
        // The event text is "action: label"; for example, ("Store", "buy", "gold") logs "buy:
        // gold" under the tag Store.
        Log.d(category, action + ": " + label);
    }

    public static void info(String category, String action, String label, String detail) {
        // The detail is appended with no separator, so label "gold" with detail "x3" logs "buy:
        // goldx3".
        Log.i(category, action + ": " + label + detail);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }

    public static void logException(String tag, String where, Throwable error) {
        Log.e(tag, where, error);
    }

    public static void logEvent(String category, String action, String label) {
        Log.i(category, action + ": " + label);
    }

    public static void logEventDetail(String category, String action, String label, String detail) {
        info(category, action, label, detail);
    }
}
