/*
 * Filters Android log output by an enabled flag and a minimum level, returning the Log call's
 * result or 0 when a message is dropped. Both error methods pass only the tag and message, not the
 * throwable, to the callback before writing to the log. The flag and level are volatile, so a
 * change made on one thread is seen by logging on another.
 */
package unnamed;

import android.util.Log;

import com.amplitude.api.AmplitudeLogCallback;

/**
 * Logger used by the Amplitude SDK. Errors are also forwarded to the optional log callback.
 */
public class AmplitudeLogger {
    public static AmplitudeLogger instance = new AmplitudeLogger();
    public static AmplitudeLogger getInstance() {
        return instance;
    }

    public volatile boolean enabled;
    /**
     * A message passes when this is at or below its Log priority, so the default INFO drops debug
     * output but keeps warnings and errors.
     */
    public volatile int logLevel;
    public AmplitudeLogCallback logCallback;

    public AmplitudeLogger() {
        this.enabled = true;
        this.logLevel = Log.INFO;
        this.logCallback = null;
    }

    public int debug(String tag, String message) {
        if (this.enabled && this.logLevel <= Log.DEBUG) {
            return Log.d(tag, message);
        }
        return 0;
    }

    public int error(String tag, String message) {
        if (this.enabled && this.logLevel <= Log.ERROR) {
            // Read once into a local so the null check and the call see the same callback.
            AmplitudeLogCallback callback = this.logCallback;
            if (callback != null) {
                callback.onError(tag, message);
            }
            return Log.e(tag, message);
        }
        return 0;
    }

    public int error(String tag, String message, Throwable throwable) {
        if (this.enabled && this.logLevel <= Log.ERROR) {
            AmplitudeLogCallback callback = this.logCallback;
            if (callback != null) {
                callback.onError(tag, message);
            }
            return Log.e(tag, message, throwable);
        }
        return 0;
    }

    public int warn(String tag, Throwable throwable) {
        if (this.enabled && this.logLevel <= Log.WARN) {
            return Log.w(tag, throwable);
        }
        return 0;
    }

    public int warn(String tag, String message) {
        if (this.enabled && this.logLevel <= Log.WARN) {
            return Log.w(tag, message);
        }
        return 0;
    }
}
