/*
 * Keeps the map layers supplied with hex data for the area around the camera, and loads that data
 * in FRAGMENT_SIZE by FRAGMENT_SIZE blocks. Camera moves and forced syncs schedule a MapSyncTask
 * on a Timer. nextSyncTime throttles how often a task can be rescheduled. updateMapData compares
 * the padded, aligned camera bounds with lastSyncBounds and, when they are not covered or a full
 * reload is pending, sends one map data request per block. Replies are collected on the executor
 * into the pending lists, counted down by pendingRequests. When the last reply arrives, the
 * pending lists become the synced lists and another sync is scheduled, so the layers receive the
 * new data.
 */
package jp.talveren.warofnations.activities.map;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lorsarix.pure2D.Camera;

import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import jp.talveren.core.utils.SafeConcurrentList;
import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.warofnations.GameModel;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.WorldHex;
import jp.talveren.warofnations.data.json.result.GetMapDataResult;
import jp.talveren.warofnations.displays.DisplayBuildingLayer;
import jp.talveren.warofnations.displays.DisplayStaticMapLayer;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.network.CommandUtil;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;
import jp.talveren.warofnations.util.HexUtil;

import unnamed.MapSyncTask;

/**
 * MapSyncScheduler updates the contents of the MapView based on the current position of the
 * camera. It batches its requests so that it matches the hex boundaries of the map layers.
 */
public class MapSyncScheduler implements GameModel.CameraMoveListener {
    /**
     * Tag used when logging timer scheduling failures.
     */
    public final static String TAG = MapSyncScheduler.class.getSimpleName();

    // How far to quantize the hex queries for data
    public final static int FRAGMENT_SIZE = 50;

    private final MapViewRenderer viewRenderer;

    private final DisplayBuildingLayer buildingLayer;
    private final DisplayStaticMapLayer terrainLayer;

    /**
     * Created again by each start because stop shuts the previous pool down; reply handling runs
     * here, off the callback thread.
     */
    ExecutorService executor;

    // Scheduling
    private Timer syncTimer;
    /**
     * Cleared first in stop so that replies still in flight take the plain decrement path instead
     * of submitting to a shut-down executor.
     */
    private boolean running;
    private TimerTask syncTask;
    /**
     * Earliest time at which updateCameraPosition may replace the scheduled task; calls made
     * before it are ignored.
     */
    private long nextSyncTime;
    /**
     * Milliseconds, converted from the seconds in the shared game properties, or 180000 (3
     * minutes) when those are not loaded yet.
     */
    private int syncIntervalMillis;

    // Hex bounds of the camera, expanded slightly
    private final Rect cameraHexBound = new Rect();
    // The bounds we need to cover next, aligned to FRAGMENT_SIZE boundaries
    private final Rect alignedBound = new Rect();
    // The bounds of the last sync
    private static Rect lastSyncBounds = new Rect();
    /**
     * When true, the next updateMapData requests every block even if lastSyncBounds already covers
     * the camera.
     */
    private boolean fullReloadPending;
    /**
     * Static, so one point is shared by every instance; setupCameraHexBound reuses it for both
     * camera corners.
     */
    private final static PointF scratchPoint = new PointF();

    // Request cycle
    List<Rect> syncedRects = Collections.emptyList();
    /**
     * Number of block requests sent but not yet answered; each send adds one, and each reply or
     * error takes one away.
     */
    final AtomicInteger pendingRequests = new AtomicInteger();
    /**
     * The empty starting lists reject add, so updateMapData must replace these with
     * SafeConcurrentList before any reply is handled.
     */
    List<Rect> pendingRects = Collections.emptyList();
    List<WorldHex> pendingHexes = Collections.emptyList();
    /**
     * Published data handed to the layers; swapped in by reference from the pending lists once
     * every reply has arrived.
     */
    List<WorldHex> syncedHexes = Collections.emptyList();

    private final FullCommandCompleteListener<CommandResponse> mapDataListener;

