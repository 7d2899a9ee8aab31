/*
 * Singleton one-argument block that only rejects a null receiver; ClientConfig starts
 * defaultConfigure with it.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EmptyConfigBlock extends Lambda implements Function1 {
    public static final EmptyConfigBlock INSTANCE = new EmptyConfigBlock();

    public EmptyConfigBlock() {
        super(1);
    }

    public final void configure(h51 $receiver) {
        Intrinsics.checkNotNullParameter($receiver, "$this$null");
    }

    @Override
    public Object invoke(Object obj) {
        // An argument that is not an h51 throws ClassCastException.
        configure((h51) obj);
        return Unit.INSTANCE;
    }
}
