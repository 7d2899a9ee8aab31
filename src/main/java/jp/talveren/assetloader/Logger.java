package jp.talveren.assetloader;

import java.lang.ref.WeakReference;

import unnamed.AssetCache;
import unnamed.AssetCache2;
import unnamed.AssetDownloadTask;
import unnamed.AssetDownloader;
import unnamed.AssetLoaderBase;
import unnamed.BitmapDrawableLoader;
import unnamed.HashedDownloadTask;
import unnamed.IndexedAssetLoader;
import unnamed.LogSourceEleven;
import unnamed.LogSourceFifteen;
import unnamed.LogSourceFive;
import unnamed.LogSourceFourteen;
import unnamed.LogSourceThirteen;
import unnamed.LogSourceThree;
import unnamed.TableDatabaseHelper;

/**
 * Static facade that forwards to one ExternalLogger. Until setExternalLogger is called, every
 * method here is a no-op.
 */
public abstract class Logger {
    public interface ExternalLogger {
        public void logInfo(String tag, String msg);
        public void logDebug(String tag, String msg);
        public void logWarning(String tag, String msg);
    }

    /**
     * Held weakly, so the caller must keep its own strong reference to the logger. Once that
     * logger is collected, messages are dropped silently.
     */
    public static WeakReference externalLogger;
    
    public static final String canonicalNameAssetLoaderBase = AssetLoaderBase.class.getCanonicalName();
    public static final String canonicalNameBitmapDrawableLoader = BitmapDrawableLoader.class.getCanonicalName();
    public static final String canonicalNameLogSourceThree = LogSourceThree.class.getCanonicalName();
    /**
     * getName, unlike getCanonicalName, writes a nested class with '$' rather than '.'.
     */
    public static final String nameTableDatabaseHelper = TableDatabaseHelper.class.getName();
    public static final String canonicalNameLogSourceFive = LogSourceFive.class.getCanonicalName();
    public static final String canonicalNameAssetDownloadTask = AssetDownloadTask.class.getCanonicalName();
    public static final String canonicalNameAssetDownloader = AssetDownloader.class.getCanonicalName();
    public static final String canonicalNameIndexedAssetLoader = IndexedAssetLoader.class.getCanonicalName();
    public static final String canonicalNameAssetCache = AssetCache.class.getCanonicalName();
    public static final String canonicalNameHashedDownloadTask = HashedDownloadTask.class.getCanonicalName();
    public static final String canonicalNameLogSourceEleven = LogSourceEleven.class.getCanonicalName();
    public static final String canonicalNameAssetCache2 = AssetCache2.class.getCanonicalName();
    public static final String canonicalNameLogSourceThirteen = LogSourceThirteen.class.getCanonicalName();
    public static final String canonicalNameLogSourceFourteen = LogSourceFourteen.class.getCanonicalName();
    public static final String canonicalNameLogSourceFifteen = LogSourceFifteen.class.getCanonicalName();
    
    /**
     * Replaces any earlier logger. Passing null makes later calls no-ops, because get() then
     * returns null.
     */
    public static void setExternalLogger(ExternalLogger newExternalLogger) {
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
    
    /**
     * Goes to logInfo, not a warning level, with "Caught Exception: " followed by the exception's
     * getMessage().
     */
    public static void logException(String tag, String message, Exception exception) {
        if (externalLogger == null) return;
        ExternalLogger logger = (ExternalLogger) externalLogger.get();
        if (logger != null) logger.logInfo(tag, "Caught Exception: " + exception.getMessage());
    }
    
    public static void info(String tag, String message) {
        if (externalLogger == null) return;
        ExternalLogger logger = (ExternalLogger) externalLogger.get();
        if (logger != null) logger.logInfo(tag, message);
    }
    
}
