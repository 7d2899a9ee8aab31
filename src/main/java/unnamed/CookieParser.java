/*
 * Splits a header string into comma-separated entries, each with a value before its first
 * semicolon and name=value parameters after it. Each parse step takes a start position and returns
 * where the next should continue. Entry and parameter lists are built lazily, only when something
 * is added; otherwise the CollectionUtils empty list is returned.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.Pair;

public abstract class CookieParser {
    /**
     * Skips spaces after index and reports whether the string ends or a semicolon follows; a comma
     * does not count. Example: a quote followed by two spaces and a semicolon returns true.
     */
    public static final boolean isEntryEnd(String str, int index) {
        int tmpIndex = index + 1;
        while (tmpIndex < str.length() && str.charAt(tmpIndex) == ' ') {
            tmpIndex++;
        }
        return tmpIndex == str.length() || str.charAt(tmpIndex) == ';';
    }

    public static final List parseSorted(String header) {
        return SetUtils.sortedWith(parseCookies(header), new Comparator<HeaderValue>() {
            @Override
            public final int compare(HeaderValue value, HeaderValue value2) {
                // Arguments are compared in reverse, so higher quality entries come first.
                return IntCompare.compare(value2.getQuality(), value.getQuality());
            }
        });
    }

    public static final List parseCookies(String header) {
        return parseEntries(header, false);
    }

    public static final List parseEntries(String header, boolean rawParameters) {
        if (header == null) {
            return CollectionUtils.emptyList();
        }
        // Every parseEntry call adds one entry, so any non-empty header yields a list, while an
        // empty header skips the loop and gets the empty list.
        Lazy result = LazyFactory.lazyWithMode(LazyThreadSafetyMode.NONE, EntryListFactory.INSTANCE);
        int index = 0;
        while (index <= StringsUtil.lastIndex(header)) {
            index = parseEntry(header, index, result, rawParameters);
        }
        return getOrEmpty(result);
    }

    public static final int parseEntry(String str, int index, Lazy result, boolean rawParameters) {
        Lazy parameters = LazyFactory.lazyWithMode(LazyThreadSafetyMode.NONE, PartListFactory.INSTANCE);
        Integer valueEnd;
        if (rawParameters) {
            // In raw mode the value ends where it starts, so it is empty and every token becomes a
            // parameter: a=1;b gives an empty value with parameters a=1 and b.
            valueEnd = index;
        } else {
            valueEnd = null;
        }
        int position = index;
        while (position <= StringsUtil.lastIndex(str)) {
            char ch = str.charAt(position);
            if (ch == ',') {
                ((ArrayList) result.getValue()).add(new HeaderValue(trimmedSubstring(str, index, valueEnd != null ? valueEnd.intValue() : position), getOrEmpty(parameters)));
                position++;
                return position;
            }
            if (ch == ';') {
                // Only the first semicolon fixes the value's end; later ones just start more
                // parameters.
                if (valueEnd == null) {
                    valueEnd = position;
                }
                position++;
                position = parseValue(str, position, parameters);
                continue;
            }
            if (rawParameters) {
                position = parseValue(str, position, parameters);
                continue;
            }
            position++;
        }
        ((ArrayList) result.getValue()).add(new HeaderValue(trimmedSubstring(str, index, valueEnd != null ? valueEnd.intValue() : position), getOrEmpty(parameters)));
        return position;
    }

    public static final int parseValue(String str, int index, Lazy parameters) {
        int position;
        for (position = index; position <= StringsUtil.lastIndex(str); position++) {
            char ch = str.charAt(position);
            if (ch == '=') {
                Pair pair = parseValueToken(str, position + 1);
                int valueEnd = ((Number) pair.getFirst()).intValue();
                addPart(parameters, str, index, position, (String) pair.getSecond());
                return valueEnd;
            }
            // The separator is left unconsumed so parseEntry sees it and either ends the entry or
            // starts another parameter.
            if (ch == ';' || ch == ',') {
                addPart(parameters, str, index, position, "");
                return position;
            }
        }
        addPart(parameters, str, index, position, "");
        return position;
    }

    public static final void addPart(Lazy parameters, String str, int start, int end, String value) {
        String name = trimmedSubstring(str, start, end);
        // Empty names are dropped, so a trailing semicolon or a;;b adds no empty parameter.
        if (name.length() == 0) {
            return;
        }
        ((ArrayList) parameters.getValue()).add(new HeaderValueParam(name, value));
    }

    public static final Pair parseValueToken(String str, int index) {
        if (str.length() == index) {
            return PairFactory.pairOf(index, "");
        }
        if (str.charAt(index) == '\"') {
            return parseQuotedValue(str, index + 1);
        }
        int endIndex = index;
        while (endIndex <= StringsUtil.lastIndex(str)) {
            char ch = str.charAt(endIndex);
            if (ch == ';' || ch == ',') {
                return PairFactory.pairOf(endIndex, trimmedSubstring(str, index, endIndex));
            }
            endIndex++;
        }
        return PairFactory.pairOf(endIndex, trimmedSubstring(str, index, endIndex));
    }

    public static final Pair parseQuotedValue(String str, int index) {
        StringBuilder result = new StringBuilder();
        while (index <= StringsUtil.lastIndex(str)) {
            char ch = str.charAt(index);
            // A quote closes the value only when isEntryEnd agrees; otherwise it is kept as text.
            // Example: for "a\"b" the backslash copies the inner quote and the last quote closes,
            // giving a"b.
            if (ch == '\"' && isEntryEnd(str, index)) {
                index++;
                return PairFactory.pairOf(Integer.valueOf(index), result.toString());
            }
            // A backslash escapes the next character only at least three positions before the last
            // index; nearer the end it is kept literally.
            if (ch == '\\' && index < StringsUtil.lastIndex(str) - 2) {
                result.append(str.charAt(index + 1));
                index += 2;
            } else {
                result.append(ch);
                index++;
            }
        }
        // With no closing quote the scan runs to the end and the value keeps its opening quote.
        return PairFactory.pairOf(Integer.valueOf(index), "\"" + result.toString());
    }

    public static final String trimmedSubstring(String str, int start, int end) {
        String substring = str.substring(start, end);
        return StringsUtil.trim(substring).toString();
    }

    public static final List getOrEmpty(Lazy result) {
        return result.isInitialized() ? (List) result.getValue() : CollectionUtils.emptyList();
    }
}
