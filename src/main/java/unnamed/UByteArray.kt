/*
 * Wraps a ByteArray as a read-only collection of unsigned bytes, storing the given array without
 * copying it. Each member delegates to a companion helper that takes the raw storage. Values
 * convert between signed and unsigned by keeping the same bits, so a stored -1 reads as 255.
 * Iteration uses a nested iterator that walks the array by index.
 */
package unnamed

class UByteArray(val storage: ByteArray) : Collection<UByte> {

    override val size: Int
        get() = storageSize(storage)

    override fun contains(element: UByte): Boolean {
        // Converts to the signed byte with the same bits, so 200u is searched for as -56.
        return containsByte(element.toByte())
    }

    override fun containsAll(elements: Collection<UByte>): Boolean {
        return storageContainsAll(storage, elements)
    }

    override fun isEmpty(): Boolean {
        return storageIsEmpty(storage)
    }

    override fun iterator(): Iterator<UByte> {
        return storageIterator(storage)
    }

    fun containsByte(element: Byte): Boolean {
        return storageContainsByte(storage, element)
    }

    override fun toString(): String {
        return storageToString(storage)
    }

    override fun hashCode(): Int {
        return storageHashCode(storage)
    }

    override fun equals(other: Any?): Boolean {
        return storageEquals(storage, other)
    }

    companion object {

        /**
         * Returns a raw zero-filled ByteArray, not a UByteArray; pass it to wrap to get the
         * collection.
         */
        fun allocate(size: Int): ByteArray {
            return checkStorage(ByteArray(size))
        }

        fun wrap(array: ByteArray): UByteArray {
            // Shares the given array, so later writes to it show through this collection.
            return UByteArray(array)
        }

        fun checkStorage(storage: ByteArray): ByteArray {
            return storage
        }

        fun storageGet(storage: ByteArray, index: Int): UByte {
            // Keeps the bits, so a stored -1 yields 255u; an index outside the array throws.
            return storage[index].toUByte()
        }

        fun storageSet(storage: ByteArray, index: Int, value: UByte) {
            // Stores the same bits as a signed byte, so 255u becomes -1.
            storage[index] = value.toByte()
        }

        fun storageSize(storage: ByteArray): Int {
            return storage.size
        }

        fun storageContainsByte(storage: ByteArray, element: Byte): Boolean {
            return storage.contains(element)
        }

        /**
         * An empty collection is always contained; any non-UByte element or missing byte fails,
         * e.g. storage [1, 2] checked against [2u, 3u] returns false at 3u.
         */
        fun storageContainsAll(storage: ByteArray, elements: Collection<*>): Boolean {
            if (elements.isEmpty()) {
                return true
            }
            for (element in elements) {
                if (element !is UByte || !storage.contains(element.toByte())) {
                    return false
                }
            }
            return true
        }

        fun storageToString(storage: ByteArray): String {
            // Prints signed values because contentToString runs on the raw bytes, so a stored 255u
            // shows as -1.
            return "UByteArray(storage=" + storage.contentToString() + ")"
        }

        fun storageHashCode(storage: ByteArray): Int {
            // The hash comes from the contents, not from the array's identity.
            return storage.contentHashCode()
        }

        fun storageEquals(storage: ByteArray, other: Any?): Boolean {
            // Only another UByteArray can be equal, so a raw ByteArray gives false.
            if (other !is UByteArray) {
                return false
            }
            if (storage != other.storage) {
                return false
            }
            return true
        }

        fun storageIsEmpty(storage: ByteArray): Boolean {
            return storage.isEmpty()
        }

        fun storageIterator(storage: ByteArray): Iterator<UByte> {
            return ByteArrayIterator(storage)
        }
    }

    /**
     * Holds a cursor starting at zero that hasNext and nextUByte both compare against the array
     * size.
     */
    class ByteArrayIterator(private val array: ByteArray) : Iterator<UByte> {

        private var index: Int = 0

        override fun hasNext(): Boolean {
            return index < array.size
        }

        override fun next(): UByte {
            return nextUByte()
        }

        fun nextUByte(): UByte {
            // Past the end it throws with the current index as its message, e.g. "3" for a
            // three-byte array.
            if (index >= array.size) {
                throw NoSuchElementException(index.toString())
            }
            // Reads the current byte, then moves the cursor forward by one.
            return array[index++].toUByte()
        }
    }
}
