/*
 * Helpers for state flows. createStateFlow builds a MutableStateFlowImpl, and bufferedFlow decides
 * whether a requested buffer can be skipped. NONE and PENDING are shared marker symbols that are
 * also returned by their getters.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

public abstract class StateFlowKt {
    public static final Symbol NONE = new Symbol("NONE");
    public static final Symbol PENDING = new Symbol("PENDING");

    public static final MutableStateFlow createStateFlow(Object obj) {
        MutableStateFlow mutableStateFlowImpl;
        // A null initial value is stored as NullValue.NULL.
        if (obj == null) {
            obj = NullValue.NULL;
        }
        mutableStateFlowImpl = new MutableStateFlowImpl(obj);
        return mutableStateFlowImpl;
    }

    public static final Symbol getNone() {
        return NONE;
    }

    public static final Symbol getPending() {
        return PENDING;
    }

    public static final Flow bufferedFlow(StateFlow stateFlow, CoroutineContext coroutineContext, int i, BufferOverflow bufferOverflow) {
        boolean fusible = true;
        // Capacities 0, 1 and -2 count as fusible, while -1 and anything from 2 upward do not.
        if ((i < 0 || i >= 2) && i != -2) {
            fusible = false;
        }
        // With DROP_OLDEST and a fusible capacity such as 1, the state flow is returned as it is.
        // A capacity of 64 goes to BufferedFlowBuilder.fuse.
        if (fusible && bufferOverflow == BufferOverflow.DROP_OLDEST) {
            return stateFlow;
        }
        return BufferedFlowBuilder.fuse(stateFlow, coroutineContext, i, bufferOverflow);
    }
}
