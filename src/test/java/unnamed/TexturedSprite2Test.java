/*
 * Checks TexturedSprite2's batching. fillBuffers copies a visible sprite's quads, moved by its
 * matrix, into shared buffers at a given quad index. Texture coordinate scaling applies to stored
 * coordinates instead of compounding on each update.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A batched map sprite puts its quads, moved by its matrix, into a layer's shared buffers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TexturedSprite2Test {

    @Test
    public void visibleSpriteFillsTheSharedBuffersAtItsIndexMovedByItsMatrix() {
        TexturedSprite2 sprite = new TexturedSprite2();
        sprite.setSpriteCount(1);
        sprite.vertexBuffer.setQuad(0, 0, 0, 10, 20);
        Matrix matrix = new Matrix();
        matrix.setTranslate(100, 50);
        sprite.matrix = matrix;
        QuadVertexBuffer shared = new QuadVertexBuffer(0);
        QuadColorBuffer sharedColors = new QuadColorBuffer(0);

        // A new sprite is not visible, so it reports 0 quads and writes nothing.
        assertEquals(0, sprite.fillBuffers(null, 2, shared, sharedColors, null));
        assertEquals(0, shared.getQuadCount());

        sprite.setVisible(true);
        assertEquals(1, sprite.fillBuffers(null, 2, shared, sharedColors, null));
        // Writing at index 2 grows the shared buffer to three quads.
        assertEquals(3, shared.getQuadCount());
        float[] quad = new float[8];
        // Quad 2 starts at float 16, eight floats per quad; the rectangle from 0,0 to 10,20 moved
        // by 100,50 spans x 100 to 110 and y 50 to 70.
        System.arraycopy(shared.getVertices(), 16, quad, 0, 8);
        assertArrayEquals(new float[] {100, 70, 100, 50, 110, 70, 110, 50}, quad, 0.001f);
        // Each quad has 16 colour floats, four RGBA vertices; offset 3 is quad 2's first alpha.
        assertEquals(1f, sharedColors.getColors()[2 * 16 + 3], 0.001f);
    }

    @Test
    public void texCoordsAreScaledOnceHoweverOftenTheTextureIsSet() {
        TexturedSprite2 sprite = new TexturedSprite2();
        sprite.texCoordBuffer.setVertexCount(1);
        sprite.texCoordBuffer.setVertex(0, 0, 1, 1, 1, 0, 0, 1, 0);
        sprite.texCoordBuffer.setScale(0.5f, 0.25f);
        sprite.texCoordBuffer.updateBuffer();
        // Scaling again by the same factors gives 0.5 and 0.25 times the coordinates, not 0.25 and
        // 0.0625.
        sprite.texCoordBuffer.setScale(0.5f, 0.25f);
        sprite.texCoordBuffer.updateBuffer();

        assertArrayEquals(new float[] {0, 0.25f, 0.5f, 0.25f, 0, 0, 0.5f, 0}, sprite.texCoordBuffer.getValues(), 0.001f);
        assertArrayEquals(new float[] {0, 1, 1, 1, 0, 0, 1, 0}, sprite.texCoordBuffer.getCoordinates(), 0.001f);
    }
}
