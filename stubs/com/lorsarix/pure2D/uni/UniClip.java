/*
 * Without a texture of its own, the clip reports its UniContainer parent's texture.
 */
package com.lorsarix.pure2D.uni;

import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.shapes.Clip;

/** Stand-in of the Pure2D engine's UniClip: a clip drawn with its UniContainer's texture. */
public class UniClip extends Clip {
    @Override
    public void onAdded(Container parent) {
        if (parent instanceof UniContainer) {
            onAdded((UniContainer) parent);
        } else {
            super.onAdded(parent);
        }
    }

    public void onAdded(UniContainer parent) {
        super.onAdded(parent);
    }

    @Override
    public Texture getTexture() {
        return mTexture == null && mParent instanceof UniContainer ? ((UniContainer) mParent).getTexture() : mTexture;
    }
}
