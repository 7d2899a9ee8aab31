package unnamed;

/**
 * View ids. Each value must equal the id the packaged resources give that name.
 */
public abstract class ViewTagIds {
    public static final int ghost_view_holder = 2131299758;
}