    public MapSyncScheduler(MapViewRenderer viewRender) {
        this.viewRenderer = viewRender;
        buildingLayer = viewRender.getbuildingLayer();
        terrainLayer = viewRender.getTerrainLayer();

        mapDataListener = new FullCommandCompleteListener<CommandResponse>() {
            @Override
            public void onCommandComplete(final CommandResponse response) {
                onMapDataResponse(response);
            }

            @Override
            public void onCommandError(CommandResponse response, boolean wasCommandRejected, String extendedInfo) {
                onMapDataError(response, wasCommandRejected, extendedInfo);
            }

            public void onMapDataResponse(final CommandResponse response) {
                // After stop, the executor would reject a submit, so the count is decremented here
                // directly and the reply is dropped.
                if (isRunning(MapSyncScheduler.this)) {
                    final GetMapDataResult result = new GetMapDataResult(response.returnValue);
                    executor.submit(new Runnable() {
                        public void run() {
                            if (CommandUtil.isCommandSuccess(response)) {
                                pendingHexes.addAll(result.mHexes);
                                // The block rectangle is rebuilt from the reply's origin, e.g.
                                // origin (50, -50) gives Rect(50, -50, 100, 0).
                                pendingRects.add(new Rect(result.mX, result.mY, result.mX + FRAGMENT_SIZE, result.mY + FRAGMENT_SIZE));
                            }
                            // Runs for failed commands as well, so the count still reaches zero
                            // and the blocks that did succeed get published.
                            onRequestFinished();
                        }
                    });
                } else {
                    pendingRequests.decrementAndGet();
                }
            }

            public void onMapDataError(CommandResponse response, boolean wasCommandRejected, String extendedInfo) {
                if (isRunning(MapSyncScheduler.this)) {
                    executor.submit(new Runnable() {
                        public void run() {
                            // Errors only count down; no hexes or rects are added for the failed
                            // block.
                            onRequestFinished();
                        }
                    });
                } else {
                    pendingRequests.decrementAndGet();
                }
            }

            /** Called on the executor thread */
            final void onRequestFinished() {
                // Only the reply that brings the count to zero publishes. Calling
                // updateCameraPosition then schedules a task that passes the new synced lists to
                // the layers.
                if (pendingRequests.decrementAndGet() <= 0) {
                    syncedHexes = pendingHexes;
                    syncedRects = pendingRects;
                    updateCameraPosition(null);
                }
            }
        };
    }

    public void forceSync() {
        forceSyncIn(0);
    }

    public void forceSyncIn(int seconds) {
        // Does nothing before start or after stop, since syncTimer is null then.
        if (syncTimer != null && running) {
            // Blocks camera-driven rescheduling until 50 ms after the forced task is due, so the
            // forced task is not replaced before it runs.
            this.nextSyncTime = HCApplication.time().getCurrentTimeInMillis() + seconds * 1000L + 50L;
            if (syncTask != null) {
                syncTask.cancel();
            }
            syncTask = new MapSyncTask(this, null);
            // Set after the new task is created, so the forced run reloads every block even if the
            // camera has not left lastSyncBounds.
            fullReloadPending = true;
            if (running) {
                // seconds * 1000 is int arithmetic, so a very large delay would overflow before it
                // reaches the timer.
                syncTimer.schedule(syncTask, seconds * 1000);
            }
        }
    }

    /**
     * Start the sync process
     */
    public void start() {
        // defer the first sync slightly
        final int syncIntervalDeferMillis = 500; // .5s
        // short defer added to the next sync time
        final int fastDeferMillis = 50;

        // Drops counts left by requests from an earlier run whose replies were never counted down.
        pendingRequests.set(0);
        executor = Executors.newCachedThreadPool();
        // A second start without stop would otherwise leave the old timer running its tasks.
        if (syncTimer != null) {
            syncTimer.cancel();
            syncTimer.purge();
        }
        syncTimer = new Timer();
        running = true;

        if (HCApplication.gameModel().sharedGameProperties != null) {
            syncIntervalMillis = HCApplication.gameModel().sharedGameProperties.mMapSyncInterval * 1000;
        } else {
            // use default sync interval in case shared game properties is null at this time
            syncIntervalMillis = 180000;
        }

        if (syncTask != null) {
            syncTask.cancel();
        }
        syncTask = new MapSyncTask(this, null);
        // 500 + 50 ms ahead, so camera moves during the first deferral cannot replace the first
        // task before it runs.
        this.nextSyncTime = HCApplication.time().getCurrentTimeInMillis() + syncIntervalDeferMillis + fastDeferMillis;
        if (running) {
            syncTimer.schedule(syncTask, syncIntervalDeferMillis);
        }

        // Registered last, once the timer and task exist, because camera callbacks use both.
        HCApplication.gameModel().addCameraMoveListener(this);
    }

