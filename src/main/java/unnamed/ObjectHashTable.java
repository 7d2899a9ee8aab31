/*
 * Hash table storage with a control-byte array beside parallel key and value arrays. allocate
 * rounds the size and gives all three arrays that capacity, and initControl resets the control
 * bytes and recomputes growthLeft from capacity and size.
 */
package unnamed;

public final class ObjectHashTable extends AbstractHashTable {

    public int growthLeft;

    public ObjectHashTable(int capacity) {
        super(null);
        if (capacity < 0) {
            throw new IllegalArgumentException("Capacity must be a positive value.");
        }
        allocate(HashTables.tableSizeFor(capacity));
    }

    public final void computeGrowthLeft() {
        growthLeft = HashTables.maxFill(getCapacity()) - size;
    }

    public final void initControl(int capacity) {
        long[] control;
        if (capacity == 0) {
            control = HashTables.EMPTY_CONTROL;
        } else {
            // Allocates at least capacity + 8 bytes in whole longs: capacity 7 gives (22 & ~7) >>
            // 3 = 2 longs, 16 bytes.
            control = new long[(capacity + 15 & ~7) >> 3];
            // every control byte starts as 0x80
            ArrayUtils.fill(control, -9187201950435737472L, 0, 0, 6, null);
        }
        this.control = control;
        // the control byte at index capacity is set to 0xFF
        int controlOffset = capacity >> 3;
        // For capacity 7 this gives offset 0 and mask 0xFF << 56, the top byte of the first long.
        long mask = 255L << ((capacity & 7) << 3);
        control[controlOffset] = (control[controlOffset] & (mask ^ -1)) | mask;
        computeGrowthLeft();
    }

    public final void allocate(int capacity) {
        // Any positive request becomes at least 7 slots; zero gives an empty table.
        this.capacity = capacity > 0 ? Math.max(7, HashTables.nextPowerOfTwo(capacity)) : 0;
        initControl(this.capacity);
        this.keys = new Object[this.capacity];
        this.values = new Object[this.capacity];
    }
}
