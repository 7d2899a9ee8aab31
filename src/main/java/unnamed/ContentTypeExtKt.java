/*
 * Sets the Content-Type header on a Ktor message builder to the string form of the given content
 * type, replacing any value already there; a null receiver or type fails the parameter checks
 * first.
 */
package unnamed;

import io.ktor.http.ContentType;
import io.ktor.http.HttpMessageBuilder;
import kotlin.jvm.internal.Intrinsics;

public abstract class ContentTypeExtKt {
    public static final void setContentType(HttpMessageBuilder httpMessageBuilder, ContentType contentType) {
        Intrinsics.checkNotNullParameter(httpMessageBuilder, "<this>");
        Intrinsics.checkNotNullParameter(contentType, "contentType");
        httpMessageBuilder.getHeaders().set(io.ktor.http.HttpHeaders.INSTANCE.getContentType(), contentType.toString());
    }
}
