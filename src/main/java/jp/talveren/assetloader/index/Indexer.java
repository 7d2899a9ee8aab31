/*
 * Keeps MD5 checksums of downloaded assets in a local SQLite table and compares them with a
 * reference table that is downloaded as a file and then opened. Callers queue work into two
 * concurrent maps: path-to-MD5 pairs to record, and items to check. updateLists starts one
 * background thread that repeatedly writes the recorded pairs into the local table and then checks
 * each item. An item is re-downloaded when its local checksum differs from the reference, or is
 * handed to Md5Checker when no local checksum exists yet. Checks only run once
 * setReferenceDatabase has managed to open the reference table; before that, pending checks are
 * dropped.
 */
package jp.talveren.assetloader.index;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.io.File;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jp.talveren.assetloader.AssetLoader;
import jp.talveren.assetloader.LoaderListener;
import jp.talveren.assetloader.Parser;
import jp.talveren.assetloader.cache.DiskCache;
import jp.talveren.assetloader.concurrent.ITaskExecutor;
import jp.talveren.assetloader.index.database.Database;
import jp.talveren.assetloader.index.database.LocalDatabase;
import jp.talveren.assetloader.index.database.ReferenceDatabase;
import jp.talveren.assetloader.index.model.CheckItem;
import jp.talveren.assetloader.index.model.IndexRow;
import jp.talveren.assetloader.types.SQLiteFileParser;
import jp.talveren.assetloader.util.Md5Checker;
import unnamed.CustomFile;

public class Indexer {

    final static String TAG = Indexer.class.getCanonicalName();

    final AssetLoader assetLoader;

    final Context context;

    private final LocalDatabase localDatabase;

    private final Md5Checker md5Checker;

    /**
     * Written on an executor thread by loadReferenceDatabase and read by the update thread and
     * getReference, hence volatile; stays null until an open succeeds.
     */
    volatile ReferenceDatabase referenceDatabase;

    /**
     * Row describing the index file itself, set by downloadIndex, so getReference can answer for
     * that path even though the reference table may not hold it.
     */
    IndexRow referenceRow;

    String tableName;

    String databaseFilename;

    /**
     * True while an update thread runs; it is set and cleared only inside the synchronized
     * updateLists and finishUpdate.
     */
    volatile boolean updating;

    /**
     * Keyed by asset key, so adding the same key again replaces the pending item.
     */
    final ConcurrentHashMap<String, CheckItem> checkItems;

    /**
     * Path to MD5; a second MD5 for the same path replaces the first before it is flushed.
     */
    final ConcurrentHashMap<String, String> pushList;

    public Indexer(AssetLoader assetLoader, Context context) {
        this.assetLoader = assetLoader;
        this.context = context;
        this.checkItems = new ConcurrentHashMap<String, CheckItem>();
        this.pushList = new ConcurrentHashMap<String, String>();
        this.md5Checker = new Md5Checker(context, this);
        localDatabase = new LocalDatabase(this.context);
        // The local table is opened here and stays open until finalize closes it.
        localDatabase.open();
    }

    public void setReferenceDatabase(ITaskExecutor executor, String referenceFullURL, String table) {
        databaseFilename = SQLiteFileParser.getDatabaseFilename(referenceFullURL);
        tableName = table;
        // The load reads databaseFilename and tableName on the executor thread, so both are
        // assigned before it is queued.
        loadReferenceDatabase(executor);
    }

    private void saveLocalMd5(String path, String md5) {
        if (path != null && md5 != null) {
            ContentValues cv = new ContentValues();
            cv.put(Database.PATH, path);
            cv.put(Database.MD5, md5);

            // Update first, insert only when no row with this path matched: this acts as an
            // upsert, keeping one row per path.
            if (!localDatabase.update(cv)) {
                localDatabase.put(cv);
            }
        }
    }

