/*
 * Wraps a GL framebuffer as an off-screen render target, with a texture as its color attachment
 * and, optionally, a 16-bit depth renderbuffer. The constructor generates the framebuffer, then
 * attaches a texture sized from the rounded width and height, and retries once at power-of-two
 * dimensions if that attach fails. beginDraw and endDraw must be called in pairs. beginDraw saves
 * the bound framebuffer and several glState values into fields, binds this target and clears it,
 * and endDraw hands those saved values back to glState. isValid comes from the last attach and
 * gates drawing, and isBound stops a second beginDraw before endDraw.
 */
package unnamed;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;

import com.lorsarix.pure2D.gl.gl10.GLState;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import jp.talveren.warofnations.util.IsoMath;

public class FboRenderTarget {
    public static final String TAG = "ot0";

    /**
     * Requested size, kept unrounded: matchesSize compares these exact floats, while the texture
     * and viewport use the rounded values.
     */
    public final float width, height;
    public int framebufferId = 0;
    public int renderbufferId = 0;
    /**
     * Written by both attachTexture and beginDraw, so the framebuffer restored is whichever was
     * bound at the most recent of those calls.
     */
    public int previousFramebuffer = 0;
    public final GLState glState;
    public final boolean useDepth;
    public Texture texture;
    /**
     * Reused as the out-parameter for every glGen call, so only index 0 is ever read.
     */
    public final int[] tempIdArray = new int[1];
    /**
     * Filled through glState in beginDraw and passed back to glState in endDraw, so its contents
     * only matter between one beginDraw and its endDraw.
     */
    public final int[] savedViewport = new int[4];
    public final float[] savedParams = new float[5];

    /**
     * True only between a successful beginDraw and the next successful endDraw.
     */
    public boolean isBound = false;
    public boolean isValid = false;
    public boolean savedFlag = false;

    public FboRenderTarget(final GLState glState, final float w, final float h, final boolean reusable) {
        this(glState, w, h, reusable, false);
    }

    public FboRenderTarget(final GLState glState, final float w, final float h, final boolean reusable, final boolean useDepth) {
        this.glState = glState;
        this.useDepth = useDepth;
        this.width = w;
        this.height = h;

        // create the fbo
        createFramebuffer();

        // create the texture
        final int targetW = Math.round(w);
        final int targetH = Math.round(h);
        final PowerOfTwoTexture texture = new PowerOfTwoTexture(glState, targetW, targetH, reusable);
        // The retry only runs when the first attach fails and the texture is not already
        // power-of-two. The second attach's result is not checked here, but it still sets isValid.
        if (!attachTexture(texture) && !texture.isPowerOfTwo()) {
            // try again
            texture.unload();
            // Allocation takes the power-of-two sizes first, then the original rounded sizes.
            texture.allocate(IsoMath.roundUpNearestPowerOfTwo(targetW), IsoMath.roundUpNearestPowerOfTwo(targetH), targetW, targetH, 0);
            attachTexture(texture);
        }
    }

    /**
     * Gives a generic message for every status, with the numeric code added.
     */
    public static String getStatusString(final int status) {
        return "UNKNOWN STATUS: " + status;
    }

    /**
     * Binds this framebuffer only for the duration of the call, then rebinds the one that was
     * bound before it, so the caller's binding is unchanged. The return value is also stored in
     * isValid.
     */
    public boolean attachTexture(final Texture texture) {
        this.texture = texture;

        previousFramebuffer = glState.getFrameBuffer();
        glState.bindFrameBuffer(framebufferId);

        // set texture to use with this fbo
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, this.texture.getTextureId(), 0);

        // attach a depth renderbuffer
        if (useDepth) {
            // A depth buffer left from an earlier attach (such as the failed first try in the
            // constructor) is deleted before a new one is generated, so only one is ever held.
            if (renderbufferId > 0) {
                GLES20.glDeleteRenderbuffers(1, new int[]{renderbufferId}, 0);
            }
            GLES20.glGenRenderbuffers(1, tempIdArray, 0);
            GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, renderbufferId = tempIdArray[0]);
            // The depth buffer takes the texture's own size, the power-of-two one where it was
            // reallocated, as both attachments must be the same size.
            GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, (int) texture.getSize().x, (int) texture.getSize().y);
            GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, renderbufferId);
        }

        final int finalRet = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        // An incomplete framebuffer is logged with a new Exception to record the call stack, and
        // nothing is cleared.
        if (finalRet != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            isValid = false;
            Log.e(TAG, "Failed to attach Texture: " + getStatusString(finalRet) + "\n" + texture.toString(), new Exception());
        } else {
            isValid = true;
            // clear the GL canvas
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            // Clears the new attachments to transparent black while this framebuffer is still
            // bound.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        }

        glState.bindFrameBuffer(previousFramebuffer);
        return isValid;
    }

    public boolean beginDraw(final int clearColor) {
        // Refuses while invalid or already bound, and changes no state when it does.
        if (!isValid || isBound) {
            return false;
        }
        isBound = true;

        // Everything saved from here on is handed back in endDraw in the reverse direction.
        savedFlag = glState.D();
        previousFramebuffer = glState.getFrameBuffer();

        glState.C(savedViewport);
        glState.s(savedParams);

        glState.e0(false);
        glState.bindFrameBuffer(framebufferId);
        glState.L(true);
        glState.G();
        // The viewport uses the rounded size minus one, so a width of 300.4 gives 0 to 299.
        glState.setViewport(0, 0, Math.round(width) - 1, Math.round(height) - 1);
        // Unlike the viewport, the clear bounds use the unrounded width and height minus one.
        glState.clear(clearColor, 0, width - 1, 0, height - 1);

        glState.L(false);
        glState.M();
        glState.G();

        return true;
    }

    /**
     * Does nothing outside a beginDraw/endDraw pair.
     */
    public void clearTarget() {
        if (!isBound) {
            return;
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    }

    public Texture getTexture() {
        return texture;
    }

    public boolean matchesSize(final PointF size) {
        return width == size.x && height == size.y;
    }

    /**
     * Only generates the framebuffer id, between the glState calls around it. Nothing is attached
     * until attachTexture runs.
     */
    public final void createFramebuffer() {
        // create the framebuffer
        glState.h();
        glState.p0();

        GLES20.glGenFramebuffers(1, tempIdArray, 0);
        framebufferId = tempIdArray[0];

        glState.p();
    }

    public boolean endDraw() {
        // Returns false unless a valid target is currently bound, so an unmatched call leaves
        // glState untouched.
        if (!isValid || !isBound) {
            return false;
        }
        isBound = false;

        // The previous framebuffer is rebound first, then the values saved in beginDraw are passed
        // back.
        glState.bindFrameBuffer(previousFramebuffer);
        glState.L(true);
        glState.G();
        glState.b0(savedParams);
        glState.m0(savedViewport);
        glState.e0(savedFlag);

        glState.L(false);
        glState.K();

        return true;
    }

    /**
     * endDraw runs first, so a target that is still bound restores state before its objects are
     * deleted. Ids are reset to 0, so a repeated release skips the deletes. The texture is not
     * unloaded here.
     */
    public void release() {
        endDraw();

        if (renderbufferId > 0) {
            GLES20.glDeleteRenderbuffers(1, new int[]{renderbufferId}, 0);
            renderbufferId = 0;
        }
        if (framebufferId > 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{framebufferId}, 0);
            framebufferId = 0;
        }
        glState.p0();
    }

    /**
     * Compares by identity, not by equals.
     */
    public boolean usesState(final GLState glState) {
        return this.glState == glState;
    }

}
