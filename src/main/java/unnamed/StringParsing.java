package unnamed;

import kotlin.jvm.internal.Intrinsics;

public abstract class StringParsing extends ca3 {
    public static Double toDoubleOrNull(String str) {
        Double doubleOrNull;
        Intrinsics.checkNotNullParameter(str, "<this>");
        try {
            // Strings that fail the px2.b check return null without being parsed. A
            // NumberFormatException also returns null.
            if (px2.b.c(str)) {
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
