package com.privonor.android.mobile;

import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * A class for managing unique ID generation and allocation.
 * The IDs managed by an object of this class can be any int in the range {@code [1, maxCount]} and it is guaranteed that two allocated IDs will never be equal.
 */
final class FreeIdList {

    private final int maxCount;

    @Nullable
    private ArrayList<Integer> freeList = null;

    /**
     * Object constructor.
     * @param maxCount Maximum amount of IDs that can be allocated with this object.
     */
    public FreeIdList(final int maxCount) {
        if (maxCount <= 0) {
            throw new IllegalArgumentException("Maximum ID count must be greater than 0");
        }

        this.maxCount = maxCount;
    }

    /**
     * Filled lazily in descending order, so alloc, which takes from the end, hands out 1 first.
     * With maxCount 3 the list is [3, 2, 1], and the first allocs return 1, then 2.
     */
    private void ensureList() {
        if (freeList == null) {
            freeList = new ArrayList<>(maxCount);

            for (int i = maxCount; i > 0; --i) {
                freeList.add(i);
            }
        }
    }

    /**
     * Attempts to allocate a free ID from the free ID list this object owns.
     * @return An allocated ID on success and {@code 0} on fail.
     */
    public int alloc() {
        ensureList();

        if (freeList.isEmpty()) {
            return 0;
        }

        final int lastIndex = freeList.size() - 1;
        final int result = freeList.get(lastIndex);

        // lastIndex is an int, so this calls remove(int index), not removal of an equal Integer.
        freeList.remove(lastIndex);

        return result;
    }

    /**
     * Frees a previously allocated ID and returns it to the free ID list this object owns.
     * @param value An allocated ID to free.
     */
    public void free(final int value) {
        // Precondition: alloc must have run at least once, and value must be a currently allocated
        // ID. The value is pushed without checks and becomes the next ID that alloc returns.
        freeList.add(value);
    }
}
