/*
 * Wraps a Throwable with a thread-safe handled flag that can be set only once, using an atomic
 * updater over a volatile int field.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

open class HandledCause(
    @JvmField
    val cause: Throwable,
    handled: Boolean = false
) {
    @Volatile
    private var _handled = if (handled) 1 else 0

    val isHandled: Boolean
        get() = handledUpdater.get(this) != 0

    /**
     * Returns true only for the first caller to flip the flag from 0 to 1; later calls return
     * false.
     */
    fun markHandled(): Boolean = handledUpdater.compareAndSet(this, 0, 1)

    override fun toString(): String = "${this.javaClass.simpleName}[$cause]"

    companion object {
        val handledUpdater: AtomicIntegerFieldUpdater<HandledCause> =
            AtomicIntegerFieldUpdater.newUpdater(HandledCause::class.java, "_handled")
    }
}
