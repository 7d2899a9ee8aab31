package unnamed;

/**
 * Color resource ids. Each value must equal the id the packaged resources give that name.
 */
public abstract class ColorRes {
    public static final int green_primary = 2131099828;
    public static final int red_primary = 2131100776;
}
