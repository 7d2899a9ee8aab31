package com.lorsarix.pure2D.gl.gl10.textures;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.lorsarix.pure2D.gl.gl10.GLState;

/**
 * Stand-in of the Pure2D engine's DrawableTexture: a texture from a drawable resource. It reads the
 * picture's size from the resource; nothing is uploaded.
 */
public class DrawableTexture extends Texture {
    protected final Resources mResources;
    protected final int mResourceId;
    protected final BitmapFactory.Options mOptions;

    public DrawableTexture(GLState glState, Resources resources, int resourceId, BitmapFactory.Options options) {
        super(glState);
        mResources = resources;
        mResourceId = resourceId;
        mOptions = options;
        reload();
    }

    public int getResourceId() {
        return mResourceId;
    }

    /** Reads the resource's size again. */
    @Override
    public void reload() {
        if (mResources == null) {
            return;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(mResources, mResourceId, bounds);
        if (bounds.outWidth > 0 && bounds.outHeight > 0) {
            load(null, bounds.outWidth, bounds.outHeight, 0);
        }
    }
}
