/*
 * Static helpers over ktor byte channels: cancel a read channel with no cause, copy it into a
 * write channel, and fill a whole array; the suspending ones take the Continuation explicitly and
 * return the underlying call's result.
 */
package unnamed;

import io.ktor.utils.io.ByteReadChannel;
import io.ktor.utils.io.ByteWriteChannel;

import kotlin.coroutines.Continuation;

public abstract class ByteChannelsKt {
    public static final boolean cancelChannel(ByteReadChannel byteReadChannel) {
        ParameterChecks.checkNotNull(byteReadChannel, "<this>");
        return byteReadChannel.cancel(null);
    }

    public static final Object copyChannel(ByteReadChannel byteReadChannel, ByteWriteChannel byteWriteChannel, Continuation continuation) {
        // Long.MAX_VALUE is passed as the limit, so no smaller cap is set on the bytes copied.
        return ChannelCopy.copy(byteReadChannel, byteWriteChannel, Long.MAX_VALUE, continuation);
    }

    public static final Object readFully(ByteReadChannel byteReadChannel, byte[] bArr, Continuation continuation) {
        return byteReadChannel.readFully(bArr, 0, bArr.length, continuation);
    }
}
