/*
 * Textured sprite drawn at double scale in a given tint and rotation, with three preset tint
 * colors.
 */
package unnamed;

import com.lorsarix.pure2D.gl.GLColor;
import com.lorsarix.pure2D.gl.gl10.BlendFunc;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

public class TintedSprite extends TexturedSprite {
    public static final GLColor CYAN_COLOR = new GLColor(2, 218, 237, 255);
    public static final GLColor GREEN_COLOR = new GLColor(162, 237, 2, 255);
    public static final GLColor RED_COLOR = new GLColor(237, 2, 2, 255);

    public TintedSprite(Texture texture, float rotation, GLColor color) {
        setAutoUpdateBounds(true);
        setTexture(texture);
        // The origin is at full texture width and half height, so rotation pivots about the middle
        // of that edge.
        setOrigin(texture.getSize().x, texture.getSize().y / 2.0f);
        setScale(2.0f);
        setColor(color);
        rotate(rotation);
        setBlendFunc(BlendFunc.g());
    }
}
