/*
 * Helpers for ktor StringValues. They cover set equality and a base-31 hash combiner, copying
 * every key's value list from one builder into another, and flattening values into a list of
 * key-value pairs. setsEqual and combineSetHash only forward to equalSets and combineHash.
 */
package unnamed;

import io.ktor.util.StringValues;
import io.ktor.util.StringValuesBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class StringValueUtilsKt {
    public static final boolean setsEqual(final Set $this$setsEqual, final Set other) {
        return equalSets($this$setsEqual, other);
    }
    
    public static final int combineSetHash(final Set $this$combineSetHash, final int previous) {
        return combineHash($this$combineSetHash, previous);
    }
    
    public static final StringValuesBuilder appendAll(final StringValuesBuilder $this$appendAll, final StringValuesBuilder builder) {
        Intrinsics.checkNotNullParameter((Object)$this$appendAll, "<this>");
        Intrinsics.checkNotNullParameter((Object)builder, "builder");
        // Each entry's key and value list are passed to the receiver's appendAll. The receiver
        // itself is returned for chaining.
        for (final Map.Entry obj : (Set<Map.Entry>) builder.entries()) {
            $this$appendAll.appendAll((String)obj.getKey(), (List<String>)obj.getValue());
        }
        return $this$appendAll;
    }
    
    public static final boolean equalSets(final Set $this$equalSets, final Set other) {
        return Intrinsics.areEqual((Object)$this$equalSets, (Object)other);
    }
    
    public static final int combineHash(final Set $this$combineHash, final int previous) {
        // For example, a previous value of 2 and a set hash of 5 give 67; large values wrap around
        // as int arithmetic.
        return previous * 31 + $this$combineHash.hashCode();
    }
    
    public static final List toPairList(final StringValues $this$toPairList) {
        Intrinsics.checkNotNullParameter((Object)$this$toPairList, "<this>");
        // Each key adds one pair per value, in entry order, so a→[x,y] and b→[z] give (a,x),
        // (a,y), (b,z); a key with an empty list adds nothing.
        final Iterable $this$flatMapTo$iv = $this$toPairList.entries();
        final Collection destination$iv = new ArrayList();
        for (final Map.Entry e : (Iterable<Map.Entry>) $this$flatMapTo$iv) {
            final Iterable $this$map$iv = (Iterable)e.getValue();
            final Collection destination$iv2 = new ArrayList(IterableSizes.collectionSizeOrDefault($this$map$iv, 10));
            for (final Object item$iv : $this$map$iv) {
                final String p0 = (String)item$iv;
                destination$iv2.add(PairFactory.pairOf(e.getKey(), p0));
            }
            CollectionAdditions.addAll(destination$iv, (Iterable)destination$iv2);
        }
        return (List)destination$iv;
    }
}
