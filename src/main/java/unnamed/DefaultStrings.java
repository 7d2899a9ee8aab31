/*
 * Holds one string that Logger3.truncateTag computes once, when the class loads, and returns that
 * same value on every call.
 */
package unnamed;

public abstract class DefaultStrings {
    public static final String localeString;

    static {
        String value = Logger3.truncateTag("");
        localeString = value;
    }

    public static final String getLocaleString() {
        return localeString;
    }
}
