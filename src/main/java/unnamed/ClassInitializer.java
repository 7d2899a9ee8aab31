/*
 * Holds a Class together with a Kotlin one-argument function in final fields exposed by getters;
 * the constructor rejects null for either argument through Intrinsics.checkNotNullParameter before
 * assigning anything.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ClassInitializer {
    public final Class clazz;
    public final Function1 initializer;

    public final Class getClazz() {
        return this.clazz;
    }

    public final Function1 getInitializer() {
        return this.initializer;
    }

    public ClassInitializer(Class clazz, Function1 initializer) {
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.clazz = clazz;
        this.initializer = initializer;
    }
}
