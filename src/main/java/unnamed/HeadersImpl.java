/*
 * Ktor Headers backed by a map of values that is handed to BaseStringValues with a true flag.
 * toString prefixes the entries with "Headers ".
 */
package unnamed;

import io.ktor.http.Headers;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class HeadersImpl extends BaseStringValues implements Headers {
    public HeadersImpl(@NotNull Map values) {
        super(true, values);
        Intrinsics.checkNotNullParameter(values, "values");
    }

    @NotNull
    public String toString() {
        return "Headers " + getEntries();
    }
}
