package jp.talveren.assetloader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.talveren.assetloader.cache.Cache;
import jp.talveren.assetloader.cache.DiskCache;
import jp.talveren.assetloader.concurrent.Task;
import jp.talveren.assetloader.interfaces.ProgressListener;

/**
 * Turns a stream into one result type and holds that type's memory and disk caches. By default a
 * download is stored on disk and its result kept in the memory cache; subclasses say otherwise.
 */
public abstract class Parser<Result> {

    private final Cache mCache;

    private final DiskCache mDiskCache;

    private final ProgressListener mProgressListener;

    public Parser(String diskCacheDirectory) {
        this(diskCacheDirectory, null);
    }

    public Parser(String diskCacheDirectory, ProgressListener progressListener) {
        mCache = new ParserSizeCache(this);
        mDiskCache = new ParserDiskCache(this, diskCacheDirectory);
        mProgressListener = progressListener;
    }

    /**
     * @param source one of the AssetLoader SOURCE_ constants
     */
    public abstract Result read(int source, String resourceAddress, Object extParams, InputStream in) throws IOException;

    /** Writes a parsed result to the disk cache; only needed where saveOnDiskAfterParsing is true. */
    public void write(String resourceAddress, Object extParams, OutputStream out, Result value) {
    }

    /** Size of a result in the memory cache's units (kilobytes). */
    public int getSizeOf(Result value) {
        return 1;
    }

    public int getRetryCount() {
        return 3;
    }

    public boolean saveOnCacheAfterParsing(Object extParams) {
        return true;
    }

    public boolean saveOnDiskAfterParsing(Object extParams) {
        return false;
    }

    public boolean saveOnDiskAtDownload(Object extParams) {
        return true;
    }

    @SuppressWarnings("unchecked")
    public Result getFromCache(String resourceAddress, Object extParams, Task<?, ?, ?> task) {
        return (Result) mCache.get(resourceAddress);
    }

    @SuppressWarnings("unchecked")
    public Result getFromDiskCache(String resourceAddress, Object extParams, Task<?, ?, ?> task) {
        return (Result) mDiskCache.get(resourceAddress, extParams);
    }

    public void addToCache(String resourceAddress, Object extParams, Result result) {
        mCache.put(resourceAddress, result);
    }

    public void addToDiskCache(String resourceAddress, Object extParams, Result result) {
        mDiskCache.put(resourceAddress, extParams, result);
    }

    /** 0 when in memory, 2 when on disk (the SOURCE_ constants), otherwise -1. */
    public int isAvailable(String resourceAddress) {
        if (mCache.contains(resourceAddress)) {
            return AssetLoader.SOURCE_CACHE;
        }
        if (mDiskCache.contains(resourceAddress)) {
            return AssetLoader.SOURCE_SDCARD;
        }
        return -1;
    }

    /** Drops one address from both caches. */
    public void clear(String resourceAddress) {
        mCache.remove(resourceAddress);
        mDiskCache.remove(resourceAddress);
    }

    public void clearLRUCache() {
        mCache.clear();
    }

    public void clearDiskCache() {
        mDiskCache.clear();
    }

    public DiskCache getDiskCache() {
        return mDiskCache;
    }

    public ProgressListener getProgressListener() {
        return mProgressListener;
    }
}
