/*
 * Integer resource identifiers for layouts: input, number-picker and wait dialogs, list and table
 * view parts, a toast, the three-key views, and the notification templates and action layouts.
 * Code refers to them by these constants when inflating, so the values must match the generated
 * resources.
 */
package unnamed;

public abstract class GeneralLayoutIds {
    public static final int input_dialog = 2131493257;
    public static final int listview_item_container = 2131493289;
    /**
     * Notification action and template layouts, including media, narrow, custom and big variants
     * and the chronometer and time parts.
     */
    public static final int notification_action = 2131493386;
    public static final int notification_action_tombstone = 2131493387;
    public static final int notification_media_action = 2131493388;
    public static final int notification_media_cancel_action = 2131493389;
    public static final int notification_template_big_media = 2131493391;
    public static final int notification_template_big_media_custom = 2131493392;
    public static final int notification_template_big_media_narrow = 2131493393;
    public static final int notification_template_big_media_narrow_custom = 2131493394;
    public static final int notification_template_custom_big = 2131493395;
    public static final int notification_template_icon_group = 2131493396;
    public static final int notification_template_lines_media = 2131493397;
    public static final int notification_template_media = 2131493398;
    public static final int notification_template_media_custom = 2131493399;
    public static final int notification_template_part_chronometer = 2131493400;
    public static final int notification_template_part_time = 2131493401;
    public static final int number_picker_dialog = 2131493402;
    public static final int number_picker_view = 2131493403;
    public static final int tablelistview_header = 2131493578;
    /**
     * The three-key view comes in a standard layout and a left-right variant.
     */
    public static final int three_keys_view = 2131493597;
    public static final int three_keys_view_leftright = 2131493598;
    public static final int toast = 2131493607;
    public static final int wait_dialog = 2131493648;
}
