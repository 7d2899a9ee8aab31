/*
 * Computes the last value an int progression from i toward i2 with step i3 actually reaches, using
 * a floor-style modulus so negative inputs work; a zero step throws.
 */
package unnamed;

public abstract class IntProgressionKt {
    /**
     * Unlike %, the result is non-negative for positive b: mod(-7, 3) is -1 + 3 = 2.
     */
    public static final int mod(int a, int b) {
        int mod = a % b;
        return mod >= 0 ? mod : mod + b;
    }

    public static final int positiveModDifference(int i, int i2, int i3) {
        return mod(mod(i, i3) - mod(i2, i3), i3);
    }

    public static final int getProgressionLastElement(int i, int i2, int i3) {
        int positiveModDifference;
        if (i3 > 0) {
            if (i < i2) {
                // Example: 1 to 9 step 3 gives mod(mod(9,3) - mod(1,3), 3) = mod(-1, 3) = 2, so
                // the last element is 7.
                positiveModDifference = i2 - positiveModDifference(i2, i, i3);
                return positiveModDifference;
            }
            return i2;
        } else if (i3 < 0) {
            if (i > i2) {
                positiveModDifference = i2 + positiveModDifference(i, i2, -i3);
                return positiveModDifference;
            }
            return i2;
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
    }
}
