/*
 * GL view that owns four scene renderers and switches between them by mode name. The constructor
 * registers each scene with setScene, ending on the map scene, and builds the gesture handler for
 * it; setupScene initialises all four once the GL surface exists. setMainMode queues
 * ModeChangeTask objects in modeQueue. Only the head task runs, and each one removes itself when
 * done and starts the next, so mode changes apply one at a time in request order. A task asks its
 * scene to load, swaps scenes through queueEvent, and rebuilds the gesture handler on the UI
 * thread.
 */
package jp.talveren.warofnations;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.AddTrace;
import com.google.firebase.perf.metrics.Trace;

import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.talveren.warofnations.activities.map.HCGestureHandler;
import jp.talveren.warofnations.activities.map.MapView;
import jp.talveren.warofnations.activities.map.MapViewRenderer;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.displays.texture.HCTextureManager;

import unnamed.BattleMapRenderer;
import unnamed.MapSceneRenderer;
import unnamed.UiThreadHelper;

public class WoNMapView extends MapView {

    public WoNMapScene mapScene;
    public TownMapRenderer townScene;
    public MapSceneRenderer battleScene;
    public BattleMapRenderer wdBattleScene;
    public String mainMode;
    /**
     * The head is the task currently running. All access synchronizes on the queue itself.
     */
    public final Queue modeQueue = new LinkedList();

    /**
     * Delegates to the two-argument constructor, so the scenes and gesture handler are created on this path too.
     */
    public WoNMapView(Context context) {
        this(context, null);
    }

    @AddTrace
    public WoNMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Trace myTrace = FirebasePerformance.startTrace("WoNMapView_Constructer");
        mapScene = new WoNMapScene(context, this);
        townScene = new TownMapRenderer(context, this);
        battleScene = new MapSceneRenderer(context, this);
        wdBattleScene = new BattleMapRenderer(context, this);

        Trace setScene_battleScenes = FirebasePerformance.getInstance().newTrace("setScene_battleScenes");
        if (setScene_battleScenes != null) {
            setScene_battleScenes.start();
        }
        // Each setScene replaces the current scene, so this order leaves the map scene current.
        // newTrace results are null-checked before start and stop.
        setScene(battleScene);
        if (setScene_battleScenes != null) {
            setScene_battleScenes.stop();
        }

        Trace setScene_WDbattleScenes = FirebasePerformance.getInstance().newTrace("setScene_WDbattleScenes");
        if (setScene_WDbattleScenes != null) {
            setScene_WDbattleScenes.start();
        }
        setScene(wdBattleScene);
        if (setScene_WDbattleScenes != null) {
            setScene_WDbattleScenes.stop();
        }

        Trace setScene_townScenes = FirebasePerformance.getInstance().newTrace("setScene_townScenes");
        if (setScene_townScenes != null) {
            setScene_townScenes.start();
        }
        setScene(townScene);
        if (setScene_townScenes != null) {
            setScene_townScenes.stop();
        }

        Trace setScene_mapScenes = FirebasePerformance.getInstance().newTrace("setScene_mapScenes");
        if (setScene_mapScenes != null) {
            setScene_mapScenes.start();
        }
        setScene(mapScene);
        if (setScene_mapScenes != null) {
            setScene_mapScenes.stop();
        }