    /**
     * Stop the sync process
     */
    public void stop() {
        running = false;
        if (executor != null) {
            // shutdownNow discards queued reply handlers, so their counts are never decremented;
            // start resets the counter for this reason.
            executor.shutdownNow();
        }

        HCApplication.gameModel().removeCameraMoveListener(this);
        if (syncTimer != null) {
            syncTimer.cancel();
            syncTimer.purge();
            // Nulling the timer turns forceSyncIn and updateCameraPosition into no-ops until the
            // next start.
            syncTimer = null;
        }
    }

    @Override
    public void updateCameraPosition(PointF pt) {
        long now = HCApplication.time().getCurrentTimeInMillis();
        // Throttle: after a reschedule, further calls within 50 ms are ignored, so a fast pan
        // yields about one task every 50 ms, each delayed 100 ms.
        if (nextSyncTime <= now && syncTimer != null) {
            nextSyncTime = now + 50L;
            if (syncTask != null) {
                syncTask.cancel();
            }
            syncTask = new MapSyncTask(this, null);
            // A camera-driven reschedule cancels any forced full reload; nextSyncTime keeps this
            // from happening until the forced task is due.
            fullReloadPending = false;
            if (running) {
                try {
                    // Timer throws IllegalStateException if it has been cancelled or the task was
                    // already scheduled or cancelled; that case is logged and no sync runs.
                    syncTimer.schedule(syncTask, 100);
                } catch (IllegalStateException e) {
                    ServerLog.error(TAG, "updateCameraPosition", e);
                }
            }
        }
    }

    /**
     * Check whether the map data needs to be retrieved again and if necessary initiate the
     * requests for it. Also, take the chunks currently retrieved (from the synced hexes and rects
     * members), and pass them to the layers.
     */
    private void updateMapData() {
        Camera camera = viewRenderer.getCamera();
        camera.getPosition();
        updateCameraHexBound(camera);
        // Rect.contains(Rect) is true only when alignedBound lies wholly inside, so any move past
        // an aligned block edge triggers a new full set of requests.
        if (fullReloadPending || !lastSyncBounds.contains(alignedBound)) {
            // Update the synced rect to the hex alignment size
            lastSyncBounds.left = alignedBound.left;
            lastSyncBounds.right = alignedBound.right;
            lastSyncBounds.top = alignedBound.top;
            lastSyncBounds.bottom = alignedBound.bottom;
            // Start fresh fragment sets
            int width = lastSyncBounds.width();
            int height = lastSyncBounds.height();
            // New list objects, so later replies cannot add to the lists already published as
            // synced.
            pendingHexes = new SafeConcurrentList<WorldHex>();
            pendingRects = new SafeConcurrentList<Rect>();
            // For each FRAGMENT_SIZE x FRAGMENT_SIZE area, request the hex data
            for (int x = 0; x < width; x += FRAGMENT_SIZE) {
                for (int y = 0; y < height; y += FRAGMENT_SIZE) {
                    int sx = lastSyncBounds.left + x;
                    int sy = lastSyncBounds.top + y;
                    // Blocks outside the game world are neither requested nor counted, so
                    // pendingRequests only counts replies that can arrive.
                    if (HexUtil.hexRectIntersectGameWorld(sx, sy, FRAGMENT_SIZE, FRAGMENT_SIZE)) {
                        pendingRequests.incrementAndGet();
                        CommandUtil.sendGetMapDataCommand(sx, sy, FRAGMENT_SIZE, FRAGMENT_SIZE, mapDataListener);
                    }
                }
            }
        }
        // The layers receive the currently synced data on every pass, even while a new set of
        // requests is still outstanding.
        if (buildingLayer != null) {
            buildingLayer.setData(cameraHexBound, syncedHexes, syncedRects);
        }
        // The terrain layer is skipped until at least one block has been synced.
        if (terrainLayer != null && !syncedHexes.isEmpty()) {
            terrainLayer.setData(cameraHexBound, lastSyncBounds);
        }
    }

