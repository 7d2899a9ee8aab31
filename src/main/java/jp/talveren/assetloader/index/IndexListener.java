package jp.talveren.assetloader.index;

/**
 * Told when a newly downloaded asset index is in place.
 */
public abstract class IndexListener {

    public abstract void onIndexLoaded();
}
