/*
 * Kotlin three-argument function that ignores its arguments and returns null, shared through
 * INSTANCE.
 */
package unnamed;

import kotlin.jvm.functions.Function3;

public final class NoOpFunction3 implements Function3 {

    public static final NoOpFunction3 INSTANCE = new NoOpFunction3();

    @Override
    public final Void invoke(final Object o, final Object o2, final Object o3) {
        return null;
    }
}
