package com.lorsarix.pure2D.gl.gl10;

import com.lorsarix.pure2D.Stage;
import com.lorsarix.pure2D.gl.GLColor;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.gl.gl10.textures.TextureManager;
import com.lorsarix.pure2D.gl.gl20.ShaderProgram;

import java.nio.ShortBuffer;

/**
 * Stand-in of the Pure2D engine's GLState: a renderer is not rebuilt and no GL call is made. The
 * stage never draws, so the drawing calls the game's sprites make on it (under the engine's short
 * names) keep the values they set and do nothing else; queued work goes to the stage.
 */
public class GLState {
    protected final Stage mStage;
    protected final TextureManager mTextureManager;
    protected final Transform mTransform = new Transform();
    protected GLColor mColor = GLColor.WHITE;
    protected float mAlpha = 1;
    protected ShaderProgram mShader;
    protected BlendFunc mBlendFunc;
    protected int mFramebuffer;

    public GLState(Stage stage, TextureManager textureManager) {
        mStage = stage;
        mTextureManager = textureManager;
    }

    /** The model-view transform. */
    public static class Transform {
        /** Its 4x4 matrix. */
        public final float[] matrix = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    }

    /** Queues work for the GL thread (the stage's queue; run now without one). */
    public void queueEvent(Runnable runnable) {
        if (mStage != null) {
            mStage.queueEvent(runnable);
        } else {
            runnable.run();
        }
    }

    /** The texture manager. */
    public TextureManager getTextureManager() {
        return mTextureManager;
    }

    /** A shader uniform's location (none here). */
    public int getUniformLocation(String name) {
        return -1;
    }

    /** A shader attribute's location (none here). */
    public int getAttributeLocation(String name) {
        return -1;
    }

    public Transform getTransform() {
        return mTransform;
    }

    /** The current colour. */
    public GLColor getColor() {
        return mColor;
    }

    public void setColor(GLColor color) {
        mColor = color != null ? color : GLColor.WHITE;
    }

    /** The current alpha. */
    public float getAlpha() {
        return mAlpha;
    }

    public void setAlpha(float alpha) {
        mAlpha = alpha;
    }

    /** The current shader program. */
    public ShaderProgram getShaderProgram() {
        return mShader;
    }

    public void setShaderProgram(ShaderProgram shader) {
        mShader = shader;
    }

    public void setBlendFunc(BlendFunc blendFunc) {
        mBlendFunc = blendFunc;
    }

    /** The bound framebuffer. */
    public int getFrameBuffer() {
        return mFramebuffer;
    }

    public void bindFrameBuffer(int framebuffer) {
        mFramebuffer = framebuffer;
    }

    /** Whether texturing is on (never: nothing is drawn). */
    public boolean D() {
        return false;
    }

    public boolean isTextureEnabled() {
        return false;
    }

    public boolean f() {
        return false;
    }

    public boolean g() {
        return false;
    }

    // The GL switches and draw calls: nothing is drawn.
    public void C(int[] viewport) {
    }

    public void m0(int[] viewport) {
    }

    public void s(float[] params) {
    }

    public void b0(float[] params) {
    }

    public void G() {
    }

    public void K() {
    }

    public void M() {
    }

    public void a() {
    }

    public void c() {
    }

    public void d() {
    }

    public void h() {
    }

    public void o0() {
    }

    public void p() {
    }

    public void p0() {
    }

    public void L(boolean on) {
    }

    public void setColorArrayEnabled(boolean on) {
    }

    public void e0(boolean on) {
    }

    public void f0(boolean on) {
    }

    public void setTextureEnabled(boolean on) {
    }

    public void j0(boolean on) {
    }

    public void setColorArray(Object colorArray) {
    }

    public void setVertexArray(Object mesh) {
    }

    public void P(float x, float y, float z) {
    }

    public void clear(int color, float left, float right, float top, float bottom) {
    }

    public void setViewport(int x, int y, int width, int height) {
    }

    public void drawArrays(int mode, int first, int count) {
    }

    public void drawElements(int mode, int count, int type, ShortBuffer indices) {
    }

    public void bindTexture(Texture texture, int unit) {
    }
}
