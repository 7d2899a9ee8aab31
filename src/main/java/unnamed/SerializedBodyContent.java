/*
 * Carries a body value with the kotlinx SerialFormat, Ktor TypeInfo, charset and ContentType that
 * go with it. The first four values are passed to BaseBodyContent and also kept in this class's
 * own fields, which the overriding getters return. The content type is stored only here.
 */
package unnamed;

import io.ktor.http.ContentType;
import io.ktor.util.reflect.TypeInfo;
import java.nio.charset.Charset;

import kotlinx.serialization.SerialFormat;

public final class SerializedBodyContent extends BaseBodyContent {
    public final SerialFormat format;

    public final Object body;

    public final TypeInfo typeInfo;

    public final Charset charset;

    public final ContentType contentType;

    @Override
    public Charset getCharset() {
        return this.charset;
    }

    @Override
    public SerialFormat getFormat() {
        return this.format;
    }

    @Override
    public TypeInfo getTypeInfo() {
        return this.typeInfo;
    }

    @Override
    public Object getBody() {
        return this.body;
    }

    public final ContentType getContentType() {
        return this.contentType;
    }

    public SerializedBodyContent(SerialFormat format, Object body, TypeInfo typeInfo, Charset charset, ContentType contentType) {
        super(format, body, typeInfo, charset);
        this.format = format;
        this.body = body;
        this.typeInfo = typeInfo;
        this.charset = charset;
        this.contentType = contentType;
    }
}
