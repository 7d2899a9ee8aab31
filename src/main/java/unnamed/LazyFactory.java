package unnamed;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;

/**
 * Maps a Kotlin LazyThreadSafetyMode to the matching Lazy implementation: SYNCHRONIZED gives
 * SynchronizedLazy, PUBLICATION gives PublicationLazy and NONE gives UnsafeLazy.
 */
public abstract class LazyFactory {
    public static Lazy lazyWithMode(LazyThreadSafetyMode mode, Function0 initializer) {
        Lazy lazy;
        switch (mode) {
            case SYNCHRONIZED:
                // Built with the same constructor arguments as lazySynchronized, so both paths
                // give equivalent objects.
                lazy = new SynchronizedLazy(initializer, null, 2, null);
                break;
            case PUBLICATION:
                lazy = new PublicationLazy(initializer);
                break;
            case NONE:
                lazy = new UnsafeLazy(initializer);
                break;
            default:
                // Any mode outside the three known ones throws AppRuntimeException.
                throw new AppRuntimeException();
        }

        return lazy;

    }

    public static Lazy lazySynchronized(Function0 initializer) {
        return new SynchronizedLazy(initializer, null, 2, null);
    }

}
