/*
 * Immutable pair of float values, x and y, fixed in the constructor.
 */
package unnamed;

public class FloatPair {

    public final float x;

    public final float y;

    public FloatPair(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
