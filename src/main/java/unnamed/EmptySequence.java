/*
 * Provides one shared empty Sequence, whose iterator is the empty iterator and whose drop/take
 * step returns the same instance.
 */
package unnamed;

import java.util.Iterator;

import kotlin.sequences.DropTakeSequence;
import kotlin.sequences.Sequence;

public final class EmptySequence implements Sequence, DropTakeSequence {
    public static final EmptySequence INSTANCE = new EmptySequence();

    @Override
    public Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }

    @Override
    public EmptySequence a(int n) {
        return INSTANCE;
    }
}
