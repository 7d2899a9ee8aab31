/*
 * Helpers that branch on whether an Optional holds a value and call exactly one of two supplied
 * callbacks, so the unused one is never evaluated. The boolean test in contains is built on fold,
 * with false as the answer for an empty Optional.
 */
package com.privonor.android.mobile;

import androidx.annotation.NonNull;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

final class OptionalUtils {
    public OptionalUtils() {}

    /**
     * Only one callback runs. For example, fold(Optional.empty(), x -> 1, () -> 0) returns 0
     * without calling the function.
     */
    public static <T, U> U fold(@NonNull Optional<T> optional,
                                 @NonNull Function<T, ? extends U> onIsPresent,
                                 @NonNull Supplier<? extends U> onNotPresent
    ) {
        if (optional.isPresent()) {
            return onIsPresent.apply(optional.get());
        } else {
            return onNotPresent.get();
        }
    }

    /**
     * The supplier is called only when fct1 is empty, and a null result throws
     * NullPointerException. The unchecked cast holds because Optional cannot be modified, so an
     * Optional<? extends T> can be read as Optional<T>.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public static <T> Optional<T> or(
            @NonNull Optional<T> fct1,
            @NonNull Supplier<? extends Optional<? extends T>> fct2
    ) {
        if (fct1.isPresent()) {
            return fct1;
        }
        Optional<? extends T> other = fct2.get();
        Objects.requireNonNull(other);
        return (Optional<T>) other;
    }

    /**
     * When the flag is false, the supplier is never invoked. When it is true, a null from the
     * supplier gives an empty Optional.
     */
    public static <T> Optional<T> of(
            boolean toOptionalize,
            @NonNull Supplier<? extends T> onToOptionalize
    ) {
        if (toOptionalize) {
            return Optional.ofNullable(onToOptionalize.get());
        } else {
            return Optional.empty();
        }
    }

    public static <T> boolean contains(@NonNull Optional<T> optional, @NonNull Function<T,Boolean> onMapPresent) {
        return fold(optional, onMapPresent, () -> false);
    }


    /**
     * Side-effect version of fold: it runs one of the two actions and returns nothing.
     */
    public static <T> void voidFold(
            @NonNull Optional<T> fct1,
            @NonNull Consumer<T> onIsPresent,
            @NonNull Runnable onNotPresent
    ) {
        if (fct1.isPresent()) {
            onIsPresent.accept(fct1.get());
        } else {
            onNotPresent.run();
        }
    }
}
