package com.lorsarix.pure2D.uni;

import com.lorsarix.pure2D.containers.DisplayGroup;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

/**
 * Stand-in of the Pure2D engine's UniGroup: a group whose children share one texture (drawn in one
 * batch by the engine; nothing is drawn here).
 */
public class UniGroup extends DisplayGroup implements UniContainer {
    protected Texture mTexture;

    @Override
    public Texture getTexture() {
        return mTexture;
    }

    public void setTexture(Texture texture) {
        mTexture = texture;
    }
}
