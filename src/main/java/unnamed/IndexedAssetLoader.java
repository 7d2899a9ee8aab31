package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import jp.talveren.assetloader.concurrent.Task;

/**
 * Asset loader that keeps an index of its assets, refreshed when the stored index MD5 no longer matches.
 */
public abstract class IndexedAssetLoader extends AssetLoaderBase {

    public AssetCache indexManager;
    public final SharedPreferences preferences;

    public IndexedAssetLoader(Context context) {
        super(context);

        indexManager = new AssetCache(this, context);
        // Holds "MD5" and "Asset_index_date", which are always written together.
        preferences = context.getSharedPreferences("IndexedAssetLoader", Context.MODE_PRIVATE);

        taskRunner = new CacheBustingLoader(getExecutor(4), indexManager);
    }


    @Override
    public Object fetch(AssetCache2 cache, int priority, String url, String key, Object data, Task task, boolean checkDiskFresh) {
        // If we get passed no key, then we bail, no work to be done
        if (key == null) {
            return null;
        }
        Object newData = super.fetch(cache, priority, url, key, data, task, checkDiskFresh);

        // On success, record this key in the index
        if (newData != null) {
            // Only non-null results are recorded in the index.
            indexManager.recordAccess(url, key, cache);
        }

        // Commit the index once it asks for it
        if (indexManager.needsCommit()) {
            commitIndex();
        }
        return newData;
    }

    public void reloadAsset(Class parsedAssetClass) {
        final AssetCache2 cache = (AssetCache2) parsers.get(parsedAssetClass);
        if (cache != null) {
            // Clears the disk and reloads on a new thread so the caller is not blocked; nothing
            // waits for it, and an unregistered class does nothing.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    cache.clearDisk();
                    indexManager.reloadAll();
                }
            }).start();
        }
    }

    /**
     * Downloads a fresh index when the stored MD5 differs or no update time is stored, otherwise loads the stored one.
     */
    public void updateIndex(final String md5URI, final String path, final String serverSourceDomain, final String md5s) {
        String oldMD5 = preferences.getString("MD5", null);
        // Case-insensitive; a null md5s always forces a download.
        boolean needsUpdate = oldMD5 == null || !oldMD5.equalsIgnoreCase(md5s);

        // Without a stored update time, assume an update is required.
        long lastUpdateTime = preferences.getLong("Asset_index_date", 0);
        if (lastUpdateTime == 0) {
            needsUpdate = true;
        }
        if (needsUpdate) {
            indexManager.downloadIndex(getExecutor(0), md5URI, path, md5s, new IndexUpdateCallback() {
                @Override
                public void onIndexUpdated() {
                    long currentTime = System.currentTimeMillis();
                    // The MD5 and time are stored only once onIndexUpdated runs, so until then the
                    // old values stay and the next call downloads again.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("MD5", md5s);
                    editor.putLong("Asset_index_date", currentTime);
                    // commit() writes synchronously, so the new values are stored before the index
                    // is loaded.
                    editor.commit();
                    onIndexReloaded();
                    // The download time becomes the index time, matching what is stored.
                    indexManager.loadIndex(getExecutor(0), path, serverSourceDomain, currentTime);
                    commitIndex();
                }
            });
        } else {
            onIndexReloaded();
            indexManager.loadIndex(getExecutor(0), path, serverSourceDomain, lastUpdateTime);
            commitIndex();
        }
    }

    /**
     * Called when the index has either been updated from the server or is still valid locally.
     */
    public void onIndexReloaded() {

    }

    /**
     * Commits the index data.
     */
    public void commitIndex() {
        indexManager.commit();
    }
}
