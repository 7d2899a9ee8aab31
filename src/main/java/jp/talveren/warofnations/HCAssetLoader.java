/*
 * Points IndexedAssetLoader at this game's fixed asset index database path and assets folder, so
 * callers pass only the CDN URL and expected MD5.
 */
package jp.talveren.warofnations;

import android.content.Context;

import jp.talveren.assetloader.IndexedAssetLoader;

public class HCAssetLoader extends IndexedAssetLoader {

    /**
     * @param context reference to the application context.
     */
    public HCAssetLoader(Context context) {
        super(context);
    }

    public void loadIndexFile(String cdnUrl, String currentMd5) {
        super.loadIndex(cdnUrl, "images/asset_index/AssetIndex.db", "assets", currentMd5);
    }
}
