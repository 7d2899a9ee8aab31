package com.lorsarix.pure2D;

import android.graphics.PointF;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.Pair;

import com.lorsarix.pure2D.containers.DisplayGroup;
import com.lorsarix.pure2D.gl.gl10.textures.TextureManager;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in of the Pure2D engine's BaseScene: a renderer is not rebuilt. It holds the children,
 * the camera, the stage and the texture manager; each frame runs the queued events and updates
 * its children; nothing is drawn.
 */
public class BaseScene extends DisplayGroup implements Scene {
    protected Stage mStage;
    protected Camera mCamera;
    protected TextureManager mTextureManager;
    protected boolean mRenderContinuously = true;
    protected boolean mPaused;
    private long mLastFrame;
    private final ArrayList<Runnable> mEvents = new ArrayList<>();
    private final ArrayList<Pair<Runnable, Long>> mDelayedEvents = new ArrayList<>();
    private long mTime;

    @Override
    public Stage getStage() {
        return mStage;
    }

    @Override
    public void setStage(Stage stage) {
        mStage = stage;
    }

    @Override
    public int getAxisSystem() {
        return 0;
    }

    @Override
    public Camera getCamera() {
        return mCamera;
    }

    @Override
    public void setCamera(Camera camera) {
        mCamera = camera;
    }

    @Override
    public Scene getScene() {
        return this;
    }

    @Override
    public TextureManager getTextureManager() {
        if (mTextureManager == null) {
            mTextureManager = mStage != null ? mStage.getTextureManager() : createDefaultTextureManager();
        }
        return mTextureManager;
    }

    protected TextureManager createDefaultTextureManager() {
        return new TextureManager(mStage, null);
    }

    public void setRenderContinueously(boolean continuous) {
        mRenderContinuously = continuous;
    }

    /**
     * Queued events run on the next frame, before the children update; a scene that is not the
     * stage's current one has no frames, and hands them to the stage's (GL) queue.
     */
    @Override
    public void queueEvent(Runnable runnable) {
        if (mStage != null && mStage.getScene() != this) {
            mStage.queueEvent(runnable);
            return;
        }
        synchronized (mEvents) {
            mEvents.add(runnable);
        }
    }

    /** Delayed events run on the first frame after delayMs of scene time. */
    @Override
    public void queueEvent(Runnable runnable, int delayMs) {
        synchronized (mEvents) {
            mDelayedEvents.add(new Pair<>(runnable, mTime + delayMs));
        }
    }

    /** Takes the stage's texture manager, as getTextureManager does. */
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        getTextureManager();
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (getCamera() == null) {
            setCamera(new Camera(new PointF(width / 2f, height / 2f), new PointF(width, height)));
        }
    }

    /** Updates by the time since the last frame. */
    public void onDrawFrame(GL10 gl) {
        long now = SystemClock.uptimeMillis();
        int delta = mLastFrame > 0 ? (int) (now - mLastFrame) : 0;
        mLastFrame = now;
        update(delta);
    }

    @Override
    public boolean update(int deltaTime) {
        ArrayList<Runnable> events;
        synchronized (mEvents) {
            events = new ArrayList<>(mEvents);
            mEvents.clear();
            mTime += deltaTime;
            for (int i = 0; i < mDelayedEvents.size(); i++) {
                if (mDelayedEvents.get(i).second <= mTime) {
                    events.add(mDelayedEvents.remove(i--).first);
                }
            }
        }
        for (Runnable event : events) {
            event.run();
        }
        if (getCamera() != null) {
            getCamera().update(deltaTime);
        }
        return super.update(deltaTime);
    }

    @Override
    public void onSurfacePaused() {
        mPaused = true;
    }

    @Override
    public void onSurfaceResumed() {
        mPaused = false;
    }

    public void pause() {
        onSurfacePaused();
    }

    public void resume() {
        onSurfaceResumed();
    }

    @Override
    public PointF localToGlobal(PointF local, PointF out) {
        out.set(local.x, local.y);
        return out;
    }

    /** Screen pixels (y down) to world points through the camera (y up). */
    @Override
    public void screenToGlobal(float x, float y, PointF out) {
        Rect rect = mStage != null ? mStage.getRect() : null;
        float height = rect != null ? rect.height() : 0;
        if (getCamera() == null) {
            out.set(x, height - y);
            return;
        }
        PointF zoom = getCamera().getZoom();
        out.set(getCamera().getBounds().left + x / zoom.x, getCamera().getBounds().top + (height - y) / zoom.y);
    }

    @Override
    public void dispose() {
        super.dispose();
        removeAllChildren();
    }
}
