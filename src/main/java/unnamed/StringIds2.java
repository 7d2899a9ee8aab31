package unnamed;

/**
 * String resource ids. Each value must equal the id the packaged resources give that name.
 */
public abstract class StringIds2 {
    public static final int string_868 = 2131824172;
    public static final int string_870 = 2131824174;
}
