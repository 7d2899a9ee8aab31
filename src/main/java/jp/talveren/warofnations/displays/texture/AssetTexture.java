/*
 * Loads a texture's bitmap asynchronously through the current user prefs loader, then uploads it
 * to GL and tells every waiting callback. The constructor records the first callback and starts
 * load; the LoaderListener methods cast the opaque identifier back to TextureOptionsInfo and
 * forward to typed hooks. A failure hands each pending callback a null texture, while success
 * uploads on the GL queue and then hands them this texture. Both paths clear the list, so a
 * callback fires at most once per load.
 */
package jp.talveren.warofnations.displays.texture;

import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;

import com.lorsarix.pure2D.gl.gl10.GLState;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import java.util.ArrayList;

import jp.talveren.assetloader.LoaderListener;
import jp.talveren.warofnations.HCBaseApplication;

import unnamed.BitmapOptions;
import unnamed.RecyclingBitmapDrawable;
import unnamed.TextureOptionsInfo;

public class AssetTexture extends Texture implements LoaderListener {
    /**
     * Filled by the constructor and addCallback while a load is pending, then drained and emptied
     * by notifyCallbacksFailed or the upload runnable.
     */
    public final ArrayList<HCTextureManager.TextureLoadedCallback> pendingCallbacks = new ArrayList<>();
    public final AssetManager assetManager;
    public final HCTextureManager textureManager;
    public String assetPath;
    public BitmapOptions options;
    public boolean cacheEnabled;

    public AssetTexture(GLState gl, AssetManager assetManager, String path, BitmapOptions options, boolean cacheEnabled, HCTextureManager textureManager, final HCTextureManager.TextureLoadedCallback callback) {
        super(gl);
        assetPath = path;
        this.assetManager = assetManager;
        this.textureManager = textureManager;
        if (callback != null) {
            pendingCallbacks.add(callback);
        }
        // The constructor never sets options itself; load stores path, options and cacheEnabled
        // before starting the request.
        load(path, options, cacheEnabled);
    }


    @Override
    public void onStart(String path, Object identifier) {
        // The identifier is the TextureOptionsInfo that load passes to loadAsync, so this cast
        // holds for requests started by this class.
        TextureOptionsInfo options = (TextureOptionsInfo) identifier;
        onLoadStarted(path, options);
    }

    public void onLoadStarted(String path, TextureOptionsInfo options) {
    }

    public void onLoadProgress(String path, TextureOptionsInfo options, Integer progress) {

    }

    @Override
    public void onLoadProgress(String path, Object identifier, Integer progress) {
        TextureOptionsInfo options = (TextureOptionsInfo) identifier;
        onLoadProgress(path, options, progress);
    }

    @Override
    public void onLoadFailed(String path, Object identifier, int failureCode) {
        TextureOptionsInfo options = (TextureOptionsInfo) identifier;
        notifyCallbacksFailed(path, options, failureCode);
    }

    /**
     * Callbacks receive the stored assetPath and a null texture; HCTextureManager's callback then
     * drops the path from pendingTextures without caching anything.
     */
    public void notifyCallbacksFailed(String path, TextureOptionsInfo options, int failureCode) {
        for (HCTextureManager.TextureLoadedCallback callback : pendingCallbacks) {
            callback.onTextureLoaded(assetPath, null);
        }
        pendingCallbacks.clear();
    }

    @Override
    public void onLoaded(String path, Object identifier, Object rawData) {
        TextureOptionsInfo options = (TextureOptionsInfo) identifier;
        onBitmapLoaded(path, options, (BitmapDrawable) rawData);
    }

    public void onBitmapLoaded(final String path, final TextureOptionsInfo options, final BitmapDrawable drawable) {
        // Upload the bitmap through the GL state's queue
        mGLState.queueEvent(new Runnable() {
            @Override
            public void run() {
                // Replaces the cacheEnabled value given to load with the alpha flag. A later
                // reload() uses this value.
                cacheEnabled = options.isHasAlpha();
                // Width and height come from the loader's options info, while the texture level
                // comes from the stored BitmapOptions, or 0 when those are null.
                load(drawable.getBitmap(), options.getTargetWidth(), options.getTargetHeight(), AssetTexture.this.options != null ? AssetTexture.this.options.textureLevel : 0);

                // The bitmap is released only after the upload above. Recycling drawables are
                // un-retained; other bitmaps are recycled and cannot be used again.
                if (drawable instanceof RecyclingBitmapDrawable) {
                    ((RecyclingBitmapDrawable) drawable).setRecyclable(false);
                } else {
                    drawable.getBitmap().recycle();
                }

                // Runs on the GL queue after the upload, so callbacks always get a texture that
                // already holds the bitmap.
                for (HCTextureManager.TextureLoadedCallback callback : pendingCallbacks) {
                    callback.onTextureLoaded(assetPath, AssetTexture.this);
                }
                pendingCallbacks.clear();
            }
        });
    }

    @Override
    public void finalize() throws Throwable {
        // When this object is collected, it is unregistered from the manager that owns it.
        textureManager.removeTexture(AssetTexture.this);
        super.finalize();
    }

    @Override
    public void reload() {
        // Repeats the request with the last path and options given to load.
        load(assetPath, options, cacheEnabled);
    }

    public void addCallback(HCTextureManager.TextureLoadedCallback callback) {
        // Null callbacks are dropped, so the notify loops never call through a null.
        if (callback != null) {
            pendingCallbacks.add(callback);
        }
    }

    public String getPath() {
        return assetPath;
    }


    public final void load(String path, BitmapOptions options, boolean cacheEnabled) {
        assetPath = path;
        this.options = options;
        this.cacheEnabled = cacheEnabled;

        TextureOptionsInfo textureOptionsInfo = new TextureOptionsInfo(options);
        // This texture is the listener, and the options info comes back as the identifier in every
        // listener callback.
        HCBaseApplication.currentUserPrefs().loadAsync(BitmapDrawable.class, HCBaseApplication.currentConfig().getAssetNetworkCdnUrlString(), assetPath, textureOptionsInfo, this);
    }

}
