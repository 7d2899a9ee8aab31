/*
 * Once the index loads, stores the MD5 given at construction under the "MD5" preference, notifies
 * the loader, points its indexer at the given database and table on the default executor, then
 * verifies used assets.
 */
package jp.talveren.assetloader;

import android.content.SharedPreferences.Editor;

import jp.talveren.assetloader.index.IndexListener;

class IndexLoadedListener extends IndexListener{

	final IndexedAssetLoader loader; 
	final String md5,referenceDatabaseName,referenceTable;
	IndexLoadedListener(IndexedAssetLoader indexedAssetLoader, String currentMD5, String databaseName, String table) {
		loader = indexedAssetLoader;
		md5=currentMD5;
		referenceDatabaseName=databaseName;
		referenceTable=table;
	}
	
	@Override
	public void onIndexLoaded() {
		final Editor edit = loader.mPreferences.edit();
		// commit returns only after the write, so the new MD5 is stored before the loader is
		// notified.
		edit.putString("MD5", md5).commit();
		loader.onIndexLoaded();
		loader.mIndexer.setReferenceDatabase(loader.getTaskExecutor(AssetLoader.FLAG_DEFAULT),referenceDatabaseName,referenceTable);
		loader.verifyUsedAssets();
	}
	
}
