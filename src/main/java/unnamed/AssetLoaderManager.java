/*
 * Asset loader that sets up a downloader over a task executor and the shared indexer, registers an
 * SQLite file parser that writes into the app's database directory, and sends library log output
 * to the inner logger. loadAssetIndex loads the index from a fixed database path under the
 * caller's base URL and version, and cancelPending cancels all indexer work when an indexer
 * exists.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

import jp.talveren.assetloader.IndexedAssetLoader;
import jp.talveren.assetloader.Logger;
import jp.talveren.assetloader.concurrent.ITaskExecutor;
import jp.talveren.assetloader.downloader.Downloader;
import jp.talveren.assetloader.index.Indexer;
import jp.talveren.assetloader.types.SQLiteFileParser;

public class AssetLoaderManager extends IndexedAssetLoader {
   /**
    * Static, so one count is shared by every instance and keeps rising after reporting stops.
    */
   public static int errorCount;
   public final AssetLoaderManager.AssetLoaderLogger logger = new AssetLoaderManager.AssetLoaderLogger();
   public final DownloadProgressListener assetCache = new DownloadProgressListener();

   public AssetLoaderManager(Context context) {
      super(context);
      ITaskExecutor executor = this.getTaskExecutor(4);
      this.mDownloader = new Downloader(executor, this.mIndexer);
      HashMap parserMap = this.mParsers;
      // The file name is only a probe: getParent yields the app's database directory, which gets a
      // trailing slash below.
      String databaseDir = this.mContext.getDatabasePath("whatever").getParent();
      parserMap.put(CustomFile.class, new SQLiteFileParser(databaseDir + "/", this.assetCache));
      Logger.setExternalLogger(this.logger);
   }

   public static int nextErrorCount() {
      // Post-increment returns the count before this call, so the first call sees 0.
      return errorCount++;
   }

   public void cancelPending() {
      Indexer cache = this.mIndexer;
      if (cache != null) {
         cache.cancelAll();
      }

   }

   public void loadAssetIndex(String baseUrl, String version) {
      this.loadIndex(baseUrl, "images/asset_index/AssetIndex.db", "assets", version);
   }

   public class AssetLoaderLogger implements Logger.ExternalLogger {
      // Only the first ten errors are reported.
      @Override
      public void logInfo(String message, String detail) {
         // Every call raises the shared counter, so calls that see 0 through 9 are reported and
         // all later ones are dropped.
         if (AssetLoaderManager.nextErrorCount() < 10) {
            Logger2.logError("AssetLoader error : " + message, "[" + detail + "]");
         }

      }

      /**
       * Warnings and debug messages are discarded.
       */
      @Override
      public void logWarning(String message, String detail) {
      }

      @Override
      public void logDebug(String message, String detail) {
      }
   }
}
