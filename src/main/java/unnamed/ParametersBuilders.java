/*
 * Builds ktor ParametersBuilder instances, each a CaseInsensitiveParametersBuilder of the
 * requested size.
 */
package unnamed;

import io.ktor.http.ParametersBuilder;

public abstract class ParametersBuilders {
    public static final ParametersBuilder create(int size) {
        return new CaseInsensitiveParametersBuilder(size);
    }

    // Bit 0 of the mask selects the default size
    public static ParametersBuilder createWithDefaults(int size, int defaultsMask, Object marker) {
        // Example: size 3 with mask 1 builds size 8, and with mask 0 keeps size 3.
        return create((defaultsMask & 1) != 0 ? 8 : size);
    }
}
