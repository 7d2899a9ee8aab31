/*
 * Immutable header parameter made of a name, a value and an escape flag. Equality and hashing
 * ignore letter case in the name and value and ignore escapeValue, so two params that differ only
 * in case or flag are equal. toString still shows all three fields.
 */
package unnamed;

import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class HeaderValueParam {

    public final String name;

    @NotNull public final String value;
    public final boolean escapeValue;

    public HeaderValueParam(String name, String value, boolean escapeValue) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(value, "value");

        this.name = name;
        this.value = value;
        this.escapeValue = escapeValue;
    }

    public HeaderValueParam(String name, String value) {
        this(name, value, false);
    }

    @NotNull
    public final String getName() {
        return name;
    }

    @NotNull
    public final String getValue() {
        return value;
    }

    /**
     * getRawName and getRawValue return the same strings as getName and getValue.
     */
    @NotNull
    public final String getRawName() {
        return name;
    }

    @NotNull
    public final String getRawValue() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof HeaderValueParam) {
            HeaderValueParam other = (HeaderValueParam) obj;
            if (kotlin.text.StringsKt.equals(other.name, name, true) && kotlin.text.StringsKt.equals(other.value, value, true)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        String str = name;
        Locale locale = Locale.ROOT;
        String lowerCase = str.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
        int hashCode = lowerCase.hashCode();
        String lowerCase2 = value.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowerCase2, "this as java.lang.String).toLowerCase(Locale.ROOT)");
        // Both parts are lowercased with Locale.ROOT to match the case-insensitive equals. The
        // result is 32 * nameHash + valueHash, because h + (31h + v) = 32h + v.
        return hashCode + (hashCode * 31 + lowerCase2.hashCode());
    }

    @Override
    @NotNull
    public String toString() {
        return "HeaderValueParam(name=" + name + ", value=" + value + ", escapeValue=" + escapeValue + ")";
    }
}
