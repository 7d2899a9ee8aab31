/*
 * A segment identified by id and created with a link to the previous segment, with its pointer
 * count passed to the ref-counted base. It holds SemaphoreConstants.getSegmentSize() slots in an
 * AtomicReferenceArray, and cancelling a slot stores the cancelled marker before onSlotCleaned
 * reports the cleaned slot to the base.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlin.coroutines.CoroutineContext;

/**
 * A segment of a semaphore's queue, holding an array of slots.
 */
public final class SemaphoreSegment extends RefCountedSegment {

    public final AtomicReferenceArray slots = new AtomicReferenceArray(SemaphoreConstants.getSegmentSize());


    public SemaphoreSegment(final long id, SemaphoreSegment prev, final int pointers) {
        super(id, prev, pointers);
    }

    @Override
    public int getSlotCount() {
        return SemaphoreConstants.getSegmentSize();
    }

    @Override
    public void onSlotCancelled(final int index, final Throwable cause, final CoroutineContext context) {
        this.getSlots().set(index, SemaphoreConstants.getCancelledMarker());
        onSlotCleaned();
    }

    @Override
    public String toString() {
        return "SemaphoreSegment[id=" + this.id + ", hashCode=" + hashCode() + ']';
    }

    public final AtomicReferenceArray getSlots() {
        return this.slots;
    }
}
