/*
 * Defines HTTP redirect rules: which status codes count as redirects (301, 302, 303, 307 and 308),
 * and the request methods GET and HEAD, returned by getRedirectMethods.
 */
package unnamed;

import java.util.Set;

public abstract class TypeFilters {
    public static final Set types;

    static {
        // Built once at class initialisation and shared by every caller of getRedirectMethods.
        types = Sets2.setOf(new RequestMethod[]{RequestMethod.Companion.getGet(), RequestMethod.Companion.getHead()});
    }

    public static final boolean isRedirectStatus(HttpStatusCode httpStatusCode) {
        return isRedirect(httpStatusCode);
    }

    public static final boolean isRedirect(final HttpStatusCode httpStatusCode) {
        // Only the numeric value is compared, so any HttpStatusCode with a matching value counts,
        // whatever its description.
        final int value = httpStatusCode.getValue();
        return (value == HttpStatusCode.Companion.getMovedPermanently().getValue()) || (value == HttpStatusCode.Companion.getFound().getValue()) || (value == HttpStatusCode.Companion.getTemporaryRedirect().getValue()) || (value == HttpStatusCode.Companion.getPermanentRedirect().getValue()) || (value == HttpStatusCode.Companion.getSeeOther().getValue());
    }

    public static final Set getRedirectMethods() {
        return TypeFilters.types;
    }
}
