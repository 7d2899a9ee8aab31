/*
 * Static logging facade that forwards to one registered ExternalLogger. The logger is held only
 * weakly, so every call does nothing until setExternalLogger runs, or once that logger has been
 * garbage collected.
 */
package jp.talveren.assetloader;

import java.lang.ref.WeakReference;

public abstract class Logger {
    public interface ExternalLogger {
        public void logInfo(String tag, String msg);
        public void logDebug(String tag, String msg);
        public void logWarning(String tag, String msg);
    }

    /**
     * A weak reference: the registering code must keep its own strong reference, or messages stop
     * silently.
     */
    public static WeakReference externalLogger;
    
    public static void setExternalLogger(ExternalLogger newExternalLogger) {
        // Replaces any earlier registration, so all callers share this single logger.
        externalLogger = new WeakReference(newExternalLogger);
    }
    
    public static void warning(String tag, String message) {
        if (externalLogger == null) return;
        ExternalLogger logger = (ExternalLogger) externalLogger.get();
        if (logger != null) logger.logWarning(tag, message);
    }
    
    public static void debug(String tag, String message) {
        if (externalLogger == null) return;
        ExternalLogger logger = (ExternalLogger) externalLogger.get();
        if (logger != null) logger.logDebug(tag, message);
    }
    
    public static void logException(String tag, String message, Exception exception) {
        if (externalLogger == null) return;
        ExternalLogger logger = (ExternalLogger) externalLogger.get();
        // Only the exception's message reaches the logger, at info level; the message argument and
        // stack trace are not passed on.
        if (logger != null) logger.logInfo(tag, "Caught Exception: " + exception.getMessage());
    }
    
    public static void info(String tag, String message) {
        if (externalLogger == null) return;
        ExternalLogger logger = (ExternalLogger) externalLogger.get();
        if (logger != null) logger.logInfo(tag, message);
    }
    
}
