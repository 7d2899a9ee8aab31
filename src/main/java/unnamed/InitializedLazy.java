/*
 * A kotlin Lazy that already holds its value: getValue returns the constructor argument,
 * isInitialized is always true, and toString prints the value.
 */
package unnamed;

import java.io.Serializable;

import kotlin.Lazy;

import org.jetbrains.annotations.NotNull;

public final class InitializedLazy implements Lazy, Serializable {
    public final Object value;

    public InitializedLazy(Object value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    @NotNull
    public String toString() {
        return String.valueOf(this.getValue());
    }
}