    public void downloadIndex(ITaskExecutor executor, final String prefixUrl, final String path, final String md5,
            final IndexListener listener) {

        executor.execute(new Runnable() {
            @Override
            public void run() {
                LoaderListener internalListener = new LoaderListener() {

                    @Override
                    public void onStart(String path, Object params) {
                        //Do Nothing
                    }

                    @Override
                    public void onLoadProgress(String path, Object params, Integer progress) {
                        //Do Nothing
                    }

                    @SuppressWarnings({
                        "rawtypes", "unchecked"
                    })
                    @Override
                    public void onLoadFailed(String path, Object params, int statusCode) {
                        // Failure is only logged; the IndexListener is not called, so a caller
                        // waiting for onIndexLoaded gets no signal.
                        Log.e(TAG, "Failed to download the index file");
                    }

                    @Override
                    public void onLoaded(String path, Object params, Object file) {
                        onFileDownloaded(path, params, (CustomFile) file);
                    }

                    public void onFileDownloaded(String path, Object params, CustomFile file) {
                        // move the file
                        String databaseFilename = SQLiteFileParser.getDatabaseFilename(path);
                        // Moves the downloaded file from its cache entry to a name derived from
                        // the path; this local name shadows the field, so the databaseFilename set
                        // by setReferenceDatabase is unchanged.
                        assetLoader.getParser(CustomFile.class).getDiskCache().moveFile(path,
                                databaseFilename);

                        if (listener != null) {
                            listener.onIndexLoaded();
                        }
                    }
                };

                // set value
                referenceRow = new IndexRow();
                // Set before the download starts, so getReference already answers for the index
                // path while it loads.
                referenceRow.mMd5 = md5;
                referenceRow.mPath = path;

                // load index
                assetLoader.download(CustomFile.class, AssetLoader.FLAG_DEFAULT, prefixUrl, path, listener, internalListener);
            }
        });
    }

