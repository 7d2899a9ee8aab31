/*
 * Binary search over a sorted int range, plus a lookup that maps an offset to an index through
 * that search.
 */
package unnamed;

public abstract class BinarySearchUtil {
    public static final int binarySearch(int[] array, int value, int fromIndex, int toIndex) {
        int high = toIndex - 1;
        while (fromIndex <= high) {
            int mid = (fromIndex + high) >>> 1;
            int midValue = array[mid];
            if (midValue < value) {
                fromIndex = mid + 1;
            } else if (midValue <= value) {
                return mid;
            } else {
                high = mid - 1;
            }
        }
        return -fromIndex - 1;
    }

    public static final int indexOfOffset(IntArrayHolder holder, int offset) {
        // Looks up offset+1 within the first getSegments().length offsets, and a miss becomes its
        // insertion point: offsets 0, 5, 10 with offset 5 give 2.
        int binarySearch = binarySearch(holder.getOffsets(), offset + 1, 0, holder.getSegments().length);
        return binarySearch >= 0 ? binarySearch : ~binarySearch;
    }
}
