package unnamed;

/**
 * String resource ids. Each value must equal the id the packaged resources give that name.
 */
public abstract class StringIds2 {
    public static final int string_868 = 2131824141;
    public static final int string_870 = 2131824143;
}
