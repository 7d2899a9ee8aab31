/*
 * Returns base plus a random amount up to base·2^cap (cap limited to 31), never above max.
 */
package unnamed;

public class RandomBackoff {
    public long computeBackoff(int cap, int base, int max) {
        long shift = cap > 31 ? 31 : cap;
        double expo = Math.pow(2, shift);
        double interval = Math.min(max, base * expo) + 1;
        return Math.min(max, base + (int) (Math.random() * interval));
    }
}
