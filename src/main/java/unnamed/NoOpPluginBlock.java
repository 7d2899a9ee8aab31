/*
 * Singleton one-argument block that only rejects a null receiver; ClientConfig.install$default
 * substitutes it when no configure block is given, adding a step to the plugin's chain that
 * changes nothing.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NoOpPluginBlock extends Lambda implements Function1 {
    public static final NoOpPluginBlock INSTANCE = new NoOpPluginBlock();

    public NoOpPluginBlock() {
        super(1);
    }

    public final void configure(Object $receiver) {
        Intrinsics.checkNotNullParameter($receiver, "$this$null");
    }

    @Override
    public Object invoke(Object obj) {
        configure(obj);
        return Unit.INSTANCE;
    }
}
