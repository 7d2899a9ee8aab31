/*
 * Three-way comparisons returning -1, 0 or 1; for doubles, a NaN on either side yields 1.
 */
package unnamed;

public abstract class NumberComparisons {
    public static int compareDoubles(double d1, double d2) {
        if (d1 < d2) {
            return -1;
        } else {
            return (d1 == d2) ? 0 : 1;
        }

    }
    public static int compareLongs(long o1, long o2) {
        if (o1 < o2) {
            return -1;
        }
        else {
            return (o1 == o2) ? 0 : 1;
        }
    }
}
