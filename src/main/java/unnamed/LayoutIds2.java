/*
 * Groups named int constants in an abstract class with only static fields. Fields given a value
 * where declared are compile-time constants: they are inlined into classes that use them and can
 * be switch case labels. The rest are blank finals assigned in the static initializer, read when
 * this class initializes, and not usable as case labels.
 */
package unnamed;

public abstract class LayoutIds2 {
    /**
     * Blank final: its value comes from the static block, and the compiler requires that block to
     * assign it exactly once.
     */
    public static final int abc_action_bar_title_item;
    public static final int abc_action_bar_up_container = 2131492865;
    public static final int abc_action_menu_item_layout;
    public static final int abc_action_menu_layout;
    public static final int abc_action_mode_bar = 2131492868;
    public static final int abc_action_mode_close_item_material;
    public static final int abc_activity_chooser_view;
    public static final int abc_activity_chooser_view_list_item;
    public static final int abc_alert_dialog_button_bar_material = 2131492872;
    public static final int abc_alert_dialog_material = 2131492873;
    public static final int abc_alert_dialog_title_material = 2131492874;
    public static final int abc_cascading_menu_item_layout;
    public static final int abc_dialog_title_material;
    public static final int abc_expanded_menu_layout;
    public static final int abc_list_menu_item_checkbox;
    public static final int abc_list_menu_item_icon;
    public static final int abc_list_menu_item_layout;
    public static final int abc_list_menu_item_radio;
    public static final int abc_popup_menu_header_item_layout;
    public static final int abc_popup_menu_item_layout;
    public static final int abc_screen_content_include = 2131492884;
    public static final int abc_screen_simple;
    public static final int abc_screen_simple_overlay_action_mode;
    public static final int abc_screen_toolbar;
    public static final int abc_search_dropdown_item_icons_2line;
    public static final int abc_search_view;
    public static final int abc_select_dialog_material = 2131492890;
    public static final int abc_tooltip = 2131492891;
    public static final int select_dialog_item_material = 2131493528;
    public static final int select_dialog_multichoice_material = 2131493529;
    public static final int select_dialog_singlechoice_material = 2131493530;
    /**
     * Last blank final; each field declared without a value here has exactly one matching
     * assignment in the static block below.
     */
    public static final int support_simple_spinner_dropdown_item;

    static {
        // A value changed here reaches classes that read the field without recompiling them, while
        // a changed declaration-initialized constant stays baked into each class compiled against
        // it.
        abc_action_bar_title_item = 2131492864;
        abc_action_menu_item_layout = 2131492866;
        abc_action_menu_layout = 2131492867;
        abc_action_mode_close_item_material = 2131492869;
        abc_activity_chooser_view = 2131492870;
        abc_activity_chooser_view_list_item = 2131492871;
        abc_cascading_menu_item_layout = 2131492875;
        abc_dialog_title_material = 2131492876;
        abc_expanded_menu_layout = 2131492877;
        abc_list_menu_item_checkbox = 2131492878;
        abc_list_menu_item_icon = 2131492879;
        abc_list_menu_item_layout = 2131492880;
        abc_list_menu_item_radio = 2131492881;
        abc_popup_menu_header_item_layout = 2131492882;
        abc_popup_menu_item_layout = 2131492883;
        abc_screen_simple = 2131492885;
        abc_screen_simple_overlay_action_mode = 2131492886;
        abc_screen_toolbar = 2131492887;
        abc_search_dropdown_item_icons_2line = 2131492888;
        abc_search_view = 2131492889;
        support_simple_spinner_dropdown_item = 2131493570;
    }
    /**
     * Declared after the static block but, as constant variables, set before it runs, so their
     * place in the source does not matter.
     */
    public static final int guild_assign_defense_leader_dialog = 2131493113;
    public static final int monument_boost_cell = 2131493312;
}
