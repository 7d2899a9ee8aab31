/*
 * Collects frame-rate and object-count samples. On a repeating interval taken from the game
 * config, it logs their minimum, maximum and running mean, then resets them. Callers feed
 * recordSample, and start schedules the report only when a config is loaded.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import jp.talveren.warofnations.HCApplication;

public class PerformanceMonitor extends RepeatingTask {

    /**
     * The running mean of the current window, not the last sample.
     */
    private float fps = 0.0f;
    private float maxFps = 0.0f;
    /**
     * Starts at 99999, so a first sample below that becomes the minimum.
     */
    private float minFps = 99999.0f;

    private float averageObjects = 0.0f;
    private float maxObjects = 0.0f;
    private float minObjects = 999999.0f;

    private int sampleCount = 0;

    /** Logs the collected samples, then resets the internal counters */
    private final Runnable reportRunnable = new Runnable() {
        @Override
        public void run() {
            // With no samples nothing is logged, but the reset below still runs.
            if (sampleCount > 0) {
                Logger2.log("PERFORMANCE_REPORT",
                        "Samples=" + sampleCount + "; " +
                                "max_fps=" + maxFps + "; " +
                                "min_fps=" + minFps + "; " +
                                "fps=" + fps + "; " +
                                "max_objects=" + maxObjects + "; " +
                                "min_objects=" + minObjects + "; " +
                                "objects=" + averageObjects + ";");

                reportStats();
            }

            sampleCount = 0;
            fps = 0.0f;
            maxFps = 0.0f;
            minFps = 99999.0f;
            averageObjects = 0.0f;
            maxObjects = 0.0f;
            minObjects = 99999.0f;
        }
    };

    @Override
    public void stop()
    {
        super.stop();
    }

    public void start()
    {
        if (HCApplication.getGameState().config != null) {
            int interval = HCApplication.getGameState().config.performanceReportInterval;
            // The interval serves as both the first delay and the period, so the first report
            // comes one full interval after start.
            super.startRepeating(interval, interval, reportRunnable);
        }
    }

    /** Adds a performance sample to the current set of results */
    public void recordSample(int fps, int numOfCurrentObjects)
    {
        if (maxFps < fps)
        {
            maxFps = fps;
        }

        if (minFps > fps)
        {
            minFps = fps;
        }

        if (maxObjects < numOfCurrentObjects)
        {
            maxObjects = numOfCurrentObjects;
        }

        if (minObjects > numOfCurrentObjects)
        {
            minObjects = numOfCurrentObjects;
        }

        // Incremental mean, new = (old*n + x)/(n+1). For example, a mean of 30 over 2 samples plus
        // a sample of 60 gives (60+60)/3 = 40.
        this.fps = ((this.fps * sampleCount) + fps) / (sampleCount + 1);
        this.averageObjects = ((this.averageObjects * sampleCount) + numOfCurrentObjects) / (sampleCount + 1);

        // Incremented last because both averages above need the count from before this sample.
        ++sampleCount;
    }

    private void reportStats()
    {
        Map<String, Object> params = new HashMap<>();
        params.put("fps", fps);
        params.put("max_fps", maxFps);
        params.put("min_fps", minFps);
        params.put("average_objects", averageObjects);
        params.put("max_objects", maxObjects);
        params.put("min_objects", minObjects);
        params.put("sample_count", sampleCount);
    }

    private static final String TAG = PerformanceMonitor.class.getSimpleName();
}
