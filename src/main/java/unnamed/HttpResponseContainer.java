/*
 * Value object that pairs a response with the TypeInfo it is expected to be read as. equals,
 * hashCode and toString are built from both fields. The constructor rejects null for either value,
 * so every instance holds two non-null fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Contains an expected type and a response object.
 * @property expectedType of the response.
 * @property response object.
 */
public final class HttpResponseContainer {
    @NotNull
    public final TypeInfo expectedType;

    @NotNull
    public final Object response;

    public HttpResponseContainer(@NotNull TypeInfo expectedType, @NotNull Object response) {
        Intrinsics.checkNotNullParameter(expectedType, "expectedType");
        Intrinsics.checkNotNullParameter(response, "response");
        this.expectedType = expectedType;
        this.response = response;
    }

    @NotNull
    public final TypeInfo getExpectedType() {
        return this.expectedType;
    }

    @NotNull
    public final Object getResponse() {
        return this.response;
    }

    @NotNull
    public final Object getResponseObject() {
        // Returns the same field as getResponse.
        return this.response;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HttpResponseContainer)) {
            return false;
        }
        HttpResponseContainer httpResponseContainer = (HttpResponseContainer) obj;
        // Two containers are equal only when both the expected type and the response compare
        // equal.
        if (!Intrinsics.areEqual(this.expectedType, httpResponseContainer.expectedType)) {
            return false;
        }
        return Intrinsics.areEqual(this.response, httpResponseContainer.response);
    }

    public int hashCode() {
        // Combines both hashes with a multiplier of 31. For example, hashes 2 and 5 give 2 * 31 +
        // 5 = 67.
        return (this.expectedType.hashCode() * 31) + this.response.hashCode();
    }

    @NotNull
    public String toString() {
        return "HttpResponseContainer(expectedType=" + this.expectedType + ", response=" + this.response + ')';
    }
}
