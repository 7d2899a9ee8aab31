package unnamed;

import com.lorsarix.pure2D.gl.gl10.GLState;

import java.nio.FloatBuffer;

/**
 * Stand-in of the Pure2D engine's texture-coordinate buffer: the u, v pairs of a sprite's corners,
 * kept as values. A renderer is not rebuilt: apply hands nothing to GL.
 */
public class TextureCoordBuffer {
    protected float[] mValues;
    /** The values as the buffer GL reads them from. */
    public FloatBuffer buffer;

    public TextureCoordBuffer(float[] values) {
        mValues = values != null ? values.clone() : null;
        buffer = mValues != null ? FloatBuffer.wrap(mValues) : null;
    }

    /** The whole texture: bottom-left, bottom-right, top-left, top-right. */
    public static TextureCoordBuffer createDefault() {
        return new TextureCoordBuffer(new float[] {0, 1, 1, 1, 0, 0, 1, 0});
    }

    public static void scale(float[] values, float scaleX, float scaleY) {
        for (int i = 0; i + 1 < values.length; i += 2) {
            values[i] *= scaleX;
            values[i + 1] *= scaleY;
        }
    }

    public float[] getValues() {
        return mValues;
    }

    public void setValues(float[] values) {
        mValues = values.clone();
        buffer = FloatBuffer.wrap(mValues);
    }

    /** The part of the texture at (x, y) of size (w, h), in the corner order of createDefault. */
    public void setRect(float x, float y, float w, float h) {
        mValues = new float[] {x, y + h, x + w, y + h, x, y, x + w, y};
        buffer = FloatBuffer.wrap(mValues);
    }

    public void flipHorizontal() {
        for (int i = 0; i < mValues.length; i += 2) {
            mValues[i] = 1 - mValues[i];
        }
    }

    public void flipVertical() {
        for (int i = 1; i < mValues.length; i += 2) {
            mValues[i] = 1 - mValues[i];
        }
    }

    public void apply(GLState glState) {
    }

    public void dispose() {
    }
}
