/*
 * Holds a single integer view id constant for resource references.
 */
package unnamed;

public abstract class ViewIds3 {
    public static final int view_tree_view_model_store_owner = 2131299441;
}
