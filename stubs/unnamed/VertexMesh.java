package unnamed;

/** Stand-in of the Pure2D engine's vertex buffer mesh: the vertices kept; a renderer is not rebuilt. */
public class VertexMesh extends MeshDrawable {
    protected float[] mVertices = new float[0];

    public void setVertices(float... vertices) {
        mVertices = vertices != null ? vertices.clone() : new float[0];
        vertexBuffer = java.nio.FloatBuffer.wrap(mVertices);
    }

    public void updateVertexBuffer(float[] vertices) {
        setVertices(vertices);
    }
}
