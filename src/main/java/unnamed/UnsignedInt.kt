/*
 * Wraps an Int read as an unsigned 32-bit value, so -1 prints and compares as 4294967295.
 */
package unnamed

@JvmInline
public value class UnsignedInt(public val value: Int) : Comparable<UnsignedInt> {
    override fun toString(): String = (value.toLong() and 0xFFFFFFFFL).toString()

    override fun compareTo(other: UnsignedInt): Int = Integer.compareUnsigned(value, other.value)

    public companion object
}