    private void loadReferenceDatabase(ITaskExecutor executor) {

        executor.execute(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "Start loading the Reference database ");

                if (databaseFilename != null && tableName != null) {
                    ReferenceDatabase db = new ReferenceDatabase(context, databaseFilename, tableName);
                    try {
                        db.open();

                        // Published only after open succeeds, so other threads never see an
                        // unopened database; on SQLiteException the previous value stays.
                        referenceDatabase = db;
                    } catch (SQLiteException ex) {
                        // Do Nothing
                    }
                }

            }
        });
    }

    public IndexRow getReference(String path) {
        // The index file's own path is matched ignoring case, e.g. "Index.DB" matches "index.db".
        if (referenceRow != null && path != null && path.equalsIgnoreCase(referenceRow.mPath)) {
            return referenceRow;
        }

        IndexRow row = null;
        if (referenceDatabase != null) {
            row = referenceDatabase.get(path);
        }

        return row;
    }

    public void clear() {
        if (localDatabase != null) {
            localDatabase.clear();
        }

    }

    /**
     * Ensure close() function is called
     */
    @Override
    protected void finalize() throws Throwable {
        if (localDatabase != null) {
            localDatabase.close();
        }
        if (referenceDatabase != null) {
            referenceDatabase.close();
        }
        super.finalize();
    }

    /** Drops the checks and MD5 sums still waiting to be handled. */
    public void cancelAll() {
        checkItems.clear();
        pushList.clear();
    }

    public void addToCheckList(String prefix, String key, Parser<?> parser) {
        if (prefix != null && key != null && parser != null) {
            CheckItem item = CheckItem.getInstance(prefix, key, parser);
            checkItems.put(key, item);
        }
    }

    /**
     * Push the key of the asset and its file's md5 checksum to the PushList.
     * This push list will be flushed to the local database.
     */
    public void addToPushList(String path, String md5) {
        if (path != null && md5 != null) {
            pushList.put(path, md5);
        }
    }

    /**
     * Process the PushList and the CheckList on a background thread
     * until both are empty
     */
    public synchronized void updateLists() {
        // When an update is already running, this call does nothing; the running thread still sees
        // the new items because finishUpdate rechecks both sizes.
        if (!updating && (pushList.size() > 0 || checkItems.size() > 0)) {
            updating = true;
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // finishUpdate clears the flag under the lock once both lists are empty.
                    while (!finishUpdate()) {
                        try {
                            // wait between passes
                            Thread.sleep(5000L);
                        } catch (InterruptedException e) {

                        }
                        // Pushes are flushed before checks, so a checksum recorded in this pass is
                        // already in the local table when its check item is looked up.
                        flushPushList();
                        flushCheckList();

                    }
                }
            }).start();
        }
    }

    /**
     * Shares the lock with updateLists: a concurrent updateLists either sees updating still true,
     * so this recheck finds its items and the loop continues, or sees false and starts a new
     * thread.
     */
    private synchronized boolean finishUpdate() {
        if (pushList.size() > 0 || checkItems.size() > 0) {
            return false;
        }
        updating = false;
        return true;
    }

    final void flushPushList() {
        if (pushList.size() > 0) {
            Set<Entry<String, String>> entries = pushList.entrySet();
            Iterator<Entry<String, String>> it = entries.iterator();
            while (it.hasNext()) {
                Entry<String, String> entry = it.next();
                // Reads the current value through get; a null from a concurrent cancelAll is
                // ignored by saveLocalMd5.
                String md5 = pushList.get(entry.getKey());
                saveLocalMd5(entry.getKey(), md5);

                // remove from the list
                it.remove();
            }

        }
    }

    /**
     * Check the MD5 check sum of the files in the check list
     * 1/ If local MD5 check sum is null => check file integrity
     * 2/ If local MD5 does not match the reference MD5 => re-download the file
     */
    final void flushCheckList() {
        if (checkItems.size() > 0) {

            Set<Entry<String, CheckItem>> entries = checkItems.entrySet();
            Iterator<Entry<String, CheckItem>> it = entries.iterator();

            // if the reference database is not ready, the check list is dropped
            if (referenceDatabase != null) {
                while (it.hasNext()) {
                    Entry<String, CheckItem> entry = it.next();
                    CheckItem value = entry.getValue();

                    // Removed before processing, so each added item is handled once.
                    it.remove();

                    IndexRow localRow = localDatabase.get(value.path);
                    String localMd5 = null;
                    if (localRow != null) {
                        localMd5 = localRow.mMd5;
                    }

                    if (localMd5 != null) {
                        IndexRow referenceRow = referenceDatabase.get(value.path);
                        String referenceMd5 = null;
                        if (referenceRow != null) {
                            referenceMd5 = referenceRow.mMd5;
                        }

                        // The comparison ignores case, e.g. "ab12" matches "AB12"; a path missing
                        // from the reference table triggers no download.
                        if (referenceMd5 != null && !localMd5.equalsIgnoreCase(referenceMd5)) {
                            // Queued serially with no listeners, so the outcome is not reported
                            // back here.
                            assetLoader.download(File.class, AssetLoader.FLAG_SERIAL, value.prefixUrl, value.path, null,
                                    null);
                        }
                    } else {
                        // no local checksum yet: verify the file on disk
                        DiskCache cache = null;
                        if (value != null && value.parser != null) {
                            cache = value.parser.getDiskCache();
                        }
                        // cache is null when the item has no parser.
                        md5Checker.check(cache, value.path);
                    }
                    // recycle items
                    if (localRow != null) {
                        // Both objects are recycled after their last read here and must not be
                        // used afterwards.
                        localRow.recycle();
                    }
                    if (value != null) {
                        value.recycle();
                    }
                }
            } else {
                checkItems.clear();
            }

        }

    }

    public boolean needUpdate() {
        // For example, 11 pending pushes give true and exactly 10 give false; always false while
        // an update runs.
        return !updating && (pushList.size() > 10 || checkItems.size() > 10);
    }
}
