/*
 * Unlike GLSurfaceView, no renderer is set and no GL thread is started, so each renderer callback
 * gets a null GL and runs on the main thread.
 */
package com.lorsarix.pure2D;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;

import com.lorsarix.pure2D.gl.gl10.GLState;
import com.lorsarix.pure2D.gl.gl10.textures.TextureManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in of the Pure2D engine's BaseStage: a renderer is not rebuilt, and no GL thread runs.
 * Once attached to a window it calls onSurfaceCreated and onSurfaceChanged (with no GL), then, in
 * the continuous render mode, onDrawFrame on the main looper at the target rate; a frame runs the
 * queued events and updates the scene and its children. Nothing is drawn.
 */
public class BaseStage extends GLSurfaceView implements Stage, GLSurfaceView.Renderer {
    protected Scene scene;
    protected Camera mCamera;
    protected TextureManager mTextureManager;
    protected int mTargetFps = 60;
    protected float mCurrentFps;
    private int mRenderMode = RENDERMODE_CONTINUOUSLY;
    private boolean mSurfaceReady;
    private long mLastFrame;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            if (mSurfaceReady && mRenderMode == RENDERMODE_CONTINUOUSLY) {
                requestRender();
            }
        }
    };

    public BaseStage(Context context) {
        this(context, null);
    }

    public BaseStage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Makes the stage's texture manager. */
    public TextureManager createTextureManager() {
        return new TextureManager(this, getResources());
    }

    @Override
    public TextureManager getTextureManager() {
        if (mTextureManager == null) {
            mTextureManager = createTextureManager();
        }
        return mTextureManager;
    }

    @Override
    public GLState getGLState() {
        return getTextureManager().getGLState();
    }

    @Override
    public Scene getScene() {
        return scene;
    }

    @Override
    public void setScene(Scene scene) {
        this.scene = scene;
        if (scene != null) {
            scene.setStage(this);
            if (mCamera != null && scene.getCamera() == null) {
                scene.setCamera(mCamera);
            }
        }
    }

    @Override
    public void setCamera(Camera camera) {
        mCamera = camera;
    }

    @Override
    public Rect getRect() {
        return new Rect(0, 0, getWidth(), getHeight());
    }

    public void setTargetFps(int fps) {
        mTargetFps = fps;
    }

    public float getCurrentFps() {
        return mCurrentFps;
    }

    /** Events run on the main looper, which stands for the GL thread here. */
    @Override
    public void queueEvent(Runnable runnable) {
        mHandler.post(runnable);
    }

    @Override
    public void setRenderMode(int renderMode) {
        // GLSurfaceView hands the mode to its GL thread; here it only starts or stops the Handler
        // frame loop.
        mRenderMode = renderMode;
        scheduleFrame();
    }

    @Override
    public int getRenderMode() {
        return mRenderMode;
    }

    @Override
    public void requestRender() {
        mHandler.removeCallbacks(mFrame);
        long now = SystemClock.uptimeMillis();
        mCurrentFps = mLastFrame > 0 && now > mLastFrame ? 1000f / (now - mLastFrame) : 0;
        mLastFrame = now;
        // GLSurfaceView only asks its GL thread to render; here the frame runs at once on the
        // calling thread.
        onDrawFrame(null);
        scheduleFrame();
    }

    private void scheduleFrame() {
        mHandler.removeCallbacks(mFrame);
        if (mSurfaceReady && mRenderMode == RENDERMODE_CONTINUOUSLY) {
            mHandler.postDelayed(mFrame, 1000 / (mTargetFps > 0 ? mTargetFps : 60));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mSurfaceReady) {
                    onSurfaceCreated(null, null);
                    onSurfaceChanged(null, getWidth(), getHeight());
                    mSurfaceReady = true;
                    scheduleFrame();
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        mSurfaceReady = false;
        mHandler.removeCallbacks(mFrame);
        super.onDetachedFromWindow();
    }

    @Override
    public void onPause() {
        // GLSurfaceView pauses its GL thread here; this stub only stops the frame timer.
        mHandler.removeCallbacks(mFrame);
    }

    @Override
    public void onResume() {
        scheduleFrame();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (scene instanceof BaseScene) {
            ((BaseScene) scene).onSurfaceCreated(gl, config);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (scene instanceof BaseScene) {
            ((BaseScene) scene).onSurfaceChanged(gl, width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (scene != null) {
            if (scene instanceof BaseScene) {
                ((BaseScene) scene).onDrawFrame(gl);
            } else {
                scene.update(16);
            }
        }
    }
}
