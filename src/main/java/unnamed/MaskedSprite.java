/*
 * Draws a textured sprite through a mask shader. It loads a base atlas and a mask atlas from the
 * skin path and asks the texture manager for both atlas images. Each loaded texture is routed by
 * tag suffix to setTexture or setMaskTexture, and refreshSize sizes the sprite only once both
 * textures are present. draw2 swaps in the sprite's own shader program and restores the previous
 * one afterwards. onDrawContent uploads the second texture-coordinate stream, the transform, the
 * mask on texture unit 1, and the shadow and smoothing uniforms.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.util.Log;

import com.lorsarix.pure2D.gl.gl10.BlendFunc;
import com.lorsarix.pure2D.gl.gl10.GLState;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.gl.gl20.ShaderProgram;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.displays.texture.AssetTexture;
import jp.talveren.warofnations.displays.texture.HCTextureManager;

public class MaskedSprite extends TexturedSprite implements HCTextureManager.TextureLoadedCallback {
    public Texture maskTexture;
    public com.lorsarix.pure2D.atlas.JsonAtlas baseAtlas;
    public com.lorsarix.pure2D.atlas.JsonAtlas maskAtlas;
    /**
     * Multiplier from mask pixels to sprite size, also applied to the position offsets in the
     * constructor.
     */
    public final float scale = 8;
    public final float radius = 15;
    /**
     * Texture coordinates of the mask region, fed to a_TexCoords2; null when the frame name is not
     * found in the mask atlas.
     */
    public final TextureCoordBuffer texCoords;

    public ShaderProgram shaderProgram;

    @Override
    public void setTexture(Texture texture) {
        super.setTexture(texture);
        refreshSize();
    }

    @Override
    public void onDrawContent(final GLState glState) {
        glState.c();

        // Each attribute and uniform is set only when the current program exposes it (location >=
        // 0), so a shader may leave any of them out.
        int index = glState.getAttributeLocation("a_TexCoords2");
        if (index >= 0 && texCoords != null) {
            GLES20.glVertexAttribPointer(index, 2, GLES20.GL_FLOAT, false, 0, texCoords.buffer);
            GLES20.glEnableVertexAttribArray(index);
        }
        int mvMatrixHandle = glState.getUniformLocation("u_MVTransform");
        if (mvMatrixHandle >= 0) {
            float[] m = glState.getTransform().matrix;
            GLES20.glUniformMatrix4fv(mvMatrixHandle, 1, false, m, 0);
        }

        int resRadius = glState.getUniformLocation("u_Radius");
        if (resRadius >= 0) {
            // eightDp / 8 is pixels per dp; for example, eightDp 24 gives 3, which sends a radius
            // of 0.3.
            GLES20.glUniform1f(resRadius, 0.1f*(HCBaseApplication.eightDp / 8f));
        }

        int textureHandle = glState.getUniformLocation("u_MaskTexture");

        if (textureHandle >= 0 && maskTexture!= null) {
            // The mask is bound to texture unit 1 and the sampler uniform points at unit 1, which
            // keeps it apart from unit 0.
            glState.bindTexture(maskTexture, 1);
            GLES20.glUniform1i(textureHandle, 1);
        }

        int shadowTarget = glState.getUniformLocation("u_ShadowTargetRes");

        if (shadowTarget >= 0) {
            GLES20.glUniform2f(shadowTarget, 1136, 640);
        }


        int smoothing = glState.getUniformLocation("u_smoothing");

        if (smoothing >= 0) {
            // Worked value: 0.4 * (1 / 0.1) / (15 * 0.1) * 0.5 ≈ 1.333. The shadow call below with
            // (10, 1) gives 10 / 15 * 0.5 ≈ 0.333.
            GLES20.glUniform1f(smoothing, smoothingValue(0.4f, 0.1f));
        }

        int offset = glState.getUniformLocation("u_ShadowOffset");

        if (offset >= 0) {
            GLES20.glUniform2f(offset, -1, 1);
        }

        int shadowColor = glState.getUniformLocation("u_shadowColor");
        if (shadowColor >= 0) {
            GLES20.glUniform3f(shadowColor, 0.333f, 0.243f, 0.062f);
        }

        int shadowIntensity = glState.getUniformLocation("u_shadowIntensity");
        if (shadowIntensity >= 0) {
            GLES20.glUniform1f(shadowIntensity, 1.25f);
        }

        int shadowSmoothing = glState.getUniformLocation("u_shadowSmoothing");

        if (shadowSmoothing >= 0) {
            GLES20.glUniform1f(shadowSmoothing, smoothingValue(10, 1));
        }
    }

    /**
     * Equivalent to f / (radius * d * d) / 2, so a smaller dimension raises the result
     * quadratically.
     */
    public final float scaleFactor(float f, float radius, float deminsions) {
        return f * (1f/ deminsions) / (radius*deminsions) * 0.5f;
    }

    public final float smoothingValue(float scale, float dimensions) {
        return scaleFactor(scale, this.radius, dimensions);
    }

    // Sizes the sprite to the mask and scales the base texture to fit it once both textures are loaded.
    public final void refreshSize() {
        // Called from both setters, so whichever texture arrives second triggers sizing. Example:
        // a mask 32 px wide and a base 128 px wide give a width of 256 and a texture scale of 256
        // / 128 = 2.
        if (texture != null && maskTexture != null) {
            texture.setFilters(GLES20.GL_LINEAR, GLES20.GL_LINEAR);
            maskTexture.setFilters(GLES20.GL_LINEAR, GLES20.GL_LINEAR);
            setSize(scale* maskTexture.getSize().x, scale* maskTexture.getSize().y);
            final float scalefactor = (scale* maskTexture.getSize().x)/texture.getSize().x;
            textureScale.set(scalefactor, scalefactor);
        }
    }

    public void setMaskTexture(Texture texture) {
        maskTexture = texture;
        refreshSize();
    }

    public MaskedSprite(HCTextureManager textureManager, String skinPath, String spriteAtlasName, String maskAtlasName, String spriteFrameName, float posX, float posY, boolean showAdditive, boolean loadMask) {
        baseAtlas = new com.lorsarix.pure2D.atlas.JsonAtlas();
        maskAtlas = new com.lorsarix.pure2D.atlas.JsonAtlas();

        try {
            baseAtlas.load(textureManager.getAssets(), skinPath + spriteAtlasName, 1.0F);
        } catch (Exception e) {
            Log.e("WoTSpriteMask", "Loading Atlas Error!", e);
        }

        try {
            maskAtlas.load(textureManager.getAssets(), skinPath + maskAtlasName, 1.0F);
        } catch (Exception e) {
            Log.e("WoTSpriteMask", "Loading Atlas Error!", e);
        }

        // With no region, the given position is used as is. The other branches shift the position
        // by half the trimmed area, times scale; y is subtracted, so the shift points the opposite
        // way on that axis.
        AtlasRegion region = maskAtlas.getRegion(spriteFrameName);
        final PointF offset = region != null ? region.getOffset() : null;
        final RectF frame = region != null ? region.getFrame() : null;
        final PointF sourceSize = region != null ? region.getSourceSize() : null;
        if (region == null) {
            setPosition(posX, posY);
        } else if (offset == null) {
            // Example: source width 40 and frame width 30 give x = -10, which moves posX by 8 *
            // 0.5 * -10 = -40.
            final float x = -(sourceSize.x - frame.width());
            final float y = -(sourceSize.y - frame.height());
            setPosition(posX + scale*0.5f*x, posY - scale*0.5f*y);
        } else {
            // Example: offset 4, source 40 and frame 30 give 4 - (40 - 4 - 30) = -2, a shift of -8
            // after scaling.
            final float transformedOffsetX = (offset.x - (sourceSize.x-offset.x - frame.width()));
            final float transformedOffSetY = (offset.y - (sourceSize.y-offset.y - frame.height()));
            setPosition(posX + scale*0.5f*transformedOffsetX, posY - scale*0.5f*transformedOffSetY);
        }
        setOriginAtCenter();
        setAutoUpdateBounds(true);
        texCoords = region != null ? new TextureCoordBuffer(region.getTextureCoordinates()) : null;
        if (showAdditive) {
            setBlendFunc(BlendFunc.g());
        } else {
            setBlendFunc(BlendFunc.c());
        }
        // A source region is set only when loading the mask was requested and its frame exists.
        if (loadMask && region != null) {
            setSource(region);
        }
        // Both loads report back to this sprite; onTextureLoaded tells them apart by the tag's
        // ending.
        textureManager.loadTexture(skinPath + baseAtlas.getImageName(), null, this);
        textureManager.loadTexture(skinPath + maskAtlas.getImageName(), null, this);
    }

    @Override
    public ShaderProgram getShaderProgram() {
        // Created lazily on first use and then reused across draws.
        if (shaderProgram == null) {
            shaderProgram = new MaskShaderProgram();
        }

        return shaderProgram;
    }

    @Override
    public void onTextureLoaded(String tag, AssetTexture texture) {
        // Both checks run, so if the two atlases name the same image, one texture fills both
        // roles.
        if (tag.endsWith(baseAtlas.getImageName())) {
            setTexture(texture);
        }
        if (tag.endsWith(maskAtlas.getImageName())) {
            setMaskTexture(texture);
        }
    }

    @Override
    public boolean draw2(GLState glState) {
        // Restoring the previous program keeps anything drawn after this sprite on its earlier
        // shader.
        ShaderProgram original = glState.getShaderProgram();

        ShaderProgram s = getShaderProgram();

        glState.setShaderProgram(s);
        boolean val = super.draw2(glState);
        glState.setShaderProgram(original);

        return val;
    }
}
