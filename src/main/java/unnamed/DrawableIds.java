/*
 * Groups named int constants in an abstract class that declares only static fields, so it is used
 * without instances.
 */
package unnamed;

public abstract class DrawableIds {
    public final static int apptheme_progress_bg_holo_light = 2131230873;
    public final static int apptheme_progress_horizontal_holo_light = 2131230874;
    public final static int apptheme_progress_indeterminate_horizontal_holo_light = 2131230875;
    public final static int apptheme_progress_primary_holo_light = 2131230876;
    public final static int apptheme_progress_secondary_holo_light = 2131230877;
    public final static int apptheme_progressbar_indeterminate_holo1 = 2131230878;
    public final static int apptheme_progressbar_indeterminate_holo2 = 2131230879;
    public final static int apptheme_progressbar_indeterminate_holo3 = 2131230880;
    public final static int apptheme_progressbar_indeterminate_holo4 = 2131230881;
    public final static int apptheme_progressbar_indeterminate_holo5 = 2131230882;
    public final static int apptheme_progressbar_indeterminate_holo6 = 2131230883;
    public final static int apptheme_progressbar_indeterminate_holo7 = 2131230884;
    public final static int apptheme_progressbar_indeterminate_holo8 = 2131230885;
    public final static int ic_launcher = 2131231472;
    public final static int list_background = 2131231611;

    /**
     * Unlike its neighbours this field has no initializer, so it is not a compile-time constant:
     * other classes read it when this class initializes instead of inlining the number, and it
     * cannot be a switch case label.
     */
    public static final int abc_vector_test;
    
    static {
        // A blank static final must be assigned exactly once in a static initializer; dropping or
        // repeating this assignment stops compilation.
        abc_vector_test = 2131230839;
    }
    /**
     * These follow the static block in the source, but constant variables are set before it runs,
     * so their position does not change their values.
     */
    public static final int bg_regular_event = 2131230972;
    public static final int bg_regular_event_grey = 2131230973;
    public static final int bg_timer_grey = 2131230984;
    public static final int bg_weekly_leaderboard = 2131230987;
    public static final int btn_primary_selector = 2131231067;
    public static final int btn_tertiary_disabled_grey = 2131231081;
    public static final int icon_new_grey = 2131231559;
    public static final int icon_star_empty = 2131231571;
    public static final int icon_star_fill = 2131231572;
    public static final int icon_star_half_fill = 2131231573;
}
