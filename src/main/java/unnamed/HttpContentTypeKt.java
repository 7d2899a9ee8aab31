/*
 * Helpers for reading and setting the charset parameter of a content type.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Locale;

public abstract class HttpContentTypeKt {
    public static final Charset getCharset(ParameterizedHeader header) {
        Charset charset = null;
        String value = header.parameter("charset");
        // Charset.forName throws subclasses of IllegalArgumentException for an illegal or
        // unsupported name, so an unknown charset yields null, the same as a missing parameter.
        try {
            charset = value != null ? Charset.forName(value) : null;
            return charset;
        } catch (IllegalArgumentException ignored) {
            return charset;
        }
    }

    public static final MimeType withCharset(MimeType contentType, Charset charset) {
        return contentType.withParameter("charset", CharsetNames.nameOf(charset));
    }

    public static final MimeType withCharsetUnlessJson(MimeType contentType, Charset charset) {
        String type = contentType.getType();
        // Locale.ROOT keeps the case folding independent of the device locale. Only
        // application/json, in any letter case, is returned unchanged; a type such as
        // application/vnd.api+json still gets the charset.
        Locale locale = Locale.ROOT;
        String lowerCase = type.toLowerCase(locale);
        if (lowerCase.equals("application")) {
            String subtype = contentType.getSubtype();
            String lowerCase2 = subtype.toLowerCase(locale);
            if (lowerCase2.equals("json")) {
                return contentType;
            }
        }
        return contentType.withParameter("charset", CharsetNames.nameOf(charset));
    }
}
