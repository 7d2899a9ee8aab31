/*
 * Wraps an int. create yields the wrapper for values above 0 and an Error otherwise, using Either.
 */
package com.privonor.android.mobile;

import androidx.annotation.NonNull;

public final class PositiveInteger {
    private final int value;

    public PositiveInteger(int value) {
        this.value = value;
    }

    @NonNull
    public static Either<Error, PositiveInteger> create(int value) {
        return Either.ofBoolean(
                value > 0,
                () -> Error.of("Value must be greater than 0"),
                () -> new PositiveInteger(value)
        );
    }

    public int getValue() {
        return this.value;
    }
}