        if (!isInEditMode()) {
            // getScene() is the map scene here because it was set last.
            gestureHandler = new HCGestureHandler(context, (MapViewRenderer) getScene());
        }
        myTrace.stop();
    }

    @Override
    public void setupScene(GL10 gl, EGLConfig config) {
        Trace myTrace = FirebasePerformance.startTrace("WoNMapView_createScenes");
        // Every scene is given the same texture manager, cast to HCTextureManager.
        mapScene.initScene(gl, config, (HCTextureManager) getTextureManager());
        townScene.initSurface(gl, config, (HCTextureManager) getTextureManager());
        battleScene.initScene(gl, config, (HCTextureManager) getTextureManager());
        wdBattleScene.setupScene(gl, config, (HCTextureManager) getTextureManager());
        myTrace.stop();
    }

    @Override
    public String getMainMode() {
        return mainMode;
    }

    @Override
    public void loadAssets(OnAssetsLoadedListener listener) {
        Trace myTrace = FirebasePerformance.startTrace("MapScene_loadAssets");
        mapScene.loadAssets(listener);
        myTrace.stop();
    }

    @Override
    public void resumeScene() {
        mapScene.onResumeScene();
        townScene.onResumeScene();
        battleScene.onResumeScene();
        wdBattleScene.onResumeScene();
    }

    /**
     * Render a single frame.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        Trace myTrace = FirebasePerformance.startTrace("WoNMapView_onDrawFrame");
        // Before any scene is set there is nothing to draw; the trace is still stopped.
        if (scene == null) {
            myTrace.stop();
            return;
        }

        // While any dialog is open over the map, the target drops to 1; in every other case,
        // including dialogs over town or battle, it is set to 0.
        if (HCDialogFragment.stackSize() > 0 && "map".equals(getMainMode())) {
            setTargetFps(1);
        } else {
            setTargetFps(0);
        }

        super.onDrawFrame(gl);
        myTrace.stop();
    }

    @Override
    public void setMainMode(String mode, Bundle data) {
        synchronized (modeQueue) {
            // The new task runs at once only if the queue was empty before it was added. Otherwise
            // it waits until the running task's advanceQueue reaches it. Java monitors are
            // reentrant, so a task that finishes during run can lock the queue again inside this
            // block.
            boolean ready = modeQueue.isEmpty();
            modeQueue.add(new ModeChangeTask(mode, data));
            if (ready) {
                // Queued event will remove us and begin next queued swap... or stop if there are none
                ((Runnable) modeQueue.peek()).run();
            }
        }
    }

    public class ModeChangeTask
            implements Runnable {
        public final String mode;
        public final Bundle bundle;

        public ModeChangeTask(String mode, Bundle bundle) {
            this.mode = mode;
            this.bundle = bundle;
        }

        public final void advanceQueue() {
            synchronized (modeQueue) {
                // Removes the head, which is this task as long as tasks only run from the head.
                modeQueue.remove();
                if (!modeQueue.isEmpty()) { // Start pending mode swap
                    ((Runnable) modeQueue.peek()).run();
                }
            }
        }

        @Override
        public void run() {
            MapViewRenderer next = null;
            switch (mode) {
                case "map":
                // "reset" acts like "map", and mainMode is stored as "map" for both.
                case "reset":
                    mainMode = "map";
                    next = mapScene;
                    break;
                case "town":
                    mainMode = mode;
                    next = townScene;
                    break;
                case "battle":
                    mainMode = mode;
                    next = battleScene;
                    break;
                case "wdbattle":
                    mainMode = mode;
                    next = wdBattleScene;
                    HCApplication.currentWorldDominationMode().setMapRenderer(wdBattleScene);
                    break;
                default:
                    // An unknown mode leaves mainMode unchanged and next null, so the task only
                    // advances the queue.
                    Log.e("WonMapView", "Unrecognized mode selector: " + mode);
                    break;
            }

            // mainMode has already changed, but without a ready surface the scene is not switched.
            // The task is dropped and the next one starts.
            if (!isSurfaceReady() || next == null) {
                advanceQueue();
                return;
            }

            // WoNMapScene calls back at once from loadScene; other scenes may call back later, and
            // the queue stays blocked until they do.
            next.loadScene(new SceneReadyListener(this, next));
        }

        class SceneReadyListener
                implements MapViewRenderer.SceneInitalizedListener {

            private final ModeChangeTask modeTask;
            final MapViewRenderer renderer;

            public SceneReadyListener(ModeChangeTask modeTask, MapViewRenderer next) {
                this.modeTask = modeTask;
                this.renderer = next;
            }

            @Override
            public void onSceneInitialized() {
                // Defers the swap to the queue handled by queueEvent instead of the thread that
                // reported the scene ready.
                queueEvent(new SceneReadyRunnable(this));
            }

            class SceneReadyRunnable implements Runnable {

                private final SceneReadyListener readyListener;

                public SceneReadyRunnable(SceneReadyListener sceneReadyListener) {
                    readyListener = sceneReadyListener;
                }

                @Override
                public void run() {
                    MapViewRenderer previous = (MapViewRenderer) getScene();
                    applyScene(WoNMapView.this, previous, readyListener.renderer, ModeChangeTask.getBundle(readyListener.modeTask));
                    // The queue advances only after the swap, so the next task sees this scene as
                    // the previous one.
                    ModeChangeTask.runNext(readyListener.modeTask);
                }
            }
        }

        public static Bundle getBundle(ModeChangeTask task) {
            return task.bundle;
        }

        public static void runNext(ModeChangeTask task) {
            task.advanceQueue();
        }
    }

    public final void transitionScene(MapViewRenderer previous, final MapViewRenderer next, Bundle data) {
        if (previous != null) {
            // The outgoing scene gets leaveScene before the new one is set; WoNMapScene queues its
            // layer clearing there.
            previous.leaveScene();
        }
        setScene(next);
        next.restoreState(data);
        // The handler is rebuilt on the UI thread and bound to the new scene, except in edit mode.
        UiThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isInEditMode()) {
                    gestureHandler = new HCGestureHandler(getContext(), next);
                }
            }
        });
    }

    public static HCGestureHandler setGestureHandler(WoNMapView mapView, HCGestureHandler handler) {
        return mapView.gestureHandler = handler;
    }

    public static void applyScene(WoNMapView mapView, MapViewRenderer previous, MapViewRenderer next, Bundle data) {
        mapView.transitionScene(previous, next, data);
    }

    public static Queue getModeQueue(WoNMapView mapView) {
        return mapView.modeQueue;
    }

    public static void setModeName(WoNMapView mapView, String mode) {
        mapView.mainMode = mode;
    }
}
