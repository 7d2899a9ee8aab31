/*
 * Defines the attribute keys for upload and download progress listeners and wraps a client
 * response so that its body reports progress. attachProgressListener hands the response's content,
 * its context, the content length taken from its headers and the listener to
 * ProgressContent.observe. It then wraps the response around the observed content.
 */
package unnamed;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public abstract class ProgressListenerKt {
    public static final ConfigKey uploadProgressKey = new ConfigKey("UploadProgressListenerAttributeKey");
    public static final ConfigKey downloadProgressKey = new ConfigKey("DownloadProgressListenerAttributeKey");

    public static final ConfigKey getDownloadProgressKey() {
        return downloadProgressKey;
    }

    public static final ConfigKey getUploadProgressKey() {
        return uploadProgressKey;
    }

    public static final ClientResponse attachProgressListener(ClientResponse response, Function3 listener) {
        Intrinsics.checkNotNullParameter(response, "<this>");
        Intrinsics.checkNotNullParameter(listener, "listener");
        return ResponseWrappers.wrapWithContent(response, ProgressContent.observe(response.getContent(), response.getContext(), HttpHeadersKt.contentLength(response), listener));
    }
}
