/*
 * Named int constants with no behaviour, each value distinct. The values increase down the list in
 * the same order as the names sorted by character code. Each field is a static final int with a
 * constant initializer, so the compiler copies its value into every class that reads it, and a
 * changed value only reaches code recompiled against it. The class is abstract and holds only
 * static fields, so it is used without creating an instance.
 */
package unnamed;

public abstract class ViewIds {
    /**
     * action0 sorts before action_container because '0' precedes '_', and its value is the
     * smallest in the list.
     */
    public static final int action0 = 2131296332;
    public static final int action_container = 2131296344;
    public static final int action_divider = 2131296346;
    public static final int action_image = 2131296347;
    public static final int action_text = 2131296353;
    public static final int actions = 2131296354;
    /**
     * Values jump between neighbours, e.g. actions 2131296354 to async 2131296494, so a value
     * cannot be derived from the entry next to it; each has to be read from its own field.
     */
    public static final int async = 2131296494;
    public static final int bevel = 2131296600;
    public static final int blocking = 2131296604;
    public static final int bottom = 2131296632;
    public static final int cancel_action = 2131296757;
    public static final int cancel_button = 2131296758;
    public static final int chronometer = 2131296809;
    public static final int date_keyboard = 2131297024;
    public static final int date_month_int = 2131297025;
    public static final int decimal = 2131297113;
    public static final int decimal_separator = 2131297114;
    public static final int delete = 2131297127;
    public static final int divider = 2131297185;
    public static final int end = 2131297253;
    public static final int end_padder = 2131297255;
    public static final int error = 2131297294;
    public static final int first = 2131297381;
    public static final int forever = 2131297402;
    public static final int fourth = 2131297419;
    public static final int horizontal_scroll_view = 2131297633;
    public static final int icon = 2131297663;
    public static final int icon_group = 2131297668;
    public static final int info = 2131297714;
    public static final int input_editText = 2131297724;
    public static final int italic = 2131297746;
    public static final int item_touch_helper_previous_elevation = 2131297785;
    public static final int iv_header_arrow = 2131297798;
    public static final int iv_header_icon = 2131297799;
    public static final int key_left = 2131297815;
    public static final int key_middle = 2131297816;
    public static final int key_right = 2131297817;
    public static final int label = 2131297819;
    public static final int left = 2131297849;
    public static final int line1 = 2131297900;
    public static final int line3 = 2131297901;
    public static final int media_actions = 2131298039;
    public static final int minus_label = 2131298079;
    public static final int miter = 2131298097;
    public static final int none = 2131298228;
    public static final int normal = 2131298231;
    public static final int notification_background = 2131298241;
    public static final int notification_main_column = 2131298242;
    public static final int notification_main_column_container = 2131298243;
    public static final int number = 2131298245;
    public static final int number_picker = 2131298249;
    public static final int number_text = 2131298250;
    public static final int number_view_container = 2131298251;
    /**
     * number_view_container sorts before numbers_key because '_' precedes 's', which keeps the
     * ascending values in step with the names.
     */
    public static final int numbers_key = 2131298252;
    public static final int ok_button = 2131298262;
    public static final int progressBar1 = 2131298436;
    public static final int right = 2131298678;
    public static final int right_icon = 2131298685;
    public static final int right_side = 2131298692;
    public static final int round = 2131298698;
    public static final int second = 2131298745;
    public static final int set_button = 2131298790;
    public static final int start = 2131298950;
    public static final int status_bar_latest_event_content = 2131298978;
    /**
     * The three tag_ entries take consecutive values 2131299044 to 2131299046, in name order.
     */
    public static final int tag_transition_group = 2131299044;
    public static final int tag_unhandled_key_event_manager = 2131299045;
    public static final int tag_unhandled_key_listeners = 2131299046;
    public static final int text = 2131299085;
    public static final int text2 = 2131299086;
    public static final int third = 2131299105;
    public static final int time = 2131299120;
    public static final int title = 2131299148;
    /**
     * toas_text sorts before toast_layout because '_' precedes 't', and their values 2131299163
     * and 2131299164 follow the same order.
     */
    public static final int toas_text = 2131299163;
    public static final int toast_layout = 2131299164;
    public static final int top = 2131299173;
    public static final int tv_name = 2131299317;
}
