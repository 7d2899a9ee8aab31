package unnamed;

import java.io.Serializable;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Not synchronized: threads calling getValue at the same time may each run the initializer.
 */
public final class UnsafeLazy implements Lazy, Serializable {

    public Function0 initializer;
    public Object value;

    public UnsafeLazy(@NotNull Function0 initializer) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.initializer = initializer;
        this.value = gn3.a;
    }

    // Serializes as an already computed value
    private final Object writeReplace() {
        return new x81(this.getValue());
    }

    @Override
    public Object getValue() {
        // gn3.a marks a value not computed yet. If the initializer throws, the value stays unset
        // and the next call retries.
        if (this.value == gn3.a) {
            Function0 initializer = this.initializer;
            Intrinsics.checkNotNull(initializer);

            this.value = initializer.invoke();
            // Dropped so that objects it captures can be collected.
            this.initializer = null;
        }

        return this.value;
    }

    @Override
    public boolean isInitialized() {
        return this.value != gn3.a;
    }

    @Override
    @NotNull
    public String toString() {
        // Does not force the value.
        return this.isInitialized() ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }

}
