/*
 * Color resource ids kept as public int constants; the compiler copies such constants into any
 * class that reads them, so a changed value takes effect only in code that is rebuilt.
 */
package unnamed;

public abstract class ColorResources {

    public static final int notification_action_color_filter = 2131100693;
    public static final int notification_icon_bg_color = 2131100694;
    public static final int notification_material_background_media_default_color = 2131100695;
    public static final int primary_text_default_material_dark = 2131100704;
    public static final int ripple_material_light = 2131100718;
    public static final int secondary_text_default_material_dark = 2131100721;
    public static final int secondary_text_default_material_light = 2131100722;
    public static final int shiny_light_blue = 2131100725;
    public static final int white = 2131100755;
}
