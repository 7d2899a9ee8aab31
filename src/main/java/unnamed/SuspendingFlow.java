/*
 * A flow that collects by running the stored block with the collector and the continuation.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.FlowCollector;

public final class SuspendingFlow extends BaseFlow {

    public final Function2 block;

    public SuspendingFlow(Function2 function2) {
        this.block = function2;
    }

    @Override
    public Object collectSafely(FlowCollector flowCollector, Continuation continuation) {
        Object obj = this.block.invoke(flowCollector, continuation);
        // If the block suspends, the marker is passed up so the caller suspends too; otherwise the
        // block's result is dropped and Unit is returned.
        if (obj == IntrinsicsJvm.getCoroutineSuspended()) {
           return obj;
        }
        return Unit.INSTANCE;
    }
}
