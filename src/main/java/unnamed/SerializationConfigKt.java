package unnamed;

import io.ktor.serialization.Configuration;

import kotlinx.serialization.StringFormat;

import org.jetbrains.annotations.NotNull;

public abstract class SerializationConfigKt {
    /**
     * The format is wrapped in a StringFormatConverter and registered for the content type. All
     * three arguments must be non-null.
     */
    public static final void configureSerializer(@NotNull Configuration configuration, @NotNull HttpContentType contentType, @NotNull StringFormat format) {
        // registers a converter for the content type with the default options
        Configuration.DefaultImpls.register$default(configuration, contentType, new StringFormatConverter(format), null, 4, null);
    }
}
