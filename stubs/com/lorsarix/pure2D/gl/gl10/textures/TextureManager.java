package com.lorsarix.pure2D.gl.gl10.textures;

import android.content.res.AssetManager;
import android.content.res.Resources;

import com.lorsarix.pure2D.Stage;
import com.lorsarix.pure2D.gl.gl10.GLState;

import java.util.ArrayList;

import unnamed.BitmapOptions;

/**
 * Stand-in of the Pure2D engine's TextureManager: a renderer is not rebuilt. It keeps the textures
 * made through it; nothing is uploaded.
 */
public class TextureManager {
    protected final Stage mStage;
    protected final Resources mResources;
    protected final GLState mGLState;
    protected final ArrayList<Texture> mTextures = new ArrayList<>();

    public TextureManager(Stage stage, Resources resources) {
        mStage = stage;
        mResources = resources;
        mGLState = new GLState(stage, this);
    }

    public GLState getGLState() {
        return mGLState;
    }

    public Resources getResources() {
        return mResources;
    }

    /** The asset manager. */
    public AssetManager getAssets() {
        return mResources != null ? mResources.getAssets() : null;
    }

    /** Makes a texture of a drawable resource. */
    public ResourceTexture createDrawableTexture(int resourceId, BitmapOptions options) {
        ResourceTexture texture = new ResourceTexture(mGLState, mResources, resourceId, options);
        addTexture(texture);
        return texture;
    }

    /** Makes a texture that the given work fills, now and on every reload. */
    public Texture createDynamicTexture(final Runnable loader, BitmapOptions options) {
        Texture texture = new Texture(mGLState) {
            @Override
            public void reload() {
                loader.run();
            }
        };
        addTexture(texture);
        return texture;
    }

    /** Adds a texture to those kept. */
    public void addTexture(Texture texture) {
        if (!mTextures.contains(texture)) {
            mTextures.add(texture);
        }
    }

    /** Drops a texture from those kept. */
    public void removeTexture(Texture texture) {
        mTextures.remove(texture);
    }

    public void removeAllTextures() {
        mTextures.clear();
    }
}
