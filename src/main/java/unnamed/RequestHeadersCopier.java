/*
 * Merges an HTTP request's headers and its body's headers into name/value pairs passed to a block.
 * mergeHeaders builds a combined header list from both sources and hands the block each header
 * except content-length and content-type, with its values joined by commas. It then adds a default
 * user agent when neither source sets one and the platform is not a browser. Content type and
 * content length come last, one call each, taken from the body's typed properties first and from
 * its headers otherwise.
 */
package unnamed;

import io.ktor.http.Headers;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class RequestHeadersCopier {

    /**
     * Sent as the user agent only when neither source sets one and shouldSendUserAgent is true.
     */
    public static final String DEFAULT_USER_AGENT = "Ktor client";

    /**
     * Lambda for HeadersFactory.build that appends the request headers, then the body's headers,
     * into one builder.
     */
    public static final class BuildHeadersAction extends LambdaBase implements Function1 {
        private final Headers requestHeaders;
        private final RequestContent content;

        public BuildHeadersAction(Headers requestHeaders, RequestContent content) {
            super(1);
            this.requestHeaders = requestHeaders;
            this.content = content;
        }

        @Override
        public Object invoke(Object builder) {
            build((HeaderListBuilder) builder);
            return Unit.INSTANCE;
        }

        public final void build(HeaderListBuilder buildHeaders) {
            Intrinsics.checkNotNullParameter(buildHeaders, "$this$buildHeaders");
            buildHeaders.appendAll(requestHeaders);
            buildHeaders.appendAll(content.getHeaders());
        }
    }

    /**
     * Per-header callback that forEach runs over the merged headers.
     */
    public static final class CopyHeaderAction extends LambdaBase implements Function2 {
        private final Function2 block;

        public CopyHeaderAction(Function2 block) {
            super(2);
            this.block = block;
        }

        @Override
        public Object invoke(Object obj, Object obj2) {
            copyHeader((String) obj, (List) obj2);
            return Unit.INSTANCE;
        }

        // Content length and content type are passed on separately
        public final void copyHeader(String key, List values) {
            Intrinsics.checkNotNullParameter(key, "key");
            Intrinsics.checkNotNullParameter(values, "values");
            ForbiddenHeaders forbiddenHeaders = ForbiddenHeaders.INSTANCE;
            if (Intrinsics.areEqual(forbiddenHeaders.getContentLength(), key) || Intrinsics.areEqual(forbiddenHeaders.getContentType(), key)) {
                return;
            }
            // Example: values ["gzip", "br"] reach the block as "gzip,br".
            block.invoke(key, SetUtils.joinToString(values, ",", null, null, 0, null, null, 62, null));
        }
    }

    /**
     * Reads the call context stored in the coroutine context under CallContextElement.KEY; the
     * null check fails if the coroutine has no such element.
     */
    public static final Object callContext(Continuation<?> continuation) {
        CallContextElement element = (CallContextElement) continuation.getContext().get(CallContextElement.KEY);
        Intrinsics.checkNotNull(element);
        return element.getCallContext();
    }

    public static final boolean shouldSendUserAgent() {
        return !PlatformInfo.INSTANCE.isBrowser();
    }

    public static final void mergeHeaders(Headers requestHeaders, RequestContent content, Function2<? super String, ? super String, Unit> block) {
        Intrinsics.checkNotNullParameter(requestHeaders, "requestHeaders");
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(block, "block");
        HeadersFactory.build(new BuildHeadersAction(requestHeaders, content)).forEach(new CopyHeaderAction(block));
        ForbiddenHeaders forbiddenHeaders = ForbiddenHeaders.INSTANCE;
        // Example: on a non-browser platform, with neither source setting it, the block receives
        // the user-agent name with "Ktor client".
        if (requestHeaders.get(forbiddenHeaders.getUserAgent()) == null && content.getHeaders().get(forbiddenHeaders.getUserAgent()) == null && shouldSendUserAgent()) {
            block.invoke(forbiddenHeaders.getUserAgent(), DEFAULT_USER_AGENT);
        }
        ContentTypeHeader contentType = content.getContentType();
        // The typed content type wins; the body's content-type header is read only when the body
        // has no typed one.
        String contentTypeText = contentType != null ? contentType.toString() : null;
        if (contentTypeText == null) {
            contentTypeText = content.getHeaders().get(forbiddenHeaders.getContentType());
        }
        Long contentLength = content.getContentLength();
        // Length follows the same rule: a body whose contentLength is 42 sends "42" even if its
        // headers list another length.
        String l = contentLength != null ? contentLength.toString() : null;
        if (l == null) {
            l = content.getHeaders().get(forbiddenHeaders.getContentLength());
        }
        if (contentTypeText != null) {
            block.invoke(forbiddenHeaders.getContentType(), contentTypeText);
        }
        if (l != null) {
            block.invoke(forbiddenHeaders.getContentLength(), l);
        }
    }
}
