/*
 * Mesh that draws its vertices either through a 16-bit index buffer or, when no indices are set,
 * straight in vertex order using count vertices. setIndices builds or reuses a native-order direct
 * buffer, and limit caps how many indices a draw uses.
 */
package unnamed;

import com.lorsarix.pure2D.gl.gl10.GLState;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class ShortIndexMesh extends VertexMesh {

    public int mode = GL10.GL_TRIANGLES;
    public ShortBuffer indexBuffer;
    public int count = 0;
    public int indexCount = 0;
    public int limit = 0; // draw count limit
    public int bytesPerIndex = 2;

    public ShortIndexMesh(int mode, int vertexCount, float... vertices) {
        super();
        init(mode, vertexCount, vertices);
    }

    @Override
    public void dispose() {
        super.dispose();
        if (indexBuffer != null) {
        	indexBuffer.clear();
            indexBuffer = null;
            indexCount = 0;
        }
    }

    public void draw(GLState glState) {
        glState.j0(true);
        glState.setVertexArray(this);
        glState.c();

        // When either f() or g() is false, nothing is drawn and d(), a() and o0() are skipped.
        if (!glState.f() || !glState.g()) {
            return;
        }

        glState.d();
        glState.a();

        // draw
        if (indexCount > 0) {
            // draw by indices
            glState.drawElements(mode, limit > 0 ? Math.min(limit, indexCount) : indexCount, GL10.GL_UNSIGNED_SHORT, indexBuffer);
        } else {
            // draw by count
            glState.drawArrays(mode, 0, count);
        }

        glState.o0();
    }


    public int getMode() {
        return mode;
    }

    public int getCount() {
        return count;
    }

    public void setIndices(short... indices) {
        // indices
        if (indices != null) {
            // A new buffer is allocated only when the length changes, at two bytes per short; a
            // same-length call clears and refills the existing one.
            if (indexBuffer == null || indexCount != indices.length) {
                ByteBuffer byteBuffer = ByteBuffer.allocateDirect(2 * indices.length);
                byteBuffer.order(ByteOrder.nativeOrder());
                indexBuffer = byteBuffer.asShortBuffer();
            } else {
            	indexBuffer.clear();
            }

            indexBuffer.put(indices);
            // flip sets position to 0 and limit to the index count, so the draw reads exactly
            // these indices.
            indexBuffer.flip();

            indexCount = indices.length;
        } else if (indexBuffer != null) {
        	// Passing null drops the buffer and zeroes indexCount, so later draws fall back to
        	// drawArrays.
        	indexBuffer.clear();

            indexBuffer = null;
            indexCount = 0;
        }
    }

    /**
     * A limit of 0 or less draws every index; with a limit of 6 and 12 indices, only the first 6
     * are used. Array drawing ignores it.
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void init(int mode, int vertexCount, float... vertices) {
        setMode(mode);

        // This is the count drawArrays uses when no indices are set.
        this.count = vertexCount;

        // vertices
        setVertices(vertices);
    }


}
