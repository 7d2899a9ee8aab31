package unnamed;

import com.lorsarix.pure2D.gl.gl10.GLState;

/**
 * Stand-in of the Pure2D engine's float vertex buffer as the game's texture-coordinate buffers
 * extend it: vertices holds the values, uploadData keeps the values handed over. A renderer is not
 * rebuilt: nothing goes to GL.
 */
public class VertexBuffer extends TextureCoordBuffer {
    public float[] vertices;

    public VertexBuffer(float[] vertices) {
        super(vertices);
        this.vertices = vertices;
    }

    /** Hands the values over (kept as the buffer's values). */
    public void uploadData(float[] data) {
        mValues = data;
    }

    public float[] getCoordinates() {
        return vertices;
    }

    @Override
    public void apply(GLState glState) {
        glState.f0(true);
    }
}
