// Stand-in for the privonor SDK's StringUtils (outside code no registry serves): fills a format
// pattern with its arguments, as Logger and RetryProfile call it.
package com.privonor.android.mobile;

import java.util.Locale;

final class StringUtils {

    private StringUtils() {
    }

    static String format(String pattern, Object... args) {
        return args == null || args.length == 0 ? pattern : String.format(Locale.US, pattern, args);
    }
}
