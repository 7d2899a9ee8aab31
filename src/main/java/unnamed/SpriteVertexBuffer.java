/*
 * Holds sprite vertex data, eight floats per sprite as alternating x and y values, and uploads it
 * only when something has changed. Each writer marks the buffer dirty. updateBuffer applies the x
 * and y scale to a copy, so the stored coordinates stay unscaled, then uploads and clears the
 * flag.
 */
package unnamed;

public class SpriteVertexBuffer extends VertexBuffer {
	public boolean dirty = false;
	public int vertexCount;
	public float scaleX = 1f;
	public float scaleY = 1f;

	public SpriteVertexBuffer(int vertexCount) {
		super(null);
		setVertexCount(vertexCount);
	}

	public void setVertexCount(int count) {
		int spriteCount = count;
		// The array only grows. A larger count allocates a fresh zeroed array and drops earlier
		// data, while a smaller count keeps the existing array. For example, 4 sprites allocate 32
		// floats, and a count of 0 allocates nothing.
		if (spriteCount > this.vertexCount) {
			this.vertices = new float[(spriteCount * 8)];
			this.dirty = true;
		}
		this.vertexCount = spriteCount;
	}

	public void setVertex(int spriteIndex, float... data) {
		// Sprite 3 starts at float 24. data needs at least eight values, and the index must be
		// below the allocated sprite count.
		int vIndex = spriteIndex * 8;

		this.vertices[vIndex + 0] = data[0];
		this.vertices[vIndex + 1] = data[1];
		this.vertices[vIndex + 2] = data[2];
		this.vertices[vIndex + 3] = data[3];
		this.vertices[vIndex + 4] = data[4];
		this.vertices[vIndex + 5] = data[5];
		this.vertices[vIndex + 6] = data[6];
		this.vertices[vIndex + 7] = data[7];

		this.dirty = true;
	}

	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.dirty = true;
	}

	public void putVertices(int spriteIndex, int count, float... vertices) {
		int vIndex = spriteIndex * 8;
		int len = count * 8;
		// Copies count whole sprites; a negative count copies nothing but still marks the buffer
		// dirty.
		if (len >= 0) System.arraycopy(vertices, 0, this.vertices, vIndex, len);
		this.dirty = true;
	}

	public void updateBuffer() {
		if (this.dirty) {
			float[] data = this.vertices;
			// Scaling works on a clone, so repeated uploads never compound the scale; at unit
			// scale, the array itself is uploaded.
			if (data != null && (scaleX != 1 || scaleY != 1)) {
				// even entries are x coordinates, odd entries are y coordinates
				data = data.clone();
				// Example: with scale 2 in x and 0.5 in y, the point (10, 40) uploads as (20, 20).
				for (int i = 0; i < data.length; i++)
					if (i % 2 == 0) data[i] *= scaleX;
					else data[i] *= scaleY;
			}
			uploadData(data);
			this.dirty = false;
		}

	}
}
