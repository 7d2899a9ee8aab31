/*
 * A textured display object drawn through a MeshDrawable. Texture coordinates live in meshCoords;
 * when bit 32768 is invalidated, prepare calls updateTransform, which flips them once for a scene
 * with axis system 1 and builds transformedCoords scaled by the texture's coordinate scale. draw2
 * binds the texture and the best available coordinates, lets subclasses add state in
 * onDrawContent, then draws the mesh. update notices a texture that finishes loading later and
 * calls onTextureReady.
 */
package unnamed;

import android.opengl.GLES20;

import com.lorsarix.pure2D.Scene;
import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.GLColor;
import com.lorsarix.pure2D.gl.gl10.GLState;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import java.util.Arrays;

public abstract class TexturedSprite3 extends BoundedDisplayObject {

    public static final String TAG = "x33";

    public MeshDrawable drawable;
    public Texture texture;
    public TextureCoordBuffer meshCoords;
    public TextureCoordBuffer transformedCoords;
    public ColorGradient renderState;
    public boolean textureLoaded;
    /**
     * True once updateTransform has flipped the current coordinates for axis system 1; reset
     * whenever the coordinates are replaced so new ones get flipped too.
     */
    public boolean coordsDirty = false;

    public void applyFlags(final int flags) {
        if (meshCoords != null) {
            boolean coordsFlipped = false;

            // check flip flags
            if ((flags & 1) > 0) {
                meshCoords.flipHorizontal();
                coordsFlipped = true;
            }

            if ((flags & 2) > 0) {
                meshCoords.flipVertical();
                coordsFlipped = true;
            }

            if (coordsFlipped) {
                // 32768 is the bit prepare tests as 0x8000 to rerun updateTransform.
                invalidate(32768);
            }
        }
    }

    public TextureCoordBuffer getMeshCoords() {
        return meshCoords;
    }

    // called once the texture has finished loading
    public void onTextureReady(final Texture texture) {
    }

    public void setTexture(final Texture texture) {
        this.texture = texture;
        textureLoaded = texture != null && texture.isLoaded();
        // 49152 is 32768 plus 16384, so a loaded texture also marks the coordinates for
        // rebuilding; an unloaded one sets only 16384, and update invalidates the coordinates once
        // loading finishes.
        invalidate(textureLoaded ? 49152 : 16384);
    }

    public void setMeshCoords(final TextureCoordBuffer meshCoords) {
        // Passing the same buffer again does nothing, so changes made inside it do not invalidate.
        if (this.meshCoords == meshCoords)
            return;

        this.meshCoords = meshCoords;
        coordsDirty = false;

        invalidate(32768);
    }

    public boolean updateCoords(final float[] coords) {
        if (meshCoords != null) {
            // Identical values return false and change nothing; otherwise they are written into
            // the existing buffer or a new one, and true is returned.
            if (Arrays.equals(meshCoords.getValues(), coords)) {
                return false;
            }
            meshCoords.setValues(coords);
        } else {
            meshCoords = new TextureCoordBuffer(coords);
        }

        coordsDirty = false;

        invalidate(32768);
        return true;
    }

    public void onDrawContent(final GLState glState) {
    }

    public void updateTransform() {
        // The flip runs once per coordinate set, since coordsDirty blocks repeats until the
        // coordinates are replaced.
        if (meshCoords != null && scene != null && scene.getAxisSystem() == 1 && !coordsDirty) {
            // flip vertical coords
            meshCoords.flipVertical();
            coordsDirty = true;
        }

        if (texture != null && meshCoords != null) {
            // With a scale of 1 on both axes the transformed coordinates share the mesh buffer;
            // otherwise a scaled copy is made so the mesh buffer stays unscaled.
            final boolean noScale = texture.coordScaleX == 1 && texture.coordScaleY == 1;
            final float scaleX = texture.coordScaleX;
            final float scaleY = texture.coordScaleY;

            if (noScale) {
                transformedCoords = meshCoords;
            } else {
                final float[] transformed = meshCoords.getValues().clone();
                TextureCoordBuffer.scale(transformed, scaleX, scaleY);
                // Its own buffer is reused only when it is not the shared mesh buffer, since
                // writing into that would scale meshCoords as well.
                if (transformedCoords != null && transformedCoords != meshCoords) {
                    transformedCoords.setValues(transformed);
                } else {
                    transformedCoords = new TextureCoordBuffer(transformed);
                }
            }
        } else {
            transformedCoords = null;
        }

        // Clears the bit so prepare skips the rebuild until the next invalidation.
        validate(32768);
    }

    public Texture getTexture() {
        return texture;
    }

    @Override
    public void dispose() {
        super.dispose();

        if (drawable != null) {
            drawable.dispose();
            drawable = null;
        }

        if (meshCoords != null) {
            meshCoords.dispose();
            // The transformed coordinates may be the same buffer, so the reference is cleared to
            // keep it from being disposed twice.
            if (transformedCoords == meshCoords) {
                transformedCoords = null;
            }
            meshCoords = null;
            coordsDirty = false;
        }

        if (transformedCoords != null) {
            transformedCoords.dispose();
            transformedCoords = null;
        }
    }

    @Override
    public void onAdded(final Container container) {
        super.onAdded(container);

        invalidate(32768);
    }

    @Override
    public boolean draw2(final GLState glState) {
        // draw mesh if needed
        if (drawable == null) {
            return false;
        }

        // apply renderState?
        if (renderState == null) {
            // Without a render state the per-vertex color array is turned off.
            glState.setColorArrayEnabled(false);
        } else {
            renderState.apply(glState);
        }

        // Apply the texture
        if (texture != null) {
            texture.bind();
            if (transformedCoords != null) {
                transformedCoords.apply(glState);
            } else if (meshCoords != null) {
                meshCoords.apply(glState);
            } else {
                glState.f0(false);
            }
        } else {
            glState.p0();
            glState.f0(false);
        }

        // Subclasses get the GL state after the texture setup and before the mesh is drawn.
        onDrawContent(glState);

        // draw mesh
        drawable.draw(glState);

        return true;
    }

    @Override
    public boolean update(final int deltaTime) {
        // Covers a texture that was still loading when set; textureLoaded makes the callback run
        // once per texture set.
        if (!textureLoaded && texture != null && texture.isLoaded()) {
            textureLoaded = true;
            invalidate(32768);
            onTextureReady(texture);
        }
        return super.update(deltaTime);
    }

    @Override
    public void prepare(final GLState glState) {
        // 0x8000 is the 32768 bit set by the coordinate changes above.
        if ((invalidateFlags & 0x8000) != 0) {
            updateTransform();
        }

        super.prepare(glState);
    }

    /**
     * Draw the debug overlay if needed
     *
     * @param glState
     */
    public void drawOverlay(final GLState glState) {
        // sanity check
        if (drawable == null) {
            return;
        }

        // The draw mode is saved so it can be restored after the outline pass.
        final int mode = drawable.getMode();

        // cache the colors
        final GLColor color = glState.getColor();
        final boolean textureEnabled = glState.isTextureEnabled();
        final float alpha = glState.getAlpha();

        glState.setColor(GraphicsConfig.OVERLAY_COLOR);
        glState.setTextureEnabled(false);
        // The mesh is drawn as a line strip in the overlay color with texturing off; the saved
        // texture flag, color, alpha and mode are put back afterward.
        drawable.setMode(GLES20.GL_LINE_STRIP);

        drawable.draw(glState);

        // revert colors
        glState.setTextureEnabled(textureEnabled);
        glState.setColor(color);
        glState.setAlpha(alpha);

        drawable.setMode(mode);
    }

}
