package unnamed;

import java.nio.FloatBuffer;

/**
 * Stand-in of the Pure2D engine's float buffer, as the game's colour buffers
 * extend it: it holds the values set through setValues. A renderer is not rebuilt.
 */
public class GLFloatBuffer {
    public float[] values;
    /** The values as a buffer, read from the start after each setValues. */
    public FloatBuffer buffer = FloatBuffer.allocate(0);

    /** Sets the values. */
    public void setValues(float[] values) {
        this.values = values;
        buffer = FloatBuffer.wrap(values);
    }
}
