package unnamed;

/**
 * Dimension resource ids. Each value must equal the id the packaged resources give that name.
 */
public abstract class StyleIds2 {
    public static final int army_create_margin = 2131165185;
}
