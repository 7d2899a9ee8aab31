/*
 * Holds lists of values by name for ktor's StringValues interface. The constructor copies the
 * given map into MapFactory2.newMap() when caseInsensitive is set, and into an insertion-ordered
 * LinkedHashMap otherwise. Lookups, iteration and the read-only views all read that copy. Equality
 * requires another StringValues with the same case flag whose entries setsEqual accepts, and
 * hashing combines the same two parts.
 */
package unnamed;

import io.ktor.util.StringValues;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public abstract class BaseStringValues implements StringValues {
    public final boolean caseInsensitive;
    public final Map values;

    public BaseStringValues(boolean caseInsensitive, Map map) {
        ParameterChecks.checkNotNull(map, "values");
        this.caseInsensitive = caseInsensitive;
        Map newMap = caseInsensitive ? MapFactory2.newMap() : new LinkedHashMap();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            String str = (String) entry.getKey();
            List list = (List) entry.getValue();
            // Each list is copied into a new ArrayList, so later changes to the caller's lists do
            // not show here. Each element is cast to String, so a non-String value throws
            // ClassCastException.
            ArrayList arrayList = new ArrayList(list.size());
            Iterator it = list.iterator();
            while (it.hasNext()) {
                arrayList.add((String) it.next());
            }
            newMap.put(str, arrayList);
        }
        this.values = newMap;
    }

    @Override
    public final boolean getCaseInsensitive() {
        return this.caseInsensitive;
    }

    @Override
    public List getAll(String name) {
        ParameterChecks.checkNotNull(name, "name");
        return getList(name);
    }

    @Override
    public void forEach(Function2 body) {
        ParameterChecks.checkNotNull(body, "body");
        for (Map.Entry entry : (Set<Map.Entry>) this.values.entrySet()) {
            body.invoke((String) entry.getKey(), (List) entry.getValue());
        }
    }

    /**
     * Does no case folding itself: key matching is whatever the map chosen in the constructor
     * does.
     */
    public final List getList(String str) {
        return (List) this.values.get(str);
    }

    @Override
    public Set entries() {
        return CollectionViews.unmodifiable(this.values.entrySet());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StringValues)) {
            return false;
        }
        StringValues stringValues = (StringValues) obj;
        if (this.caseInsensitive != stringValues.getCaseInsensitive()) {
            return false;
        }
        Set entries = stringValues.entries();
        return StringValueUtilsKt.setsEqual(entries(), entries);
    }

    @Override
    public String get(String name) {
        ParameterChecks.checkNotNull(name, "name");
        List list = getList(name);
        if (list != null) {
            // Returns null when the name is absent; otherwise it returns the first value as given
            // by firstOrNull.
            return (String) SetUtils.firstOrNull(list);
        }
        return null;
    }

    @Override
    public int hashCode() {
        // Seeds the entry hash with the case flag's hash times 31, so equal entries under
        // different flags usually hash differently.
        return StringValueUtilsKt.combineSetHash(entries(), Boolean.hashCode(this.caseInsensitive) * 31);
    }

    @Override
    public boolean isEmpty() {
        return this.values.isEmpty();
    }

    @Override
    public Set names() {
        return CollectionViews.unmodifiable(this.values.keySet());
    }

    @Override
    @NotNull
    public String toString() {
        // Prints the negation of caseInsensitive, so a case-insensitive instance shows case=false.
        return "StringValues(case=" + (!this.caseInsensitive) + ") " + entries();
    }
}
