/*
 * Wraps a string so that equality ignores letter case, while getContent and toString return the
 * text unchanged. The hash is computed once, from the lower-case form, so for example "ABC" and
 * "abc" share a hash as well as being equal.
 */
package unnamed;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public final class CaseInsensitiveString {
    public final String content;
    public final int hash;

    public CaseInsensitiveString(String content) {
        Intrinsics.checkNotNullParameter(content, "content");
        this.content = content;
        // Locale.ROOT keeps the hash the same whatever the device locale is, for example when
        // lower-casing "I".
        String lowerCase = content.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
        this.hash = lowerCase.hashCode();
    }

    public final String getContent() {
        return this.content;
    }

    @Override
    public boolean equals(Object other) {
        String str;
        // Any other type, a plain String included, gives null here and so compares unequal.
        if (other instanceof CaseInsensitiveString) {
            str = ((CaseInsensitiveString) other).content;
        } else {
            str = null;
        }
        if (str != null && StringsKt.equals(str, this.content, true)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.hash;
    }

    @Override
    @NotNull
    public String toString() {
        return this.content;
    }
}
