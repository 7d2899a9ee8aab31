/*
 * Helpers over a ktor ByteWriteChannel: a closed-for-write check and a suspending write of a whole
 * byte array from offset 0.
 */
package unnamed;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.internal.Intrinsics;

import io.ktor.utils.io.ByteWriteChannel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public abstract class ByteWriteChannelKt2 {
    public static final boolean isClosed(ByteWriteChannel byteWriteChannel) {
        Intrinsics.checkNotNullParameter(byteWriteChannel, "<this>");
        return byteWriteChannel.isClosedForWrite();
    }

    public static final Object writeFully(ByteWriteChannel byteWriteChannel, byte[] bytes, Continuation continuation) {
        Object result = byteWriteChannel.writeFully(bytes, 0, bytes.length, continuation);
        // Passes the suspension marker back so the caller suspends; otherwise the write has
        // finished and Unit is the result.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
