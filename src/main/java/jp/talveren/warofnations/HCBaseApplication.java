/*
 * Abstract MultiDex application base holding the game's core services plus screen and bitmap
 * settings, mostly as statics reached through the singleton instance. The constructor records
 * instance and builds the Random and GameDataCache. onCreate captures the application context and
 * copies the version code and name into BaseAppConfig. It then builds config, preferences, asset
 * loader and time helper, calls the subclass's initServices, sets up three bitmap option sets and
 * finally the CommandBuffer. Static accessors and their aliases forward to instance getters, so
 * they return null for anything not yet created. loadDatabase opens a database agent only when the
 * current one lacks the given path.
 */
package jp.talveren.warofnations;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.multidex.MultiDexApplication;

import java.util.Random;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.inappbilling.Purchaser;
import jp.talveren.warofnations.data.DatabaseCurator;

import unnamed.AssetLoaderManager;
import unnamed.BaseAppConfig;
import unnamed.CommandBuffer;
import unnamed.GameDataCache;
import unnamed.GameState;
import unnamed.TimeDisplayHelper;
import unnamed.WarcomPreferences;

public abstract class HCBaseApplication extends MultiDexApplication {

   public static DatabaseAgent databaseAgent;
   /**
    * Text describing the last localization check in loadDatabase; it stays empty until a path is
    * already loaded.
    */
   public static String locStatus = "";
   public static HCBaseApplication instance;
   public static BitmapFactory.Options noScaleOptions;
   /**
    * Long side divided by short side; 1920 x 1080 gives about 1.78.
    */
   public static float screenRatio;
   public static int eightDp;
   public static BitmapFactory.Options densityOptions;
   /**
    * Set by initScreenMetrics to 2 for small screens and 1 otherwise.
    */
   public static int layoutType = 1;
   /**
    * Minus halfExtra from initScreenMetrics. It is negative on screens wider than 3:2 and positive
    * on narrower ones.
    */
   public static float offsetX;
   public static int shortSide;
   public static int longSide;
   /**
    * Design canvas in units: the height stays 320 and the width is adjusted to the aspect ratio in
    * initScreenMetrics.
    */
   public static float designWidth = 480.0F;
   public static float designHeight = 320.0F;
   public static BitmapFactory.Options fixedDensityOptions;
   public AssetLoaderManager userPrefs;
   /**
    * volatile so other threads see the reference as soon as initManagers assigns it;
    * connectionManager is volatile for the same reason.
    */
   public volatile TimeDisplayHelper resourceManager;
   public CommandBuffer dispatcher;
   public Purchaser purchaser;
   public volatile WarcomPreferences connectionManager;
   public BaseAppConfig appConfig;
   /**
    * Null until onCreate sets it, so getContext() and everything built on it need onCreate to have
    * run first.
    */
   public Context appContext = null;
   public final Random random;
   public final GameDataCache componentRegistry;


   public HCBaseApplication() {
      instance = this;
      this.random = new Random();
      this.componentRegistry = new GameDataCache();
   }

   public static TimeDisplayHelper currentResourceManager() {
      return getInstance().getResourceManager();
   }

   public static AssetLoaderManager currentUserPrefs() {
      return getInstance().getPrefs();
   }

   public static BaseAppConfig currentConfig() {
      return getInstance().getConfig();
   }

   public static Context currentContext() {
      return getInstance().getContext();
   }

   public static GameDataCache currentComponentRegistry() {
      return getInstance().getComponentRegistry();
   }

   public static GameState currentStorage() {
      return getInstance().getStorage();
   }

   public static HCBaseApplication getInstance() {
      return instance;
   }

   public static boolean isDatabaseLoaded() {
      return databaseAgent != null;
   }

   public static WarcomPreferences currentConnectionManager() {
      return getInstance().getConnectionManager();
   }

   public static Purchaser currentPurchaser() {
      return getInstance().getPurchaser();
   }

   public static Random currentRandom() {
      return getInstance().getRandom();
   }

   // The names other code uses for the same services.
   public static GameDataCache getDatabase() {
      return currentComponentRegistry();
   }

   public static GameDataCache getDataManager() {
      return currentComponentRegistry();
   }

   public static GameDataCache getStaticData() {
      return currentComponentRegistry();
   }

   public static GameDataCache getGameData() {
      return currentComponentRegistry();
   }

   public static GameDataCache getGameDatabase() {
      return currentComponentRegistry();
   }

   public static GameDataCache getCurrentGameDataCache() {
      return currentComponentRegistry();
   }

   public static TimeDisplayHelper getTimeManager() {
      return currentResourceManager();
   }

   public static TimeDisplayHelper getServerClock() {
      return currentResourceManager();
   }

   public static TimeDisplayHelper getCurrentResourceManager() {
      return currentResourceManager();
   }

   public static WarcomPreferences getPreferences() {
      return currentConnectionManager();
   }

   public static WarcomPreferences getCurrentConnectionManager() {
      return currentConnectionManager();
   }

   public static BaseAppConfig getAppConfig() {
      return currentConfig();
   }

   /**
    * The host crash reports go to: the game server's host.
    */
   public String getReportHost() {
      // Uri.getHost returns null when the server URL has no host part.
      return Uri.parse(getConfig().getServerUrl()).getHost();
   }

   public static Context getAppContext() {
      return currentContext();
   }

