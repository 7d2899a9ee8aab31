/*
 * Holds two fixed integer constants that other code reads by name.
 */
package unnamed;

public abstract class ActivityViewIds {
    public static final int report_drawn = 2131298604;
    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131299439;
}
