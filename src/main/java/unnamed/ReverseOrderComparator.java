/*
 * Orders Comparable values in descending order through one shared INSTANCE, by letting the second
 * argument compare itself to the first.
 */
package unnamed;

import kotlin.comparisons.ComparisonsKt;
import java.util.Comparator;

public final class ReverseOrderComparator implements Comparator<Comparable<? super Object>> {
    public static final ReverseOrderComparator INSTANCE = new ReverseOrderComparator();

    @Override
    public final Comparator<Comparable<? super Object>> reversed() {
        // Reversing this descending order gives natural ascending order.
        return ComparisonsKt.naturalOrder();
    }

    public ReverseOrderComparator() {
    }

    public int compareReversed(Comparable<Object> a, Comparable<Object> b) {
        // The arguments are swapped, so compareReversed(1, 2) is positive and larger values sort
        // first.
        return b.compareTo(a);
    }

    @Override
    public int compare(Comparable<? super Object> a, Comparable<? super Object> b) {
        return compareReversed((Comparable) a, (Comparable) b);
    }
}
