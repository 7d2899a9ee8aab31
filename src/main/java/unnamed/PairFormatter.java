/*
 * Function that turns one name/value pair into a query string part, used as the formatter in the
 * join in QueryStringKt.
 */
package unnamed;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class PairFormatter extends LambdaBase implements Function1 {
    public static final PairFormatter INSTANCE = new PairFormatter();

    @Override
    public Object invoke(Object pair) {
        return format((Pair) pair);
    }

    public PairFormatter() {
        super(1);
    }

    public final CharSequence format(Pair it) {
        Intrinsics.checkNotNullParameter(it, "it");
        String encodedName = StringCodec.encodeComponent((String) it.getFirst(), true);
        // A null value gives the encoded name alone with no '='; any other value is turned into a
        // string and encoded.
        if (it.getSecond() == null) {
            return encodedName;
        }
        return encodedName + '=' + StringCodec.encodeValue(String.valueOf(it.getSecond()));
    }
}
