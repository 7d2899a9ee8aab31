/*
 * Deterministic integer helpers: nextRandom applies two multiply-and-mod steps to a seed,
 * nextIntInRange maps that into an inclusive range, and hash mixes two coordinates with a seed.
 */
package unnamed;

public abstract class RandomUtils {
    public static int nextIntInRange(int min, int max, int seed) {
        if(min >= max) {
            return min;
        }
        int rand = nextRandom(seed);
        // we possibly have to increment this range since we're counting both the min and max value
        int range = max - min + 1;
        // With min 3 and max 5, range is 3 and the result is 3 + rand % 3.
        return min + (rand % range);
    }

    public static int nextRandom(int seed) {
        long a = 16807L;
        long m = 2147483647L;
        long r = Math.abs(seed);
        r = (r * a) % m;
        r = (r * a) % m;
        return (int)r;
    }

    public static int hashWithDefaultSeed(int x, int y) {
        return hash(x, y, 398574);
    }

    public static int hash(int x, int y, int s) {
        if(x < 0) {
            x += Integer.MAX_VALUE;
        }
        if(y < 0) {
            y += Integer.MAX_VALUE;
        }
        return 20000 + Math.abs((s ^ (x + (y << 10) + (x * y << 20))));
    }
}
