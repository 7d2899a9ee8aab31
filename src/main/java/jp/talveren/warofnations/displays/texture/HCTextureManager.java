package jp.talveren.warofnations.displays.texture;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.lorsarix.pure2D.Stage;
import com.lorsarix.pure2D.atlas.Atlas;
import com.lorsarix.pure2D.gl.gl10.textures.TextureManager;
import com.lorsarix.pure2D.gl.gl10.textures.ResourceTexture;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import jp.talveren.assetloader.LoaderListener;
import jp.talveren.warofnations.HCBaseApplication;

import org.json.JSONException;

import unnamed.AssetDescriptor;
import unnamed.BitmapOptions;
import unnamed.XmlTextureAtlas;

/**
 * Keeps loaded textures only through weak references, keyed by id and by path, so the GC can
 * reclaim unused ones. pendingTextures holds strong references while a load is in flight, and
 * repeated requests for the same path join that load.
 */
public class HCTextureManager extends TextureManager {
    public static final String TAG = "HCTextureManager";
    public final HashMap<String, WeakReference<AssetTexture>> loadedTextures = new HashMap<String, WeakReference<AssetTexture>>();

    public final SparseArray<WeakReference<ResourceTexture>> weakTexturesById = new SparseArray<>();

    public final HashMap<String, AssetTexture> pendingTextures = new HashMap<String, AssetTexture>();

    public HCTextureManager(final Stage stage, final Resources resources) {
        super(stage, resources);
    }

    /**
     * Caches textures created with a texture id through weak references, so that the GC can remove them from memory when no longer used.
     *
     * @param textureId the texture id
     * @return the texture
     */
    @Override
    public ResourceTexture createDrawableTexture(int textureId, BitmapOptions options) {
        ResourceTexture result = null;
        final WeakReference<ResourceTexture> textureWeakReference = weakTexturesById.get(textureId);
        if (textureWeakReference != null) {
            result = textureWeakReference.get();
        }

        // Ids of 0 or below are never loaded and return null unless already cached. A cleared
        // reference triggers a fresh load that replaces the entry.
        if (result == null && textureId > 0) {
            result = super.createDrawableTexture(textureId, options);
            weakTexturesById.put(textureId, new WeakReference<ResourceTexture>(result));
        }
        return result;
    }

    /**
     * Used to define the callback for loading textures asynchronously
     */
    public static interface TextureLoadedCallback {
        public void onTextureLoaded(String assetPath, AssetTexture assetTexture);
    }

    /**
     * Used to define the callback for loading a texture atlases asynchronously
     *
     * @param <T> the atlas type
     */
    public static interface AtlasLoadedCallback<T extends Atlas> {
        /**
         * Called when a texture atlas is ready
         *
         * @param texturePath      the asset path to where the texture is stored
         * @param xmlOrJsonPath    the asset path to where the xml or json file for the atlas is stored
         * @param textureAtlas     the constructed texture atlas associated with the texture
         * @param assetTextureAtlas the texture
         */
        public void onAtlasReady(String texturePath, String xmlOrJsonPath, T textureAtlas, AssetTexture assetTextureAtlas);

        public void onAtlasLoadFailed(String texturePath, String xmlOrJsonPath);
    }

    /**
     * Creates / loads a texture from a path and will give you a callback when the texture is loaded
     *
     * @param path     asset path to where the texture is stored
     * @param options  BitmapOptions for loading
     * @param callback notified with the texture once it is loaded
     */
    public void loadTexture(final String path, final BitmapOptions options, final TextureLoadedCallback callback) {
        String.format("createTexture(%s)", path);
        AssetTexture texture = null;
        // There are three cases: a live cached texture is reported immediately; a pending one gets
        // the callback added; otherwise a new load starts.
        WeakReference<AssetTexture> textureReference = loadedTextures.get(path);
        if (textureReference != null) {
            texture = textureReference.get();
        }
        if (texture == null) {
            texture = pendingTextures.get(path);
            if (texture == null) {
                // Removes the pending entry first, then caches only a non-null result. A null
                // result means failure, so nothing is cached and the next request for the path
                // loads again.
                texture = new AssetTexture(mGLState, getAssets(), path, options, true, this, new TextureLoadedCallback() {
                    @Override
                    public void onTextureLoaded(String assetPath, AssetTexture assetTexture) {
                        pendingTextures.remove(assetPath);
                        if (assetTexture != null) {
                            loadedTextures.put(assetPath, new WeakReference<>(assetTexture));
                            addTexture(assetTexture);
                        }
                        if (callback != null) {
                            callback.onTextureLoaded(assetPath, assetTexture);
                        }
                    }
                });
                pendingTextures.put(path, texture);
            } else {
                // addCallback ignores a null callback.
                texture.addCallback(callback);
            }
        } else {
            // Runs synchronously, before loadTexture returns.
            if (callback != null) {
                callback.onTextureLoaded(path, texture);
            }
        }
    }

