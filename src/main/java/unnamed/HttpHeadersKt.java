/*
 * Reads and writes standard headers on HTTP messages and message builders. Header names come from
 * ForbiddenHeaders, and a missing header yields null. The charset is taken from the parsed
 * Content-Type.
 */
package unnamed;

import io.ktor.http.HttpMessage;
import io.ktor.http.HttpMessageBuilder;

import java.nio.charset.Charset;

public abstract class HttpHeadersKt {
   public static final Long contentLength(HttpMessage message) {
      Intrinsics.checkNotNullParameter(message, "<this>");
      String value = message.getHeaders().get(ForbiddenHeaders.INSTANCE.getContentLength());
      // Long.parseLong throws NumberFormatException if the value is present but not numeric; for
      // example, "512" gives 512.
      return value != null ? Long.parseLong(value) : null;
   }

   public static final ContentType contentType(HttpMessage message) {
      Intrinsics.checkNotNullParameter(message, "<this>");
      String value = message.getHeaders().get(ForbiddenHeaders.INSTANCE.getContentType());
      return value != null ? ContentType.Companion.parse(value) : null;
   }

   public static final ContentType contentType(HttpMessageBuilder builder) {
      Intrinsics.checkNotNullParameter(builder, "<this>");
      String value = builder.getHeaders().get(ForbiddenHeaders.INSTANCE.getContentType());
      return value != null ? ContentType.Companion.parse(value) : null;
   }

   public static final void setContentType(HttpMessageBuilder builder, ContentType type) {
      Intrinsics.checkNotNullParameter(builder, "<this>");
      Intrinsics.checkNotNullParameter(type, "type");
      // set replaces any existing Content-Type value with the string form of the type.
      builder.getHeaders().set(ForbiddenHeaders.INSTANCE.getContentType(), type.toString());
   }

   public static final Charset charset(HttpMessage message) {
      Intrinsics.checkNotNullParameter(message, "<this>");
      ContentType contentType = contentType(message);
      // Null when there is no Content-Type header; otherwise the charset read from the parsed
      // type.
      return contentType != null ? HttpContentTypeKt.getCharset(contentType) : null;
   }
}
