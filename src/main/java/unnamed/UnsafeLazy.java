/*
 * Lazy value that keeps its initializer until the first getValue call. That call stores the result
 * and drops the initializer. Later calls return the stored value without running it again.
 */
package unnamed;

import java.io.Serializable;
import kotlin.InitializedLazyImpl;

import kotlin.Lazy;
import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class UnsafeLazy implements Lazy, Serializable {

    public Function0 initializer;
    /**
     * Holds the UNINITIALIZED_VALUE marker until the value is computed, so a computed null still
     * counts as initialized.
     */
    public Object value;

    public UnsafeLazy(@NotNull Function0 initializer) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.initializer = initializer;
        this.value = UNINITIALIZED_VALUE.INSTANCE;
    }

    // Serializes as an already computed value
    private final Object writeReplace() {
        // Calling getValue here runs the initializer first if it has not run yet.
        return new InitializedLazyImpl(this.getValue());
    }

    @Override
    public Object getValue() {
        // UNINITIALIZED_VALUE marks a value not computed yet. If the initializer throws, the value
        // stays unset and the next call retries.
        if (this.value == UNINITIALIZED_VALUE.INSTANCE) {
            Function0 initializer = this.initializer;
            Intrinsics.checkNotNull(initializer);

            this.value = initializer.invoke();
            // The initializer is released only after a successful call, since a throwing call
            // returns before this line.
            this.initializer = null;
        }

        return this.value;
    }

    @Override
    public boolean isInitialized() {
        return this.value != UNINITIALIZED_VALUE.INSTANCE;
    }

    @Override
    @NotNull
    public String toString() {
        // When the value is not yet computed, this returns a fixed message rather than forcing the
        // computation.
        return this.isInitialized() ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }

}
