package unnamed;

public abstract class CharUtils extends CharacterBase {

    /**
     * Returns the numeric value of the specified character [ch] in the decimal system, or throws an exception if this character is not a decimal digit.
     *
     * @param ch the character to check.
     *
     * @return the numeric value of the specified character [ch] in the decimal system, or throws an exception if this character is not a decimal digit.
     */
    public static int decimalDigit(char ch) {
        // A negative result from digit with radix 10 means not a decimal digit.
        int digit = CharacterBase.digit(ch, 10);
        if (digit < 0) {
            throw new IllegalArgumentException("Char " + ch + " is not a decimal digit");
        }
        return digit;
    }

    /**
     * Compares this char with the specified char for equality. Returns `true` if the chars are equal, ignoring case if [ignoreCase] is `true`.
     *
     * @param ignoreCase `true` to ignore character case when comparing chars.
     *
     * @return Returns `true` if the chars are equal, ignoring case if [ignoreCase] is `true`.
     */
    public static final boolean charEquals(char ch1, char ch2, boolean ignoreCase) {
        if (ch1 == ch2) return true;
        if (!ignoreCase) return false;
        // Compares upper-case forms first, then the lower case of those. Some characters only
        // match after both mappings.
        char ch12 = Character.toUpperCase(ch1);
        char ch22 = Character.toUpperCase(ch2);
        return ch12 == ch22 || Character.toLowerCase(ch12) == Character.toLowerCase(ch22);
    }

    /**
     * Returns `true` if this character is a Unicode surrogate code unit.
     */
    public static boolean isSurrogate(char ch) {
        // U+D800 to U+DFFF covers both high and low surrogates.
        return '\ud800' <= ch && ch < '\ue000';
    }
}
