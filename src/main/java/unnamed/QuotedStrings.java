/*
 * Decides whether a string can stand as a bare token or must be wrapped in double quotes, and
 * builds the quoted form. needsQuoting drives both isToken and quoteIfNeeded: empty strings always
 * need quoting, and strings isQuoted accepts are left alone. Otherwise any character in
 * TOKEN_SEPARATORS forces quoting. quote and appendQuoted wrap the text and backslash-escape
 * backslashes, quotes, newlines, carriage returns and tabs.
 */
package unnamed;

import java.util.Set;

public abstract class QuotedStrings {
    public static final Set TOKEN_SEPARATORS = SetUtils.setOf(new Character[]{
            '(',
            ')',
            '<',
            '>',
            '@',
            ',',
            ';',
            ':',
            '\\',
            '\"',
            '/',
            '[',
            ']',
            '?',
            '=',
            '{',
            '}',
            ' ',
            '\t',
            '\n',
            '\r'
    });

    /**
     * True for non-empty text without separators and for text that is already validly quoted.
     */
    public static final boolean isToken(String str) {
        return !needsQuoting(str);
    }

    /**
     * For example, a b becomes "a b", while abc and an already quoted "x y" are returned
     * unchanged.
     */
    public static final String quoteIfNeeded(String str) {
        return needsQuoting(str) ? quote(str) : str;
    }

    /**
     * Needs at least two characters with a double quote at both ends, and every inner quote must
     * follow an odd run of backslashes: "a\"b" passes, "a\\"b" fails.
     */
    public static final boolean isQuoted(String str) {
        if (str.length() < 2 || StringChars.firstChar(str) != '\"' || StringChars.lastChar(str) != '\"') {
            return false;
        }

        // The search starts after the opening quote and always finds one, since the last character
        // is a quote; if that is the closing one, there are no inner quotes.
        int i = StringsUtil.indexOf(str, '\"', 1, false, 4, null);
        if (i == StringsUtil.lastIndex(str)) {
            return true;
        }

        do {
            int i2 = i - 1;
            int numBackslashes = 0;

            // The walk back stops at index 0 at the latest, because the first character is a
            // quote, not a backslash.
            while (str.charAt(i2) == '\\') {
                numBackslashes++;
                i2--;
            }

            // an inner quote is escaped only when preceded by an odd number of backslashes
            if (numBackslashes % 2 == 0) {
                return false;
            }

            // Continues from just past the escaped quote until the closing quote at the last index
            // is reached.
            i = StringsUtil.indexOf(str, '\"', i + 1, false, 4, null);
        } while (i != StringsUtil.lastIndex(str));

        return true;
    }

    public static final boolean needsQuoting(String str) {
        if (str.length() == 0) {
            return true;
        }
        if (isQuoted(str)) {
            return false;
        }

        for (int i = 0, j = str.length(); i < j; i++) {
            char c = str.charAt(i);

            // The char is boxed to Character, which matches the Character elements of the set.
            if (TOKEN_SEPARATORS.contains(c)) {
                return true;
            }
        }

        return false;
    }

    public static final String quote(String str) {
        StringBuilder sb = new StringBuilder();
        appendQuoted(str, sb);
        return sb.toString();
    }

    /**
     * Other characters, including other control characters, are appended unchanged; for example
     * a"b becomes "a\"b", and a tab becomes backslash-t.
     */
    public static final void appendQuoted(String text, StringBuilder sb) {
        sb.append("\"");
        for (int i = 0, j = text.length(); i < j; i++) {
            char c = text.charAt(i);

            if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '\n') {
                sb.append("\\n");
            } else if (c == '\r') {
                sb.append("\\r");
            } else if (c == '\t') {
                sb.append("\\t");
            } else if (c == '\"') {
                sb.append("\\\"");
            } else {
                sb.append(c);
            }
        }
        sb.append("\"");
    }
}
