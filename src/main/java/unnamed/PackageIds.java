package unnamed;

/**
 * String resource ids. Each value must equal the id the packaged resources give that name.
 */
public abstract class PackageIds {
    public static final int string_1079 = 2131823812;
    public static final int string_520 = 2131824025;
    public static final int string_521 = 2131824026;
}
