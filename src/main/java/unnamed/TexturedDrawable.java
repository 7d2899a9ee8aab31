/*
 * Draws a sprite: recomputes its transform when flag bit 32768 is set, binds the texture and
 * applies the transformed coordinates if present, then draws the shape, returning whether a
 * texture was present.
 */
package unnamed;

import com.lorsarix.pure2D.gl.gl10.GLState;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

public class TexturedDrawable extends TexturedSprite {
    @Override
    public boolean draw(GLState gLState) {
        if ((this.flags & 32768) != 0) {
            updateTransform();
        }
        Texture texture = this.texture;
        if (texture != null) {
            texture.bind();
            TextureCoordBuffer transformCoords = this.transformedCoords;
            if (transformCoords != null) {
                transformCoords.apply(gLState);
            }
        } else {
            gLState.p0();
        }
        this.drawable.draw(gLState);
        return this.texture != null;
    }
}
