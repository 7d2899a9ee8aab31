/*
 * Holds the app's build and server configuration, built from a Context plus an AppSettings object
 * that each subclass supplies through createSettings. The constructor reads the installed
 * package's version into static fields and derives the debuggable flag; most getters then read
 * straight from settings. getServerUrl picks the server address from an override, the session key,
 * the settings fallback or Config's URL. getUniqueId and getHexId derive the player identifier
 * from settings, the current player or an id from UuidManager, both synchronized on this instance.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import java.util.List;

import jp.talveren.warofnations.Config;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.Player;
import jp.talveren.warofnations.util.AppMarketType;

public abstract class BaseAppConfig extends Config {

	public final AppMarketType defaultMarketType = AppMarketType.GOOGLE;
	
	/**
	 * These version fields are static, so each constructed config overwrites the values seen by
	 * every instance.
	 */
	public static String versionName;

    public static String versionCode;

    /**
     * Holds settings.newInstall when package info is found, and false when it is not.
     */
    public static boolean versionResolved;
	/**
	 * Account tiers the PvP dashboard checks. Nothing grants them here, so players are on the
	 * standard tier.
	 */
	public static boolean isPremiumUser;
	public static boolean isTrialUser;
	
	public String sessionKey;
	
	public final List entries;

	public String overrideName;
	
	
	public static class AppSettings {
		public int limit;
		public String buildLabel;
		public String buildCode;
		public String buildVersion;
		
		public boolean sandbox;

		public boolean offlineMode;

		public boolean trackingEnabled;

		public boolean premium;

		public boolean tablet;

		public boolean useHexId;

		public String hexId;
	
		public boolean hasLogin;

		public String locale;

		public boolean restricted;
		 
		public boolean debugBuild;
		
		public boolean useFallbackName;
		
		public String fallbackName;

		public boolean newInstall;

		public AppMarketType marketType;
	}
	
	
	/**
	 * Filled by createSettings in the constructor; most getters below read straight from it.
	 */
	public final AppSettings settings;
	
	
	public static volatile boolean initialized;
	
	
	public final String dataDirectory = "/Android/data/jp.talveren.hc2/files/";
	
	public String cachedName = null;
	public final String packageName = "jp.talveren.hc2";
	
	
	public final boolean debuggable;
	
	
	/**
	 * Holds the constructor's serverUrl; getServerUrl uses settings.fallbackName instead, not this
	 * field.
	 */
	public final String fallbackName;

	
	public boolean cacheEnabled = true;
	public String cachedId = null;

	
	public final String serverId;
	
	public static volatile boolean refreshing;


	public final String tempDatabaseName = "temp.db";
	
	
	public BaseAppConfig(Context context, List entries, String serverId, String serverUrl) {
		// Config reads the server settings (the alternate server URL and its switch) and keeps
		// serverUrl as the default.
		super(context, entries, Config.GAME_NAME, serverUrl);
		// An abstract call during construction, so a subclass override runs before that subclass's
		// own field initializers and constructor body and can rely only on res. It must come
		// before isNewInstall below, which reads settings.
		settings = createSettings(context.getResources());
		
		// Tests the FLAG_DEBUGGABLE bit of the installed application's flags, independent of
		// settings.debugBuild.
		debuggable = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
		
		fallbackName = serverUrl;
		this.entries = entries;
		this.serverId = serverId;
		
		try {	
			
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
			versionCode = String.valueOf(info.versionCode);
			
			versionResolved = isNewInstall();
		} catch (PackageManager.NameNotFoundException e) {
			// When the package cannot be found, fixed values are used; versionCode becomes the
			// name without dots, so "1.8.5" yields "185".
			versionName = "1.8.5";
			
			versionCode = "1.8.5".replace(".","");
			versionResolved = false;
		}
	}


	
	/**
	 * -1 means no index is selected; resetIndex restores it.
	 */
	public int index = -1;
	
	
	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	
	public abstract String getApiUrl();
	

	public AppMarketType getMarketType() {
		return settings.marketType;
	}
	
	public abstract String getPlatformName();

	public String getCachedName() {
		return cachedName;
	}
	
	public abstract AppSettings createSettings(Resources res);

	/**
	 * With useHexId the settings value is returned as is. Otherwise the current player's id is
	 * cast to int and written in hex, so id 255 gives "ff"; a missing player or id 0 falls back to
	 * cachedId, which stays null until getUniqueId fills it.
	 */
	public synchronized String getHexId() {
		
		String hexId;
		
		if (settings.useHexId) {
			hexId = settings.hexId;
		} else {
		
			Player player = HCApplication.getDataStore().player;
			int id = (player != null) ? (int) player.playerId : 0;
		
			hexId = (id != 0)? Integer.toHexString(id) : cachedId;
		}
		
		return hexId;
	}
	
	
	public String getBuildVersion() {
		return settings.buildVersion;
    }

	public abstract String getEndpoint();


	public String getServerId() {
		return serverId;
	}


	public String getLocale() {
		return settings.locale;
	}

	
	public int getIndex() {
		return index;
	}
	
	
	/**
	 * The game server's URL. Priority: override name, then the picked server (session key) for new
	 * installs, then the settings fallback, then Config's server URL (the alternate URL when the
	 * settings enable it, else the constructor's server URL).
	 */
	public String getServerUrl() {
		
		if (overrideName != null) {
			return overrideName;
		}
		
		// sessionKey is null until setSessionKey runs, so a new install gets null here before
		// then.
		if (settings.newInstall) {
			return sessionKey;
		}
		
		if (settings.useFallbackName) {			
			return settings.fallbackName;
		}
		return getServerUrlString();
	}

	
	public int getLimit() {
		return settings.limit;
	}


	/**
	 * Returns the hex id, or a generated id that is cached after the first lookup.
	 */
	public synchronized String getUniqueId() {

		// Both methods lock this instance, so this nested call re-enters the same monitor.
		// getHexId may already return cachedId; only a null result triggers UuidManager, and since
		// cachedId then stays set, that lookup happens once.
		String hexId = getHexId();
		String id = hexId;
		
		if (hexId == null) {
			
			if (cachedId == null) {
				Context context = HCApplication.getHCApplication().getContext();
				cachedId = UuidManager.getUuid(context);
			}
			id = cachedId;
		}
		
		return id;
	}

	
	public boolean isSandbox() {
		return settings.sandbox;
	}

	public boolean isTrackingEnabled() {
		return settings.trackingEnabled;
	}


	public boolean isOfflineMode() {
		return settings.offlineMode;
	}


	public boolean isPremium() {
		return settings.premium;
	}


	public boolean isTablet() {
		return settings.tablet;
	}


	public boolean isNewInstall() {
		return settings.newInstall;
	}
	
	public boolean isDebugBuild() {
		return settings.debugBuild;
	}
	
	public boolean isRestricted() {
		return settings.restricted;
	}
	
	
	public void resetIndex() {
		setIndex(-1);
	}
	
	
	public void setCachedName(String value) {
		cachedName = value;
	}
	
	
	public void setOverrideName(String value) {
		overrideName = value;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
