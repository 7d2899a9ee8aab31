/*
 * Appends obj to the receiver, using the caller's transform when one is given and otherwise
 * picking the Appendable overload from the value's runtime type.
 */
package unnamed;

import java.io.IOException;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class AppendableKt {
    public static void appendValue(Appendable appendable, Object obj, Function1 function1) throws IOException {
        Intrinsics.checkNotNullParameter(appendable, "<this>");
        if (function1 != null) {
            appendable.append((CharSequence) function1.invoke(obj));
            return;
        }
        // Null goes through the CharSequence overload, which Appendable defines to write the text
        // "null".
        if (obj != null ? obj instanceof CharSequence : true) {
            appendable.append((CharSequence) obj);
        } else if (obj instanceof Character) {
            appendable.append(((Character) obj).charValue());
        } else {
            appendable.append(String.valueOf(obj));
        }
    }
}
