/*
 * A sprite that draws a directional arrow, scaled to twice its size and tinted with a colour such
 * as the three presets for player, ally or enemy. It is rotated by the given angle and drawn with
 * premultiplied-alpha blending.
 */
package jp.talveren.warofnations.displays;

import com.lorsarix.pure2D.gl.GLColor;
import com.lorsarix.pure2D.gl.gl10.BlendFunc;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.shapes.Sprite;

public class DisplayArrow extends Sprite {

    public final static GLColor PLAYER_COLOR = new GLColor(2, 218, 237, 255);

    public final static GLColor ALLY_COLOR = new GLColor(162, 237, 2, 255);

    public final static GLColor ENEMY_COLOR = new GLColor(237, 2, 2, 255);

    public DisplayArrow(Texture texture, float angle, GLColor color) {
        super();

        setAutoUpdateBounds(true);
        setTexture(texture);
        // The origin sits at full texture width and half height, so rotation and positioning pivot
        // on the midpoint of the right edge. For a 32x16 texture, that point is (32, 8).
        setOrigin(texture.getSize().x, texture.getSize().y / 2);
        setScale(2.0f);
        setColor(color);
        rotate(angle);

        setBlendFunc(BlendFunc.getPremultipliedAlpha());
    }
}
