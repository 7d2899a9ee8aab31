/*
 * Holds up to size thread-context elements with their saved values through push. restore then
 * walks all size slots, so push must be called exactly size times before restore, and a push past
 * size overflows the arrays.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

internal class ThreadContextStash(
    @JvmField
    val context: CoroutineContext,
    size: Int
) {
    private val values: Array<Any?> = arrayOfNulls(size)
    private val elements: Array<ThreadContextElement<Any?>?> = arrayOfNulls(size)
    private var count = 0

    fun push(element: ThreadContextElement<Any?>, value: Any?) {
        values[count] = value
        elements[count++] = element
    }

    /**
     * Restores the thread context of every stored element, last to first.
     */
    fun restore(context: CoroutineContext) {
        for (i in (elements.size - 1) downTo 0) {
            val element = elements[i]!!
            element.restoreThreadContext(context, values[i])
        }
    }
}
