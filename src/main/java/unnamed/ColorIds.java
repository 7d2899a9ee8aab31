/*
 * Collects color resource ids as static final int constants for code that needs an Android color
 * resource reference. The compiler inlines each such constant into the code that reads it, so a
 * changed value reaches callers only once they are rebuilt. The class is abstract and has no
 * members beyond these fields.
 */
package unnamed;

public abstract class ColorIds {
    /**
     * Every name here maps to a different value. The values are opaque ids, not colors, and should
     * only be handed to resource lookups.
     */
    public static final int ampm_text_color = 2131099685;
    public static final int default_button_background_dark = 2131099767;
    public static final int default_button_background_pressed_dark = 2131099768;
    public static final int default_divider_color_dark = 2131099769;
    public static final int default_keyboard_indicator_color_dark = 2131099770;
    public static final int default_text_color_holo_dark = 2131099772;
    public static final int default_text_color_holo_dark_disabled = 2131099773;
    public static final int dialog_text_color_holo_dark = 2131099812;
    public static final int notification_action_color_filter = 2131100693;
    public static final int notification_icon_bg_color = 2131100694;
    public static final int notification_material_background_media_default_color = 2131100695;
    public static final int numbers_text_color = 2131100697;
    public static final int primary_text_default_material_dark = 2131100704;
    public static final int ripple_material_light = 2131100718;
    public static final int secondary_text_default_material_dark = 2131100721;
    public static final int secondary_text_default_material_light = 2131100722;
    public static final int shiny_light_blue = 2131100725;
    public static final int white = 2131100755;
    public static final int white_primary = 2131100756;
    public static final int white_secondary = 2131100757;
    /**
     * The declaration order does not follow the numeric order of the values, and neither order
     * carries meaning.
     */
    public static final int ally = 2131099649;
    public static final int default_text = 2131099771;
    public static final int dungeon_node_connector = 2131099813;
    public static final int enemy = 2131099814;
    public static final int gray_4 = 2131099825;
    public static final int gray_primary = 2131099826;
    public static final int green_primary = 2131099828;
    public static final int green_secondary = 2131099829;
    public static final int holo_orange_dark = 2131099836;
    public static final int light_blue_primary = 2131099837;
    public static final int red_primary = 2131100773;
    public static final int red_secondary = 2131100774;
    public static final int yellow_primary = 2131100765;
    public static final int yellow_secondary = 2131100766;
}
