package unnamed;

import com.lorsarix.pure2D.gl.GLColor;
import com.lorsarix.pure2D.gl.gl10.GLState;

/**
 * Stand-in of the Pure2D engine's graphics settings, as the game's sprites read them: a renderer
 * is not rebuilt, so these are the plain values of a current device.
 */
public class GraphicsConfig {
    public static boolean npotSupported = true;
    public static boolean disableFontSmoothing = false;
    public static int maxTextureSize = 2048;
    public static int globalDebugFlags = 0;
    public static final GLColor OVERLAY_COLOR = new GLColor(1f, 1f, 1f, 0.5f);

    /** Hands vertices to GL: nothing is drawn here. */
    public static void setVertexPointer(GLState glState, int size, float[] vertices) {
    }
}
