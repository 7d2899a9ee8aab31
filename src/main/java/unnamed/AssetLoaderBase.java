/*
 * Loads assets of several types through cache handlers keyed by class, trying memory, the disk
 * cache and the bundled APK assets before downloading. The constructor registers five handlers;
 * every one except the CustomFile handler is rooted at the directory from getCacheDirectory. The
 * async entry points wrap fetch in a Task, submit it to a pool executor chosen by index, and
 * report start, progress, success or failure to a LoaderListener, while loadSync runs the same
 * chain on the calling thread. fetchOrDownload retries a failed download after a one-second sleep,
 * recursing with one fewer retry, and on success writes the result back to memory and, when
 * enabled, to disk.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import jp.talveren.assetloader.LoaderListener;
import jp.talveren.assetloader.Logger;
import jp.talveren.assetloader.concurrent.ITaskExecutor;
import jp.talveren.assetloader.concurrent.Task;

public abstract class AssetLoaderBase {
    public Context context;
    /**
     * When false, fetchOrDownload always uses taskRunner.download instead of loadTask and never
     * writes results to the disk cache.
     */
    public boolean cacheEnabled;
    public TaskExecutorPool executorPool;
    /**
     * Maps a Class to its AssetCache2 handler. A class with no handler makes loadSyncOptional log
     * and return null, and makes checkAsset skip straight to the APK asset check.
     */
    public final HashMap parsers;
    /**
     * Built on pool executor 4, while each load request picks its own executor by index.
     */
    public AssetDownloader taskRunner;

    public AssetLoaderBase(Context context) {
        this.context = context;
        this.cacheEnabled = true;
        this.executorPool = new TaskExecutorPool();
        this.parsers = new HashMap();
        ITaskExecutor executor = this.executorPool.getExecutor(4);
        this.taskRunner = new AssetDownloader(executor);
        // getCacheDirectory is evaluated again for each handler and can return an empty string,
        // which then becomes that handler's root.
        this.parsers.put(BitmapDrawable.class, new BitmapDrawableLoader(context.getResources(), getCacheDirectory()));
        this.parsers.put(JsonModel.class, new JsonModelLoader(getCacheDirectory()));
        this.parsers.put(File.class, new FileStreamLoader(getCacheDirectory()));
        this.parsers.put(String.class, new StringLoader(getCacheDirectory()));
        // CustomFile entries are stored beside the app's databases: the parent directory of a
        // database path plus a trailing slash.
        this.parsers.put(CustomFile.class, new FileCacheLoader(this.context.getDatabasePath("whatever").getParent() + "/"));
    }

    /**
     * Returns null without notifying the listener when path is null. Otherwise it passes
     * forceDownload=true to fetch, so memory, disk and APK assets are skipped and the asset is
     * downloaded every time. fetchOrDownload still caches the result afterwards.
     */
    public Task load(Class type, int executorIndex, final String baseUrl, final String path, final Object options, final LoaderListener listener) {
        if (path == null) {
            return null;
        }
        final AssetCache2 assetCache = (AssetCache2) this.parsers.get(type);
        Task task = new Task() {
            @Override
            public void onPreExecute() {
                if (listener != null) {
                    listener.onStart(path, options);
                }
            }

            @Override
            public void onProgressUpdate(Object[] values) {
                publishProgress((Integer[]) values);
            }

            public Object runInBackground(String... params) {
                return AssetLoaderBase.this.fetch(assetCache, assetCache.getVersion(), baseUrl, path, options, this, true);
            }

            @Override
            public void onPostExecute(Object result) {
                if (listener != null) {
                    if (result != null) {
                        listener.onLoaded(path, options, result);
                    } else {
                        // A null result from the background fetch is reported as failure code -4.
                        listener.onLoadFailed(path, options, -4);
                    }
                }
            }

            public void publishProgress(Integer... progress) {
                if (listener == null) {
                    return;
                }
                // Negative values are failure codes and go to onLoadFailed. Zero or more is
                // progress.
                if (progress[0].intValue() >= 0) {
                    listener.onLoadProgress(path, options, progress[0]);
                } else {
                    listener.onLoadFailed(path, options, progress[0]);
                }
            }

            @Override
            public Object doInBackground(Object[] params) {
                return runInBackground((String[]) params);
            }
        };
        // The task is given an empty argument array, because everything it needs is captured from
        // the final parameters.
        this.executorPool.getExecutor(executorIndex).submit(task, new String[0]);
        return task;
    }

    /**
     * Uses the first usable directory from three choices: the context's external cache dir, then a
     * folder under external storage named after the package (created if missing), then a cache
     * folder next to the database directory. It returns an empty string when none of these works,
     * otherwise an absolute path ending in '/'.
     */
    public String getCacheDirectory() {
        File file;
        File externalCacheDir = this.context.getExternalCacheDir();
        if (externalCacheDir == null) {
            // Tried only when getExternalCacheDir returns null. If the folder is absent and mkdirs
            // fails, the next choice is used.
            file = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + this.context.getPackageName() + "/cache/");
            if (!file.exists() && !file.mkdirs()) {
                file = null;
            }
        } else {
            file = externalCacheDir;
        }
        if (file == null) {
            // Example: a database path /data/data/pkg/databases/whatever has parent
            // /data/data/pkg/databases, whose parent gives /data/data/pkg/cache/.
            File parentFile = this.context.getDatabasePath("whatever").getParentFile();
            if (parentFile != null) {
                parentFile = new File(parentFile.getParentFile() + "/cache/");
            }
            if (parentFile != null && !parentFile.exists() && !parentFile.mkdirs()) {
                parentFile = null;
            }
            file = parentFile;
        }
        if (file == null) {
            Logger.info(Logger.TAG, "Cache Directory not available");
            return "";
        }
        return file.getAbsolutePath() + "/";
    }

    public AssetCache2 getParser(Class type) {
        return (AssetCache2) this.parsers.get(type);
    }

    public ITaskExecutor getExecutor(int index) {
        return this.executorPool.getExecutor(index);
    }

    /**
     * Returns the handler's status for path unless that status is -1 or no handler exists. In
     * those cases it returns 1 if the path opens as an APK asset and -1 if it does not; a null
     * path gives -1.
     */
    public int checkAsset(Class type, String path) {
        if (path == null) {
            return -1;
        }
        AssetCache2 assetCache = (AssetCache2) this.parsers.get(type);
        if (assetCache != null) {
            int status = assetCache.getStatus(path);
            if (status != -1) {
                return status;
            }
        }
        AssetManager assets = this.context.getAssets();
        InputStream inputStream = null;
        try {
            // The regex strips every leading slash at once, so "//img/a.png" opens "img/a.png";
            // the stream is opened only to prove the asset exists.
            inputStream = assets.open(path.replaceFirst("^/+", ""));
            return 1;
        } catch (IOException e) {
            return -1;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e2) {
                }
            }
        }
    }

    public Task loadAsync(Class type, int executorIndex, String baseUrl, String path, Object options, LoaderListener listener) {
        return loadAsyncWithTask(null, (AssetCache2) this.parsers.get(type), executorIndex, baseUrl, path, options, listener);
    }

    /**
     * A memory hit is delivered to the listener synchronously and null is returned, so callers
     * must handle a null Task even for a non-null path.
     */
    public Task loadAsyncWithTask(final Task parentTask, final AssetCache2 assetCache, int executorIndex, final String baseUrl, final String path, final Object options, final LoaderListener listener) {
        if (path == null) {
            return null;
        }
        Object memory = assetCache.getMemory(path, options, null);
        if (memory != null) {
            if (listener != null) {
                listener.onStart(path, options);
                listener.onLoaded(path, options, memory);
            }
            return null;
        }
        Task task = new Task() {
            @Override
            public void onPreExecute() {
                if (listener != null) {
                    listener.onStart(path, options);
                }
            }

            @Override
            public void onPostExecute(Object result) {
                if (listener != null) {
                    if (result != null) {
                        listener.onLoaded(path, options, result);
                        // The memory write sits inside the listener check, so it happens only when
                        // a listener exists, and only after onLoaded has run.
                        assetCache.putMemory(path, options, result);
                        return;
                    }
                    listener.onLoadFailed(path, options, -4);
                }
            }

            public void publishProgress(Integer... progress) {
                if (listener == null) {
                    return;
                }
                if (progress[0].intValue() >= 0) {
                    listener.onLoadProgress(path, options, progress[0]);
                    return;
                }
                listener.onLoadFailed(path, options, progress[0]);
                // A failure code also cancels the parent task, if one was given, with interruption
                // allowed.
                if (parentTask != null) {
                    parentTask.cancel(true);
                }
            }

            @Override
            public void onProgressUpdate(Object[] values) {
                publishProgress((Integer[]) values);
            }

            public Object runInBackground(String... params) {
                // forceDownload is false here, so the background run tries memory, disk and APK
                // assets before going to the network.
                return AssetLoaderBase.this.fetch(assetCache, assetCache.getVersion(), baseUrl, path, options, this, false);
            }

            @Override
            public Object doInBackground(Object[] params) {
                return runInBackground((String[]) params);
            }
        };
        this.executorPool.getExecutor(executorIndex).submit(task, new String[0]);
        return task;
    }

    public void preload(Class type, String baseUrl, String path, Object options, LoaderListener listener) {
        // Preloads always run on pool executor 0.
        loadAsync(type, 0, baseUrl, path, options, listener);
    }

    /**
     * Returns null for a null path, for a missing asset (IOException) or when the handler cannot
     * read the stream. The stream is closed in every case.
     */
    public final Object loadFromAssets(AssetCache2 assetCache, String path, Object options, Task task) {
        if (path == null) {
            return null;
        }
        AssetManager assets = this.context.getAssets();
        String assetPath = path;
        // Asset paths are relative, so strip leading slashes
        while (assetPath.startsWith("/")) {
            assetPath = assetPath.substring(1);
        }
        InputStream inputStream = null;
        try {
            inputStream = assets.open(assetPath);
            if (inputStream == null) {
                return null;
            }
            Object result = assetCache.readFromStream(1, path, options, inputStream);
            if (result != null) {
                Logger.debug(Logger.TAG, "Loaded from asset " + path);
            }
            return result;
        } catch (IOException e) {
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e2) {
                }
            }
        }
    }

    /**
     * Callers pass the handler's getVersion() as the retries argument.
     */
    public Object fetch(AssetCache2 assetCache, int retries, String baseUrl, String path, Object options, Task task, boolean forceDownload) {
        return fetchOrDownload(assetCache, retries, baseUrl, path, options, task, forceDownload, false);
    }

    /**
     * Unless forceDownload is set, returns the first non-null result from memory, disk and APK
     * assets, and copies disk and asset hits into memory when isMemoryCacheable allows. Otherwise
     * it downloads, and a null result with retries left sleeps one second and recurses.
     */
    public Object fetchOrDownload(AssetCache2 assetCache, int retries, String baseUrl, String path, Object options, Task task, boolean forceDownload, boolean downloadFlag) {
        String url;
        Object result;
        if (path == null) {
            return null;
        }
        if (!forceDownload) {
            Object memory = assetCache.getMemory(path, options, task);
            if (memory != null) {
                return memory;
            }
            Object disk = assetCache.getDisk(path, options, task);
            if (disk != null) {
                if (assetCache.isMemoryCacheable(options)) {
                    assetCache.putMemory(path, options, disk);
                }
                return disk;
            }
            Object fromAssets = loadFromAssets(assetCache, path, options, task);
            if (fromAssets != null) {
                if (assetCache.isMemoryCacheable(options)) {
                    assetCache.putMemory(path, options, fromAssets);
                }
                return fromAssets;
            }
        }
        if (baseUrl != null) {
            // Adds a slash only when neither side supplies one: baseUrl "base" with path "img.png"
            // gives "base/img.png", and a null baseUrl uses the path itself as the URL.
            if (baseUrl.endsWith("/") || path.startsWith("/")) {
                url = baseUrl + path;
            } else {
                url = baseUrl + "/" + path;
            }
        } else {
            url = path;
        }
        // loadTask is chosen only when caching is on and the handler reports disk space for these
        // options; otherwise download is used.
        if (this.cacheEnabled && assetCache.hasDiskSpace(options)) {
            result = this.taskRunner.loadTask(assetCache, url, path, options, task, downloadFlag);
        } else {
            result = this.taskRunner.download(assetCache, url, path, options, task, downloadFlag);
        }
        if (result != null) {
            if (assetCache.isMemoryCacheable(options)) {
                assetCache.putMemory(path, options, result);
            }
            if (this.cacheEnabled && assetCache.isDiskCacheable(options)) {
                assetCache.putDisk(path, options, result);
            }
            return result;
        } else if (retries <= 0) {
            Logger.debug(Logger.TAG, "Failed " + assetCache.getVersion() + " to download file " + path + " ABORTING");
            return result;
        } else {
            Logger.debug(Logger.TAG, "Failed to download file " + path + " retrying " + retries + " SLEEPING");
            try {
                // This blocks the calling thread. With retries 2 there are up to three attempts
                // and two one-second waits, and an interrupt only cuts a wait short before the
                // retry goes ahead.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Logger.debug(Logger.TAG, "Sleep Interupted " + path + " retrying " + retries + " SLEEP INTERUPTED");
            }
            Logger.debug(Logger.TAG, "Failed to download file " + path + " retrying " + retries + " RETRYING");
            return fetchOrDownload(assetCache, retries - 1, baseUrl, path, options, task, forceDownload, downloadFlag);
        }
    }

    public Object loadSync(Class type, String baseUrl, String path, Object options) {
        return loadSyncOptional(type, baseUrl, path, options, false);
    }

    /**
     * Runs on the calling thread with no Task, so it can block through downloads and retry sleeps.
     */
    public Object loadSyncOptional(Class type, String baseUrl, String path, Object options, boolean downloadFlag) {
        AssetCache2 assetCache = (AssetCache2) this.parsers.get(type);
        if (path == null) {
            return null;
        }
        if (assetCache == null) {
            Logger.info(Logger.TAG, "Requested parser is null, did you call registerParser?");
            return null;
        }
        return fetchOrDownload(assetCache, assetCache.getVersion(), baseUrl, path, options, null, false, downloadFlag);
    }

    public void putCacheEntries(final String name, final List list) {
        // Runs on pool executor 0, so this method returns before the entries reach the CustomFile
        // handler's cache.
        getExecutor(0).execute(new Runnable() {
            @Override
            public void run() {
                AssetLoaderBase.this.getParser(CustomFile.class).getCache().putEntries(name, list);
            }
        });
    }
}
