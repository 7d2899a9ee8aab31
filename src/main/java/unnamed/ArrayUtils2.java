/*
 * Static array helpers: shared empty arrays, binary searches over the sorted front part of int and
 * long arrays, a null-tolerant equality check, and capacity rounding that grows a byte, int or
 * long count up to the next size bucket just below a power of two.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public abstract class ArrayUtils2 {
   public static final int[] EMPTY_INTS = new int[0];
   public static final long[] EMPTY_LONGS = new long[0];
   public static final Object[] EMPTY_OBJECTS = new Object[0];

   // Returns the index of the value, or the bitwise complement of its insertion point.
   public static final int binarySearchInts(int[] array, int size, int value) {
      Intrinsics.checkNotNullParameter(array, "array");
      // Only the first size elements are searched, and they must be in ascending order; with
      // duplicates any matching index may come back. Example: [2, 5, 9] with value 6 ends with low
      // at 2 and returns ~2, which is -3.
      int high = size - 1;

      int low = 0;
      while(low <= high) {
         // Addition binds before >>>, so this is (low + high) >>> 1; the unsigned shift keeps the
         // midpoint nonnegative even when the sum overflows.
         int mid = low + high >>> 1;
         int midValue = array[mid];
         if (midValue < value) {
            low = mid + 1;
         } else {
            if (midValue <= value) {
               return mid;
            }

            high = mid - 1;
         }
      }

      return ~low;
   }

   public static final int binarySearchLongs(long[] array, int size, long value) {
      Intrinsics.checkNotNullParameter(array, "array");
      int high = size - 1;

      int low = 0;
      while(low <= high) {
         int mid = low + high >>> 1;
         long midValue = array[mid];
         if (midValue < value) {
            low = mid + 1;
         } else {
            if (midValue <= value) {
               return mid;
            }

            high = mid - 1;
         }
      }

      return ~low;
   }

   public static final boolean objectsEqual(Object first, Object second) {
      return Intrinsics.areEqual(first, second);
   }

   public static final int idealByteArraySize(int need) {
      int shift = 4;

      while(true) {
         if (shift >= 32) {
            return need;
         }

         // Buckets are (1 << shift) - 12 for shift 4 upward, giving 4, 20, 52, 116 and so on; need
         // 10 returns 20. If no bucket fits, need comes back unchanged.
         int size = (1 << shift) - 12;
         if (need <= size) {
            return size;
         }

         ++shift;
      }
   }

   public static final int idealIntArraySize(int need) {
      // Scales the element count to bytes and back: idealIntArraySize(5) asks for 20 bytes and
      // returns 5, while the long version turns 3 into 24 bytes, bucket 52, result 6.
      return idealByteArraySize(need * 4) / 4;
   }

   public static final int idealLongArraySize(int need) {
      return idealByteArraySize(need * 8) / 8;
   }
}
