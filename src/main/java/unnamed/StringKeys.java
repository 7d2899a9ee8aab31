package unnamed;

/**
 * String resource ids. Each value must equal the id the packaged resources give that name.
 */
public abstract class StringKeys {
    public static final int string_222 = 2131823893;
    public static final int string_308 = 2131823925;
    public static final int string_354 = 2131823942;
    public static final int string_364 = 2131823949;
}
