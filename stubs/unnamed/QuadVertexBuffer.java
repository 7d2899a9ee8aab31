package unnamed;

import com.lorsarix.pure2D.gl.gl10.GLState;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in of the Pure2D engine's quad vertex buffer, the vertex mesh of a sprite batch: four
 * corners (x, y) a quad, in the order bottom-left, top-left, bottom-right, top-right of RectMesh,
 * and six indices a quad. flush hands the vertices to the mesh; a renderer is not rebuilt.
 */
public class QuadVertexBuffer extends ShortIndexMesh {
    protected float[] vertices = new float[0];
    protected int quadCount;

    public QuadVertexBuffer(int quadCount) {
        super(GL10.GL_TRIANGLES, 0);
        setQuadCount(quadCount);
    }

    public int getQuadCount() {
        return quadCount;
    }

    /** Grows the vertices to hold the quads; the quads already set stay. */
    public void setQuadCount(int quadCount) {
        if (quadCount * 8 > vertices.length) {
            float[] grown = new float[quadCount * 8];
            System.arraycopy(vertices, 0, grown, 0, vertices.length);
            vertices = grown;
        }
        this.quadCount = quadCount;
    }

    public float[] getVertices() {
        return vertices;
    }

    /** Copies count quads' vertices to the quads from startIndex on. */
    public void putVertices(int startIndex, int count, float[] quadVertices) {
        setQuadCount(Math.max(quadCount, startIndex + count));
        System.arraycopy(quadVertices, 0, vertices, startIndex * 8, count * 8);
    }

    /** Sets quad index to the rectangle at (x, y), width w, height h. */
    public void setQuad(int index, float x, float y, float w, float h) {
        setCorners(index, x, y + h, x, y, x + w, y + h, x + w, y);
    }

    /** Sets quad index to the rectangle at (x, y), width w, height h, turned upside down. */
    public void setRotatedQuad(int index, float x, float y, float w, float h) {
        setCorners(index, x, y, x, y + h, x + w, y, x + w, y + h);
    }

    protected void setCorners(int index, float... corners) {
        setQuadCount(Math.max(quadCount, index + 1));
        System.arraycopy(corners, 0, vertices, index * 8, 8);
    }

    /** Sets the indices for count / 6 quads, two triangles each. */
    public void setIndexCount(int count) {
        short[] indices = new short[count];
        for (int i = 0; i < count / 6; i++) {
            short v = (short) (i * 4);
            indices[i * 6] = v;
            indices[i * 6 + 1] = (short) (v + 1);
            indices[i * 6 + 2] = (short) (v + 2);
            indices[i * 6 + 3] = (short) (v + 1);
            indices[i * 6 + 4] = (short) (v + 3);
            indices[i * 6 + 5] = (short) (v + 2);
        }
        setIndices(count > 0 ? indices : null);
    }

    /** Hands the vertices of the quads to the mesh. */
    public void flush() {
        float[] used = new float[quadCount * 8];
        System.arraycopy(vertices, 0, used, 0, used.length);
        setVertices(used);
        count = quadCount * 4;
    }

    public void apply(GLState glState) {
        glState.setVertexArray(this);
    }
}
