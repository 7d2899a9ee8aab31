/*
 * Abstract base holding a type string fixed at construction; Kotlin's parameter check rejects a
 * null argument.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public abstract class TypedBase {
    public final String type;

    public TypedBase(String str) {
        Intrinsics.checkNotNullParameter(str, "type");
        this.type = str;
    }

    public String getType() {
        return this.type;
    }
}