    public ResourceTexture getTexture(int textureId) {
        return this.createDrawableTexture(textureId, null);
    }

    /**
     * The atlas data and the texture load in parallel. Each call gets its own AtlasLoader, so
     * state from concurrent atlas loads never mixes.
     */
    public void loadAtlas(final String texturePath, final String xmlOrJsonPath, final BitmapOptions options, final String atlasType, final AtlasLoadedCallback atlasLoadedCallback) {
        final String version = HCBaseApplication.currentConfig().getAssetNetworkCdnUrlString();
        AtlasLoader atlasLoader = new AtlasLoader(atlasLoadedCallback, atlasType);
        HCBaseApplication.currentUserPrefs().loadAsync(String.class, version, xmlOrJsonPath, null, atlasLoader);
        loadTexture(texturePath, options, atlasLoader);
    }

    /**
     * Callback for loading an atlas. The texture and the atlas data may arrive in either order.
     */
    public class AtlasLoader implements TextureLoadedCallback, LoaderListener {


        public final AtlasLoadedCallback atlasCallback;
        public final String atlasType;
        public String texturePath;
        public String atlasPath;
        public String atlasData;
        public AssetTexture texture;

        public AtlasLoader(final AtlasLoadedCallback atlasLoadedCallback, final String atlasType) {
            this.atlasCallback = atlasLoadedCallback;
            this.atlasType = atlasType;
        }

        @Override
        public void onTextureLoaded(String assetPath, AssetTexture assetTexture) {
            texture = assetTexture;
            texturePath = assetPath;
            notifyIfReady();
        }

        /**
         * Fires only after both sides have reported: texturePath is set by the texture callback,
         * atlasPath by the data callback. A null texture or empty data reports failure. An
         * atlasType other than "xml" or "json" reports nothing at all.
         */
        private synchronized void notifyIfReady() {
            if (texturePath != null && atlasPath != null) {
                if (texture == null || TextUtils.isEmpty(atlasData)) {
                    atlasCallback.onAtlasLoadFailed(texturePath, atlasPath);
                } else {
                    Atlas atlas = null;
                    switch (atlasType) {
                        case "xml":
                            atlas = new XmlTextureAtlas(atlasData, texture);
                            atlasCallback.onAtlasReady(texturePath, atlasPath, atlas, texture);
                            break;
                        case "json":
                            try {
                                atlas = new AssetDescriptor(atlasData, 1.0f, texture);
                                atlasCallback.onAtlasReady(texturePath, atlasPath, atlas, texture);
                            } catch (JSONException e) {
                                // A parse error is logged and reported, and the caller receives
                                // onAtlasLoadFailed instead of an atlas.
                                FirebaseCrashlytics.getInstance().recordException(e);
                                Log.e(TAG, "Loading Atlas Error!", e);
                                atlasCallback.onAtlasLoadFailed(texturePath, atlasPath);
                            }
                            break;
                    }

                }
            }
        }

        @Override
        public void onStart(String path, Object identifier) {
            // Casting the identifier to Void succeeds only for null, which is what loadAsset in
            // loadAtlas passes.
            onCancelled(path, (Void) identifier);
        }

        @Override
        public void onLoadProgress(String path, Object identifier, Integer progress) {
            onProgress(path, (Void) identifier, progress);
        }

        @Override
        public void onLoaded(String path, Object identifier, Object rawData) {
            // The loaded raw data arrives through onLoaded and is treated as the atlas text.
            onAtlasLoaded(path, (Void) identifier, (String) rawData);
        }

        @Override
        public void onLoadFailed(String path, Object identifier, int failureCode) {
            onAtlasFailed(path, (Void) identifier, failureCode);
        }

        public void onAtlasFailed(String path, Void key, int failureCode) {
            Log.w(TAG, "Failed to load texture for path " + path);
            // Only atlasPath is recorded, so notifyIfReady sees empty data and reports failure once
            // the texture has also arrived.
            this.atlasPath = path;
            notifyIfReady();
        }

        public void onAtlasLoaded(String path, Void key, String xmlData) {
            atlasData = xmlData;
            atlasPath = path;
            notifyIfReady();
        }

        public void onProgress(String path, Void key, Integer progress) {
        }

        public void onCancelled(String path, Void key) {
        }

    }
}
