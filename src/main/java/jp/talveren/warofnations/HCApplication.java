/*
 * Abstract application base for the game. It records the current instance in static fields and
 * exposes its services through static accessors, many of them alias names for the same object.
 * Static initialisation loads an STL shared library, trying one name and then another, and only
 * logs if both fail. The constructor sets currentApp and starts GameServices. onCreate runs the
 * base setup, whose initManagers calls initServices here to build the sound map and world state,
 * then runs the subclass's initGame, font loading and screen metrics. The storage manager is built
 * lazily on first request.
 */
package jp.talveren.warofnations;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import jp.talveren.warofnations.activities.views.WorldDominationMode;

import unnamed.BaseAppConfig;
import unnamed.CommandBuffer;
import unnamed.FontManager;
import unnamed.GameDataCache;
import unnamed.GameServices;
import unnamed.LoadingIndicator;
import unnamed.ResponseValidator;
import unnamed.SoundEventMap;
import unnamed.ThemeEventManager;
import unnamed.TimeDisplayHelper;
import unnamed.TutorialManager;
import unnamed.TutorialManager2;
import unnamed.WarcomPreferences;
import unnamed.WorldStateFragment;

public abstract class HCApplication extends HCBaseApplication {

   public static final String TAG;
   /**
    * Set in the constructor; static accessors that dereference it throw until the application
    * object exists.
    */
   public static HCApplication currentApp;
   /**
    * Changed only through setInitialized; nothing in this class sets it to true.
    */
   public static boolean initialized;
   /**
    * True while the map activity is in the foreground.
    */
   public static boolean foreground;


   static {
      TAG = "HCApplication";
      try {
         // The second library name is tried only when the first throws UnsatisfiedLinkError.
         System.loadLibrary("gnustl_shared");
      } catch (UnsatisfiedLinkError error) {
         try {
            System.loadLibrary("c++_shared");
         } catch (UnsatisfiedLinkError fallbackError) {
            Log.w(TAG, "Unable to load STL shared library", fallbackError);
         }
      }

      initialized = false;
   }

   public WorldStateFragment dataStore;
   public WorldDominationMode worldDominationMode;
   public SoundEventMap contextManager;
   public ThemeEventManager storageManager;
   public TutorialManager settings;
   public TutorialManager2 session;
   public final GameServices gameServices;


   public HCApplication() {
      currentApp = this;
      ResponseValidator.initialize();
      this.gameServices = new GameServices();
      this.gameServices.init();
      LoadingIndicator.attach(this.gameServices);
   }

   public static final String getBuildId() {
      return "hc_NA_20181220_5078";
   }

   public static WorldStateFragment getDataStore() {
      // Returns dataStore, which stays null until initServices runs during onCreate.
      return getHCApplication().getStorage();
   }

   public static HCApplication getHCApplication() {
      return currentApp;
   }

   public static boolean isInitialized() {
      return initialized;
   }

   public static GameServices getGameServices() {
      return getHCApplication().gameServices;
   }

   public static void setInitialized(boolean value) {
      initialized = value;
   }

   public static SoundEventMap currentContextManager() {
      return getHCApplication().getContextManager();
   }

   public static TutorialManager currentSettings() {
      return getHCApplication().getSettings();
   }

   public static TutorialManager2 currentSession() {
      return getHCApplication().getSession();
   }

   public static WorldDominationMode currentWorldDominationMode() {
      return getHCApplication().getWorldDominationMode();
   }

   // The names other code uses for the current services.
   public static HCApplication currentApplication() {
      return currentApp;
   }

   public static BaseAppConfig getConfiguration() {
      return currentConfig();
   }

   /**
    * These aliases return base-class services: database returns componentRegistry, time returns
    * resourceManager and preferences returns connectionManager.
    */
   public static GameDataCache database() {
      return currentComponentRegistry();
   }

   public static TimeDisplayHelper time() {
      return currentResourceManager();
   }

