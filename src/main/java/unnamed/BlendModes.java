/*
 * Holds shared BlendFunc presets that are created once, when the class loads, from the library's
 * factory methods. It also has a check for the standard alpha blend.
 */
package unnamed;

import com.lorsarix.pure2D.gl.gl10.BlendFunc;

import javax.microedition.khronos.opengles.GL10;

public abstract class BlendModes {

    public static final BlendFunc BLEND_ALPHA = BlendFunc.b();
    public static final BlendFunc BLEND_PREMULTIPLIED = BlendFunc.h();
    public static final BlendFunc BLEND_ADDITIVE = BlendFunc.i();
    public static final BlendFunc BLEND_MULTIPLY = BlendFunc.f();
    public static final BlendFunc BLEND_SCREEN = BlendFunc.c();
    public static final BlendFunc BLEND_OPAQUE = BlendFunc.d();
    public static final BlendFunc BLEND_REPLACE = BlendFunc.g();
    public static final BlendFunc BLEND_NONE = BlendFunc.e();

    /**
     * A null blend function counts as default, as does any function whose source factor is
     * GL_SRC_ALPHA and whose destination factor is GL_ONE_MINUS_SRC_ALPHA.
     */
    public static boolean isDefaultBlend(BlendFunc blendFunc) {
        return blendFunc == null
                || (blendFunc.src == GL10.GL_SRC_ALPHA && blendFunc.dst == GL10.GL_ONE_MINUS_SRC_ALPHA);
    }
}
