/*
 * Mutable set that stores its elements as keys of a MapBuilder and delegates each single-element
 * operation to it. Bulk add, remove and retain check mutability up front, then reuse the inherited
 * per-element loops.
 */
package unnamed

import java.io.NotSerializableException
import java.io.Serializable

internal class PersistentOrderedSet<E>(private val backing: MapBuilder<E, *>): AbstractMutableSet<E>(), Serializable {
    constructor(): this(backing = MapBuilder<E, Int>())
    constructor(capacity: Int): this(backing = MapBuilder<E, Int>(capacity))

    /**
     * Serialization swaps in a SerializedCollection only once the builder is read-only, as after
     * orEmpty calls build; a set still being built throws instead.
     */
    private fun writeReplace(): Any = (if (backing.isReadOnly) SerializedCollection(this, 1) else throw NotSerializableException("The set cannot be serialized while it is being built."))

    /**
     * Reports a change only when addKey returns zero or more.
     */
    override fun add(element: E): Boolean = backing.addKey(element) >= 0

    override fun addAll(elements: Collection<E>): Boolean {
        // Checked first because the inherited addAll calls add per element, so an empty argument
        // would otherwise skip the mutability check.
        backing.checkIsMutable()
        return super<AbstractMutableSet>.addAll(elements = elements)
    }

    override val size: Int get() = backing.size

    // Finishes building; an empty result is replaced by the shared empty set.
    fun orEmpty(): Set<E> {
        backing.build()
        return if (size > 0) this else EMPTY
    }

    override fun clear() = backing.clear()

    override fun contains(element: E): Boolean = backing.containsKey(element)

    override fun isEmpty(): Boolean = backing.isEmpty()

    override fun iterator(): MutableIterator<E> = backing.keysIterator()

    override fun remove(element: E): Boolean = backing.removeKey(element)

    override fun removeAll(elements: Collection<E>): Boolean {
        backing.checkIsMutable()
        return super<AbstractMutableSet>.removeAll(elements = elements)
    }

    override fun retainAll(elements: Collection<E>): Boolean {
        backing.checkIsMutable()
        return super<AbstractMutableSet>.retainAll(elements = elements)
    }

    companion object {
        /**
         * Shared instance returned by orEmpty for every empty result, backed by MapBuilder.Empty.
         */
        private val EMPTY = PersistentOrderedSet(MapBuilder.Empty)
    }
}
