package unnamed;

/**
 * Color resource ids. Each value must equal the id the packaged resources give that name.
 */
public abstract class Colors {
    public static final int gray_4 = 2131099825;
    public static final int light_blue_primary = 2131099837;
    public static final int red_secondary = 2131100777;
    public static final int yellow_primary = 2131100765;
}
