/*
 * Abstract buffer exposing its storage and a settable capacity, with a static helper that sets the
 * capacity.
 */
package unnamed;

public abstract class GrowableBuffer {
    public abstract Object getStorage();

    public abstract int getCapacity();

    public abstract void setCapacity(int value);

    /**
     * Bit 0 of n2 picks the default: with capacity 8 and n2 = 1, n is ignored and capacity becomes
     * 9; with n2 = 0 and n = 20 it becomes 20.
     */
    public static void ensureCapacity(GrowableBuffer growableBuffer, int n, int n2, Object object) {
        if (object != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: ensureCapacity");
        }
        if ((n2 & 1) != 0) {
            n = growableBuffer.getCapacity() + 1;
        }
        growableBuffer.setCapacity(n);
    }
}
