/*
 * Marks a list segment whose removal is tracked by one atomic int holding a pointer count and a
 * cleaned slot count. The segment counts as removed when that int equals getSlotCount (no pointers
 * left, every slot cleaned) and it is not the last node. tryAddPointer refuses to add a pointer
 * once the segment has reached that state.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.NotCompleted;

public abstract class RefCountedSegment extends ListNode implements NotCompleted {
    public static final AtomicIntegerFieldUpdater POINTERS_UPDATER = AtomicIntegerFieldUpdater.newUpdater(RefCountedSegment.class, "cleanedAndPointers$volatile");
    public final long id;
    // Upper bits count pointers (steps of 65536), lower bits count cleaned slots
    private volatile int cleanedAndPointers$volatile;

    public RefCountedSegment(long j, RefCountedSegment refCountedSegment, int i) {
        super(refCountedSegment);
        this.id = j;
        // Seeds the given number of initial pointers in the upper bits.
        this.cleanedAndPointers$volatile = i << 16;
    }

    public static final AtomicIntegerFieldUpdater pointersUpdater() {
        return POINTERS_UPDATER;
    }

    public abstract int getSlotCount();

    public abstract void onSlotCancelled(int i, Throwable th, CoroutineContext coroutineContext);

    @Override
    public boolean isRemoved() {
        return pointersUpdater().get(this) == getSlotCount() && !isLastNode();
    }

    public final void onSlotCleaned() {
        if (pointersUpdater().incrementAndGet(this) == getSlotCount()) {
            // The last cleaned slot unlinks the segment once no pointers remain.
            remove();
        }
    }

    public final boolean releasePointer() {
        // For example, with 32 slots, a value of 65536+32 drops to 32, so the call returns true
        // for a non-tail segment.
        return pointersUpdater().addAndGet(this, -65536) == getSlotCount() && !isLastNode();
    }

    public final boolean tryAddPointer() {
        int i;
        AtomicIntegerFieldUpdater pointersUpdater = pointersUpdater();
        do {
            i = pointersUpdater.get(this);
            if (i == getSlotCount() && !isLastNode()) {
                return false;
            }
        } while (!pointersUpdater.compareAndSet(this, i, 65536 + i));
        return true;
    }
}
