package jp.talveren.warofnations.util;

import android.graphics.PointF;

import java.math.BigInteger;
import java.text.DecimalFormat;

/**
 * This class is used for converting between different number formats, and rounding and other
 * important operations. Make sure there is no side-effect in any of these functions.
 */
public class NumberUtil {
    /**
     * Powers of ten used as the thresholds and divisors of the shortened formats.
     */
    public static final double TEN_BILLIONS = Math.pow(10, 10);

    public static final double ONE_BILLION = Math.pow(10, 9);

    public static final double TEN_MILLIONS = Math.pow(10, 7);

    public static final double ONE_MILLION = Math.pow(10, 6);

    public static final double TEN_THOUSANDS = Math.pow(10, 4);

    public static final double ONE_THOUSAND = Math.pow(10, 3);

    /**
     * Use this format whenever you can by caching references to it. It is very expensive to
     * instantiate.
     */
    private static final DecimalFormat wholeNumberFormat = new DecimalFormat("#,###,###,###");

    /**
     * Use this format whenever you can by caching references to it. It is very expensive to
     * instantiate.
     */
    private static final DecimalFormat signedWholeNumberFormat = new DecimalFormat("#,###,###,###");

    /**
     * At most one fractional digit and no grouping, e.g. 123,456 / 1000 = 123.456 gives "123.5".
     * Values just under a boundary round up, so 999,999 gives "1000k".
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat("###.#");

    /**
     * Format that, given a large number, will return a shortened version in the hundreds, thousands
     * millions or billions.
     * 
     * @param number
     * 
     * @return formatted number
     */
    public static final String getFormatedText(double number) {
        // Zero and all negatives give "0". getFormatedTextSigned handles the sign before calling
        // here.
        if (number <= 0) {
            return "0";
        } else if (number < TEN_THOUSANDS) {
            // Show all digits below 10,000.
            return String.valueOf((int) number);
        } else if (number < ONE_MILLION) {
            // Thousands with at most one fractional digit.
            return decimalFormat.format(number / ONE_THOUSAND) + "k";
        } else if (number < ONE_BILLION) {
            // Millions with at most one fractional digit.
            return decimalFormat.format(number / ONE_MILLION) + "m";
        } else {
            // Billions with at most one fractional digit.
            return decimalFormat.format(number / ONE_BILLION) + "b";
        }
    }

    /**
     * Same as getFormatedText, but negative numbers are shortened as well and prefixed with a
     * minus.
     * 
     * @param number
     * 
     * @return formatted number
     */
    public static final String getFormatedTextSigned(double number) {
        // Negatives shorten their magnitude and add the minus, e.g. -25,000 gives "-25k". Zero
        // takes the first branch and gives "0".
        return (number >= 0) ? getFormatedText(number) : "-" + getFormatedText(-number);
    }

    /**
     * Format that will split an integer number into groups of 3 digits using the default locale
     * separator.
     * 
     * @param number
     * 
     * @return formatted number
     */
    public static final String getLongFormatedText(int number) {
        // The grouping separator comes from the default locale's symbols when the format is built.
        // For example, 1234567 gives "1,234,567" where the comma is used.
        return wholeNumberFormat.format(number);
    }

    /**
     * Same as in getLongFormatedText but for longs.
     * 
     * @param number
     * 
     * @return formatted number
     */
    public static final String getLongFormatedText(long number) {
        // Digits beyond those written in the pattern still print, grouped by three.
        return wholeNumberFormat.format(number);
    }

    /**
     * Format that will split a signed integer number into groups of 3 digits using the default
     * locale separator. Negative numbers are explicitly prefixed with a minus, while positive
     * numbers are prefixed with a plus.
     * 
     * @param number
     * 
     * @return formatted signed number
     */
    public static final String getLongFormatedTextSigned(int number) {
        return getLongFormatedTextSigned(number, "+");
    }

    /**
     * The format is shared, so it keeps whatever prefix the previous caller set. Both prefixes are
     * therefore set on every call. Zero counts as positive and gets the positive prefix, e.g.
     * "+0".
     */
    public static final String getLongFormatedTextSigned(int number, String positivePrefix) {
        signedWholeNumberFormat.setPositivePrefix(positivePrefix);
        signedWholeNumberFormat.setNegativePrefix("-");
        return signedWholeNumberFormat.format(number);
    }

    /**
     * Converts a number value into a place string. e.g. convert 1 to "1st".
     * 
     * @param number
     * @return String expression of place.
     */
    public static String getPlaceString(int number) {
        String result;
        // Numbers whose last two digits are 11 to 19 always take "th", e.g. 12 gives "12th" and
        // 113 gives "113th". Negatives have a negative remainder, so they always fall to "th",
        // e.g. -1 gives "-1th".
        if ((number % 100 / 10) == 1) {
            result = number + "th";
        } else {
            switch (number % 10) {
                case 1:
                    result = number + "st";
                    break;
                case 2:
                    result = number + "nd";
                    break;
                case 3:
                    result = number + "rd";
                    break;
                default:
                    result = number + "th";
                    break;
            }
        }

        return result;
    }

