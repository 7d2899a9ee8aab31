/*
 * Builds fixed strings of letters, digits and punctuation once, when the class loads.
 */
package unnamed;

public abstract class CharacterSets
{

    public static final String PRINTABLE_CHARSET;
    /**
     * Locale.ROOT keeps the uppercase letters independent of the device locale.
     */
    public static final String UPPER_ALPHABET = "abcdefghijklmnopqrstuvwxyz".toUpperCase(java.util.Locale.ROOT);

    static {
        PRINTABLE_CHARSET = ((UPPER_ALPHABET + "abcdefghijklmnopqrstuvwxyz") + "0123456789") + "!\"#$%&'()*+,-./[\\]^_{|}~";
    }
}
