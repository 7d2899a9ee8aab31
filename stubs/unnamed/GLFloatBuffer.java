package unnamed;

import java.nio.FloatBuffer;

/**
 * Stand-in of the Pure2D engine's float buffer, as the game's colour buffers
 * extend it: a holds the values set through b. A renderer is not rebuilt.
 */
public class GLFloatBuffer {
    public float[] a;
    /** The values as a buffer, read from the start after each b. */
    public FloatBuffer buffer = FloatBuffer.allocate(0);

    /** Sets the values. */
    public void b(float[] values) {
        a = values;
        buffer = FloatBuffer.wrap(values);
    }
}
