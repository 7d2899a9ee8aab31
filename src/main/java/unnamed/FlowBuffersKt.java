/*
 * Adds a channel buffer between a flow and its collector, after checking that the capacity and
 * overflow policy fit together. Fusible flows merge the settings into themselves; all others are
 * wrapped in a ChannelFlowBuffer. The default-argument and conflate helpers fill in values and
 * delegate to ChannelFlowKt.
 */
package unnamed;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.internal.FusibleFlow;

public abstract class FlowBuffersKt {

    public static final Flow buffer(Flow flow, int i, BufferOverflow bufferOverflow) {
        int i2 = i;
        // Accepts any capacity of 0 or more, plus -2 and -1; for example, -3 throws.
        if (!(i2 >= 0 || i2 == -2 || i2 == -1)) {
            throw new IllegalArgumentException(("Buffer size should be non-negative, BUFFERED, or CONFLATED, but was " + i).toString());
        } else if (i2 != -1 || bufferOverflow == BufferOverflow.SUSPEND) {
            if (i2 == -1) {
                // A capacity of -1 becomes a zero-capacity buffer that drops the oldest value.
                i2 = 0;
                bufferOverflow = BufferOverflow.DROP_OLDEST;
            }
            return flow instanceof FusibleFlow ? FusibleFlow.DefaultImpls.fuse$default((FusibleFlow) flow, null, i2, bufferOverflow, 1, null) : new ChannelFlowBuffer(flow, null, i2, bufferOverflow, 2, null);
        } else {
            throw new IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow");
        }
    }

    public static Flow bufferDefault(Flow flow, int i, BufferOverflow bufferOverflow, int i2, Object obj) {


        // Bit 1 of the mask stands for an omitted capacity, which becomes -2; bit 2 stands for an
        // omitted overflow, which becomes SUSPEND.
        if ((i2 & 1) != 0) {
            i = -2;
        }
        if ((i2 & 2) != 0) {
            bufferOverflow = BufferOverflow.SUSPEND;
        }
        return ChannelFlowKt.buffer(flow, i, bufferOverflow);
    }

    public static final Flow conflate(Flow flow) {
        // Mask 2 fills the overflow with SUSPEND, the only policy that buffer above accepts for
        // capacity -1.
        return ChannelFlowKt.bufferDefault(flow, -1, null, 2, null);
    }
}
