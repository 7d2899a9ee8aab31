package jp.talveren.warofnations.util;

public class RandomUtil {
    
    //The default random seed.
    public static final int DEFAULT_SEED = 398574;

    private RandomUtil() {
        // Utility class cannot be instantiated.
    }
    
    /**
     * Uses DEFAULT_SEED.
     */
    public static int seedFromPosition(int x, int y) {
        return seedFromPosition(x, y, DEFAULT_SEED);
    }

    public static int seedFromPosition(int x, int y, int s) {
        // Negative coordinates are shifted up by Integer.MAX_VALUE, e.g. -1 becomes 2147483646.
        if (x < 0) {
            x += Integer.MAX_VALUE;
        }
        if (y < 0) {
            y += Integer.MAX_VALUE;
        }
        // Multiplication binds tighter than the shift, so the last term is (x*y) << 20. The int
        // sum wraps on overflow.
        return Math.abs((x + (y << 10) + (x * y << 20)) ^ s) + 20000;
    }

    /**
     * Using a seed to generate a random number
     * 
     * @param seed
     * @return a random number
     */
    public static int randomIntFromSeed(int seed) {
        final long a = 16807;
        final long m = Integer.MAX_VALUE;
        // Two steps of seed -> 16807 * seed mod (2^31 - 1), done in long so the product cannot
        // overflow. For example, seed 1 gives 16807 and then 282475249. Seed 0 gives 0.
        return (int) (((((a * Math.abs(seed)) % m) * a) % m));
    }

    /**
     * Get a random int between low and high inclusively. If low is not lower than high, low is
     * returned.
     * 
     * @param low - Lowest inclusive number to pick.
     * @param high - Highest inclusive number to pick
     * @return Random number between low and high inclusive.
     */
    public static int randomIntFrom(int low, int high, int seed) {
        // The span includes both ends, e.g. low 5 and high 8 give 5 + r % 4, which lies in 5..8.
        return (low < high) ? low + randomIntFromSeed(seed) % ((high + 1) - low) : low;
    }
}
