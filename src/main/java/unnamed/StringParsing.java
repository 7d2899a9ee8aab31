package unnamed;

import kotlin.jvm.internal.Intrinsics;

public abstract class StringParsing extends kotlin.text.StringsKt__StringBuilderKt {
    public static Double toDoubleOrNull(String str) {
        Double doubleOrNull;
        Intrinsics.checkNotNullParameter(str, "<this>");
        try {
            // Strings that fail the float-format check return null without being parsed. A
            // NumberFormatException also returns null.
            if (kotlin.text.ScreenFloatValueRegEx.value.matches(str)) {
                doubleOrNull = Double.valueOf(Double.parseDouble(str));
            } else {
                doubleOrNull = null;
            }
            return doubleOrNull;
        } catch (NumberFormatException unused) {
            return null;
        }
    }
}
