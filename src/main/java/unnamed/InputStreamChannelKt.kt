package unnamed

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.pool.ByteArrayPool
import io.ktor.utils.io.pool.ObjectPool
import io.ktor.utils.io.writer
import java.io.InputStream
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope

/**
 * @returns a byte channel that yields bytes from this stream.
 *
 * @param context is an optional context for the writer coroutine that reads the data from the stream.
 * @param pool to be used to allocate read buffer.
 */
public fun InputStream.copyToChannel(
    context: CoroutineContext = Dispatchers.IO,
    pool: ObjectPool<ByteArray> = ByteArrayPool
) : ByteReadChannel = GlobalScope.writer(context, autoFlush = true) {
    val buffer = pool.borrow()
    try {
        while (true) {
            val rc = read(buffer, 0, buffer.size)
            // A negative count means end of stream. Zero-byte reads are skipped.
            if (rc < 0) break
            if(rc != 0) channel.writeFully(buffer, 0, rc)
        }
    } catch (e: Throwable) {
        // A read failure is passed to the channel instead of being thrown.
        channel.close(e)
    } finally {
        // The buffer goes back to the pool and the stream is closed on every exit.
        pool.recycle(buffer)
        close()
    }
}.channel
