/*
 * Creates x02 instances, passing true or false as the second constructor argument; jsonObjectOf
 * also hands a copy of the given pairs to h.
 */
package unnamed;

import java.util.Arrays;

public abstract class JsonObjectsKt {
    public static final TypedKeyMap createJsonObject() {
        return new x02(null, true, 1, null);
    }

    public static final x02 jsonObjectOf(TypedKeyMap.KeyBase... pairs) {
        Intrinsics.checkNotNullParameter(pairs, "pairs");
        x02 result = new x02(null, false, 1, null);
        result.h(Arrays.copyOf(pairs, pairs.length));
        return result;
    }
}
