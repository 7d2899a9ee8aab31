package unnamed;

import java.util.Objects;
import java.util.Random;

public abstract class DebugLog {

    /**
     * Fixed seed, so the sequence is the same on every run.
     */
    public static final Random random = new Random(34234L);

    public static void log(String tag, String message) {
        Objects.toString(Thread.currentThread());
    }

    public static void logElapsed(String message, long startTime) {
        long currentTime = System.currentTimeMillis();
        // Elapsed milliseconds, e.g. start 1000 and now 1250 gives T=250.
        log("[" + startTime + "]", "T=" + (currentTime - startTime) + ":" + message);
    }

    public static long startTimer(String message) {
        long currentTime = System.currentTimeMillis();
        log("[" + currentTime + "]", message);
        return currentTime;
    }
}
