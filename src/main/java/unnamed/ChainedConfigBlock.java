/*
 * Composes two one-argument blocks so that invoking it runs first, if present, then second on the
 * same receiver and returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChainedConfigBlock extends Lambda implements Function1 {
    public final Function1 first;
    public final Function1 second;

    public ChainedConfigBlock(Function1 first, Function1 second) {
        super(1);
        this.first = first;
        this.second = second;
    }

    public final void configure(Object $receiver) {
        // A null receiver throws before either block runs.
        Intrinsics.checkNotNullParameter($receiver, "$this$null");
        Function1 previous = this.first;
        // First is null when ClientConfig.install found no earlier block for the plugin key, and
        // then only second runs.
        if (previous != null) {
            previous.invoke($receiver);
        }
        this.second.invoke($receiver);
    }

    @Override
    public Object invoke(Object obj) {
        configure(obj);
        return Unit.INSTANCE;
    }
}
