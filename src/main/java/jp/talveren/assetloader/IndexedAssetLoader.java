package jp.talveren.assetloader;

import android.content.Context;
import android.content.SharedPreferences;

import jp.talveren.assetloader.concurrent.Task;
import jp.talveren.assetloader.downloader.Downloader;
import jp.talveren.assetloader.index.Indexer;

/**
 * An AssetLoader that keeps an asset index: each loaded resource is put on the indexer's check
 * list, each download's MD5 on its push list, and a new index is fetched when its MD5 changes.
 */
public abstract class IndexedAssetLoader extends AssetLoader {

    protected final SharedPreferences mPreferences;

    protected final Indexer mIndexer;

    public IndexedAssetLoader(Context context) {
        super(context);
        mPreferences = context.getSharedPreferences("IndexedAssetLoader", Context.MODE_PRIVATE);
        mIndexer = new Indexer(this, context);
        mDownloader = new Downloader(getTaskExecutor(4), mIndexer);
    }

    /**
     * Downloads the index at prefixUrl/indexPath when its MD5 differs from the stored one, then
     * checks the used assets against its table.
     */
    public void loadIndex(String prefixUrl, String indexPath, String table, String md5) {
        String storedMd5 = mPreferences.getString("MD5", null);
        if (storedMd5 == null || !storedMd5.equalsIgnoreCase(md5)) {
            mIndexer.downloadIndex(getTaskExecutor(FLAG_DEFAULT), prefixUrl, indexPath, md5,
                    new IndexLoadedListener(this, md5, indexPath, table));
        } else {
            onIndexLoaded();
            mIndexer.setReferenceDatabase(getTaskExecutor(FLAG_DEFAULT), indexPath, table);
            verifyUsedAssets();
        }
    }

    /** Called once the index is in place; for subclasses. */
    public void onIndexLoaded() {
    }

    /** Drains the indexer's lists: stores new MD5 sums and re-fetches files that do not match. */
    public void verifyUsedAssets() {
        mIndexer.updateLists();
    }

    @Override
    protected <CallbackParams, Result> Result loadSync(Parser<Result> parser, int retryCount,
            String resourceAddressPrefix, String resourceAddress, CallbackParams extParams,
            Task<String, Integer, Result> listener, boolean forceLoad) {
        Result result = super.loadSync(parser, retryCount, resourceAddressPrefix, resourceAddress, extParams, listener, forceLoad);
        if (result != null) {
            mIndexer.addToCheckList(resourceAddressPrefix, resourceAddress, parser);
            if (mIndexer.needUpdate()) {
                verifyUsedAssets();
            }
        }
        return result;
    }

    /** Clears the files first and the indexer's record of them after. */
    @Override
    public void clearDiskCache(Class<?> resultType) {
        Parser<?> parser = getParser(resultType);
        if (parser != null) {
            new Thread(new IndexedCacheClearRunnable(this, parser)).start();
        }
    }
}
