package jp.talveren.warofnations.models.map;

/**
 * Multiplicative generator: state = state * 16807 mod 2147483647. The static helpers are stateless
 * and seed-based.
 */
public class HCRandom {

    public static float randomFloatFromSeed(int seed) {
        // The divisor is 2^31 and the numerator is at most 2147483646, so for a non-negative seed
        // the result is in [0, 1).
        return randomUIntFromSeed(seed) / 2147483648.0f;
    }

    public static int randomIntFrom(int min, int max, int seed) {
        // The range includes both min and max. If min >= max, min is returned.
        return min < max ? (int) (min + randomUIntFromSeed(seed) % (1 + max - min)) : min;
    }

    public static long randomUIntFromSeed(long seed) {
        // Two generator steps from |seed|. For seed 1 this gives 16807, then 282475249.
        return ((Math.abs(seed) * 16807) % 2147483647) * 16807 % 2147483647;
    }

    private long state;

    public HCRandom() {
        this(1);
    }

    public HCRandom(int seed) {
        setSeed(seed);
    }

    /**
     * Returns the starting seed, not the current state.
     */
    public long getSeed() {
        return seed;
    }

    public double randomDouble() {
        return randomInt() / 2147483647.0;
    }

    public float randomFloat() {
        return randomInt() / 2147483648.0f;
    }

    public float randomFloat(float min, float max) {
        return min + (max - min) * randomFloat();
    }

    public float randomFloatFrom(float min, float max, int seed) {
        return min + (max - min) * randomFloatFromSeed(seed);
    }

    /**
     * Returns a random index from a proportional array of weights. For example, [10, 20, 70]
     * represents a distribution where the last element is 7x more likely than the first element.
     * The result will be between 0(inclusive) and weights.length(exclusive)
     * 
     * @param weights
     * @return random index, or -1 if it fails.
     */
    public int randomIndexWithWeights(float[] weights) {
        // Compares a roll scaled by the total of the weights with running sums. Returns -1 when
        // the total of the weights does not exceed the roll.
        float total = 0f;
        for (float weight : weights) {
            total += weight;
        }
        float roll = randomFloat() * total;
        float sum = 0f;
        int count = weights.length;
        for (int i = 0; i < count; i++) {
            sum += weights[i];
            if (roll < sum) {
                return i;
            }
        }
        return -1;
    }

    public long randomInt() {
        // state is always below 2^31, so the product fits in a long. A seed of 0 makes every
        // result 0.
        state = (state * 16807) % 2147483647;
        return state;
    }

    public long randomInt(long min, long max) {
        return min < max ? min + randomInt() % (1 + max - min) : min;
    }

    private long seed;

    public void setSeed(long seed) {
        // abs keeps state non-negative so the modulo results stay non-negative.
        this.seed = Math.abs(seed);
        state = this.seed;
    }
}
