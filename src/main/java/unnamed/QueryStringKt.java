/*
 * Builds a URL query string from ktor Parameters: each name is paired with each of its values, all
 * pairs are gathered in order into one list, and appendQuery joins them with '&', formatting each
 * through PairFormatter.
 */
package unnamed;

import io.ktor.http.Parameters;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public abstract class QueryStringKt {
    /**
     * Builds URL query string.
     *
     * @see Parameters
     */
    public static final String toQueryString(Parameters parameters) {
        Intrinsics.checkNotNullParameter(parameters, "<this>");
        Iterable<Map.Entry<String, List<String>>> entries = parameters.entries();
        ArrayList list = new ArrayList();
        for (Map.Entry<String, List<String>> entry : entries) {
            Iterable<String> iterable = entry.getValue();
            Collection pairs = new ArrayList(CollectionUtils2.collectionSizeOrDefault(iterable, 10));
            Iterator<String> valueIterator = iterable.iterator();
            while (valueIterator.hasNext()) {
                // One pair per value, so x=[1,2] and y=[3] give x=1&x=2&y=3 before encoding; a
                // name with no values adds nothing.
                pairs.add(PairFactory.pairOf(entry.getKey(), valueIterator.next()));
            }
            CollectionHelpers.addAll(list, pairs);
        }
        return joinQuery(list);
    }

    public static final String joinQuery(List<? extends Pair<String, ? extends Object>> list) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        StringBuilder sb = new StringBuilder();
        appendQuery(list, sb);
        String string = sb.toString();
        Intrinsics.checkNotNullExpressionValue(string, "StringBuilder().apply(builderAction).toString()");
        return string;
    }

    public static final void appendQuery(List<? extends Pair<String, ? extends Object>> list, Appendable appendable) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        Intrinsics.checkNotNullParameter(appendable, "out");
        // The separator and the pair formatter are the only arguments chosen here; output goes
        // straight into the given Appendable.
        CollectionExtensions.joinTo(list, appendable, "&", null, null, 0, null, PairFormatter.INSTANCE, 60, null);
    }
}
