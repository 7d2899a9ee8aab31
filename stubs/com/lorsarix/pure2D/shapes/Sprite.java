package com.lorsarix.pure2D.shapes;

import com.lorsarix.pure2D.DisplayObject;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

/**
 * Stand-in of the Pure2D engine's Sprite: a display object showing a texture. It keeps the texture
 * and takes its size from it; nothing is drawn.
 */
public class Sprite extends DisplayObject {
    protected Texture mTexture;

    public Texture getTexture() {
        return mTexture;
    }

    public void setTexture(Texture texture) {
        mTexture = texture;
        if (texture != null && texture.isLoaded()) {
            setSize(texture.getSize().x, texture.getSize().y);
        }
        invalidate(0x40000);
    }
}
