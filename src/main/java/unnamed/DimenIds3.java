/*
 * Integer resource identifiers for dimensions used by fast scrolling and by item-touch drag and
 * swipe handling, passed around by ID rather than by value.
 */
package unnamed;

public abstract class DimenIds3 {
    public static final int fastscroll_default_thickness = 2131165352;
    public static final int fastscroll_margin = 2131165353;
    public static final int fastscroll_minimum_range = 2131165354;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165363;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165364;
    public static final int item_touch_helper_swipe_escape_velocity = 2131165365;
}
