/*
 * Wraps flow collectors and runs a transforming block under a given coroutine context.
 * createFlowCollector passes channel and no-op collectors through unchanged and wraps every other
 * collector in a SafeFlowCollector bound to the context. withContextSafe installs the context's
 * thread-local values, starts the block with a continuation tied to that context, and restores the
 * previous values afterwards.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.FlowCollector;

public abstract class FlowContextKt {

    public static final FlowCollector flowCollectorOn(FlowCollector flowCollector, CoroutineContext coroutineContext) {
        return createFlowCollector(flowCollector, coroutineContext);
    }

    public static final FlowCollector createFlowCollector(FlowCollector flowCollector, CoroutineContext coroutineContext) {
        return flowCollector instanceof ChannelFlowCollector ? (ChannelFlowCollector) flowCollector : flowCollector instanceof NopCollector ? (NopCollector) flowCollector : new SafeFlowCollector(flowCollector, coroutineContext);
    }

    public static final Object withContextSafe(final CoroutineContext coroutineContext, final Object obj, final Object oldValue, Function2<Object, Continuation<Object>, Object> transformer, Continuation<Object> completion) {
        Object startCoroutineUninterceptedOrReturn;
        // The returned value is what restoreThreadContext needs to undo the change, so it must be
        // kept until the finally block runs.
        Object newValue = ThreadContextKt.updateThreadContext(coroutineContext, oldValue);
        try {
            ContextContinuation safe_completion = new ContextContinuation(completion, coroutineContext);
            // Plain Function2 blocks start through the intrinsic, so they can return a result or
            // the suspended marker. SuspendFunction instances are cast to a two-argument function
            // and invoked directly.
            if (!(transformer instanceof SuspendFunction)) {
                startCoroutineUninterceptedOrReturn = CoroutineIntrinsics.startCoroutineUninterceptedOrReturn(transformer, obj, safe_completion);
            } else {
                startCoroutineUninterceptedOrReturn = ((Function2) TypeIntrinsics.castToFunctionOfArity(transformer, 2)).invoke(obj, safe_completion);
            }
        } finally {
            // Restores even when the block throws, so thread-local state never leaks past this
            // call.
            ThreadContextKt.restoreThreadContext(coroutineContext, newValue);
        }

        // A suspended result is reported to the debug probes for completion; it is still returned
        // to the caller unchanged.
        if (startCoroutineUninterceptedOrReturn == CoroutineSingletons.getCoroutineSuspended()) {
            DebugProbesKt.probeCoroutineSuspended(completion);
        }
        return startCoroutineUninterceptedOrReturn;
    }

    public static Object withContextSafeDefault(CoroutineContext coroutineContext, Object obj, Object obj2, Function2 function2, Continuation continuation, int mask, Object defaultsMarker) {

        // Bit 4 of the mask means the thread context value was omitted
        boolean defaultCondition1 = (mask & 4) != 0;
        Object snapshot = obj2;
        if (defaultCondition1) {
            // The snapshot is read from the context itself and then passed to withContextSafe as
            // the old value.
            snapshot = ThreadContextKt.threadContextSnapshot(coroutineContext);
        }
        return withContextSafe(coroutineContext, obj, snapshot, function2, continuation);

    }

}
