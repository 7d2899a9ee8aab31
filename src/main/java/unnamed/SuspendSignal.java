/*
 * Tracks one coroutine waiting on a shared state slot through a single atomic reference that moves
 * between free (null), NONE, PENDING and a stored continuation. allocate claims a free slot,
 * acquire suspends until release, release either resumes the stored waiter or leaves PENDING so
 * the next acquire returns at once, and free clears the slot.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

// Slot that holds at most one suspended waiter until it is released.
public final class SuspendSignal extends SharedFlowSlot {

    public final AtomicReference<Object> waiter;

    public SuspendSignal() {
        this.waiter = new AtomicReference<>(null);
    }

    @Override
    public boolean allocate(Object o) {
        return tryAcquire((MutableStateFlowImpl) o);
    }

    @Override
    public Continuation[] free(Object o) {
        return clearWaiter((MutableStateFlowImpl) o);
    }

    public static final AtomicReference<java.lang.Object> getWaiter(SuspendSignal suspendSignal) {
        return suspendSignal.waiter;
    }
 
    /**
     * Only a free slot can be claimed; a slot that already holds any marker or waiter is refused.
     */
    public boolean tryAcquire(MutableStateFlowImpl state) {
        if(AtomicAccess.getReferenceValue(getWaiter(this)) != null) {
            return false;
        }
        AtomicAccess.setReferenceValue(getWaiter(this), StateFlowKt.getNone());
        return true;
    }

    public final Object acquire(Continuation continuation) {
        kotlinx.coroutines.CancellableContinuationImpl cancellableContinuationImpl = new kotlinx.coroutines.CancellableContinuationImpl(CoroutineIntrinsics.intercepted(continuation), 1);
        cancellableContinuationImpl.initCancellability();
        // The swap fails when the slot no longer holds NONE, for example after release has set
        // PENDING; the continuation is then resumed at once and the call returns without
        // suspending.
        if(!getWaiter(this).compareAndSet(StateFlowKt.getNone(), cancellableContinuationImpl)) {
            Result.Companion access = Result.Companion;
            cancellableContinuationImpl.resumeWith(Result.of(Unit.INSTANCE));
        }
        Object ret;
        if((ret = cancellableContinuationImpl.getResult()) == SuspensionMarker.coroutineSuspended()) {
            DebugProbes.probeCoroutineSuspended(continuation);
        }
        if(ret == SuspensionMarker.coroutineSuspended()) {
            return ret;
        }
        return Unit.INSTANCE;
    }

    public Continuation[] clearWaiter(MutableStateFlowImpl state) {
        // Freeing resumes nobody, so the returned array is empty.
        AtomicAccess.setReferenceValue(getWaiter(this), null);
        return ContinuationArrays.EMPTY;
    }
    
    public final void release() {
        AtomicReference<Object> waiterCached = getWaiter(this);
        Object existingObj;
        while(true) {
            existingObj = AtomicAccess.getReferenceValue(waiterCached);
            // Nothing to do when the slot is free or a release is already pending.
            if(existingObj == null || existingObj == StateFlowKt.getPending()) {
                return;
            }
            if(existingObj != StateFlowKt.getNone()) {
                // a suspended waiter is stored: free the slot and resume it
                if(getWaiter(this).compareAndSet(existingObj, StateFlowKt.getNone())) {
                    Continuation cancellableContinuation = (kotlinx.coroutines.CancellableContinuationImpl) existingObj;
                    Result.Companion access = Result.Companion;
                    cancellableContinuation.resumeWith(Result.of(Unit.INSTANCE));
                    return;
                }
                // Another thread changed the slot between the read and the swap, so read it again.
                continue;
            }
            // No waiter yet: mark PENDING so the next acquire does not suspend.
            if(getWaiter(this).compareAndSet(existingObj, StateFlowKt.getPending())) {
                break;
            }
        }
    }

    public final boolean wasCancelled() {
        AtomicReference<Object> waiterCached = getWaiter(this);
        // Resets the slot to NONE and reports whether a release was pending, which consumes that
        // pending release.
        Object existingObj = waiterCached.getAndSet(StateFlowKt.getNone());
        Intrinsics.checkNotNull(existingObj);
        return existingObj == StateFlowKt.getPending();
    }
}
