package unnamed;

// Resource ids of views and layout elements
public abstract class ViewIds2 {
	/**
	 * Fields declared without a value, like this one, are blank finals. The language requires each
	 * to be assigned exactly once while the class initializes. They are not constant expressions,
	 * so they cannot be used as switch case labels. Callers read them at run time and never inline
	 * them. Because the class is abstract, it cannot be instantiated directly, and every member
	 * here is static anyway.
	 */
	public static final int limited_time_mission_popup_bg;
	/**
	 * A static final int with a literal initializer is a compile-time constant. Other classes that
	 * use it copy the number into their own bytecode. After changing a value here, rebuild every
	 * class that refers to it, or those classes keep using the old number.
	 */
	public static final int limited_time_mission_popup_lyt = 2131297897;
	/**
	 * The shown values rise with the declaration order. For example,
	 * limited_time_mission_popup_lyt is 2131297897 and limits_label is 2131297898, one apart. A
	 * new entry must not reuse a neighbour's number, because two views sharing an id make lookups
	 * by that id ambiguous.
	 */
	public static final int limits_label = 2131297898;
	public static final int limittimer_text;
	/**
	 * The step between consecutive shown values is often one per field. Here line1 is 2131297900
	 * and line3 is 2131297901.
	 */
	public static final int line1 = 2131297900;
	public static final int line3 = 2131297901;
	public static final int linear = 2131297902;
	public static final int linearLayout = 2131297903;
	public static final int linearLayout1 = 2131297904;
	public static final int linearLayout2 = 2131297905;
	public static final int list;
	/**
	 * listMode is 2131297907 and linearLayout2 is 2131297905. The single field between them, list,
	 * has no literal here. So the values alone do not say which number a blank final ends up with.
	 */
	public static final int listMode = 2131297907;
	public static final int list_background = 2131297908;
	public static final int list_background_opponent_pvparmy = 2131297909;
	public static final int list_background_select_coms = 2131297910;
	public static final int list_container;
	public static final int list_dependencies;
	public static final int list_item = 2131297913;
	public static final int list_view_box = 2131297914;
	public static final int load_pvp_troops_button;
	public static final int load_pvp_troops_textview = 2131297916;
	public static final int load_troops_button;
	public static final int loaded_label = 2131297918;
	public static final int loader = 2131297919;
	public static final int loadout_error_msg;
	public static final int location_textview;
	public static final int locations_listview;
	public static final int lock_icon;
	public static final int lock_image;
	public static final int lock_imageview;
	public static final int lock_state_icon;
	public static final int lockbox_button;
	public static final int lockbox_count_textview;
	public static final int lockbox_timertextview;
	public static final int locked_layout;
	public static final int locked_loadout_indicator;
	public static final int locked_message;
	public static final int logs_button;
	public static final int look_textview = 2131297934;
	public static final int loot_horizontallistview;
	public static final int loot_label;
	public static final int loot_listview;
	public static final int loot_panel;
	public static final int loot_recyclerview;
	public static final int loot_title_textview;
	public static final int lost_stronghold_textview;
	public static final int low_chance_button;
	public static final int lv_boosts;
	public static final int lv_resources;
	public static final int m3_side_sheet = 2131297945;
	public static final int macro_box_layout;
	public static final int macro_button_inward_outward;
	public static final int macro_title;
	public static final int macrobox_button_layout;
	public static final int main = 2131297950;
	public static final int main_chat_layout;
	public static final int main_content_bg;
	public static final int main_content_layout;
	public static final int main_layout;
	public static final int main_menu_imagebutton;
	public static final int mandatory_field1;
	public static final int mandatory_field2;
	public static final int mandatory_field3;
	public static final int map_bookmark_linearlayout;
	public static final int map_edit_button;
	public static final int map_go_to_location_button;
	public static final int map_imagebutton;
	public static final int map_pin;
	public static final int map_pin_difficulty;
	public static final int map_view;
	public static final int mapbackground;
	public static final int mapview;
	public static final int marquee = 2131297968;
	public static final int masked = 2131297969;
	public static final int mastery_level1_lyt = 2131297970;
	public static final int mastery_level1_textview;
	public static final int mastery_level2_lyt = 2131297972;
	public static final int mastery_level2_textview;
	public static final int mastery_level3_lyt = 2131297974;
	public static final int mastery_level3_textview;
	public static final int mastery_level4_lyt = 2131297976;
	public static final int mastery_level4_textview;
	public static final int mastery_level_status;
	public static final int mastery_lock_img = 2131297979;
	public static final int mastery_locked_lyt;
	public static final int mastery_mission_button;
	public static final int mastery_mission_cell = 2131297982;
	public static final int mastery_mission_content = 2131297983;
	public static final int mastery_mission_content_container = 2131297984;
	public static final int mastery_missions_layout = 2131297985;
	public static final int mastery_missions_level1_listview;
	public static final int mastery_missions_level2_listview;
	public static final int mastery_missions_level3_listview;
	public static final int mastery_missions_level4_listview;
	public static final int mastery_missions_lyt;
	public static final int mastery_unlocked_lyt;
	/**
	 * match_constraint and match_parent are view ids, not layout sizes. match_parent here is
	 * 2131297993. The layout parameter MATCH_PARENT is -1, so passing this field where a width or
	 * height is expected produces a wrong size rather than a compile error.
	 */
	public static final int match_constraint = 2131297992;
	public static final int match_parent = 2131297993;
	public static final int material_clock_display = 2131297994;
	public static final int material_clock_display_and_toggle = 2131297995;
	public static final int material_clock_face = 2131297996;
	public static final int material_clock_hand = 2131297997;
	public static final int material_clock_level = 2131297998;
	public static final int material_clock_period_am_button = 2131297999;
	public static final int material_clock_period_pm_button = 2131298000;
	public static final int material_clock_period_toggle = 2131298001;
	public static final int material_from;
	public static final int material_hour_text_input = 2131298003;
	public static final int material_hour_tv = 2131298004;
	public static final int material_into;
	public static final int material_label = 2131298006;
	public static final int material_minute_text_input = 2131298007;
	public static final int material_minute_tv = 2131298008;
	public static final int material_panel = 2131298009;
	public static final int material_textinput_timepicker = 2131298010;
	public static final int material_timepicker_cancel_button = 2131298011;
	public static final int material_timepicker_container = 2131298012;
	public static final int material_timepicker_mode_button = 2131298013;
	public static final int material_timepicker_ok_button = 2131298014;
	public static final int material_timepicker_view = 2131298015;
	public static final int material_value_index = 2131298016;
	public static final int materials_layout;
	public static final int materials_title_textview = 2131298018;
	public static final int matrix = 2131298019;
	public static final int max_armies_textview;
	public static final int max_invitation_textview;
	public static final int max_level_reached_textview;
	public static final int max_level_textview;
	public static final int max_quantity_error_text;
	public static final int max_upgrade_button;
	public static final int mech_boost_rate;
	public static final int mech_icon = 2131298027;
	public static final int mech_indicator = 2131298028;
	public static final int mech_percent_textview = 2131298029;
	public static final int mech_stat_indicator;
	public static final int mech_stat_value;
	public static final int mech_textview = 2131298032;
	public static final int medal_exp_progressbar;
	public static final int medal_exp_textview;
	public static final int medal_imageview;
	public static final int medal_layout;
	public static final int medal_level_imgvw;
	public static final int medalxp__textview;
	public static final int media_actions = 2131298039;
	public static final int meld_commander_button;
	public static final int meld_commander_button2;
	public static final int meld_lyt;
	public static final int members_button;
	public static final int members_header = 2131298044;
	public static final int members_label = 2131298045;
	public static final int members_textview;
	public static final int menu_cell;
	public static final int menu_recyclerview;
	public static final int merge_button;
	public static final int merge_textview;
	public static final int message = 2131298051;
	public static final int message_editText;
	public static final int message_layout = 2131298053;
	public static final int message_line1_textview = 2131298054;
	public static final int message_line2_textview;
	public static final int message_line3_textview;
	public static final int message_line4_textview = 2131298057;
	public static final int message_listview;
	public static final int message_textview;
	public static final int message_two_textview = 2131298060;
	public static final int messages_background = 2131298061;
	public static final int messages_button;
	public static final int messages_icon;
	public static final int messages_innertab_layout = 2131298064;
	public static final int messenger_send_button = 2131298065;
	public static final int metascore;
	public static final int metascore_icon;
	public static final int metascore_label;
	public static final int metascore_textview;
	public static final int metric_header;
	public static final int midView = 2131298071;
	public static final int mid_buy_stamina_guild_button;
	public static final int mid_layout;
	public static final int mid_layout_bg;
	public static final int mid_rightlayout_bg;
	public static final int middle = 2131298076;
	public static final int min_max_chance_info_textview;
	public static final int mini = 2131298078;
	public static final int minus_label = 2131298079;
	public static final int missile_accuracy_inc_textview;
	public static final int missile_accuracy_textview;
	public static final int missile_consumables_owned;
	public static final int missile_damage_inc_textview;
	public static final int missile_icon;
	public static final int missile_info;
	public static final int missile_max_damage_textview;
	public static final int missile_min_damage_textview;
	public static final int missile_queue_button;
	public static final int missile_training_time_textview;
	public static final int missing_health_warning;
	public static final int mission_name;
	public static final int mission_sr_no;
	public static final int mission_status;
	public static final int mission_type_textview;
	public static final int missions_listview;
	public static final int missions_title_textview = 2131298096;
	public static final int miter = 2131298097;
	public static final int money_amount;
	public static final int money_cost;
	public static final int money_icon;
	public static final int money_imageview;
	public static final int money_textview;
	/**
	 * The month_, mtrl_ and material_ groups hold consecutive literals. For example, month_grid is
	 * 2131298103 and month_title is 2131298108, five steps across six fields with no blank finals
	 * between them.
	 */
	public static final int month_grid = 2131298103;
	public static final int month_navigation_bar = 2131298104;
	public static final int month_navigation_fragment_toggle = 2131298105;
	public static final int month_navigation_next = 2131298106;
	public static final int month_navigation_previous = 2131298107;
	public static final int month_title = 2131298108;
	public static final int monument_level_textview;
	public static final int monument_materials_listview;
	public static final int monument_materials_recyclerview;
	public static final int morale_icon = 2131298112;
	public static final int morale_info;
	public static final int morale_progress_textview;
	public static final int morale_progressbar;
	public static final int morale_textview;
	public static final int morale_value_textview;
	public static final int motion_base = 2131298118;
	public static final int move_imageview;
	public static final int movement_report;
	public static final int msg_search_layout;
	public static final int msg_search_layout_bg;
	public static final int mtrl_calendar_day_selector_frame = 2131298123;
	public static final int mtrl_calendar_days_of_week = 2131298124;
	public static final int mtrl_calendar_frame = 2131298125;
	public static final int mtrl_calendar_main_pane = 2131298126;
	public static final int mtrl_calendar_months = 2131298127;
	public static final int mtrl_calendar_selection_frame = 2131298128;
	public static final int mtrl_calendar_text_input_frame = 2131298129;
	public static final int mtrl_calendar_year_selector_frame = 2131298130;
	public static final int mtrl_card_checked_layer_id = 2131298131;
	public static final int mtrl_child_content_container = 2131298132;
	public static final int mtrl_internal_children_alpha_tag = 2131298133;
	public static final int mtrl_motion_snapshot_view = 2131298134;
	public static final int mtrl_picker_fullscreen = 2131298135;
	public static final int mtrl_picker_header = 2131298136;
	public static final int mtrl_picker_header_selection_text = 2131298137;
	public static final int mtrl_picker_header_title_and_selection = 2131298138;
	public static final int mtrl_picker_header_toggle = 2131298139;
	public static final int mtrl_picker_text_input_date = 2131298140;
	public static final int mtrl_picker_text_input_range_end = 2131298141;
	public static final int mtrl_picker_text_input_range_start = 2131298142;
	public static final int mtrl_picker_title_text = 2131298143;
	public static final int mtrl_view_tag_bottom_padding = 2131298144;
	public static final int multiplemerge_layout;
	public static final int multiplequantity_filter;
	public static final int multiplier_layout;
	public static final int multiplier_text;
	public static final int multiply = 2131298149;
	public static final int mutant_boosts_applied_indication;
	public static final int mutant_buff_applied_indicator;
	public static final int mutant_button;
	public static final int mutant_general_matrix_info = 2131298153;
	public static final int mutant_icon_layout;
	public static final int mutant_image = 2131298155;
	public static final int mutant_label = 2131298156;
	public static final int mutant_matrix_header = 2131298157;
	public static final int mutant_matrix_info;
	public static final int mutant_stats;
	public static final int mutant_tab_indicator;
	public static final int my_army_detail = 2131298161;
	public static final int myprogress = 2131298162;
	public static final int name;
	public static final int name_editText;
	public static final int name_filter_btn;
	public static final int name_label = 2131298166;
	public static final int name_textview;
	public static final int names_layout = 2131298168;
	public static final int navigation_bar_item_active_indicator_view = 2131298169;
	public static final int navigation_bar_item_content_container = 2131298170;
	public static final int navigation_bar_item_icon_container = 2131298171;
	public static final int navigation_bar_item_icon_view = 2131298172;
	public static final int navigation_bar_item_inner_content_container = 2131298173;
	public static final int navigation_bar_item_labels_group = 2131298174;
	public static final int navigation_bar_item_large_label_view = 2131298175;
	public static final int navigation_bar_item_small_label_view = 2131298176;
	public static final int navigation_header_container = 2131298177;
	public static final int navigation_menu_subheader_label = 2131298178;
	public static final int need_amount_textview;
	public static final int negative_button;
	public static final int neverCompleteToEnd = 2131298182;
	public static final int neverCompleteToStart = 2131298183;
	public static final int never_display = 2131298184;
	public static final int new_event_btn;
	public static final int new_feedback_indicator;
	public static final int new_flag_imageview;
	public static final int new_icon_lyt;
	public static final int new_level_textview;
	public static final int new_stat_textview;
	public static final int new_world_icon = 2131298191;
	public static final int new_world_label;
	public static final int new_world_merge_header = 2131298193;
	public static final int newworld_name_textview;
	public static final int next_battle_textview;
	public static final int next_button;
	public static final int next_label = 2131298197;
	public static final int next_level_textview;
	public static final int next_phase_boost;
	public static final int next_relativelayout;
	public static final int next_stat1_textview;
	public static final int next_stat2_textview;
	public static final int next_tutorial_button;
	public static final int nextround_textview = 2131298204;
	public static final int nextround_timer_textview;
	public static final int nline_imageview;
	/**
	 * The step is not always one per field. nextround_textview is 2131298204 and noState is
	 * 2131298208, a difference of four across only three field steps. Do not compute an id by
	 * adding an offset to a neighbour; always use the named field.
	 */
	public static final int noState = 2131298208;
	public static final int no_alliance_pass_desc;
	public static final int no_alliance_pass_img = 2131298210;
	public static final int no_battle_textview;
	public static final int no_button;
	public static final int no_chats_notice;
	public static final int no_data_lyt;
	public static final int no_data_textview;
	public static final int no_event_tile_on_map;
	public static final int no_events_text;
	public static final int no_history;
	public static final int no_loot_textview;
	public static final int no_ltm_label;
	public static final int no_merge_indicator_icon_imageview;
	public static final int no_messages_textview;
	public static final int no_missions;
	public static final int no_speedup_message;
	public static final int no_world_to_choose_textview;
	public static final int node_icon;
	public static final int node_points;
	/**
	 * none, like normal, north, number, off, on and percent, is an id. It is not a flag, a count
	 * or an enum value. Compare it only against view ids, never against data values such as zero
	 * or a boolean state.
	 */
	public static final int none = 2131298228;
	public static final int noofunreadmsgs_count;
	public static final int noresearch_textview;
	public static final int normal = 2131298231;
	public static final int normal_attack_button;
	public static final int normal_attack_energy_cost_textview;
	public static final int north = 2131298234;
	public static final int not_enough_units_textview;
	public static final int not_in_alliance_textview;
	public static final int not_in_guild_linearlayout;
	public static final int note_ancient_textview;
	public static final int note_gd = 2131298239;
	public static final int note_txtvw;
	public static final int notification_background = 2131298241;
	public static final int notification_main_column = 2131298242;
	public static final int notification_main_column_container = 2131298243;
	public static final int notification_tv;
	/**
	 * number is the id 2131298245. Using it as an actual quantity would treat that id as a count.
	 */
	public static final int number = 2131298245;
	public static final int number_attacks_button;
	public static final int number_attacks_textview;
	public static final int number_defeated_textview;
	public static final int number_picker = 2131298249;
	public static final int number_text = 2131298250;
	public static final int number_view_container = 2131298251;
	public static final int numbers_key = 2131298252;
	/**
	 * off is 2131298253 and on is 2131298267. They differ only because of their place in the
	 * ordering, so neither value carries a true or false meaning.
	 */
	public static final int off = 2131298253;
	public static final int offline_dialog_advertiser_name = 2131298254;
	public static final int offline_dialog_image = 2131298255;
	public static final int offline_dialog_text = 2131298256;
	public static final int oil_amount;
	public static final int oil_cost;
	public static final int oil_cost_icon;
	public static final int oil_imageview;
	public static final int oil_textview;
	public static final int ok_button;
	public static final int okay_button;
	public static final int old_cost_layout;
	public static final int old_cost_textview;
	public static final int old_world_merge_header = 2131298266;
	public static final int on = 2131298267;
	/**
	 * one is a view id declared without a value. It is not the integer 1, and it cannot stand in
	 * for a literal one in arithmetic or in case labels.
	 */
	public static final int one;
	public static final int open_button;
	/**
	 * open_graph is 2131298272 and on is 2131298267. Two fields sit between them, yet the values
	 * are five apart, which again shows that gaps occur.
	 */
	public static final int open_graph = 2131298272;
	public static final int open_linearlayout;
	public static final int open_search_bar_placeholder_text_view = 2131298274;
	public static final int open_search_bar_text_view = 2131298275;
	public static final int open_search_bar_text_view_container = 2131298276;
	public static final int open_search_button;
	public static final int open_search_view_background = 2131298278;
	public static final int open_search_view_clear_button = 2131298279;
	public static final int open_search_view_content_container = 2131298280;
	public static final int open_search_view_divider = 2131298281;
	public static final int open_search_view_dummy_toolbar = 2131298282;
	public static final int open_search_view_edit_text = 2131298283;
	public static final int open_search_view_header_container = 2131298284;
	public static final int open_search_view_root = 2131298285;
	public static final int open_search_view_scrim = 2131298286;
	public static final int open_search_view_search_prefix = 2131298287;
	public static final int open_search_view_status_bar_spacer = 2131298288;
	public static final int open_search_view_text_container = 2131298289;
	public static final int open_search_view_toolbar = 2131298290;
	public static final int open_search_view_toolbar_container = 2131298291;
	public static final int opendiscord_button;
	public static final int opponent_alliance_textview;
	public static final int opponent_commander_icon;
	public static final int opponent_commander_textview;
	public static final int opponent_general_icon = 2131298296;
	public static final int opponent_general_textview = 2131298297;
	public static final int opponent_info_textview;
	public static final int opponent_name_textview;
	public static final int opponent_pvparmy_items_recycler_view;
	public static final int opponent_pvparmy_list_layout = 2131298301;
	public static final int opponent_trophies_textview;
	public static final int opponent_trophy_icon;
	public static final int opponent_trophy_textview;
	public static final int optional_reason = 2131298305;
	public static final int options_layout;
	public static final int ordinal_imageview;
	public static final int outer_dialog_layout;
	public static final int outline = 2131298309;
	public static final int outward = 2131298310;
	public static final int overshoot = 2131298311;
	public static final int own_amount_textview;
	public static final int owned_quantity_textview;
	public static final int owned_value;
	public static final int packed = 2131298315;
	public static final int page = 2131298316;
	public static final int page_left_button;
	public static final int page_right_button;
	public static final int pager;
	public static final int paginated_tab_container;
	public static final int panel_alliance = 2131298321;
	public static final int panel_center = 2131298322;
	public static final int panel_header = 2131298323;
	public static final int panel_left = 2131298324;
	public static final int panel_profile_max;
	public static final int panel_right = 2131298326;
	public static final int panel_selected_general = 2131298327;
	public static final int parallax = 2131298328;
	public static final int parent = 2131298329;
	public static final int parentPanel = 2131298330;
	public static final int parentRelative = 2131298331;
	public static final int parentView;
	public static final int parent_matrix = 2131298333;
	public static final int participation_recyclerview;
	public static final int password_toggle = 2131298335;
	public static final int patch_textview;
	public static final int path = 2131298337;
	public static final int pathRelative = 2131298338;
	public static final int pct_extra_textview;
	public static final int per_unit_capacity;
	public static final int per_unit_capacity_label = 2131298342;
	public static final int percent = 2131298343;
	public static final int perfect_commanders_textview;
	public static final int perfectquality_filter;
	public static final int permanent_boost_textview;
	/**
	 * phase is read at run time because it has no literal. Code that needs a constant expression,
	 * such as a case label, cannot use it.
	 */
	public static final int phase;
	public static final int pin = 2131298348;
	public static final int plasteel_imageview;
	public static final int plasteel_textview;
	public static final int play_title_textview;
	public static final int player_battleresult_textview;
	public static final int player_boost;
	public static final int player_boost_background;
	public static final int player_boost_layout;
	public static final int player_buffs_cell;
	/**
	 * player_buffs_cell_container has the literal 2131298357, while player_buffs_cell just above
	 * it does not. Neighbouring names can differ in whether they are inlined, so check each field
	 * before relying on it in a switch.
	 */
	public static final int player_buffs_cell_container = 2131298357;
	public static final int player_header;
	public static final int player_id_textview;
	public static final int player_listview;
	public static final int player_name;
	public static final int player_name_label = 2131298362;
	public static final int player_name_textview;
	public static final int player_panel;
	public static final int player_trophy_icon;
	public static final int player_trophy_textview;
	public static final int player_trophylossorgain_textview;
	public static final int player_wp_textview;
	public static final int playerarmytoswap_recyclerview;
	public static final int playername_textview;
	public static final int plus_icon_textview;
	public static final int plus_image;
	public static final int plutonium_imageview;
	public static final int plutonium_textview;
	public static final int podium_img = 2131298375;
	public static final int podium_layout;
	public static final int points;
	public static final int points_button;
	public static final int points_earned_lable = 2131298379;
	public static final int points_earned_textview;
	public static final int points_for_next_tier_textview;
	public static final int points_textview;
	public static final int portal_image;
	public static final int position = 2131298385;
	public static final int position_textview;
	public static final int positive_button;
	public static final int postLayout = 2131298388;
	public static final int post_button;
	public static final int post_location_button;
	public static final int power_attack_button;
	public static final int power_attack_energy_cost_textview;
	public static final int power_button;
	public static final int power_consumed_textview;
	public static final int power_header = 2131298395;
	public static final int power_icon = 2131298396;
	public static final int power_icon_imageview;
	public static final int power_label;
	public static final int power_textview;
	public static final int pressed = 2131298400;
	public static final int previous_button;
	public static final int previous_cost_textview;
	public static final int previous_leaderboard;
	public static final int primary_cost_icon;
	public static final int primary_cost_two_icon;
	public static final int privacy_policy;
	public static final int privacy_setting;
	public static final int prize_list_view;
	public static final int prize_title;
	public static final int prizes_button;
	public static final int prizes_global_alliance;
	public static final int prizes_global_alliance_l1;
	public static final int prizes_global_player;
	public static final int prizes_local_alliance;
	public static final int prizes_local_alliance_l1;
	public static final int prizes_local_player;
	public static final int prizes_title_textview = 2131298417;
	public static final int prizes_world_vs_world;
	public static final int produce_amount_seekbar;
	public static final int produce_amount_textview;
	public static final int produces_textview;
	public static final int production_boost_label_textview = 2131298422;
	public static final int production_boost_value_textview;
	public static final int production_description;
	public static final int production_duration_label_textview = 2131298425;
	public static final int production_duration_value_textview;
	public static final int production_icon;
	public static final int production_max_label_textview = 2131298428;
	public static final int production_max_value_textview;
	public static final int production_quantity;
	public static final int production_rate_label_textview = 2131298431;
	public static final int production_rate_value_textview;
	/**
	 * production_textview is 2131298433 and production_rate_label_textview is 2131298431. One
	 * field lies between them, and the values are two apart, consistent with the ascending order.
	 */
	public static final int production_textview = 2131298433;
	public static final int profile_hud_image;
	public static final int progressBar;
	public static final int progressBar1;
	public static final int progress_amount_textview;
	public static final int progress_bar;
	public static final int progress_bar_layout;
	public static final int progress_bar_textview;
}
