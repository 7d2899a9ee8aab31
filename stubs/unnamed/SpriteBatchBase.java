package unnamed;

import android.graphics.Matrix;

import com.lorsarix.pure2D.containers.DisplayGroup;
import com.lorsarix.pure2D.gl.gl10.GLState;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.uni.UniContainer;

/**
 * Stand-in of the Pure2D engine's sprite batch as the game's batched sprites extend it: a group of
 * sprites sharing one texture whose quads (spriteCount of them) the subclass keeps in the vertex,
 * colour and texture-coordinate buffers it creates, and copies into a layer's shared buffers
 * through fillBuffers. A renderer is not rebuilt: the stage draws nothing.
 */
public abstract class SpriteBatchBase extends DisplayGroup implements UniContainer {
    protected Texture texture;
    public int spriteCount;
    public Matrix matrix;
    public int debugFlags;
    public int invalidateFlags;

    public SpriteBatchBase() {
        createVertexBuffer();
        createColorBuffer();
        createTexCoordBuffer();
    }

    public abstract ShortIndexMesh createVertexBuffer();

    public abstract ColorGradient createColorBuffer();

    public abstract TextureCoordBuffer createTexCoordBuffer();

    @Override
    public Texture getTexture() {
        return texture;
    }

    public void setTexture(Texture texture) {
        this.texture = texture;
        invalidate(0x4000);
    }

    @Override
    public void invalidate(int flags) {
        super.invalidate(flags);
        invalidateFlags |= flags;
    }

    public void setSpriteCount(int count) {
        spriteCount = count;
        invalidate(0x400);
    }

    /** Whether there is something to draw: visible, with quads. */
    public boolean isDrawable(GLState glState) {
        return isVisible() && spriteCount > 0;
    }

    /** Copies the quads into the shared buffers from startIndex on; returns how many it wrote. */
    public int fillBuffers(GLState glState, int startIndex, ShortIndexMesh vertexBuffer, ColorGradient colorBuffer,
            TextureCoordBuffer texCoordBuffer) {
        return 0;
    }

    /** The engine outlines the bounds; nothing is drawn here. */
    public void drawDebugBounds(GLState glState) {
    }
}
