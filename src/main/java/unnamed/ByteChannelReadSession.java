package unnamed;

import io.ktor.utils.io.SuspendableReadSession;

/**
 * Read session over one channel, fixed at construction; only state can change.
 */
public final class ByteChannelReadSession implements SuspendableReadSession {

    public final sl channel;

    public bq state;

    public ByteChannelReadSession(sl channel) {
        gb1.f(channel, "channel");
        this.channel = channel;
        this.state = bq.j.a();
    }
}
