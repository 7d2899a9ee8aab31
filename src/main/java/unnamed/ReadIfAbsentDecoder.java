/*
 * Decides from a kotlinx.serialization descriptor whether an absent element may still be read, and
 * keeps the last decision. The constructor gives an IndexTracker a ReadIfAbsentReference that
 * points back at this object, so the tracker's callbacks land in readIfAbsent. Index reads and
 * writes are forwarded to that tracker.
 */
package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class ReadIfAbsentDecoder {
    public boolean lastReadResult;
    public final IndexTracker tracker;

    public ReadIfAbsentDecoder(SerialDescriptor descriptor) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        this.tracker = new IndexTracker(descriptor, new ReadIfAbsentReference(this));
    }

    public static final boolean delegateReadIfAbsent(ReadIfAbsentDecoder decoder, SerialDescriptor descriptor, int name) {
        return decoder.readIfAbsent(descriptor, name);
    }

    public final boolean getLastReadResult() {
        return this.lastReadResult;
    }

    public final void setIndex(int value) {
        this.tracker.setIndex(value);
    }

    public final int getIndex() {
        return this.tracker.getIndex();
    }

    /**
     * True only for an element that is not optional and has a nullable type. E.g. a String?
     * property without a default gives true, and the same property with a default gives false.
     */
    public final boolean readIfAbsent(SerialDescriptor descriptor, int name) {
        boolean bl2;
        this.lastReadResult = bl2 = !descriptor.isElementOptional(name) && descriptor.getElementDescriptor(name).isNullable();
        return bl2;
    }
}
