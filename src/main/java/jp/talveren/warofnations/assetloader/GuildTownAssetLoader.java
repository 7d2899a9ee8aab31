/*
 * Loads the alliance town atlas, which is a data string fetched through the user prefs loader and
 * a texture fetched through the texture manager, each arriving on its own callback. Each callback
 * stores its value and then calls notifyReady. Only when both the texture and a non-empty string
 * are present does notifyReady build an XmlTextureAtlas from them, hand it with the texture to the
 * WorldHexLayer's initialize, and then tell the listener.
 */
package jp.talveren.warofnations.assetloader;

import android.text.TextUtils;

import jp.talveren.assetloader.LoaderListener;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.GameTheme;
import jp.talveren.warofnations.displays.texture.AssetTexture;
import jp.talveren.warofnations.displays.texture.HCTextureManager;

import unnamed.ImagePaths;
import unnamed.WorldHexLayer;
import unnamed.XmlTextureAtlas;

public class GuildTownAssetLoader
implements HCTextureManager.TextureLoadedCallback,
LoaderListener {
    /**
     * Read once when the class is initialized, so it keeps that theme value; load reads the
     * current theme again for each call.
     */
    public static final int worldType = HCBaseApplication.currentConnectionManager().getDefaultGameTheme();
    /**
     * Stays null until onTextureLoaded runs, and notifyReady does nothing while it is null.
     */
    public AssetTexture loadedTexture;
    /**
     * Holds the string delivered through onLoaded; a null or empty value keeps notifyReady from
     * doing anything.
     */
    public String assetKey;
    public final HCTextureManager textureManager;
    /**
     * May be null, in which case notifyReady still initializes the layer but calls no one.
     */
    public GuildTownAssetLoaderListener listener;
    public final WorldHexLayer assetRequestService;

    public GuildTownAssetLoader(WorldHexLayer worldHexLayer, HCTextureManager textureManager) {
        this.assetRequestService = worldHexLayer;
        this.textureManager = textureManager;
    }

    public void onAssetStarted(String key, Void param) {
    }

    /**
     * Failures are not recorded, so if either request fails notifyReady never gets past its guards
     * and the listener is not called.
     */
    public void onAssetLoadFailed(String key, Void param, int failureCode) {
    }

    @Override
    public void onLoadFailed(String key, Object param, int failureCode) {
        // load passes null as the param, so the Void cast succeeds for the requests made here.
        this.onAssetLoadFailed(key, (Void)param, failureCode);
    }

    @Override
    public void onLoadProgress(String key, Object param, Integer progress) {
        this.onAssetProgress(key, (Void)param, progress);
    }

    @Override
    public void onStart(String key, Object param) {
        this.onAssetStarted(key, (Void)param);
    }

    public void setAssetKey(String key, Void param, String assetKey) {
        this.assetKey = assetKey;
        this.notifyReady();
    }

    @Override
    public void onLoaded(String key, Object param, Object result) {
        // The result is cast to String because load requests the data with String.class.
        this.setAssetKey(key, (Void)param, (String)result);
    }

    public void onAssetProgress(String key, Void param, Integer progress) {
    }

    /**
     * Called after each of the two arrivals, so only the one that comes second finds both values
     * set; any later call with both set runs initialize again.
     */
    public final synchronized void notifyReady() {
        if (this.loadedTexture == null) return;
        if (TextUtils.isEmpty(this.assetKey)) return;
        this.assetRequestService.initialize(this.loadedTexture, new XmlTextureAtlas(this.assetKey, this.loadedTexture));
        if (this.listener == null) return;
        this.listener.onTownAssetsLoaded();
    }

    /**
     * The listener is stored before any request starts, so a callback that completes early still
     * finds it.
     */
    public void load(GuildTownAssetLoaderListener guildTownAssetLoaderListener) {
        this.listener = guildTownAssetLoaderListener;
        String entry = HCBaseApplication.currentConfig().getAssetNetworkCdnUrlString();
        // Passes this loader as the listener, so the loaded string comes back through onLoaded to
        // setAssetKey.
        HCBaseApplication.currentUserPrefs().loadAsync(String.class, entry, ImagePaths.getAllianceAtlasDataPath(), null, this);
        // The texture comes back through onTextureLoaded, in either order relative to the data
        // string.
        this.textureManager.loadTexture(ImagePaths.getAllianceAtlasPath(), null, this);
        // The halloween theme adds one extra atlas request and the christmas theme a different one.
        // Every other theme loads only the alliance atlas. The extra atlas reports to its own loader, so each
        // data string is paired with its own texture, and onTownAssetsLoaded may fire more than once.
        GuildTownAssetLoader extraLoader = new GuildTownAssetLoader(this.assetRequestService, this.textureManager);
        // The extra loader shares the layer and the listener but keeps its own texture and string
        // fields.
        extraLoader.listener = guildTownAssetLoaderListener;
        if (HCBaseApplication.currentConnectionManager().getDefaultGameTheme() == GameTheme.halloweenThemeId) {
            HCBaseApplication.currentUserPrefs().loadAsync(String.class, entry, ImagePaths.getHalloweenAtlasDataPath(), null, extraLoader);
            this.textureManager.loadTexture(ImagePaths.getHalloweenAtlasPath(), null, extraLoader);
            return;
        } else {
            // Themes other than christmas stop here, so the texture load below runs only for it.
            if (HCBaseApplication.currentConnectionManager().getDefaultGameTheme() != GameTheme.christmasThemeId) return;
            HCBaseApplication.currentUserPrefs().loadAsync(String.class, entry, ImagePaths.getChristmasAtlasDataPath(), null, extraLoader);
        }
        this.textureManager.loadTexture(ImagePaths.getChristmasAtlasPath(), null, extraLoader);
    }

    @Override
    public void onTextureLoaded(String key, AssetTexture assetTexture) {
        this.loadedTexture = assetTexture;
        this.notifyReady();
    }

    public static interface GuildTownAssetLoaderListener {
        public void onTownAssetsLoaded();
    }

}
