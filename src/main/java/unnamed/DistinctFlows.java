/*
 * Builds flows that drop values equal to the previous one, comparing values directly with
 * null-safe equality; it avoids wrapping a flow whose equality filtering already matches.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlow;

public abstract class DistinctFlows {
    public static final boolean areEqual(Object old, Object broadcast) {
        return Intrinsics.areEqual(old, broadcast);
    }

    public static final Object identity(Object value) {
        return value;
    }

    /**
     * A StateFlow is returned unchanged because it already skips emitting a value equal to its
     * current one.
     */
    public static final Flow distinct(Flow flow) {
        if (!(flow instanceof StateFlow)) {
            return distinctBy(flow, IDENTITY_KEY, EQUALITY_CHECK);
        }
        return flow;
    }

    public static final Function1 IDENTITY_KEY = value -> identity(value);
    public static final Function2 EQUALITY_CHECK = (old, broadcast) -> areEqual(old, broadcast);

    public static final Flow distinctBy(Flow flow, Function1 keySelector, Function2 equalityCheck) {
        // Selector and check are compared by reference, so only the shared
        // IDENTITY_KEY/EQUALITY_CHECK instances prevent rewrapping; equal but separate lambdas
        // produce a new wrapper.
        if (!(flow instanceof DistinctFlowImpl) || ((DistinctFlowImpl) flow).keySelector != keySelector || ((DistinctFlowImpl) flow).areEquivalent != equalityCheck) {
            return new DistinctFlowImpl(flow, keySelector, equalityCheck);
        }
        return flow;
    }
}
