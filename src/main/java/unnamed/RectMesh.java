package unnamed;

import javax.microedition.khronos.opengles.GL10;

public class RectMesh extends ShortIndexMesh{

	public float[] vertices = new float[8];
	public float x = 0;
	public float y = 0;
	public float width = 0;
	public float height = 0;
	
	/**
	 * In these coordinates y grows upward: the top edge sits at top + height and the bottom edge
	 * at top.
	 */
	public RectMesh(float left, float top, float width, float height) {
		super(GL10.GL_TRIANGLE_STRIP, 4);

		setBounds(left, top, width, height);
	}

	public float[] getVertices() {
		return vertices;
	}

	/**
	 * Keeps x, y, width and height in step with the vertex array, then pushes the array to the
	 * buffer.
	 */
	public void setBounds(float left, float top, float width, float height) {
		x = left;
		y = top;
		this.width = width;
		this.height = height;
		
		// update vertices
		vertices[0] = left;			vertices[1] = top + height;	// top left
		vertices[2] = left;			vertices[3] = top;			// bottom left
		vertices[4] = left + width;	vertices[5] = top + height;	// top right
		vertices[6] = left + width;	vertices[7] = top;			// bottom right
		
		// update vertex buffer
		updateVertexBuffer(vertices);
	}
	
	/**
	 * Keeps x and y and rewrites only the four coordinates that depend on size, so the bottom left
	 * corner stays put.
	 */
	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
		
		// update vertices
		vertices[1] = y + height;		// top left y
		vertices[4] = x + width;		// top right x
		vertices[5] = y + height;		// top right y
		vertices[6] = x + width;		// bottom right x
		
		// update vertex buffer
		updateVertexBuffer(vertices);
	}
}