    /**
     * Setup the cameraHexBound from the camera, and the alignedBound as a copy of it expanded to
     * the FRAGMENT_SIZE boundaries of chunkified map data
     *
     * @param camera the render camera showing the map
     */
    private void updateCameraHexBound(final Camera camera) {
        // Set the cameraHexBound, expanded slightly
        setupCameraHexBound(camera, this.cameraHexBound);
        // Align the alignedBound to the FRAGMENT_SIZE boundaries
        this.alignedBound.left = (int) (Math.floor(this.cameraHexBound.left * 1f / FRAGMENT_SIZE) * FRAGMENT_SIZE);
        this.alignedBound.top = (int) (Math.floor(this.cameraHexBound.top * 1f / FRAGMENT_SIZE) * FRAGMENT_SIZE);
        this.alignedBound.right = (int) (Math.ceil(this.cameraHexBound.right * 1f / FRAGMENT_SIZE) * FRAGMENT_SIZE);
        this.alignedBound.bottom = (int) (Math.ceil(this.cameraHexBound.bottom * 1f / FRAGMENT_SIZE) * FRAGMENT_SIZE);

        // Edges that already sit on a block boundary, e.g. left = right = 100, would give zero
        // width and no requests, so one block is added.
        if (this.alignedBound.right == this.alignedBound.left) {
            this.alignedBound.right += FRAGMENT_SIZE;
        }
        if (this.alignedBound.bottom == this.alignedBound.top) {
            this.alignedBound.bottom += FRAGMENT_SIZE;
        }
    }

    /**
     * Maps the camera's world-space corners to hex coordinates and pads each edge by 2 hexes. top
     * comes from the lower-right corner's y and bottom from the upper-left's.
     */
    public static void setupCameraHexBound(final Camera camera, final Rect cameraHexBound) {
        RectF cameraWorldBound = camera.getBounds();
        scratchPoint.x = cameraWorldBound.left;
        scratchPoint.y = cameraWorldBound.top;
        HexCoord upperLeft = HexUtil.hexCoordFromWorldPoint(scratchPoint);
        scratchPoint.x = cameraWorldBound.right;
        scratchPoint.y = cameraWorldBound.bottom;
        HexCoord lowerRight = HexUtil.hexCoordFromWorldPoint(scratchPoint);
        cameraHexBound.left = upperLeft.x - 2;
        cameraHexBound.right = lowerRight.x + 2;
        cameraHexBound.bottom = upperLeft.y + 2;
        cameraHexBound.top = lowerRight.y - 2;
    }

    /**
     * The static helpers below read or write this instance's private scheduling state from outside
     * the class.
     */
    public static long setNextSyncTime(MapSyncScheduler scheduler, long nextSyncTime) {
        scheduler.nextSyncTime = nextSyncTime;
        return nextSyncTime;
    }

    public static TimerTask setSyncTask(MapSyncScheduler scheduler, TimerTask syncTask) {
        scheduler.syncTask = syncTask;
        return syncTask;
    }

    public static boolean isRunning(MapSyncScheduler scheduler) {
        return scheduler.running;
    }

    public static boolean setFullReloadPending(MapSyncScheduler scheduler, boolean fullReloadPending) {
        scheduler.fullReloadPending = fullReloadPending;
        return fullReloadPending;
    }

    public static Timer getSyncTimer(MapSyncScheduler scheduler) {
        return scheduler.syncTimer;
    }

    public static TimerTask getSyncTask(MapSyncScheduler scheduler) {
        return scheduler.syncTask;
    }

    public static void syncMapData(MapSyncScheduler scheduler) {
        scheduler.updateMapData();
    }

    public static int getSyncIntervalMillis(MapSyncScheduler scheduler) {
        return scheduler.syncIntervalMillis;
    }

    /**
     * True when hex (x, y) lies inside the last synced bounds; Rect.contains treats right and
     * bottom as exclusive and is false for an empty rect.
     */
    public static boolean outsideLastSync(int x, int y) {
        return lastSyncBounds.contains(x, y);
    }
}
