/*
 * Implements SuspendableReadSession around a required channel value and keeps a ChunkBuffer state
 * that starts as the shared empty buffer.
 */
package unnamed;

import io.ktor.utils.io.SuspendableReadSession;
import io.ktor.utils.io.core.internal.ChunkBuffer;
import kotlin.jvm.internal.Intrinsics;

public final class ByteChannelReadSession implements SuspendableReadSession {

    public final sl channel;

    public ChunkBuffer state;

    public ByteChannelReadSession(sl channel) {
        Intrinsics.checkNotNullParameter(channel, "channel");
        this.channel = channel;
        this.state = ChunkBuffer.Companion.getEmpty();
    }
}
