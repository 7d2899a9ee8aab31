package unnamed;

/**
 * String resource ids. Each value must equal the id the packaged resources give that name.
 */
public abstract class StringRes {
    public static final int TOS_BOTTOM_INFO = 2131823518;
    public static final int string_944 = 2131824191;
    public static final int string_986 = 2131824207;
}
