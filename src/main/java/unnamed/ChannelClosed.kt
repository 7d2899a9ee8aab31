/*
 * Marks a closed channel, holding an optional cause of closing.
 */
package unnamed

class ChannelClosed(val cause: Throwable?) {

    fun getCauseOrDefault(): Throwable {
        // With a null cause, each call builds a new exception.
        return cause ?: TaskCancelledException("The channel was closed")
    }

    override fun toString(): String {
        return "Closed[${getCauseOrDefault()}]"
    }

    companion object {

        private val CLOSED = ChannelClosed(null)

        fun getClosed(): ChannelClosed {
            return CLOSED
        }
    }
}
