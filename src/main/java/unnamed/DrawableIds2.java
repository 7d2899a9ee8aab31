/*
 * Holds named int ids as static constants with no behaviour; callers read them by name.
 */
package unnamed;

public abstract class DrawableIds2
{

    public static final int btn_primary_disabled = 2131231062;
    public static final int btn_primary_down = 2131231063;
    public static final int btn_primary_selector = 2131231067;
    public static final int btn_secondary_disabled = 2131231075;
    public static final int btn_secondary_down = 2131231076;
    public static final int btn_secondary_selector = 2131231077;
    /**
     * Fields with no initializer here get their values in the static block below, so they are not
     * compile-time constants. They are read at class load and cannot serve as switch case labels,
     * while the inline ones are copied into calling code when that code compiles.
     */
    public static final int button_background_dark;
    public static final int button_primary = 2131231111;
    public static final int button_secondary = 2131231115;
    public static final int dialog_full_holo_dark;
    public static final int ic_backspace_dark;
    public static final int ic_backspace_disabled_dark = 2131231459;
    public static final int ic_backspace_normal_dark = 2131231460;

    public static final int icon_star_empty = 2131231571;
    public static final int icon_star_fill = 2131231572;

    public static final int icon_star_half_fill = 2131231573;

    public static final int key_background_dark;
    /**
     * The notification constants are inline and so are compile-time constants.
     */
    public static final int notification_action_background = 2131231715;
    public static final int notification_bg = 2131231717;
    public static final int notification_bg_low = 2131231718;
    public static final int notification_bg_low_normal = 2131231719;
    public static final int notification_bg_low_pressed = 2131231720;
    public static final int notification_bg_normal = 2131231721;
    public static final int notification_bg_normal_pressed = 2131231722;
    public static final int notification_icon_background = 2131231723;
    public static final int notification_template_icon_bg = 2131231726;
    public static final int notification_template_icon_low_bg = 2131231727;
    public static final int notification_tile_bg = 2131231728;
    public static final int notify_panel_notification_icon_bg = 2131231729;

    static {
        // Java requires each blank final field above to be assigned exactly once here, or the
        // class does not compile.
        button_background_dark = 2131231099;
        dialog_full_holo_dark = 2131231279;
        ic_backspace_dark = 2131231458;
        key_background_dark = 2131231604;
    }
}
