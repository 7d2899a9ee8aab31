package unnamed;

import android.content.Context;

import java.util.HashMap;

import jp.talveren.assetloader.Logger;
import jp.talveren.assetloader.concurrent.ITaskExecutor;

/**
 * Asset loader that adds a file cache parser for CustomFile and routes library error logs into the
 * app log.
 */
public class AssetLoaderManager extends IndexedAssetLoader {
   public static int errorCount;
   public final AssetLoaderManager.AssetLoaderLogger logger = new AssetLoaderManager.AssetLoaderLogger();
   public final DownloadProgressListener assetCache = new DownloadProgressListener();

   public AssetLoaderManager(Context context) {
      super(context);
      ITaskExecutor executor = this.getExecutor(4);
      this.taskRunner = new AssetLoaderTask(executor, this.indexManager, this.assetCache);
      HashMap parserMap = this.parsers;
      // "whatever" only serves to find the app's databases directory, which becomes the CustomFile
      // cache root.
      String databaseDir = this.context.getDatabasePath("whatever").getParent();
      parserMap.put(CustomFile.class, new FileCacheLoader(databaseDir + "/", this.assetCache));
      Logger.setExternalLogger(this.logger);
   }

   public static int nextErrorCount() {
      // Post-increment returns the count before this error, so the first call gives 0 and calls
      // from 0 to 9 get logged.
      return errorCount++;
   }

   public void cancelPending() {
      AssetCache cache = this.indexManager;
      // Does nothing when there is no index manager.
      if (cache != null) {
         cache.cancelAll();
      }

   }

   public void loadAssetIndex(String baseUrl, String version) {
      this.updateIndex(baseUrl, "images/asset_index/AssetIndex.db", "assets", version);
   }

   public class AssetLoaderLogger implements Logger.ExternalLogger {
      // Only the first ten errors are reported.
      @Override
      public void logError(String message, String detail) {
         if (AssetLoaderManager.nextErrorCount() < 10) {
            Logger2.logError("AssetLoader error : " + message, "[" + detail + "]");
         }

      }

      @Override
      public void logWarning(String message, String detail) {
      }

      @Override
      public void logDebug(String message, String detail) {
      }
   }
}
