/*
 * Gathers layout resource ids into public static int fields, each copying the R.layout entry of
 * the same name. Other code can then refer to these layouts through one class.
 */
package unnamed;

public abstract class UiResourceIds {
    /**
     * Layouts for general UI: a table header, wait and input dialogs, a list item container and a
     * toast.
     */
    public static final int tablelistview_header = R.layout.tablelistview_header;
    public static final int wait_dialog = R.layout.wait_dialog;
    public static final int input_dialog = R.layout.input_dialog;
    public static final int listview_item_container = R.layout.listview_item_container;
    public static final int toast = R.layout.toast;
    /**
     * The remaining constants cover notification action buttons and the media, custom and big
     * notification templates with their chronometer and time parts.
     */
    public static final int notification_action = R.layout.notification_action;
    public static final int notification_action_tombstone = R.layout.notification_action_tombstone;
    public static final int notification_media_action = R.layout.notification_media_action;
    public static final int notification_media_cancel_action = R.layout.notification_media_cancel_action;
    public static final int notification_template_big_media = R.layout.notification_template_big_media;
    public static final int notification_template_big_media_custom = R.layout.notification_template_big_media_custom;
    public static final int notification_template_big_media_narrow = R.layout.notification_template_big_media_narrow;
    public static final int notification_template_big_media_narrow_custom = R.layout.notification_template_big_media_narrow_custom;
    public static final int notification_template_custom_big = R.layout.notification_template_custom_big;
    public static final int notification_template_icon_group = R.layout.notification_template_icon_group;
    public static final int notification_template_lines_media = R.layout.notification_template_lines_media;
    public static final int notification_template_media = R.layout.notification_template_media;
    public static final int notification_template_media_custom = R.layout.notification_template_media_custom;
    public static final int notification_template_part_chronometer = R.layout.notification_template_part_chronometer;
    public static final int notification_template_part_time = R.layout.notification_template_part_time;
}
