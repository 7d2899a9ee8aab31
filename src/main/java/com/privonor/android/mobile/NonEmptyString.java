/*
 * Wraps a string known to be non-empty. The private constructor means instances come only from of,
 * concat and join, and each of these keeps the length above zero. Whitespace-only strings count as
 * non-empty.
 */
package com.privonor.android.mobile;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Optional;

public final class NonEmptyString {
    @NonNull
    public static Optional<NonEmptyString> of(@Nullable String string) {
        return Optional.ofNullable(string).filter(it -> !TextUtils.isEmpty(it)).map(NonEmptyString::new);
    }

    /**
     * The prepended character keeps the result non-empty, and a null string adds the text "null".
     */
    @NonNull
    public static NonEmptyString of(char ch, @Nullable String string) {
        return new NonEmptyString(ch + string);
    }

    @NonNull
    private final String string;

    private NonEmptyString(@NonNull String string) {
        this.string = string;
    }

    @NonNull
    public NonEmptyString concat(@NonNull NonEmptyString otherString) {
        return new NonEmptyString(this.string.concat(otherString.string));
    }

    @NonNull
    public String getString() {
        return this.string;
    }

    @NonNull
    public NonEmptyString join(@NonNull NonEmptyString otherString, @NonNull String separator) {
        return new NonEmptyString(this.string.concat(separator).concat(otherString.string));
    }

    @NonNull
    @Override
    public String toString() {
        return this.getString();
    }
}
