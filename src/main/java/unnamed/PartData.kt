package unnamed

import io.ktor.http.Headers

public sealed class PartData(public val dispose: (() -> Unit)?, public val headers: Headers?) {
    /**
     * Content-Type header. Gets the value of the corresponding header and parses it.
     */
    public val contentType: ContentType? by lazy(LazyThreadSafetyMode.NONE) {
        // Requires non-null headers. Parsed once per instance, without locking, so the first
        // access must not race.
        headers!![HttpHeaders.ContentType]?.let { ContentType.parse(it) }
    }

    /**
     * Content-Disposition header. Gets the value of the corresponding header and parses it.
     */
    public val contentDisposition: ContentDisposition? by lazy(LazyThreadSafetyMode.NONE) {
        headers!![HttpHeaders.ContentDisposition]?.let { ContentDisposition.parse(it) }
    }

    public class FormItem(public val value: String, dispose: () -> Unit, partHeaders: Headers) :
        PartData(dispose, partHeaders)

    public class FileItem(public val provider: () -> Any?, dispose: () -> Unit, partHeaders: Headers) :
        PartData(dispose, partHeaders)

    /**
     * Passes null for both dispose and headers. Subclasses supply only provider.
     */
    public abstract class BinaryItem protected constructor() : PartData(null, null) {
        public abstract val provider: () -> Any?
    }
}
