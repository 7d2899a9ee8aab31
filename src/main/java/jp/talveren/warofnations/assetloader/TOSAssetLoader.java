/*
 * Loads the base atlas data string and atlas texture for a WorldMapLayer and passes them, together
 * with the alliance flags texture, to setTextures once both have arrived. The flags texture is
 * fetched and filtered in the constructor, so it is already set up when the callbacks come in. The
 * two load callbacks each store one value and call notifyReady, which only proceeds once it has a
 * texture and a non-empty string.
 */
package jp.talveren.warofnations.assetloader;

import android.text.TextUtils;

import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import jp.talveren.assetloader.LoaderListener;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.displays.texture.AssetTexture;
import jp.talveren.warofnations.displays.texture.HCTextureManager;

import unnamed.DrawableResources;
import unnamed.ImagePaths;
import unnamed.WorldMapLayer;
import unnamed.XmlTextureAtlas;

import javax.microedition.khronos.opengles.GL10;

public class TOSAssetLoader
implements HCTextureManager.TextureLoadedCallback,
LoaderListener {
    public AssetTexture loadedTexture;
    public String assetKey;
    /**
     * The alliance flags texture, fetched once per loader; it is always passed as the third
     * argument to setTextures.
     */
    public final Texture texture;
    public final HCTextureManager textureManager;
    public TOSAssetLoaderListener listener;
    public final WorldMapLayer assetRequestService;

    public TOSAssetLoader(WorldMapLayer worldBaseLayer, HCTextureManager textureManager) {
        this.assetRequestService = worldBaseLayer;
        this.textureManager = textureManager;
        this.texture = textureManager.getTexture(DrawableResources.icon_alliance_flags);
        // GL_LINEAR for both filters
        this.texture.setFilters(GL10.GL_LINEAR, GL10.GL_LINEAR);
    }

    public void onAssetStarted(String key, Void param) {
    }

    /**
     * Failures are ignored, so a failed load leaves notifyReady waiting and onReady is never
     * called.
     */
    public void onAssetLoadFailed(String key, Void param, int failureCode) {
    }

    @Override
    public void onLoadFailed(String key, Object param, int failureCode) {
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
        // Cast to String because load asks for the data with String.class; the param is null for
        // the requests made here.
        this.setAssetKey(key, (Void)param, (String)result);
    }

    public void onAssetProgress(String key, Void param, Integer progress) {
    }

    /**
     * Runs after each arrival; whichever call sees both a texture and a non-empty string applies
     * them and then notifies the listener if one is set.
     */
    private synchronized void notifyReady() {
        if (this.loadedTexture == null) return;
        if (TextUtils.isEmpty(this.assetKey)) return;
        this.assetRequestService.setTextures(this.loadedTexture, new XmlTextureAtlas(this.assetKey, this.loadedTexture), this.texture);
        if (this.listener == null) return;
        this.listener.onReady();
    }

    /**
     * Sets the listener first so an early callback can reach it, then starts two independent
     * requests whose completion order does not matter.
     */
    public void load(TOSAssetLoaderListener listener) {
        this.listener = listener;
        String entry = HCBaseApplication.currentConfig().getAssetNetworkCdnUrlString();
        HCBaseApplication.currentUserPrefs().loadAsync(String.class, entry, ImagePaths.getBaseAtlasDataPath(), null, this);
        this.textureManager.loadTexture(ImagePaths.getBaseAtlasImagePath(), null, this);
    }

    @Override
    public void onTextureLoaded(String key, AssetTexture assetTexture) {
        this.loadedTexture = assetTexture;
        this.notifyReady();
    }

    public static interface TOSAssetLoaderListener {
        public void onReady();
    }

}
