package unnamed;

import io.ktor.http.HttpMessageBuilder;

public abstract class ContentTypeExtKt {
    public static final void setContentType(HttpMessageBuilder httpMessageBuilder, p10 contentType) {
        gb1.f(httpMessageBuilder, "<this>");
        gb1.f(contentType, "contentType");
        // Stores contentType's string form in the builder's headers.
        httpMessageBuilder.b().f(r51.a.c(), contentType.toString());
    }
}
