/*
 * Downloads assets through the parent downloader, but first looks up a cache entry keyed by the
 * local directory. When that entry holds a value, it is added to the remote address as a query
 * parameter. Tasks it creates are hashed download tasks sharing the same cache.
 */
package unnamed;

import jp.talveren.assetloader.concurrent.ITaskExecutor;
import jp.talveren.assetloader.concurrent.Task;
import jp.talveren.assetloader.interfaces.ProgressListener;

/**
 * An asset loader that appends a {@code ?cb=} query parameter to the download URL when the cache holds a value for the
 * asset.
 */
public class CacheBustingLoader extends AssetDownloader {
    public final AssetCache database;

    public CacheBustingLoader(ITaskExecutor executor, AssetCache database) {
        this(executor, database, null);
    }

    public CacheBustingLoader(ITaskExecutor executor, AssetCache database, ProgressListener progressListener) {
        super(executor, progressListener);
        this.database = database;
    }

    @Override
    public AssetDownloadTask createTask(AssetRecord record, String localDir, String whence, Object context, Task next, boolean async) {
        // Progress is reported only for asynchronous tasks with a listener present.
        if (this.progressListener != null && async) {
            return new HashedDownloadTask(database, record, localDir, whence, context, next, this.progressListener);
        }
        return new HashedDownloadTask(database, record, localDir, whence, context, next);
    }

    @Override
    public Object download(AssetRecord record, String remoteHost, String localDir, Object postOp, Task next, boolean async) {
        PooledRecord entry = database.lookup(localDir);
        // Example: an entry value of 42 turns host into host?cb=42; no entry or a null value
        // leaves it unchanged.
        String suffix = (entry != null && entry.value != null) ? ("?cb=" + entry.value) : "";
        return super.download(record, remoteHost + suffix, localDir, postOp, next, async);
    }
}
