package jp.talveren.assetloader;

/**
 * Clears the parser's disk cache and then notifies the AssetIndexer
 * so it clears its data as well.
 */
class IndexedCacheClearRunnable implements Runnable {

	final IndexedAssetLoader loader; final Parser parser;
	IndexedCacheClearRunnable(IndexedAssetLoader indexedAssetLoader, Parser parser) {
		loader = indexedAssetLoader;
		this.parser = parser;
	}

	@Override
	public void run() {
		// The indexer is told only after the files are gone, so it never clears while files
		// remain.
		parser.clearDiskCache();//first clear the disk cache
		loader.mIndexer.clear();//then notify the indexer
	}
	

}
