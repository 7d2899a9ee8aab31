/*
 * Formats numbers for display and does small rounding math. Compact formats scale by powers of ten
 * and add k, m, b or t suffixes, and grouped formats insert thousands separators. Ordinals pick
 * string resources by the current locale. The DecimalFormat instances are static and shared, and
 * formatWithSign changes the prefixes of its format on every call.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;

import java.text.DecimalFormat;
import java.util.Locale;

public abstract class NumberUtils {
    public static final double TRILLION = Math.pow(10, 12);
    public static final double BILLION = Math.pow(10, 9);
    public static final double MILLION = Math.pow(10, 6);
    public static final double THOUSAND = Math.pow(10, 3);
    public static final double TEN_BILLION = Math.pow(10, 10);
    public static final double TEN_MILLION = Math.pow(10, 7);
    public static final double TEN_THOUSAND = Math.pow(10, 4);
    /**
     * At most one fractional digit, rounded half-even by DecimalFormat's default; separators
     * follow the default locale.
     */
    public static final DecimalFormat SHORT_DECIMAL_FORMAT = new DecimalFormat("###.#");
    public static final DecimalFormat TWO_DECIMAL_FORMAT = new DecimalFormat("###.##");
    public static final DecimalFormat GROUPED_FORMAT = new DecimalFormat("#,###,###,###");
    public static final DecimalFormat SIGNED_GROUPED_FORMAT = new DecimalFormat("#,###,###,###");

    /**
     * Rounds the number to three decimal places, then takes the ceiling.
     *
     * @param number the number to round up.
     * @return the ceiling of number after rounding it to three decimal places.
     */
    public static long roundUpToThousandth(double number) {
        // Rounding first drops excess below half a thousandth: 2.0004 gives 2000.4, rounds to 2.0
        // and returns 2, while 2.0006 gives 2.001 and returns 3.
        return (long) Math.ceil(Math.round(number * 1000) / 1000d);
    }

    /**
     * Determines the angle from the origin (0,0) to pivot in radians
     *
     * @param pivot the point to determine the angle of from the origin
     * @return the angle, in radians [-pi/2, 3pi/2)
     */
    public static double angleOf(PointF pivot) {
        // Near-vertical points with |x| under 0.1 skip atan; y of zero or below maps to -pi/2.
        if (Math.abs(pivot.x) < 0.1) {
            return pivot.y > 0 ? Math.PI / 2d : -Math.PI / 2d;
        }
        double angle = Math.atan(pivot.y / pivot.x);
        // atan covers (-pi/2, pi/2); adding pi for negative x gives the left half, so (-1, 0)
        // yields pi.
        if (pivot.x < 0) {
            angle += Math.PI;
        }
        return angle;
    }

    public static final String formatCompact(double number) {
        String str;
        if (number <= 0) {
            return "0";
        }
        // Below ten thousand the integer part is shown whole: 9999.7 gives 9999, while 12345 gives
        // 12.3k.
        if (number < TEN_THOUSAND) {
            str = String.valueOf((int) number);
        } else if (number < MILLION) {
            str = SHORT_DECIMAL_FORMAT.format(number / THOUSAND);
            str = str + "k";
        } else if (number < BILLION) {
            str = SHORT_DECIMAL_FORMAT.format(number / MILLION);
            str = str + "m";
        } else if (number < TRILLION) {
            str = SHORT_DECIMAL_FORMAT.format(number / BILLION);
            str = str + "b";
        } else {
            str = SHORT_DECIMAL_FORMAT.format(number / TRILLION);
            str = str + "t";
        }
        return str;
    }

    public static final String formatAbbreviated(double number, boolean enabled) {
        String str;
        // With enabled, two decimals are kept and there is no t tier, so 2.5 trillion shows as
        // 2500b.
        if (!enabled) return formatCompact(number);
        if (number <= 0) {
            return "0";
        }
        if (number < TEN_THOUSAND) {
            str = String.valueOf((int) number);
        } else if (number < MILLION) {
            str = TWO_DECIMAL_FORMAT.format(number / THOUSAND);
            str = str + "k";
        } else if (number < BILLION) {
            str = TWO_DECIMAL_FORMAT.format(number / MILLION);
            str = str + "m";
        } else {
            str = TWO_DECIMAL_FORMAT.format(number / BILLION);
            str = str + "b";
        }
        return str;
    }

    public static final String formatSigned(double number) {
        if (number >= 0) return formatCompact(number);
        // Negatives format their magnitude and prefix a minus: -12345 gives -12.3k.
        return "-" + formatCompact(-number);
    }

    public static final String formatThousands(double number) {
        String str;
        if (number <= 0) {
            return "0";
        }
        // Only values strictly above a thousand get k, with no ten-thousand step: 1000 gives 1000,
        // 1500 gives 1.5k.
        if (number > THOUSAND) {
            str = SHORT_DECIMAL_FORMAT.format(number / THOUSAND);
            str = str + "k";
        } else {
            str = String.valueOf((int) number);
        }
        return str;
    }

    public static final String formatGrouped(double number) {
        return GROUPED_FORMAT.format(number);
    }

    public static final String formatGroupedInt(int number) {
        return GROUPED_FORMAT.format(number);
    }

    public static final String formatGroupedLong(long number) {
        return GROUPED_FORMAT.format(number);
    }

    public static final String formatSignedPlus(long number) {
        return formatWithSign(number, "+");
    }

    public static final String formatWithSign(long number, String positivePrefix) {
        // The prefixes stay stored on the shared format; zero takes the positive prefix, so 0
        // gives +0 and 1234 gives +1,234 where commas group.
        SIGNED_GROUPED_FORMAT.setPositivePrefix(positivePrefix);
        SIGNED_GROUPED_FORMAT.setNegativePrefix("-");
        return SIGNED_GROUPED_FORMAT.format(number);
    }

    public static String formatOrdinal(Context context, int place) {
        String placeString = String.valueOf(place);
        // US English uses the full suffix rule with teens excluded: 21 gives st, but 11, 12 and 13
        // give th.
        if (Locale.US.equals(LocaleManager.getCurrentLocale())) {
            if (place % 10 == 1 && place % 100 != 11) {
                return context.getString(StringIds.string_st, placeString);
            }
            if (place % 10 == 2 && place % 100 != 12) {
                return context.getString(StringIds.string_nd, placeString);
            }
            if (place % 10 == 3 && place % 100 != 13) {
                return context.getString(StringIds.string_rd, placeString);
            }
            return context.getString(StringIds.string_th, placeString);
        }
        // Russian uses one place string for every number.
        if ("ru".equals(LocaleManager.getCurrentLocale().getLanguage())) {
            return context.getString(StringIds.place, placeString);
        }
        // Other locales give st, nd and rd only to exactly 1, 2 and 3, so 21 gives th.
        switch (place) {
            case 1:
                return context.getString(StringIds.string_st, placeString);
            case 2:
                return context.getString(StringIds.string_nd, placeString);
            case 3:
                return context.getString(StringIds.string_rd, placeString);
            default:
                return context.getString(StringIds.string_th, placeString);
        }
    }

    /**
     * Divides a by b and rounds down
     *
     * @param a the dividend
     * @param b the divisor
     * @return the rounded value of a / b
     */
    public static int floorDivide(int a, int b) {
        // Dividing as doubles floors toward negative infinity: -7 and 2 give -4, where integer
        // division gives -3.
        return (int) Math.floor(a * 1d / b);
    }

    public static double roundToHundredths(double number) {
        // Example: 3.14159 becomes 314.159, rounds to 314 and returns 3.14.
        return Math.round(number * 100) / 100d;
    }

    public static int roundUpToTen(int number) {
        // Example: 23 has remainder 3 and returns 30; 40 returns unchanged.
        int remainder = number % 10;
        if (remainder == 0) {
            return number;
        } else {
            return number - remainder + 10;
        }
    }
}
