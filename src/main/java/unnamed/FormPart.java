/*
 * Immutable value holding one multipart form entry: a key, a value of any type, and its Ktor
 * headers; equality, hashing and the text form all use these three fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import io.ktor.http.Headers;

import org.jetbrains.annotations.NotNull;

public final class FormPart {
    public final String key;
    public final Object value;
    public final Headers headers;

    /**
     * Each argument is checked for null up front, so a null throws here and the later methods can
     * dereference every field without a check.
     */
    public FormPart(String key, Object value, Headers headers) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(headers, "headers");
        this.key = key;
        this.value = value;
        this.headers = headers;
    }

    public final String getKey() {
        return this.key;
    }

    public final Object getValue() {
        return this.value;
    }

    public final Headers getHeaders() {
        return this.headers;
    }

    @Override
    @NotNull
    public String toString() {
        return "FormPart(key=" + this.key + ", value=" + this.value + ", headers=" + this.headers + ")";
    }

    @Override
    public int hashCode() {
        // Combines the hashes as 31-based polynomial; with hashes 1, 2 and 3 this gives
        // (1*31+2)*31+3 = 1026, and it stays consistent with equals over the same fields.
        return (((this.key.hashCode() * 31) + this.value.hashCode()) * 31) + this.headers.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FormPart)) {
            return false;
        }
        FormPart formPart = (FormPart) other;
        // Fields are compared in the order key, value, headers; the first mismatch returns false,
        // and the value is compared with its own equals.
        if (!Intrinsics.areEqual(this.key, formPart.key)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.value, formPart.value)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.headers, formPart.headers)) {
            return false;
        }
        return true;
    }
}
