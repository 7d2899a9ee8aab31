package com.lorsarix.pure2D.gl.gl10.textures;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.lorsarix.pure2D.gl.gl10.GLState;

/**
 * Stand-in of the Pure2D engine's resource texture, as the texture manager makes
 * it for a drawable id: it does the work of DrawableTexture. Nothing is uploaded.
 */
public class ResourceTexture extends DrawableTexture {
    public ResourceTexture(GLState glState, Resources resources, int resourceId, BitmapFactory.Options options) {
        super(glState, resources, resourceId, options);
    }
}
