package jp.talveren.warofnations;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import java.util.List;

import jp.talveren.core.uuid.UuidGenerator;
import jp.talveren.warofnations.util.AppMarketType;

public class Config {
	/**
	 * HCAsyncSharedPreferences uses this as its preferences file name. Changing it leaves
	 * previously stored preferences unread.
	 */
	public static final String CODE_NAME = "hardcore";
    public static final String CLIENT_NAME = "HCGame";
    public static final String GAME_NAME = "HCGame";

    private final boolean debugging;
    private final String serverUrlString;
    private String overrideServerUrlString; // a string that is used instead of the
                                                // serverUrlString only when the serverPickerEnabled is true
    private final String alternateServerUrlString;
    private final boolean alternateServerUrlEnabled;
    private final String proxyUrlString;
    private final boolean proxyUsed;
    private String udid;
    private final String fixedUdid;
    private final boolean fixedUdidEnabled;
    private final boolean serverPickerEnabled;
    private final List<String> whiteList;
    private final String gameTag;
    private final int tutorialStepToSkipTo;
    private final boolean tutorialSkipped;
    private final boolean enableDebugMenu;
    private final boolean memoryProfilerOn;
    private final boolean googlePlayGameServicesEnabled;
    private final boolean compressCrashReportsEnabled;

    /**
     * These static fields are set by the Config constructor and stay null until one is built. Each
     * new Config overwrites them for every reader.
     */
    public static String clientVersionName;
    public static String clientBuild;

    private final String tempDatabaseName = "temp.db";

    private String assetNetworkCdnUrlString = null;

    public String getAssetNetworkCdnUrlString() {
        return assetNetworkCdnUrlString;
    }

    public void setAssetNetworkCdnUrlString(String assetNetworkCdnUrlString) {
        this.assetNetworkCdnUrlString = assetNetworkCdnUrlString;
    }

    /**
     * Get whitelisted servers
     */
    public List<String> getWhiteList() {
        // This is the same list passed to the constructor, not a copy.
        return whiteList;
    }

    private boolean frontLoadingEnabled = true;

    private final AppMarketType defaultAppMarketType = AppMarketType.GOOGLE;

    private final AppMarketType appMarketTypeUsed; // Falls back to the value of defaultAppMarketType

    private final String assetPhonePackage = "jp.talveren.warofnations";

    /**
     * This path is derived from assetPhonePackage, so the two change together.
     */
    private final String assetFileCacheFolder = "/Android/data/" + assetPhonePackage + "/files/";

    /**
     * @param whiteList
     *            servers to connect to.
     */
    public Config(Context context, List<String> whiteList, final String appGameTag, String defaultServerUrlString) {

        final Resources resources = context.getResources();

        fixedUdid = resources.getString(R.string.fixedUdid);
        fixedUdidEnabled = resources.getBoolean(R.bool.fixedUdidEnabled);

        // True only when the manifest marks the app debuggable.
        debugging = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        serverUrlString = defaultServerUrlString;

        // The udid is read once here. setUdid is the only way to change it afterwards.
        udid = UuidGenerator.getUuid(context);

        alternateServerUrlString = resources.getString(R.string.alternate_server_url_string);

        proxyUrlString = resources.getString(R.string.debug_proxy_url_string);

        proxyUsed = resources.getBoolean(R.bool.debug_proxy_used);

        serverPickerEnabled = resources.getBoolean(R.bool.debug_server_picker_enabled);

        this.whiteList = whiteList;

        gameTag = appGameTag;
        tutorialStepToSkipTo = resources.getInteger(R.integer.tutorial_step_to_skip_to);
        tutorialSkipped = resources.getBoolean(R.bool.tutorial_skipped);
        alternateServerUrlEnabled = resources.getBoolean(R.bool.alternate_server_url_enabled);
        enableDebugMenu = resources.getBoolean(R.bool.enable_debug_menu);
        memoryProfilerOn = resources.getBoolean(R.bool.memory_profiler_on);
        compressCrashReportsEnabled = resources.getBoolean(R.bool.compress_crash_reports);
        googlePlayGameServicesEnabled = resources.getBoolean(R.bool.google_play_game_services);
        PackageManager packageManager = context.getPackageManager();

        final String nameFromUnitTests = "1.8.3";

        try {
            final String packageName = context.getPackageName();
            final int flags = 0;
            final PackageInfo packageInfo = packageManager.getPackageInfo(packageName, flags);
            clientVersionName = packageInfo.versionName;
            clientBuild = String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // Fall back to a fixed version when the package info is unavailable
            clientVersionName = nameFromUnitTests;
            // This turns "1.8.3" into "183".
            clientBuild = clientVersionName.replace(".", "");
        }

        /*
         * Sets the AppMarketType to be the same value the config says it should be
         */
        String appmarketUsed = resources.getString(R.string.app_markets);
        // Any value matching neither name falls back to defaultAppMarketType, which is GOOGLE.
        if (appmarketUsed.equals(AppMarketType.GOOGLE.getValue())) {
            appMarketTypeUsed = AppMarketType.GOOGLE;
        } else if (appmarketUsed.equals(AppMarketType.GET_JAR_GOOGLE.getValue())) {
            appMarketTypeUsed = AppMarketType.GET_JAR_GOOGLE;
        } else {
            appMarketTypeUsed = defaultAppMarketType;
        }
    }


