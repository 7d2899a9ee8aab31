/*
 * Singleton ServerClock whose readings come from System.nanoTime.
 */
package unnamed;

public final class NanoClock extends ServerClock {
    public static final NanoClock instance = new NanoClock();

    @Override
    public long currentTimeMillis() {
        return System.nanoTime();
    }
}
