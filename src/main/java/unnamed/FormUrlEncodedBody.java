/*
 * Builds an HTTP request body from form parameters. The parameters are encoded once, in the
 * constructor, into a query string and then into UTF-8 bytes, and the accessors return those
 * cached results.
 */
package unnamed;

import io.ktor.http.Parameters;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

public final class FormUrlEncodedBody extends OutgoingContent.ByteArrayContent {


    public final byte[] bytes;
    public final long contentLength;
    public final ContentType contentType;
    public final Parameters formData;


    public FormUrlEncodedBody(Parameters parameters) {
        super();

        this.formData = parameters;

        byte[] bArr;
        String queryString = QueryStringKt.toQueryString(parameters);
        Charset charset = Charsets.UTF_8;

        if (Intrinsics.areEqual(charset, charset)) {
            bArr = StringCodingKt.toByteArray(queryString);
        } else {
            CharsetEncoder newEncoder = charset.newEncoder();
            bArr = CharsetEncoderKt.encodeToByteArray(newEncoder, queryString, 0, queryString.length());
        }

        this.bytes = bArr;
        // The length counts encoded bytes, not characters, so it matches what is sent.
        this.contentLength = (long) bArr.length;
        // The content type is form-urlencoded with the same charset used for the bytes.
        this.contentType = HttpContentTypeKt.withCharset(ContentType.Application.INSTANCE.getFormUrlEncoded(), charset);
    }

    @Override
    public Long getContentLength() {
        return this.contentLength;
    }

    @Override
    public ContentType getContentType() {
        return this.contentType;
    }

    @Override
    public byte[] bytes() {
        return this.bytes;
    }
}