    /** @return what AppMarketType is being used */
    public AppMarketType getAppMarketTypeUsed() {
        return this.appMarketTypeUsed;
    }

    /** @return the asset folder path in external storage */
    public String getAssetFileCacheFolder() {
        return assetFileCacheFolder;
    }

    public String getAssetPhonePackage() {
        return assetPhonePackage;
    }

    /**
     * Returns the game tag.
     *
     * @return the game tag.
     */
    public String getGameTag() {
        return gameTag;
    }

    /**
     * Returns the proxy url string.
     */
    public String getProxyUrlString() {
        return proxyUrlString;
    }

    /**
     * Returns the override url when the server picker is enabled, else the alternate url when it is enabled, else the
     * default server url.
     *
     * @return serverUrlString
     */
    public String getServerUrlString() {
        // The picker takes precedence over the alternate URL. While the picker is enabled and
        // setServerUrlString has not been called, this returns null.
        if (serverPickerEnabled) {
            return overrideServerUrlString;
        } else if (alternateServerUrlEnabled) {
            return alternateServerUrlString;
        } else {
            return serverUrlString;
        }
    }

    public String getTempDatabasePath() {
        // Returns the bare name "temp.db" with no directory.
        return tempDatabaseName;
    }

    public int getTutorialStepToSkipTo() { return tutorialStepToSkipTo;  }

    /**
     * Returns the fixed udid when enabled, else the debug user index in hex when set, else the stored udid.
     *
     * @return the udid.
     */
    public String getUdid() {
        if (fixedUdidEnabled) {
            return fixedUdid;
        }
        // A debug user index of 0 means unset. Index 26 would give the udid "1a".
        int debugUserIndex = HCApplication.preferences().getDebugUserIndex();
        return (debugUserIndex != 0) ? Integer.toHexString(debugUserIndex) : udid;
    }

    /**
     * @return the "R.bool.memory_profiler_on" from internal app config
     */
    public boolean isMemoryProfilerOn() {
        return memoryProfilerOn;
    }

    public boolean isGooglePlayGameServicesEnabled() {
        return googlePlayGameServicesEnabled;
    }

    public boolean isEnableDebugMenu() {
        return enableDebugMenu;
    }

    public boolean isProxyUsed(){
        return proxyUsed;
    }

    public boolean isServerPickerEnabled() {
        return this.serverPickerEnabled;
    }

    public boolean isTutorialSkipped() { return tutorialSkipped; }

    /**
     * Sets and stores the udid.
     *
     * @param udid the new udid
     */
    public void setUdid(Context context, String udid) {
        // The udid is persisted first, then the cached copy is updated, so later getUdid calls
        // match storage.
        UuidGenerator.setUuid(context, udid);
        this.udid = udid;
    }

    /**
     * Sets the server url used while the server picker is enabled.
     *
     * @param serverUrlString
     *            the server url string.
     */
    public void setServerUrlString(String serverUrlString) {
        // This value is only read while serverPickerEnabled is true.
        this.overrideServerUrlString = serverUrlString;
    }

    /**
     * @return true if debugging flag is set, otherwise false
     */
    public boolean isDebugging() {
        return debugging;
    }

    public boolean isCompressCrashReportsEnabled() {
        return compressCrashReportsEnabled;
    }

    public boolean isFrontLoadingEnabled() {
        return frontLoadingEnabled;
    }

    public void setFrontLoadingEnabled(boolean frontLoadingEnabled) {
        this.frontLoadingEnabled = frontLoadingEnabled;
    }

}
