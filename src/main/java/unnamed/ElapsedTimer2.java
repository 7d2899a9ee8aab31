/*
 * Measures uptime between start and stop in seconds; stop is only meaningful after start, and
 * reset clears the entries map and both timing fields.
 */
package unnamed;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class ElapsedTimer2 {
    public Map entries = new HashMap<>();
    public double elapsedSeconds;
    public long startTimeMillis;

    public void reset() {
        this.entries.clear();
        this.startTimeMillis = 0L;
        this.elapsedSeconds = 0.0d;
    }

    public void start() {
        this.startTimeMillis = SystemClock.uptimeMillis();
    }

    public void stop() {
        // For example, a 1500 ms span gives 1.5 seconds.
        this.elapsedSeconds = (SystemClock.uptimeMillis() - this.startTimeMillis) / 1000.0d;
    }
}
