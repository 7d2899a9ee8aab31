package unnamed;

import android.graphics.PointF;

import com.lorsarix.pure2D.DisplayObject;
import com.lorsarix.pure2D.Scene;
import com.lorsarix.pure2D.gl.GLColor;
import com.lorsarix.pure2D.gl.gl10.BlendFunc;
import com.lorsarix.pure2D.gl.gl10.GLState;
import com.lorsarix.pure2D.gl.gl20.ShaderProgram;

/**
 * Stand-in of the Pure2D engine's display object as the game's sprites name its parts (scene,
 * size, origin, visible, invalidateFlags, flags) and its drawing steps (prepare, draw2,
 * finishDraw). A renderer is not rebuilt: the stage never draws, so these steps only run when
 * called.
 */
public abstract class BoundedDisplayObject extends DisplayObject {
    public Scene scene;
    public Scene stage;
    public final PointF size = mSize;
    public final PointF origin = mOrigin;
    public final PointF position = mPosition;
    public boolean visible = true;
    public int invalidateFlags;
    public int flags;
    /** The scale of the texture coordinates (a sprite that repeats or stretches its texture). */
    public final PointF textureScale = new PointF(1, 1);
    /** The time a frame shows, in ms, at the frame rate set. */
    public float frameDuration;
    protected int mFps;

    @Override
    public void setScene(Scene scene) {
        super.setScene(scene);
        this.scene = scene;
        this.stage = scene;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        invalidate(64);
    }

    @Override
    public void invalidate(int flags) {
        super.invalidate(flags);
        invalidateFlags |= flags;
    }

    public int getFps() {
        return mFps;
    }

    public void setFps(int fps) {
        mFps = fps;
        frameDuration = fps > 0 ? 1000f / fps : 0;
    }

    public void validate(int flags) {
        invalidateFlags &= ~flags;
    }

    /** The colour with the parents' alpha. */
    public GLColor getInheritedColor() {
        GLColor color = mColor != null ? mColor : GLColor.WHITE;
        return new GLColor(color.r, color.g, color.b, color.a * mAlpha);
    }

    public BlendFunc getInheritedBlendFunc() {
        if (mBlendFunc != null) {
            return mBlendFunc;
        }
        return mParent instanceof BoundedDisplayObject ? ((BoundedDisplayObject) mParent).getInheritedBlendFunc() : BlendFunc.b();
    }

    /** The shader this object draws with; null for the stage's default one. */
    public ShaderProgram getShaderProgram() {
        return null;
    }

    public void prepare(GLState glState) {
        invalidateFlags = 0;
    }

    @Override
    public boolean draw(GLState glState) {
        prepare(glState);
        boolean drawn = draw2(glState);
        finishDraw(glState);
        return drawn;
    }

    public boolean draw2(GLState glState) {
        return false;
    }

    public void finishDraw(GLState glState) {
    }
}