    /**
     * Returns the angle of the passed in vector in radians.
     * 
     * @param p
     * @return The angle from the vector.
     */
    public static double getAngleFromVector(PointF p) {
        double angle;
        // When x is within 0.1 of zero, the vector counts as vertical, which avoids dividing by a
        // tiny x. A y of zero or below gives -PI/2, so the zero vector does too.
        if (Math.abs(p.x) < .1) {
            if (p.y > 0) {
                angle = Math.PI / 2;
            } else {
                angle = -1 * (Math.PI / 2);
            }
        } else {
            // Results span (-PI/2, 3PI/2] rather than atan2's range. For example, (-1, -1) gives
            // PI/4 + PI = 5PI/4.
            angle = Math.atan(p.y / p.x);
            // atan gives -PI/2 to PI/2
            if (p.x < 0) {
                angle += Math.PI;
            }
        }
        return angle;
    }

    /**
     * function that floor divides two ints and returns an int. Doing this helps in calculations
     * involving ints that need to be floored. Note that default behavior is to divide two ints and
     * return another int using "/" will always round toward 0 giving the wrong result for numbers
     * less than 0.
     * @param left value.
     * @param right value.
     * @return floor divided value.
     */
    public static int iFloorDivide(int left, int right) {
        // For example, -7 / 2 gives -3.5 and floors to -4, where int division gives -3. A zero
        // divisor doesn't throw: the infinite or NaN quotient casts to Integer.MAX_VALUE,
        // Integer.MIN_VALUE or 0.
        return (int)Math.floor(left * 1.0 / right);
    }

    /**
     * Mod with negative number support.
     * @param l the left operand.
     * @param r the right operand.
     * @return the value of l mod r
     */
    public static int positiveMod(int l, int r) {
        // For example, -7 % 3 is -1; adding 3 gives 2, and 2 % 3 is 2. The result lies in [0, r)
        // only for positive r, and r = 0 throws ArithmeticException.
        return  (l%r + r)%r;
    }

    public static int seedFromPosition(int x, int y, int seed) {
        // Negative coordinates are shifted up by Integer.MAX_VALUE, e.g. -1 becomes 2147483646.
        if (x < 0) {
            x += Integer.MAX_VALUE;
        }
        if (y < 0) {
            y += Integer.MAX_VALUE;
        }
        return BigInteger.valueOf(seed)
                .modPow(BigInteger.valueOf((x + (y << 10) + (x * y << 20)) & 0xFFFFFFFFL),
                        BigInteger.valueOf(Integer.MAX_VALUE - 20000))
                .intValue() + 20000;
    }

    /**
     * Creates a value that uniquely identify a key (x, y).
     * @param x - x value that will uniquely map to coord.
     * @param y - y value that will uniquely map to coord.
     * @return unique key to identify coord.
     */
    public static int uniqueKeyFrom(int x, int y) {
        // Keys differ only while x stays within 0..9999. For example, (3, 2) and (10003, 1) both
        // give 20003.
        return y * 10000 + x;
    }


    /**
     * For non-negative values this rounds up to the next multiple of ten, e.g. 23 gives 30, while
     * 30 stays 30.
     */
    public static int roundUpToTen(int value) {
        int round = value;
        int mod = round % 10;
        if (mod != 0) {
            round = (round - mod + 10);
        }
        return round;
    }

    /**
     * Calculates point on a line nearest to the passed in point.
     *
     * @param a start of line.
     * @param b end of line.
     * @param p center of circle intersecting line AB.
     * @return Point on line nearest to p.
     */
    public static PointF nearestPointOnLine(PointF a, PointF b, PointF p) {
        float apx = p.x - a.x;
        float apy = p.y - a.y;
        float abx = b.x - a.x;
        float aby = b.y - a.y;

        // The squared length of AB. It is compared against 1 so that a near-zero divisor is never
        // used.
        float ab2 = abx * abx + aby * aby;
        float ap_dot_ab = apx * abx + apy * aby;

        if (ab2 <  1) {
            // This returns the caller's own start point rather than a new PointF.
            return a; //Start is too close to end.
        } else {
            // The projection factor is not clamped, so the result can lie beyond A or B. For
            // example, with a=(0,0), b=(10,0) and p=(3,4), t = 30/100 = 0.3, giving (3,0). With
            // p=(15,5), t = 1.5, giving (15,0).
            float t = ap_dot_ab / ab2;
            return new PointF(a.x + abx * t, a.y + aby * t);
        }
    }
}
