/*
 * Batched sprite that owns a quad vertex buffer, a color buffer and a texture coordinate buffer,
 * each made by its create method and kept in a field. draw renders those buffers itself, while
 * fillBuffers copies spriteCount quads of them into a shared batch's buffers at startIndex.
 * setSpriteCount only ever grows the buffers, and the texture coordinates grow only while a
 * texture is set.
 */
package unnamed;

import android.graphics.Matrix;

import com.lorsarix.pure2D.StackableObject;
import com.lorsarix.pure2D.gl.gl10.GLState;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

public class TexturedSprite2 extends SpriteBatchBase implements StackableObject {
   public QuadVertexBuffer vertexBuffer;
   public QuadColorBuffer colorBuffer;
   public SpriteVertexBuffer texCoordBuffer;
   public boolean visible;

   @Override
   public ColorGradient createColorBuffer() {
      // Each create method stores the buffer as well as returning it, so later calls use these
      // fields; every buffer starts at size 0.
      return colorBuffer = new QuadColorBuffer(0);

   }

   @Override
   public TextureCoordBuffer createTexCoordBuffer() {
      return texCoordBuffer = new SpriteVertexBuffer(0);

   }

   @Override
   public ShortIndexMesh createVertexBuffer() {
      return vertexBuffer = new QuadVertexBuffer(0);

   }

   @Override
   public void setTexture(Texture texture) {
      super.setTexture(texture);
      // texCoordBuffer must already exist here; it is rescaled whenever a texture is set.
      if (texture != null) {
         this.texCoordBuffer.setScale(texture.coordScaleX, texture.coordScaleY);
      }
   }

   @Override
   public void setSpriteCount(int count) {
      super.setSpriteCount(count);
      // Shrinking keeps the larger buffers; for example, going from 8 sprites to 4 resizes
      // nothing.
      if (count > this.vertexBuffer.getQuadCount()) {
         this.vertexBuffer.setQuadCount(count);
         this.colorBuffer.resize(count);
         if (this.texture != null) {
            this.texCoordBuffer.setVertexCount(count);
         }
      }

   }

   public void onDrawBuffers(GLState glState) {
   }

   @Override
   public boolean isVisible() {
      return this.visible;
   }

   @Override
   public void setVisible(boolean visible) {
      this.visible = visible;
   }

   @Override
   public int fillBuffers(GLState glState, int startIndex, ShortIndexMesh vertexBuffer, ColorGradient colorBuffer, TextureCoordBuffer texCoordBuffer) {
      if (!this.isDrawable(glState)) {
         return 0;
      } else {
         float[] vertices = this.vertexBuffer.getVertices();
         Matrix matrix = this.matrix;
         if (matrix != null) {
            // The transform is applied to the vertex array before copying, so the batch receives
            // transformed positions.
            matrix.mapPoints(vertices);
         }

         ((QuadVertexBuffer)vertexBuffer).putVertices(startIndex, this.spriteCount, vertices);
         ((QuadColorBuffer)colorBuffer).putColors(startIndex, this.spriteCount, this.colorBuffer.getColors());
         // A null target buffer skips the texture coordinates.
         if (texCoordBuffer != null) {
            ((SpriteVertexBuffer)texCoordBuffer).putVertices(startIndex, this.spriteCount, this.texCoordBuffer.getCoordinates());
         }

         // bit 2 of the debug flags draws the debug bounds
         if (((GraphicsConfig.globalDebugFlags | this.debugFlags) & 2) != 0) {
            this.drawDebugBounds(glState);
         }
         invalidateFlags &= ~0xFFC00;

         return this.spriteCount;
      }
   }

   @Override
   public boolean draw(GLState glState) {
      if (!this.isDrawable(glState)) {
         return false;
      } else {
         // When there is no color buffer, the color array is switched off.
         if (this.colorBuffer != null) {
            this.colorBuffer.refresh();
            this.colorBuffer.apply(glState);
         } else {
            glState.setColorArrayEnabled(false);
         }

         if (this.texture != null) {
            this.texture.bind();
            if (this.texCoordBuffer != null) {
               this.texCoordBuffer.updateBuffer();
               this.texCoordBuffer.apply(glState);
            } else {
               glState.f0(false);
            }
         } else {
            glState.p0();
            glState.f0(false);
         }

         // Six indices per quad sprite; for example, 10 sprites give 60.
         this.vertexBuffer.setIndexCount(this.spriteCount * 6);
         this.vertexBuffer.flush();
         // An empty hook that runs after the flush and before the vertices are applied.
         this.onDrawBuffers(glState);
         this.vertexBuffer.apply(glState);
         return true;
      }
   }
}
