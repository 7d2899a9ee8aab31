package unnamed;

import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.uni.UniContainer;

/**
 * Stand-in of the Pure2D engine's uni sprite as the game's image sprites extend it: a sprite that
 * shows its own texture or that of the UniContainer it is added to (container), with its texture
 * coordinates. Nothing is drawn.
 */
public abstract class DisplayItem extends BoundedDisplayObject {
    protected UniContainer container;
    protected Texture texture;
    public TextureCoordBuffer textureCoords = TextureCoordBuffer.createDefault();

    public Texture getTexture() {
        return texture != null ? texture : container != null ? container.getTexture() : null;
    }

    public void setTexture(Texture texture) {
        this.texture = texture;
        invalidate(0x4000);
    }

    @Override
    public void onAdded(Container parent) {
        if (parent instanceof UniContainer) {
            onAdded((UniContainer) parent);
        } else {
            super.onAdded(parent);
        }
    }

    public void onAdded(UniContainer parent) {
        container = parent;
        super.onAdded(parent);
    }

    @Override
    public void onRemoved() {
        container = null;
        super.onRemoved();
    }
}