   public static WarcomPreferences preferences() {
      return currentConnectionManager();
   }

   public static TutorialManager tutorial() {
      return currentSettings();
   }

   public static TutorialManager getTutorialManager() {
      return currentSettings();
   }

   public static TutorialManager getCurrentSettings() {
      return currentSettings();
   }

   public static TutorialManager2 getCommanderTutorial() {
      return currentSession();
   }

   public static TutorialManager2 getCommanderTutorialManager() {
      return currentSession();
   }

   public static SoundEventMap sounds() {
      return currentContextManager();
   }

   public static SoundEventMap soundManager() {
      return currentContextManager();
   }

   public static SoundEventMap getSoundManager() {
      return currentContextManager();
   }

   public static SoundEventMap getSoundPlayer() {
      return currentContextManager();
   }

   public static SoundEventMap getCurrentContextManager() {
      return currentContextManager();
   }

   public static WorldStateFragment gameModel() {
      return getDataStore();
   }

   public static WorldStateFragment getGameState() {
      return getDataStore();
   }

   public static WorldStateFragment currentGameState() {
      return getDataStore();
   }

   public static WorldStateFragment getWorldState() {
      return getDataStore();
   }

   public static WorldStateFragment getGame() {
      return getDataStore();
   }

   public static void setForeground(boolean value) {
      foreground = value;
   }

   public static boolean isAppOpen() {
      return foreground;
   }

   /**
    * The active network's type name (e.g. WIFI, MOBILE), or "none" when there is no connection.
    */
   public static String getConnectionType() {
      // Needs the application context set in the base onCreate; before that getContext() returns
      // null and this call throws.
      ConnectivityManager manager = (ConnectivityManager) currentApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
      return info == null ? "none" : info.getTypeName();
   }

   /**
    * Returns the CommandBuffer that the base onCreate creates last, so it is null before then.
    */
   public CommandBuffer getResponseDispatcher() {
      return this.getNotifier();
   }

   public TutorialManager2 getSession() {
      return this.session;
   }

   @Override
   public WorldStateFragment getStorage() {
      return this.dataStore;
   }

   public abstract Class getMainActivityClass();

   public SoundEventMap getContextManager() {
      return this.contextManager;
   }

   /**
    * Creates the manager on the first call. The null check and the creation share one lock on
    * this, so concurrent first calls on the same instance build only one manager.
    */
   public ThemeEventManager getStorageManager() {
      ThemeEventManager manager;
      synchronized(this) {
         if(getHCApplication().storageManager == null) {
            getHCApplication().initStorage();
         }

         manager = getHCApplication().storageManager;
      }

      return manager;
   }

   public TutorialManager getSettings() {
      return this.settings;
   }

   public WorldDominationMode getWorldDominationMode() {
      return this.worldDominationMode;
   }

   /**
    * Depends on the context set in onCreate; called earlier it would pass null.
    */
   public final void initStorage() {
      this.storageManager = new ThemeEventManager(this.getContext());
   }

   public abstract void initGame();

   public void setWorldDominationMode(WorldDominationMode mode) {
      this.worldDominationMode = mode;
   }

   @Override
   public void onCreate() {
      super.onCreate();
      // Starts an empty background task.
      new AsyncTask<Void, Void, Void>() {
         @Override
         public Void doInBackground(Void... params) {
            return null;
         }
      }.execute(new Void[0]);
      // Runs after super.onCreate, so config, managers, bitmap options and the command buffer
      // already exist; fonts and screen metrics come after it.
      this.initGame();
      FontManager.loadFonts(this);
      this.initScreenMetrics();
   }

   @Override
   public void initServices(Context context) {
      // Called from the base class's initManagers, after config, preferences, asset loader and
      // time helper have been built.
      this.contextManager = new SoundEventMap(context);
      this.dataStore = new WorldStateFragment();
   }
}
