/*
 * Renders a MutableUrl as text and converts between its path segment list and an encoded path
 * string. appendUrlParts writes the protocol name, then branches: file URLs get "://", host and
 * path; mailto URLs get ":" with user info and host; others get "://", user info, host, a
 * non-default port, path and query, and "#fragment" when one is set. joinPathSegments builds the
 * encoded path from the segments and setEncodedPath splits it back on '/'.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class UrlBuilderKt {
    public static final Appendable appendUrl(MutableUrl $this$appendUrl, Appendable out) {
        return appendUrlParts($this$appendUrl, out);
    }

    public static final void appendFileUrl(Appendable out, String host, String encodedPath) throws IOException {
        out.append("://");
        out.append(host);
        // Adds a '/' between host and path only when the path lacks a leading one: host "h" with
        // path "a/b" gives "://h/a/b", and with "/a" gives "://h/a".
        if (!StringsUtil.startsWith((CharSequence)encodedPath, '/', false, 2, (Object)null)) {
            out.append('/');
        }

        out.append(encodedPath);
    }

    public static final void appendMailtoUrl(Appendable out, String userPart, String host) throws IOException {
        // No "//" for mailto, and no separator is added between user part and host, so any
        // delimiter between them comes from getUserInfo.
        out.append(":");
        out.append(userPart);
        out.append(host);
    }

    public static final Appendable appendUrlParts(MutableUrl $this$appendUrlParts, Appendable out) {
        try {
            // The protocol name is written first for every branch; each branch then adds its own
            // separator.
            out.append($this$appendUrlParts.getProtocol().getName());
            String protocolName = $this$appendUrlParts.getProtocol().getName();
            if (Intrinsics.areEqual(protocolName, "file")) {
                appendFileUrl(out, $this$appendUrlParts.getHost(), getEncodedPath($this$appendUrlParts));
                return out;
            }
            if (Intrinsics.areEqual(protocolName, "mailto")) {
                appendMailtoUrl(out, getUserInfo($this$appendUrlParts), $this$appendUrlParts.getHost());
                return out;
            }
            out.append("://");
            out.append(getHostWithPort($this$appendUrlParts));
            UrlTextUtils.appendPathAndQuery(out, getEncodedPath($this$appendUrlParts), $this$appendUrlParts.getParameters(), $this$appendUrlParts.getTrailingQuery());
            // An empty fragment is skipped, so no bare '#' is written.
            if ($this$appendUrlParts.getFragment().length() > 0) {
                out.append('#');
                out.append($this$appendUrlParts.getFragment());
            }
            return out;
        } catch (Throwable e) {
            // Any Throwable, including the checked IOException that Appendable.append declares, is
            // rethrown unchanged through rethrow.
            throw rethrow(e);
        }
    }

    public static final String getHostWithPort(MutableUrl $this$hostWithPort) {
        Intrinsics.checkNotNullParameter($this$hostWithPort, "<this>");
        StringBuilder builder = new StringBuilder();
        builder.append(getUserInfo($this$hostWithPort));
        builder.append($this$hostWithPort.getHost());
        // Port 0 and the protocol's default port are left out; port 8080 on a protocol whose
        // default is 80 appends ":8080".
        if ($this$hostWithPort.getPort() != 0 && $this$hostWithPort.getPort() != $this$hostWithPort.getProtocol().getDefaultPort()) {
            builder.append(":");
            builder.append(String.valueOf($this$hostWithPort.getPort()));
        }
        String result = builder.toString();
        Intrinsics.checkNotNullExpressionValue(result, "StringBuilder().apply(builderAction).toString()");
        return result;
    }

    public static final String getEncodedPath(MutableUrl $this$encodedPath) {
        Intrinsics.checkNotNullParameter($this$encodedPath, "<this>");
        return joinPathSegments($this$encodedPath.getPathSegments());
    }

    public static final String getUserInfo(MutableUrl $this$userInfo) {
        Intrinsics.checkNotNullParameter($this$userInfo, "<this>");
        StringBuilder builder = new StringBuilder();
        UrlTextUtils.appendUserAndPassword(builder, $this$userInfo.getUser(), $this$userInfo.getPassword());
        String result = builder.toString();
        Intrinsics.checkNotNullExpressionValue(result, "StringBuilder().apply(builderAction).toString()");
        return result;
    }

    public static final String joinPathSegments(List $this$joinPathSegments) {
        // An empty list gives "", a single empty segment gives "/", a single other segment is
        // returned as is, and several are joined with '/': ["", "a", "b"] gives "/a/b".
        if ($this$joinPathSegments.isEmpty()) {
            return "";
        } else {
            String joined;
            if ($this$joinPathSegments.size() == 1) {
                joined = ((CharSequence)SetUtils.first($this$joinPathSegments)).length() == 0 ? "/" : (String)SetUtils.first($this$joinPathSegments);
            } else {
                joined = SetUtils.joinToString($this$joinPathSegments, "/", null, null, 0, null, null, 62, null);
            }

            return joined;
        }
    }

    public static final void setEncodedPathSegments(MutableUrl $this$encodedPathSegments, String... path) {
        Intrinsics.checkNotNullParameter($this$encodedPathSegments, "<this>");
        Intrinsics.checkNotNullParameter(path, "path");
        // Presized to the argument count; each raw segment goes through encodePathSegment before
        // the list replaces the URL's segments.
        ArrayList encodedSegments = new ArrayList(path.length);

        for (String segment : path) {
            encodedSegments.add(StringCodec.encodePathSegment(segment));
        }

        $this$encodedPathSegments.setPathSegments((List)encodedSegments);
    }

    public static final void setEncodedPath(MutableUrl $this$encodedPath, String value) {
        Intrinsics.checkNotNullParameter($this$encodedPath, "<this>");
        Intrinsics.checkNotNullParameter(value, "value");
        List segments;
        // A blank value clears the path, "/" becomes UrlPaths.rootPath(), and anything else is
        // split on '/' keeping empty parts, so "/a/b" gives ["", "a", "b"], which joinPathSegments
        // turns back into "/a/b".
        if (StringsUtil.isBlank((CharSequence)value)) {
            segments = CollectionUtils.emptyList();
        } else if (Intrinsics.areEqual(value, "/")) {
            segments = UrlPaths.rootPath();
        } else {
            char[] delimiters = new char[]{'/'};
            segments = SetUtils.toMutableList(StringsUtil.split((CharSequence)value, delimiters, false, 0, 6, (Object)null));
        }

        $this$encodedPath.setPathSegments(segments);
    }

    // Lets the checked IOException from Appendable pass without being declared.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
