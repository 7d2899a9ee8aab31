package unnamed;

import android.opengl.GLES20;

import com.lorsarix.pure2D.gl.gl10.GLState;

import java.nio.FloatBuffer;

/**
 * Stand-in of the Pure2D engine's vertex mesh: its draw mode, vertex count and vertices (x, y
 * pairs) kept; a renderer is not rebuilt.
 */
public class MeshDrawable {
    protected int mMode = GLES20.GL_TRIANGLE_STRIP;
    protected int mCount;
    /** The vertices, read from the start after each init. */
    public FloatBuffer vertexBuffer = FloatBuffer.allocate(0);

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    /** Sets the draw mode, the vertex count and the vertices. */
    public void init(int mode, int count, float[] vertices) {
        mMode = mode;
        mCount = count;
        vertexBuffer = FloatBuffer.wrap(vertices);
    }

    /** The vertex count. */
    public int getCount() {
        return mCount;
    }

    public void draw(GLState glState) {
    }

    public void dispose() {
    }
}
