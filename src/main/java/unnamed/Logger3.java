/*
 * Process-wide logging front: callers get one shared Logger3 through getInstance and log through
 * its abstract level methods. Either setInstance installs a logger first, or the first getInstance
 * call creates an AndroidLogger at debug level. Both paths run under LOCK, and once an instance
 * exists setInstance has no effect. AndroidLogger passes only error and warning calls on to
 * android.util.Log, and only when that level is at or above its minimum.
 */
package unnamed;

import android.util.Log;

public abstract class Logger3 {

    public static final int MAX_TAG_LENGTH = 20;
    public static final Object LOCK = new Object();

    public static volatile Logger3 instance;

    /**
     * The level is not stored here. Subclasses keep their own copy, as AndroidLogger does in
     * minLevel.
     */
    public Logger3(int level) {
    }

    // Cuts the tag down to at most MAX_TAG_LENGTH characters.
    public static String truncateTag(String tag){
        int length = tag.length();
        StringBuilder sb = new StringBuilder(23);
        sb.append("");
        // A tag of exactly 20 characters takes this branch and comes back unchanged. A
        // 25-character tag is cut to its first 20.
        if (length >= MAX_TAG_LENGTH) {
            sb.append(tag.substring(0, MAX_TAG_LENGTH));
        } else {
            sb.append(tag);
        }
        return sb.toString();
    }

    public static Logger3 getInstance(){
        synchronized (LOCK) {
            if(instance == null){
                // Created lazily under LOCK, so concurrent first calls all receive the same
                // instance.
                instance = new AndroidLogger(Log.DEBUG);
            }
            return instance;
        }
    }

    public static void setInstance(Logger3 logger) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = logger;
            }
        }
    }

    public abstract void verbose(String tag, String message);
    public abstract void verbose(String tag, String message, Throwable t);
    public abstract void error(String tag, String message);
    public abstract void error(String tag, String message, Throwable t);
    public abstract void info(String tag, String message);
    public abstract void info(String tag, String message, Throwable t);
    public abstract void debug(String tag, String message);
    public abstract void warn(String tag, String message);
    public abstract void warn(String tag, String message, Throwable t);

    public static class AndroidLogger extends Logger3 {

        /**
         * Compared against android.util.Log priorities, where WARN ranks below ERROR. A minLevel
         * above ERROR silences every call.
         */
        public final int minLevel;

        public AndroidLogger(int minLevel) {
            super(minLevel);
            this.minLevel = minLevel;
        }

        /**
         * Verbose, info and debug calls are dropped whatever minLevel is.
         */
        @Override
        public void verbose(String tag, String message) {
        }

        @Override
        public void verbose(String tag, String message, Throwable t) {
        }

        @Override
        public void error(String tag, String message) {
            if(Log.ERROR >= minLevel) Log.e(tag, message);
        }

        @Override
        public void error(String tag, String message, Throwable t){
            if(Log.ERROR >= minLevel) Log.e(tag, message, t);
        }

        @Override
        public void info(String tag, String message) {
        }

        @Override
        public void info(String tag, String message, Throwable t) {
        }

        @Override
        public void debug(String tag, String message) {
        }

        @Override
        public void warn(String tag, String message) {
            if(Log.WARN >= minLevel) Log.w(tag, message);
        }

        @Override
        public void warn(String tag, String message, Throwable t) {
            if(Log.WARN >= minLevel) Log.w(tag, message, t);
        }
    }
}