   public void initScreenMetrics() {
      DisplayMetrics metrics = new DisplayMetrics();
      ((WindowManager)this.getContext().getSystemService("window")).getDefaultDisplay().getMetrics(metrics);
      int widthPixels = metrics.widthPixels;
      int heightPixels = metrics.heightPixels;
      // Masks the screen-size bits; the small size class gives layoutType 2.
      if((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
         layoutType = 2;
      } else {
         layoutType = 1;
      }

      // The long and short sides are taken regardless of whether the device is in portrait or
      // landscape.
      if(widthPixels > heightPixels) {
         longSide = widthPixels;
         shortSide = heightPixels;
      } else {
         longSide = heightPixels;
         shortSide = widthPixels;
      }

      screenRatio = (float)longSide / (float)shortSide;
      // Truncates toward zero: density 2.0 gives 16 px and density 1.33 gives 10 px.
      eightDp = (int)(metrics.density * 8.0F);
      // Resetting these statics makes repeated calls give the same result instead of adding up
      // offsets.
      offsetX = 0.0F;
      designWidth = 480.0F;
      designHeight = 320.0F;
      // Widens the design width to the screen's aspect ratio, centring the extra space.
      float scale = designHeight / (float)shortSide;
      float scaledLongSide = (float)longSide * scale;
      float currentWidth = designWidth;
      // For a 1920 x 1080 screen, scale is 320/1080 and the scaled long side is about 568.9, so
      // halfExtra is about 44.4, offsetX is about -44.4 and designWidth is about 524.4. For 1024 x
      // 768, halfExtra is about -26.7.
      float halfExtra = (scaledLongSide - currentWidth) / 2.0F;
      offsetX -= halfExtra;
      designWidth = currentWidth + halfExtra;
   }

   /**
    * Config comes first because the preferences need its platform name; initServices runs after
    * the other managers exist.
    */
   public final void initManagers(Context context) {
      this.appConfig = this.createConfig(context);
      this.connectionManager = new WarcomPreferences(context, this.appConfig.getPlatformName());
      this.userPrefs = new AssetLoaderManager(context);
      this.resourceManager = new TimeDisplayHelper(context);
      this.initServices(context);
   }

   public abstract BaseAppConfig createConfig(Context context);

   public AssetLoaderManager getPrefs() {
      return this.userPrefs;
   }

   public CommandBuffer getNotifier() {
      return this.dispatcher;
   }

   public BaseAppConfig getConfig() {
      return this.appConfig;
   }

   public Context getContext() {
      return this.appContext;
   }

   public GameDataCache getComponentRegistry() {
      return this.componentRegistry;
   }

   public abstract GameState getStorage();

   public WarcomPreferences getConnectionManager() {
      return this.connectionManager;
   }

   public Purchaser getPurchaser() {
      return this.purchaser;
   }

   @Override
   public void onCreate() {
      super.onCreate();
      this.appContext = this.getApplicationContext();
      PackageInfo packageInfo;
      try {
         // A lookup failure leaves the BaseAppConfig version fields unchanged.
         packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
         packageInfo = null;
      }

      if(packageInfo != null) {
         BaseAppConfig.versionCode = Integer.toString(packageInfo.versionCode);
         BaseAppConfig.versionName = packageInfo.versionName;
      }

      // initManagers uses the appContext set just above.
      this.initManagers(this.appContext);
      this.initBitmapOptions();
      // The buffer is created last, so getNotifier returns null during initManagers and
      // initServices.
      this.dispatcher = new CommandBuffer();
   }

   public Random getRandom() {
      return this.random;
   }

   public TimeDisplayHelper getResourceManager() {
      return this.resourceManager;
   }

   public boolean hasDatabase(String path) {
      DatabaseAgent agent = databaseAgent;
      // Reads the static field once into a local, so the null check and the call use the same
      // agent.
      return agent != null && agent.hasPath(path);
   }

   public abstract void initServices(Context context);

   public final void initBitmapOptions() {
      densityOptions = new BitmapFactory.Options();
      Bitmap.Config config = Bitmap.Config.ARGB_8888;
      densityOptions.inPreferredConfig = config;
      densityOptions.inDither = true;
      densityOptions.inScaled = false;
      densityOptions.inPurgeable = true;
      // inDensity equals inTargetDensity and inScaled is false, so pixels are decoded 1:1 and the
      // bitmap is tagged with the screen density.
      densityOptions.inDensity = this.getContext().getResources().getDisplayMetrics().densityDpi;
      densityOptions.inTargetDensity = this.getContext().getResources().getDisplayMetrics().densityDpi;
      fixedDensityOptions = new BitmapFactory.Options();
      fixedDensityOptions.inPreferredConfig = config;
      // Marks sources as 160 dpi and leaves inScaled at its default, so BitmapFactory's own
      // density scaling applies.
      fixedDensityOptions.inDensity = 160;
      fixedDensityOptions.inPurgeable = true;
      noScaleOptions = new BitmapFactory.Options();
      noScaleOptions.inPreferredConfig = config;
      noScaleOptions.inScaled = false;
      noScaleOptions.inPurgeable = true;
   }

   public void setPurchaser(Purchaser purchaser) {
      this.purchaser = purchaser;
   }

   public boolean loadDatabase(String path) {
      // When the agent already covers this path it is not reopened; the result and locStatus come
      // from the localization check.
      if(this.hasDatabase(path)) {
         if(DatabaseCurator.isLocalizationMatch()) {
            locStatus = "Localization match";
         } else {
            locStatus = "Localization mnmatch";
         }

         return DatabaseCurator.isLocalizationMatch();
      }

      // Otherwise opens an agent for the path, replacing the static one, and returns true.
      databaseAgent = DatabaseCurator.openDatabase(path, new MyDatabaseChecker());
      return true;
   }

   /**
    * The check on an opened database is left to the component registry's isDatabaseValid.
    */
   private class MyDatabaseChecker implements DatabaseCurator.DatabaseChecker {

      @Override
      public boolean isValid(DatabaseAdapter adapter) {
         return HCBaseApplication.this.getComponentRegistry().isDatabaseValid(adapter);
      }
   }
}
