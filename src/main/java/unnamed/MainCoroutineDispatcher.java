/*
 * A base class for main-thread dispatchers that names itself in toString. It reports
 * "Dispatchers.Main" or "Dispatchers.Main.immediate" when it is one of those instances, and
 * otherwise reports its class name and hex address.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public abstract class MainCoroutineDispatcher extends kotlinx.coroutines.CoroutineDispatcher {
    public final String describeMain() {
        MainCoroutineDispatcher main = Dispatchers.getMain();
        if (this == main) {
            return "Dispatchers.Main";
        }
        MainCoroutineDispatcher mainCoroutineDispatcher = null;
        try {
            // An UnsupportedOperationException here means there is no immediate variant; the check
            // below then fails and null is returned.
            mainCoroutineDispatcher = main.getImmediate();
        } catch (UnsupportedOperationException unused) {
        }
        if (this == mainCoroutineDispatcher) {
            return "Dispatchers.Main.immediate";
        }
        return null;
    }

    public abstract MainCoroutineDispatcher getImmediate();

    @Override
    public kotlinx.coroutines.CoroutineDispatcher limitedParallelism(int i, String str) {
        // The parallelism value is validated before it delegates.
        LimitedDispatcherKt.checkParallelism(i);
        return LimitedDispatcherKt.limitedParallelism(this, str);
    }

    @Override
    @NotNull
    public String toString() {
        String describeMain = describeMain();
        if (describeMain != null) {
            return describeMain;
        }
        return TaskFormatter.getClassSimpleName(this) + '@' + TaskFormatter.getHexAddress(this);
    }
}
