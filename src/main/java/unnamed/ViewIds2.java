/*
 * Maps layout and view names to int ids through public static final fields, with no methods and no
 * instance state. Fields given a literal where they are declared are compile-time constants, and
 * javac copies their numbers into every class that uses them. Fields declared without a value are
 * blank finals that the single static block assigns when the class is first initialized. Callers
 * only read the fields, and the JVM runs the static block before the first read of any blank
 * final. A few literal constants are declared after the static block.
 */
package unnamed;

/**
 * Declared abstract, with no constructor and no instance fields, so code never creates a ViewIds2
 * and reads every id through the class name, for example ViewIds2.about_button.
 */
public abstract class ViewIds2 {
    /**
     * The upper-case names carry literal values, so each is a constant variable in the Java sense.
     * It may label a case in a switch over an id, and javac writes the number itself into the
     * calling class. A change to one of these numbers therefore reaches only callers that are
     * recompiled.
     */
    public static final int BOTTOM_END = 2131296257;
    public static final int BOTTOM_START = 2131296258;
    public static final int NO_DEBUG = 2131296262;
    public static final int SHOW_ALL = 2131296264;
    public static final int SHOW_PATH = 2131296265;
    public static final int SHOW_PROGRESS = 2131296266;
    public static final int TOP_END = 2131296268;
    public static final int TOP_START = 2131296269;
    /**
     * First of the blank finals. It has no value here, and the compiler requires the static block
     * to assign it exactly once, so removing its assignment or adding a second one both fail to
     * compile. Its value, 2131296270, is read at run time, so it cannot label a switch case. The
     * first read of any such field makes the JVM run the static block.
     */
    public static final int abandon_button;
    /**
     * Literal and blank fields alternate within one name group. ability_one is 2131296271 here,
     * ability_one_desc gets 2131296272 in the static block, ability_two is 2131296273 and
     * ability_two_desc gets 2131296274. A new field must take one form or the other: a literal
     * here, or a blank here plus one assignment below.
     */
    public static final int ability_one = 2131296271;
    public static final int ability_one_desc;
    public static final int ability_two = 2131296273;
    public static final int ability_two_desc;
    public static final int about_button;
    public static final int absorb_button;
    public static final int absorb_icon;
    public static final int absorb_icon_centre;
    public static final int absorb_imageview;
    public static final int absorb_progress_text;
    public static final int absorb_progressbar;
    public static final int absorb_progressbar_centre;
    public static final int absorb_selected_imageview;
    public static final int absorb_textview;
    public static final int absorb_textview_centre;
    public static final int absorbable_generals_layout;
    public static final int absorbable_generals_leftpart_bg;
    public static final int absorbable_generals_mainpart_bg;
    public static final int absorbable_generals_rightpart_bg;
    public static final int accelerate = 2131296290;
    public static final int accept_all_button;
    public static final int accept_button;
    public static final int accessibility_action_clickable_span = 2131296293;
    /**
     * The 32 custom-action fields are ordered as strings, so the suffix does not give the value.
     * accessibility_custom_action_1 is 2131296295, _10 follows at 2131296296, and _2 only comes at
     * 2131296306, after _19. Adding N to action_0 gives the right id only for N of 0 and 1, so
     * code that needs action N has to pick the field by name.
     */
    public static final int accessibility_custom_action_0 = 2131296294;
    public static final int accessibility_custom_action_1 = 2131296295;
    public static final int accessibility_custom_action_10 = 2131296296;
    public static final int accessibility_custom_action_11 = 2131296297;
    public static final int accessibility_custom_action_12 = 2131296298;
    public static final int accessibility_custom_action_13 = 2131296299;
    public static final int accessibility_custom_action_14 = 2131296300;
    public static final int accessibility_custom_action_15 = 2131296301;
    public static final int accessibility_custom_action_16 = 2131296302;
    public static final int accessibility_custom_action_17 = 2131296303;
    public static final int accessibility_custom_action_18 = 2131296304;
    public static final int accessibility_custom_action_19 = 2131296305;
    public static final int accessibility_custom_action_2 = 2131296306;
    public static final int accessibility_custom_action_20 = 2131296307;
    public static final int accessibility_custom_action_21 = 2131296308;
    public static final int accessibility_custom_action_22 = 2131296309;
    public static final int accessibility_custom_action_23 = 2131296310;
    public static final int accessibility_custom_action_24 = 2131296311;
    public static final int accessibility_custom_action_25 = 2131296312;
    public static final int accessibility_custom_action_26 = 2131296313;
    public static final int accessibility_custom_action_27 = 2131296314;
    public static final int accessibility_custom_action_28 = 2131296315;
    public static final int accessibility_custom_action_29 = 2131296316;
    public static final int accessibility_custom_action_3 = 2131296317;
    public static final int accessibility_custom_action_30 = 2131296318;
    public static final int accessibility_custom_action_31 = 2131296319;
    public static final int accessibility_custom_action_4 = 2131296320;
    public static final int accessibility_custom_action_5 = 2131296321;
    public static final int accessibility_custom_action_6 = 2131296322;
    public static final int accessibility_custom_action_7 = 2131296323;
    public static final int accessibility_custom_action_8 = 2131296324;
    public static final int accessibility_custom_action_9 = 2131296325;
    public static final int accuracy_textview;
    public static final int achievement_points_label;
    public static final int achievement_points_textview;
    public static final int achievements_listview;
    public static final int achievements_points_label;
    public static final int achievements_points_textview;
    /**
     * The run from action0 to actions is all literals, 2131296332 to 2131296354, so any of them
     * may label a switch case. The achievement fields just above are blank and may not.
     */
    public static final int action0 = 2131296332;
    public static final int actionButtonLayout = 2131296333;
    public static final int actionDown = 2131296334;
    public static final int actionDownUp = 2131296335;
    public static final int actionUp = 2131296336;
    public static final int action_bar = 2131296337;
    public static final int action_bar_activity_content = 2131296338;
    public static final int action_bar_container = 2131296339;
    public static final int action_bar_root = 2131296340;
    public static final int action_bar_spinner = 2131296341;
    public static final int action_bar_subtitle = 2131296342;
    public static final int action_bar_title = 2131296343;
    public static final int action_container = 2131296344;
    public static final int action_context_bar = 2131296345;
    public static final int action_divider = 2131296346;
    public static final int action_image = 2131296347;
    public static final int action_menu_divider = 2131296348;
    public static final int action_menu_presenter = 2131296349;
    public static final int action_mode_bar = 2131296350;
    public static final int action_mode_bar_stub = 2131296351;
    public static final int action_mode_close_button = 2131296352;
    public static final int action_text = 2131296353;
    public static final int actions = 2131296354;
    public static final int activate_button;
    public static final int active_boosts;
    public static final int active_timer_layout;
    public static final int active_timertextview;
    public static final int activity_chooser_view_content = 2131296359;
    public static final int add = 2131296360;
    public static final int add_bonus_button;
    /**
     * In the add_ run only add_commander_text and add_stamina_button are literals. The other add_
     * fields are blank and take 2131296361 and then 2131296363 to 2131296374 in the static block,
     * stepping around the literal 2131296362 held here.
     */
    public static final int add_commander_text = 2131296362;
    public static final int add_commander_view;
    public static final int add_consumable_button;
    public static final int add_consumable_layout;
    public static final int add_consumable_text;
    public static final int add_energy_button;
    public static final int add_exp_button;
    public static final int add_health_textview;
    public static final int add_imagebutton;
    public static final int add_implant;
    public static final int add_morale_button;
    public static final int add_morale_horizontal_listview;
    public static final int add_points_button;
    public static final int add_stamina_button = 2131296375;
    public static final int additional_cost_indicator;
    public static final int additional_costs_layout = 2131296377;
    public static final int adjust_height = 2131296378;
    public static final int adjust_width = 2131296379;
    public static final int advance = 2131296380;
    public static final int agree_button;
    /**
     * The air, mech and vehicle groups share one shape: seven fields on consecutive values. In
     * each, boost_rate, stat_indicator and stat_value are blank, while icon, indicator,
     * percent_textview and textview are literals. For air that is 2131296382 to 2131296388, for
     * mech 2131298026 to 2131298032 and for vehicle 2131299419 to 2131299425.
     */
    public static final int air_boost_rate;
    public static final int air_icon = 2131296383;
    public static final int air_indicator = 2131296384;
    public static final int air_percent_textview = 2131296385;
    public static final int air_stat_indicator;
    public static final int air_stat_value;
    public static final int air_textview = 2131296388;
    public static final int alertTitle = 2131296389;
    public static final int aligned = 2131296390;
    public static final int all = 2131296391;
    public static final int allStates = 2131296392;
    public static final int alliance_base_boost_listview;
    public static final int alliance_boost_fragment;
    public static final int alliance_contribution_button;
    public static final int alliance_details_col1 = 2131296396;
    public static final int alliance_gift_indicator;
    public static final int alliance_group;
    public static final int alliance_icon;
    public static final int alliance_imagebutton;
    public static final int alliance_img = 2131296401;
    public static final int alliance_item_plus_icon_textview;
    public static final int alliance_label;
    public static final int alliance_members_label = 2131296404;
    public static final int alliance_name_textview;
    public static final int alliance_pass_count;
    public static final int alliance_pass_info;
    public static final int alliance_pass_lyt = 2131296408;
    public static final int alliance_points_textview;
    public static final int alliance_power_label = 2131296410;
    public static final int alliance_rank_textview;
    public static final int alliance_reward_linearlayout;
    public static final int alliance_star_total_layout = 2131296413;
    public static final int alliance_star_total_textview;
    public static final int alliance_title_textview;
    public static final int alliance_world_textview;
    public static final int allied_battle_listview;
    public static final int allunits_title = 2131296418;
    public static final int amount_loaded_progress_bar;
    public static final int amp_eeInfo_btn_copyDeviceId = 2131296421;
    public static final int amp_eeInfo_btn_copyUserId = 2131296422;
    public static final int amp_eeInfo_iv_close = 2131296423;
    public static final int amp_eeInfo_tv_deviceId = 2131296424;
    public static final int amp_eeInfo_tv_userId = 2131296425;
    /**
     * Each of the five anceintskills indexes owns four blank fields, assigned in the order
     * asyncimageview, asyncimageview_inactive, level, priority. So index N's asyncimageview is
     * 2131296426 plus 4 times (N minus 1): index 3 gives 2131296434, which matches its assignment
     * in the static block. This holds for the values shown, indexes 1 to 5.
     */
    public static final int anceintskills_1_asyncimageview;
    public static final int anceintskills_1_asyncimageview_inactive;
    public static final int anceintskills_1_level;
    public static final int anceintskills_1_priority;
    public static final int anceintskills_2_asyncimageview;
    public static final int anceintskills_2_asyncimageview_inactive;
    public static final int anceintskills_2_level;
    public static final int anceintskills_2_priority;
    public static final int anceintskills_3_asyncimageview;
    public static final int anceintskills_3_asyncimageview_inactive;
    public static final int anceintskills_3_level;
    public static final int anceintskills_3_priority;
    public static final int anceintskills_4_asyncimageview;
    public static final int anceintskills_4_asyncimageview_inactive;
    public static final int anceintskills_4_level;
    public static final int anceintskills_4_priority;
    public static final int anceintskills_5_asyncimageview;
    public static final int anceintskills_5_asyncimageview_inactive;
    public static final int anceintskills_5_level;
    public static final int anceintskills_5_priority;
    /**
     * These two carry no index and are literals, 2131296446 and 2131296447. anceintskills_level
     * below is blank and takes the next value, 2131296448.
     */
    public static final int anceintskills_asyncimageview_inactive = 2131296446;
    public static final int anceintskills_asyncimageview_inactive_lock = 2131296447;
    public static final int anceintskills_level;
    public static final int ancient_add_exp_button;
    public static final int ancient_exp_progressbar;
    public static final int ancient_exp_textview;
    public static final int ancient_level_textview;
    public static final int ancient_medal_icon_imageview;
    public static final int ancient_medal_layout;
    public static final int ancient_skills_image_layout;
    public static final int ancient_skills_label_textview;
    public static final int ancient_skills_layout;
    public static final int ancient_skills_upgrade_button;
    public static final int ancient_title = 2131296459;
    public static final int animateToEnd = 2131296461;
    public static final int animateToStart = 2131296462;
    public static final int animated_delta_arrow;
    public static final int animated_goal_arrow;
    public static final int animation = 2131296465;
    public static final int antiClockwise = 2131296466;
    public static final int anticipate = 2131296467;
    public static final int anyquality_filter;
    public static final int applied_ancient_skills_text;
    public static final int applied_status;
    public static final int arc = 2131296471;
    public static final int are_you_sure = 2131296472;
    public static final int armies_component;
    public static final int armies_linearlayout;
    public static final int armies_listview;
    public static final int armies_textview;
    public static final int army_attack;
    public static final int army_breakdown = 2131296478;
    public static final int army_breakdown_label = 2131296479;
    public static final int army_breakdown_layout = 2131296480;
    public static final int army_column_1_linearlayout;
    public static final int army_column_2_linearlayout;
    public static final int army_details_layout;
    public static final int army_health;
    public static final int army_health_increase_value;
    public static final int army_info_text;
    public static final int army_percentage_air;
    public static final int army_percentage_mech;
    public static final int army_percentage_vehicle;
    public static final int army_stats_layout;
    public static final int arrow_image;
    public static final int arrow_label;
    public static final int asConfigured = 2131296493;
    public static final int async = 2131296494;
    public static final int attack_label;
    public static final int attack_points_label;
    public static final int attack_points_textview;
    public static final int attack_stamina_textview;
    public static final int attacker_details;
    public static final int attacking_army;
    public static final int attribute_empty_layout;
    public static final int attribute_img;
    public static final int attribute_img_highlighter;
    public static final int attribute_impact1_img;
    public static final int attribute_impact1_text;
    public static final int attribute_impact2_img;
    public static final int attribute_impact2_img_highlighter;
    public static final int attribute_impact_lyt = 2131296508;
    public static final int attribute_impact_title;
    public static final int attribute_item_img;
    public static final int attribute_item_img_lyt;
    public static final int attribute_item_left;
    public static final int attribute_item_lyt;
    public static final int attribute_item_own_lyt;
    public static final int attribute_layout;
    public static final int attribute_level_lyt;
    public static final int attribute_level_values_lyt;
    public static final int attribute_lyt;
    public static final int attribute_name;
    public static final int attribute_panel_layout;
    public static final int attribute_sacrifice_commander;
    public static final int attribute_sacrifice_lock;
    public static final int attribute_skill_layout;
    public static final int attribute_text;
    public static final int attribute_unit_img;
    public static final int attribute_upgrade_img_lyt;
    public static final int attribute_upgrade_layout;
    public static final int attribute_value;
    /**
     * augment_1_asyncimageview to augment_4_asyncimageview are blank and take 2131296529 to
     * 2131296532 in index order. Single-digit suffixes sort in numeric order, so name order and
     * index order agree here.
     */
    public static final int augment_1_asyncimageview;
    public static final int augment_2_asyncimageview;
    public static final int augment_3_asyncimageview;
    public static final int augment_4_asyncimageview;
    public static final int augment_button;
    public static final int augment_count_textview;
    public static final int augment_info_button;
    public static final int augment_layout;
    public static final int augments_layout = 2131296537;
    public static final int auto = 2131296538;
    public static final int autoComplete = 2131296539;
    public static final int autoCompleteToEnd = 2131296540;
    public static final int autoCompleteToStart = 2131296541;
    public static final int autoHide = 2131296542;
    public static final int autoLimit = 2131296543;
    public static final int autoResizeTextView = 2131296544;
    public static final int auto_accept_button;
    public static final int automatic = 2131296546;
    public static final int availableSpace = 2131296547;
    public static final int availablecommanders_recyclerview;
    public static final int average_attack_per_node_label = 2131296549;
    public static final int average_attack_per_node_textview;
    public static final int average_attack_textview;
    public static final int average_attacks_to_defeated_label = 2131296552;
    public static final int average_attacks_to_defeated_textview;
    public static final int avg_attacks_button;
    public static final int awarded_quantity_textview;
    public static final int back_button;
    public static final int back_to_rootList_btn = 2131296557;
    public static final int background;
    public static final int background_grid;
    public static final int background_header = 2131296560;
    public static final int background_panel;
    public static final int backing_panel_group;
    public static final int backing_root_group = 2131296563;
    public static final int bank_gridview;
    public static final int bank_panel;
    public static final int base_empty_text;
    public static final int base_imagebutton;
    public static final int base_tabs;
    public static final int base_textview;
    public static final int baseline = 2131296571;
    public static final int bases_header = 2131296572;
    public static final int bases_horizontallistview;
    public static final int bases_label = 2131296574;
    public static final int bases_listview;
    public static final int bases_textview;
    public static final int batchtraining_button;
    public static final int battle_date_time;
    public static final int battle_detail_info = 2131296579;
    public static final int battle_history_listview;
    public static final int battle_panel = 2131296581;
    public static final int battle_points_header = 2131296582;
    public static final int battle_points_textview;
    public static final int battle_progressbar;
    public static final int battle_result;
    public static final int battle_round_infos;
    public static final int battle_stars_layout = 2131296587;
    public static final int battle_stars_textview;
    public static final int battle_summary = 2131296589;
    public static final int battlestart_timer_layout = 2131296590;
    public static final int battlestart_timer_textview;
    public static final int benefit_amount_textview;
    public static final int benefit_item_textview1;
    public static final int benefit_item_textview2;
    public static final int benefit_item_textview3;
    public static final int benefit_item_textview4;
    public static final int bestChoice = 2131296599;
    public static final int bevel = 2131296600;
    public static final int bg = 2131296601;
    public static final int blank_textview = 2131296602;
    public static final int block_button;
    public static final int blocking = 2131296604;
    public static final int body_textView;
    public static final int bonus_point_textview;
    public static final int bonus_progressbar;
    public static final int bonus_progressbar_text;
    public static final int bonus_textview = 2131296609;
    public static final int bonuses_panel = 2131296610;
    public static final int bookmark_background;
    public static final int bookmark_coord;
    public static final int bookmark_listview;
    public static final int bookmark_row = 2131296614;
    public static final int bookmark_title;
    public static final int boost;
    public static final int boost_fragment;
    public static final int boost_label;
    public static final int boost_label_background;
    public static final int boost_listview;
    public static final int boost_name_textview;
    public static final int boost_recyclerview;
    public static final int boost_textview;
    public static final int boost_title_textview;
    public static final int boost_view_switch;
    public static final int boost_view_switch_listformat;
    public static final int boosts_horizontallistview;
    public static final int boosts_layout;
    public static final int boosts_list_recyclerview;
    public static final int boosts_list_view;
    public static final int boosts_table_view;
    public static final int bottom = 2131296632;
    /**
     * bottom2_button_layout and bottom3_button_layout are literals, 2131296633 and 2131296634,
     * while bottom_button_layout is blank and gets 2131296635 below. The digit sorts before the
     * underscore, so the two numbered names take the lower values.
     */
    public static final int bottom2_button_layout = 2131296633;
    public static final int bottom3_button_layout = 2131296634;
    public static final int bottom_button_layout;
    public static final int bottom_content;
    public static final int bottom_functions_layout;
    public static final int bottom_label;
    public static final int bottom_layout;
    public static final int bottom_layout_bg;
    public static final int bottom_menu_button_container_linearlayout;
    public static final int bottom_menu_top_right_textview;
    public static final int bottom_of_dialog = 2131296643;
    public static final int bottom_right_icons_relativelayout;
    public static final int bottom_ror_details = 2131296645;
    public static final int bottom_stripe;
    public static final int bottom_tap_layout;
    public static final int bounce = 2131296648;
    public static final int box_count = 2131296652;
    public static final int brag_to_guild_button;
    public static final int brag_to_world_button;
    public static final int browser_actions_header_text = 2131296655;
    public static final int browser_actions_menu_item_icon = 2131296656;
    public static final int browser_actions_menu_item_text = 2131296657;
    public static final int browser_actions_menu_items = 2131296658;
    public static final int browser_actions_menu_view = 2131296659;
    public static final int btn_decrease_noofmerge;
    public static final int btn_dismiss;
    public static final int btn_increase_noofmerge;
    public static final int btn_max_merge;
    public static final int btn_promote;
    public static final int btn_selectall;
    public static final int btn_upgrade;
    public static final int buff_aerial_icon = 2131296667;
    public static final int buff_aerial_layout = 2131296668;
    public static final int buff_aerial_title = 2131296669;
    public static final int buff_air_layout = 2131296670;
    public static final int buff_allunits_icon = 2131296671;
    public static final int buff_allunits_layout = 2131296672;
    public static final int buff_amount_textview;
    /**
     * buff_cell_1 to buff_cell_3 are blank and take 2131296674 to 2131296676. buff_amount_textview
     * has 2131296673 just before them and buff_container has 2131296677 just after.
     */
    public static final int buff_cell_1;
    public static final int buff_cell_2;
    public static final int buff_cell_3;
    public static final int buff_container;
    public static final int buff_damage_layout = 2131296678;
    public static final int buff_damage_vs_layout = 2131296679;
    public static final int buff_heading = 2131296680;
    public static final int buff_heading_layout = 2131296681;
    public static final int buff_health_layout = 2131296682;
    public static final int buff_health_vs_layout = 2131296683;
    public static final int buff_info;
    public static final int buff_layout = 2131296685;
    public static final int buff_layout_content = 2131296686;
    public static final int buff_layout_heading = 2131296687;
    public static final int buff_mech_icon = 2131296688;
    public static final int buff_mech_layout = 2131296689;
    public static final int buff_range_layout = 2131296690;
    public static final int buff_range_vs_layout = 2131296691;
    public static final int buff_speed_layout = 2131296692;
    public static final int buff_speed_vs_layout = 2131296693;
    public static final int buff_subheading;
    public static final int buff_unit_layout = 2131296695;
    public static final int buff_vehicle_icon = 2131296696;
    public static final int buff_vehicle_layout = 2131296697;
    public static final int buff_vehicle_title = 2131296698;
    public static final int buff_vs_layout = 2131296699;
    public static final int buff_vs_layout_content = 2131296700;
    public static final int buff_vs_layout_heading = 2131296701;
    public static final int buff_vs_subheading;
    public static final int buffs_label = 2131296703;
    public static final int buffs_list;
    public static final int buffs_list_empty;
    public static final int build_base_subtitle = 2131296706;
    public static final int build_button;
    public static final int build_outpost_button;
    public static final int build_textview;
    public static final int build_time_label;
    public static final int build_time_textview;
    public static final int build_time_value_textview;
    public static final int building_amount_textview;
    public static final int building_asyncimageview;
    public static final int building_detail_relativelayout = 2131296715;
    public static final int building_health_textview;
    public static final int building_layout;
    public static final int building_level_textview;
    public static final int building_name_textview;
    public static final int bulk_dismiss_switch_and_indicator;
    public static final int bulk_fuse_button;
    public static final int bulk_fuse_enable;
    public static final int bulk_fuse_text = 2131296723;
    public static final int bulkdismiss_indicator;
    public static final int bulkdismiss_txtvw = 2131296725;
    public static final int bundle_commander_image;
    public static final int button;
    /**
     * button is blank (2131296727), while button0, button1 and button2 carry the literals
     * 2131296728 to 2131296730. A switch may test the numbered three, but button itself can only
     * be compared with == or an if.
     */
    public static final int button0 = 2131296728;
    public static final int button1 = 2131296729;
    public static final int button2 = 2131296730;
    public static final int buttonPanel = 2131296731;
    public static final int button_bulkdismiss;
    public static final int button_copybattleroundinfosjson = 2131296733;
    public static final int button_copyjson = 2131296734;
    public static final int button_copyjsonsimplified = 2131296735;
    public static final int button_divider;
    public static final int button_label;
    public static final int button_layout;
    public static final int button_negative;
    public static final int button_positive;
    public static final int button_promote;
    public static final int button_purchase;
    public static final int button_world_vs_world = 2131296743;
    public static final int buttons_layout = 2131296744;
    public static final int buy_alliance_textView;
    public static final int buy_amount_seekbar;
    public static final int buy_amount_textview;
    public static final int buy_button;
    public static final int buy_increase_button;
    public static final int buy_more_button;
    public static final int buy_relativelayout;
    public static final int buy_self_textView;
    public static final int buy_stamina_button;
    public static final int buy_textview;
    public static final int camera_coords;
    public static final int cancel_action = 2131296757;
    public static final int cancel_button;
    public static final int cancel_no_pass;
    public static final int cancel_speedup_button;
    public static final int capacity_textview;
    public static final int capture_extension_panel;
    public static final int carryVelocity = 2131296763;
    public static final int cc_stat_info;
    public static final int cell;
    /**
     * cell1_layout and cell2_layout are literals, 2131296766 and 2131296767. They sit between the
     * blank cell (2131296765) and cell_bg (2131296768) because digits sort before the underscore.
     */
    public static final int cell1_layout = 2131296766;
    public static final int cell2_layout = 2131296767;
    public static final int cell_bg;
    public static final int cell_body;
    public static final int cell_container;
    public static final int cell_empty = 2131296771;
    public static final int cell_empty_imageview = 2131296772;
    public static final int cell_relativelayout;
    public static final int center = 2131296774;
    public static final int centerCrop = 2131296775;
    public static final int centerInside = 2131296776;
    public static final int center_divider = 2131296777;
    public static final int center_divider_in = 2131296778;
    public static final int center_horizontal = 2131296779;
    public static final int center_vertical = 2131296780;
    public static final int chain = 2131296781;
    public static final int chance_info_textview;
    public static final int change_base_button = 2131296784;
    public static final int change_button;
    public static final int change_language_button;

    // View ids from exp_textview on, under the names the layouts give them. Each number is the
    // id the packaged resources hold for that name.

    public static final int exp_textview;
    public static final int expand_activities_button = 2131297320;
    public static final int expanded_menu = 2131297321;
    public static final int fade = 2131299735;
    public static final int fair_chance_button;
    public static final int feedback_text = 2131297324;
    
    public static final int feedbackicon = 2131297325;
    public static final int fight_textview = 2131297326;
    public static final int fill = 2131297327;
    public static final int fill_horizontal = 2131297328;
    public static final int fill_vertical = 2131297329;
    public static final int filled = 2131297330;
    /**
     * Each filter_<kind> group is arrow, button and text on consecutive values, with the first two
     * blank and the text a literal. filter_baselevel uses 2131297331, 2131297332 and 2131297333.
     * The buffs, implants_type, name, series, tier, trait and type groups below have the same
     * shape.
     */
    public static final int filter_baselevel_arrow;
    public static final int filter_baselevel_button;
    public static final int filter_baselevel_text = 2131297333;
    
    public static final int filter_buffs_arrow;
    public static final int filter_buffs_button;
    public static final int filter_buffs_text = 2131297336;
    
    public static final int filter_button;
    public static final int filter_buttons_scrollview = 2131297338;
    public static final int filter_close_indicator = 2131297339;
    public static final int filter_dropdown_list;
    
    public static final int filter_edittext;
    public static final int filter_implants_type_arrow;
    public static final int filter_implants_type_button;
    public static final int filter_implants_type_text = 2131297344;
    public static final int filter_indicator;
    
    public static final int filter_item_recyclerview;
    public static final int filter_layout;
    public static final int filter_layout_arrow;
    public static final int filter_layout_cardview;
    
    public static final int filter_name_arrow;
    public static final int filter_name_button;
    public static final int filter_name_text = 2131297352;
    
    public static final int filter_overlay;
    public static final int filter_series_arrow;
    public static final int filter_series_button;
    public static final int filter_series_text = 2131297356;
    public static final int filter_tier_arrow;
    public static final int filter_tier_button;
    public static final int filter_tier_text = 2131297359;
    public static final int filter_title_textview = 2131297360;
    /**
     * The three filter_toabsorbcommanders_ fields are blank and take 2131297361 to 2131297363.
     * They fall between the literal filter_title_textview (2131297360) and filter_trait_arrow
     * (2131297364).
     */
    public static final int filter_toabsorbcommanders_button;
    public static final int filter_toabsorbcommanders_close_button;
    public static final int filter_toabsorbcommanders_layout;
    
    public static final int filter_trait_arrow;
    public static final int filter_trait_button;
    public static final int filter_trait_text = 2131297366;
    
    public static final int filter_type_arrow;
    public static final int filter_type_button;
    
    public static final int filter_type_text = 2131297369;
    public static final int filterheading_textview = 2131297370;
    public static final int filtername_textview;
    public static final int final_hold_layout;
    
    public static final int final_holding_label;
    public static final int final_holding_value;
    public static final int finish_button;
    public static final int fire_icon;
    /**
     * first is a literal (2131297381), as are second (2131298745), third (2131299105) and fourth
     * (2131297419), so these ids can label switch cases. Their values follow name order, not the
     * ordinal, and third holds the largest.
     */
    public static final int first = 2131297381;
    public static final int first_commander_relativelayout;
    
    public static final int first_dummy_general_cell;
    public static final int first_event_reward_container;
    
    public static final int first_reward_group = 2131297385;
    public static final int fitCenter = 2131297386;
    public static final int fitEnd = 2131297387;
    public static final int fitStart = 2131297388;
    
    public static final int fitXY = 2131297389;
    /**
     * five is blank and gets 2131297391 below. one, two, three and four are blank as well and take
     * 2131298270, 2131299334, 2131299109 and 2131297418, so their values do not rise with the
     * number in the name.
     */
    public static final int five;
    public static final int fixed = 2131297392;
    public static final int fl_splash_logo = 2131297393;
    
    public static final int flip = 2131297394;
    public static final int floating = 2131297395;
    public static final int footer = 2131299739;
    public static final int footer_button;
    public static final int footer_description = 2131297398;
    public static final int footer_icon = 2131297399;
    public static final int footer_textview;
    public static final int force_join_guild_button;
    public static final int forever = 2131297402;
    public static final int form_btn_layout = 2131297403;
    public static final int form_layout = 2131297404;
    public static final int formation_button = 2131297405;
    
    
    public static final int formation_button_text = 2131297406;
    public static final int formation_edit_label;
    /**
     * The five formation buttons take values in the alphabetical order of their names: five
     * 2131297408, four 2131297409, one 2131297412, three 2131297413, two 2131297415.
     * formation_gold_cost, formation_label and formation_title_textview fill 2131297410,
     * 2131297411 and 2131297414 between them. A button's id therefore cannot be worked out from
     * its formation number.
     */
    public static final int formation_five_btn;
    public static final int formation_four_btn;
    public static final int formation_gold_cost;
    
    public static final int formation_label;
    public static final int formation_one_btn;
    public static final int formation_three_btn;
    public static final int formation_title_textview = 2131297414;
    
    public static final int formation_two_btn;
    public static final int formations_layout;
    public static final int fortification_linearlayout;
    public static final int four;
    public static final int fourth = 2131297419;
    
    public static final int fragment_container_view_tag = 2131299746;
    public static final int free_cost = 2131299747;
    public static final int free_cost_amount = 2131299748;
    public static final int free_gold_button;
    public static final int free_train_cost = 2131297424;
    public static final int from_button;
    public static final int from_textview;
    public static final int from_to;
    public static final int from_town_textview;
    public static final int frost = 2131297429;
    public static final int fuel_cell_imageview;
    public static final int fuel_cell_textview;
    public static final int fuel_consumed_textview;
    public static final int fuel_consumption_layout = 2131297433;
    public static final int fuel_consumption_reduction;
    public static final int fuel_cost;
    public static final int fuel_imageview;
    public static final int fuel_production_layout = 2131297437;
    public static final int fuel_storage_layout = 2131297438;
    public static final int fuel_textview;
    public static final int fullscreen_header = 2131297440;
    public static final int fuse_button;
    public static final int fused_commander_relativelayout;
    public static final int fusion_button;
    public static final int fusion_panel = 2131299752;
    public static final int galaxy_stats;
    public static final int galaxy_title = 2131297446;
    public static final int game_news_button;
    public static final int game_news_pager;
    public static final int game_news_touch_pane;
    public static final int gamenews_textview = 2131297450;
    public static final int gameserver_edittext = 2131297451;
    public static final int gd_atkcoms_button;
    public static final int gd_imageview;
    public static final int gd_selected_imageview;
    public static final int generalView = 2131299756;
    public static final int generalView_portraitBgImageView = 2131299757;
    public static final int general_icon;
    public static final int general_image_bg;
    public static final int general_image_holder = 2131297459;
    public static final int general_image_panel = 2131297460;
    public static final int general_info_panel = 2131297461;
    public static final int general_medal_text;
    public static final int general_panel;
    public static final int general_populated_cell = 2131297464;
    public static final int general_stats_layout = 2131297465;
    public static final int general_stats_recyclerview;
    public static final int general_topromote_layout;
    public static final int general_type_icon;
    public static final int general_type_icon_holder = 2131297469;
    public static final int general_type_imgvw;
    public static final int generalsViewAnimator_compact = 2131297471;
    public static final int generals_cell_empty_general_type = 2131297472;
    public static final int generals_count_display;
    public static final int generals_layout = 2131297474;
    public static final int generals_name_heading;
    public static final int generals_recyclerview;
    public static final int generals_to_promote_recyclerview;
    public static final int generals_to_select_recyclerview;
    
    public static final int generals_type_heading;
    
    public static final int generalselection_layout;
    
    public static final int generaltype_name;
    public static final int ghost_view = 2131297483;
    public static final int ghost_view_holder = 2131299758;
    public static final int git_branch = 2131297484;
    public static final int git_commit = 2131297485;
    public static final int glide_custom_view_target_tag = 2131299761;
    
    public static final int global_conquest_button;
    public static final int go_button;
    public static final int go_leaderboard_btn;
    public static final int go_to_army_button;
    public static final int go_to_button;
    public static final int go_to_event_hub_button;
    public static final int go_to_event_layout = 2131297493;
    
    public static final int go_to_location_button;
    
    public static final int go_to_store_button;
    public static final int goal_claim_count_notification_tv;
    public static final int goal_claim_count_notification_tv_ct;
    public static final int goal_detail_character_img;
    public static final int goal_list_icon_asyncimageview;
    public static final int goal_list_layout;
    public static final int goal_list_new_imageview;
    
    public static final int goal_list_next_imageview;
    public static final int goal_list_progress_textview;
    public static final int goal_list_title_textview;
    public static final int goals_imagebutton;
    public static final int goals_imagebutton_ct;
    
    public static final int goals_layout;
    
    public static final int goals_timer_button;
    public static final int goals_timer_button_ct;
    
    public static final int gold_amount_textview;
    /**
     * gold_bonus_layout and gold_bonus_text are literals, 2131297511 and 2131297512. They sit
     * between the blank gold_amount_textview (2131297510) and gold_cost_textview (2131297513).
     */
    public static final int gold_bonus_layout = 2131297511;
    
    
    public static final int gold_bonus_text = 2131297512;
    public static final int gold_cost_textview;
    public static final int gold_icon;
    public static final int gold_imageview;
    public static final int gold_layout = 2131297516;
    public static final int gold_spend_label;
    
    
    public static final int gold_spend_textview;
    
    public static final int gold_textview = 2131297519;
    public static final int gold_view;
    
    public static final int gold_widget_lyt;
    
    public static final int gone = 2131297522;
    public static final int google_play_button;
    public static final int google_play_button_text = 2131297524;
    public static final int google_play_purchase_button;
    public static final int greetings_text;
    public static final int group_divider = 2131299792;
    public static final int guild_base_panel;
    public static final int guild_header = 2131299796;
    public static final int guild_intro_create_guild_message = 2131299798;
    public static final int guild_listview;
    public static final int guild_member_listview;
    public static final int guild_message = 2131297537;
    
    public static final int guild_name;
    public static final int guild_panel;
    public static final int guild_resource_fuel_textview;
    public static final int guild_resource_iron_textview;
    public static final int guild_resource_money_textview;
    public static final int guild_resource_oil_textview;
    
    public static final int guild_resource_titanium_textview;
    public static final int guild_resource_uranium_textview;
    public static final int guild_town_arrow1 = 2131299809;
    public static final int guild_town_arrow2 = 2131299810;
    public static final int guild_town_boosts_list_view;
    
    public static final int guild_town_cell1;
    
    public static final int guild_town_cell2;
    public static final int guild_town_cell3;
    public static final int guild_town_intro_image;
    public static final int guild_town_intro_text;
    public static final int guild_town_material_recycler_view;
    public static final int guild_town_resources_recycler_view;
    public static final int guildtown_resource_lb_recyclerview;
    public static final int header;
    public static final int header_action_button;
    public static final int header_battle_points_button;
    public static final int header_from_button;
    public static final int header_info;
    public static final int header_label_info;
    public static final int header_layout;
    public static final int header_name_button;
    public static final int header_position_button;
    public static final int header_power_button;
    public static final int header_resources_button;
    public static final int header_textview;
    public static final int header_time_button;
    public static final int header_to_button;
    /**
     * Declaration order and value order differ here. header_bar is a literal, 2131297559, which
     * falls between header_action_button (2131297558) and header_battle_points_button
     * (2131297560). header_title, 2131297571, falls between header_time_button (2131297570) and
     * header_to_button (2131297572).
     */
    public static final int header_bar = 2131297559;
    public static final int header_title = 2131297571;
    
    public static final int header_tv = 2131297573;
    public static final int heading = 2131297574;
    public static final int heading_bar = 2131297575;
    public static final int heading_label_layout = 2131297576;
    public static final int heading_layout;
    
    public static final int heading_layout_listformat = 2131297578;
    /**
     * The health fields follow one matrix. For aerial, all_units, mech and vehicle there is an
     * indicator and a percentage, then the same eight again with vs_. The static block gives each
     * pair consecutive values, for example health_aerial_indicator 2131297579 and
     * health_aerial_percentage 2131297580. The range and speed groups and the debuff_ forms repeat
     * this layout.
     */
    public static final int health_aerial_indicator;
    public static final int health_aerial_percentage;
    
    public static final int health_all_units_indicator;
    public static final int health_all_units_percentage;
    public static final int health_bar;
    public static final int health_bonus_textview;
    public static final int health_boost_rate;
    public static final int health_increase_textview;
    
    public static final int health_indicator;
    public static final int health_label;
    
    
    public static final int health_mech_indicator;
    
    public static final int health_mech_percentage;
    public static final int health_percent_textview;
    public static final int health_progressbar;
    public static final int health_textview;
    public static final int health_txt = 2131297594;
    public static final int health_vehicle_indicator;
    public static final int health_vehicle_percentage;
    
    public static final int health_vs_aerial_indicator;
    public static final int health_vs_aerial_percentage;
    
    public static final int health_vs_all_units_indicator;
    public static final int health_vs_all_units_percentage;
    public static final int health_vs_mech_indicator;
    public static final int health_vs_mech_percentage;
    public static final int health_vs_vehicle_indicator;
    public static final int health_vs_vehicle_percentage;
    public static final int helicarrier_amount_textview;
    public static final int helicarrier_button;
    public static final int helicarrier_empty_text;
    
    public static final int helicarrier_toolbar_layout = 2131297608;
    
    public static final int help_text;
    public static final int help_title_textview;
    public static final int help_webview;
    public static final int hidden = 2131297612;
    public static final int hide_ime_id = 2131297613;
    public static final int high_chance_button;
    public static final int highlighter;
    public static final int hiliteblue_imageview;
    public static final int hiliteeline_imageview;
    public static final int hilitenecircle_imageview;
    
    public static final int hilitenline_imageview;
    
    public static final int hilitenwcircle_imageview;
    public static final int hilitered_imageview;
    public static final int hilitesecircle_imageview;
    public static final int hilitesline_imageview;
    public static final int hiliteswcircle_imageview;
    public static final int hilitewline_imageview;
    public static final int hiliteyellow_imageview;
    public static final int hint_textview;
    
    public static final int home = 2131297630;
    public static final int honorRequest = 2131297631;
    
    public static final int horizontal_only = 2131297632;
    public static final int horizontal_scroll_view = 2131297633;
    
    public static final int hp_label = 2131299820;
    public static final int hud_button_scroll_down_arrow;
    
    public static final int hud_button_scroll_left_arrow;
    public static final int hud_button_scroll_right_arrow;
    public static final int hud_button_scroll_up_arrow;
    public static final int hud_gold_bar;
    public static final int hud_gold_bar_bg;
    public static final int hud_gold_bar_value;
    
    public static final int hud_hinge_left_bottom = 2131297642;
    
    public static final int hud_hinge_right_bottom = 2131297643;
    public static final int hud_hinge_right_top = 2131297644;
    public static final int hud_icon_scroller;
    public static final int hud_icon_scroller_frame = 2131297646;
    public static final int hud_imageview;
    public static final int hud_level_progress_textview;
    
    public static final int hud_level_relativelayout;
    public static final int hud_level_textview;
    public static final int hud_no_gold_bar;
    public static final int hud_no_gold_bar_bg;
    public static final int hud_no_gold_bar_value = 2131297653;
    public static final int hud_power_textview;
    
    public static final int hud_relativelayout;
    public static final int hud_ruler_bottom = 2131297656;
    public static final int hud_ruler_left = 2131297657;
    public static final int hud_ruler_right = 2131297658;
    public static final int hud_ruler_xxx = 2131297659;
    
    public static final int hud_story_info_button;
    public static final int hud_timer;
    public static final int hud_vip_button;
    
    public static final int icon = 2131297663;
    
    public static final int icon_asyncimageview;
    
    public static final int icon_event;
    public static final int icon_general_type;
    public static final int icon_gold;
    public static final int icon_group = 2131297668;
    
    public static final int icon_imageview;
    public static final int icon_only = 2131297670;
    public static final int icon_scroll_surface;
    public static final int icon_stamia_imageview = 2131297672;
    
    public static final int ignore = 2131297673;
    public static final int ignoreRequest = 2131297675;
    public static final int ignore_list_button;
    public static final int ignore_listview;
    
    public static final int image = 2131297678;
    public static final int imageView;
    /**
     * imageView is blank (2131297679), while imageView1 to imageView3 are literals on 2131297680
     * to 2131297682. Only the numbered three may label switch cases.
     */
    public static final int imageView1 = 2131297680;
    public static final int imageView2 = 2131297681;
    public static final int imageView3 = 2131297682;
    
    public static final int image_asyncimageview;
    public static final int image_asyncimageview2;
    public static final int image_asyncimageview_bg;
    public static final int image_asyncimageview_layout = 2131297686;
    public static final int image_asyncimageview_token1;
    public static final int image_asyncimageview_token2;
    public static final int image_asyncimageview_token3;
    public static final int image_back = 2131297690;
    
    public static final int image_container = 2131297691;
    public static final int image_imageview;
    public static final int image_loader;
    public static final int image_textview;
    public static final int image_tier_reward = 2131297695;
    public static final int imageview;
    
    public static final int immediateStop = 2131297697;
    public static final int immune_time;
    public static final int immune_timertextview;
    
    public static final int implant_slot_buff;
    
    public static final int implant_slot_status;
    public static final int implants_item_checkbox;
    public static final int implants_label_textview;
    public static final int implants_text;
    public static final int in_guild_linearlayout;
    public static final int in_war_description_textview;
    
    public static final int include = 2131297707;
    public static final int include2 = 2131297708;
    public static final int include_traits_boosts_dialog = 2131297709;
    
    public static final int included = 2131297710;
    public static final int increase_slot_textview;
    public static final int indeterminate = 2131297712;
    public static final int influence_textview;
    public static final int info = 2131297714;
    public static final int info_button;
    
    public static final int info_icon = 2131297716;
    public static final int info_layout;
    public static final int info_panel;
    public static final int info_textview;
    public static final int info_textview1 = 2131297720;
    public static final int info_textview2 = 2131297721;
    public static final int inline = 2131297722;
    
    public static final int inprogress_textview;
    public static final int input_editText = 2131297724;
    public static final int instant_upgrade_button;
    public static final int instructions_details;
    public static final int instructions_layout;
    public static final int instructions_text_view;
    
    public static final int invasion_in_porgress_textview = 2131297730;
    public static final int invasion_textview = 2131299837;
    public static final int inventory_button;
    public static final int inventory_textview;
    public static final int invisible = 2131297733;
    
    public static final int invitation_background = 2131297734;
    public static final int invitation_textview;
    public static final int invitation_timer_textview;
    public static final int invite_icon = 2131297737;
    
    public static final int inward = 2131297738;
    public static final int iron_amount;
    public static final int iron_cost;
    
    public static final int iron_cost_icon;
    public static final int iron_imageview;
    
    public static final int iron_textview;
    public static final int is_current_level;
    public static final int italic = 2131297746;
    /**
     * item1 to item3 each own four blank fields: the item itself, item<N>_highligherImg,
     * item<N>_name and item<N>_qty, on consecutive values from 2131297747. So item2_name is
     * 2131297753. The fourth index has only item4_name and item4_qty, at 2131297759 and
     * 2131297760.
     */
    public static final int item1;
    public static final int item1_highligherImg;
    public static final int item1_name;
    public static final int item1_qty;
    
    public static final int item2;
    public static final int item2_highligherImg;
    public static final int item2_name;
    public static final int item2_qty;
    
    public static final int item3;
    public static final int item3_highligherImg;
    public static final int item3_name;
    
    
    
    public static final int item3_qty;
    public static final int item4_name;
    public static final int item4_qty;
    public static final int item_amount_seekbar;
    public static final int item_cost;
    public static final int item_cost_imageview;
    public static final int item_cost_layout;
    
    public static final int item_donated_label = 2131299855;
    public static final int item_donated_textview;
    
    public static final int item_header;
    public static final int item_holding_header;
    public static final int item_holding_points;
    public static final int item_icon;
    public static final int item_image;
    
    public static final int item_image_icon;
    public static final int item_info;
    public static final int item_limit_listview;
    
    public static final int item_limit_relativelayout = 2131297775;
    public static final int item_linearlayout;
    public static final int item_name;
    public static final int item_reward_horizontalListView;
    public static final int item_sale_button;
    public static final int item_sale_textview = 2131297780;
    public static final int item_sale_timertextview;
    public static final int item_text;
    
    public static final int item_textview;
    
    public static final int item_title;
    public static final int item_touch_helper_previous_elevation = 2131297785;
    
    public static final int items;
    public static final int items_container;
    public static final int items_horizontallistview;
    
    public static final int items_recycler_view;
    public static final int items_required_textview;
    public static final int items_scroll_lyt = 2131297791;
    public static final int iv_arrow = 2131299861;
    public static final int iv_boost_icon;
    public static final int iv_buff;
    public static final int iv_dependency_1;
    public static final int iv_dependency_2;
    public static final int iv_full_mark;
    public static final int iv_header_arrow = 2131297798;
    public static final int iv_header_icon = 2131297799;
    public static final int iv_icon;
    public static final int iv_icon_1;
    public static final int iv_icon_2;
    public static final int iv_item;
    public static final int iv_lock;
    public static final int iv_resource_type;
    public static final int join_all_button;
    public static final int join_alliance_button;
    public static final int join_alliance_cell;
    public static final int join_alliance_description;
    public static final int join_button;
    public static final int join_guild_button;
    public static final int join_war_button;
    public static final int jumpToEnd = 2131297813;
    public static final int jumpToStart = 2131297814;
    /**
     * key_left, key_middle and key_right are literals on 2131297815 to 2131297817, rising in the
     * order of their names.
     */
    public static final int key_left = 2131297815;
    public static final int key_middle = 2131297816;
    public static final int key_right = 2131297817;
    public static final int killed_textview;
    public static final int label = 2131297819;
    public static final int label_editText;
    public static final int label_layout = 2131297821;
    public static final int labeled = 2131297822;
    public static final int language_listview;
    public static final int large = 2131297824;
    public static final int last_message_textview;
    public static final int launch_button = 2131297826;
    public static final int layout = 2131297827;
    public static final int layout_alliance_info;
    public static final int layout_boost_details = 2131297829;
    public static final int layout_icon_quantity = 2131297830;
    public static final int layout_image = 2131297831;
    public static final int layout_retry;
    public static final int leader_icon;
    public static final int leader_label;
    public static final int leader_textview;
    public static final int leaderboard_header;
    public static final int leaderboard_listview;
    public static final int leaders_button;
    public static final int leadership_bonus_textview;
    public static final int leadership_boost_rate;
    public static final int leadership_increase_textview;
    public static final int leadership_indicator;
    public static final int leadership_percent_textview;
    public static final int leadership_textview;
    public static final int league_header = 2131297845;
    public static final int league_textview = 2131297846;
    public static final int leave_battle_button;
    public static final int leave_guild_button;
    public static final int left = 2131297849;
    public static final int leftToRight = 2131297850;
    public static final int left_alliance_label = 2131297851;
    public static final int left_button;
    public static final int left_buy_stamina_guild_button;
    public static final int left_cell;
    public static final int left_column = 2131297855;
    public static final int left_image = 2131297856;
    public static final int left_image_frame = 2131297857;
    public static final int left_layout;
    public static final int left_status_widget;
    public static final int left_transparentlayout;
    public static final int legacy = 2131297861;
    public static final int legendary_skills_layout;
    public static final int level;
    public static final int level0_img;
    public static final int level_bg;
    public static final int level_buff_exp_textView;
    public static final int level_buff_textView;
    public static final int level_buff_title_textView;
    public static final int level_current_layout = 2131297869;
    public static final int level_decrease_button;
    public static final int level_filter_btn;
    public static final int level_header = 2131297872;
    public static final int level_icon_textview;
    public static final int level_increase_button;
    public static final int level_increase_textview;
    public static final int level_increase_textview_bg;
    public static final int level_indicator = 2131297877;
    public static final int level_label = 2131297878;
    public static final int level_layout;
    public static final int level_listview;
    public static final int level_new_layout = 2131297881;
    public static final int level_num_txt;
    public static final int level_progressbar;
    public static final int level_subtitle_view;
    public static final int level_textview;
    public static final int level_up_reward_linearlayout;
    public static final int levels_layout = 2131297887;
    public static final int light = 2131299912;
    public static final int limit_layout;
    public static final int limit_layout_head = 2131297890;
    public static final int limit_timer_layout;
    public static final int limited_imageview;
    public static final int limited_item_indicator;
    public static final int limited_item_purchase_detail_layout = 2131297894;
    public static final int limited_textview;

    // Resource ids of views and layout elements

	public static final int limited_time_mission_popup_bg;
	/**
	 * This literal, 2131297897, pairs with limited_time_mission_popup_bg just above, which is
	 * blank and set to 2131297896 in the static block.
	 */
	public static final int limited_time_mission_popup_lyt = 2131297897;
	public static final int limits_label = 2131297898;
	public static final int limittimer_text;
	public static final int line1 = 2131297900;
	public static final int line3 = 2131297901;
	public static final int linear = 2131297902;
	public static final int linearLayout = 2131297903;
	public static final int linearLayout1 = 2131297904;
	public static final int linearLayout2 = 2131297905;
	public static final int list;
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
	/**
	 * The mastery_level<N>_lyt fields are literals and their _textview partners are blank,
	 * alternating on consecutive values. Level 1 uses 2131297970 and 2131297971, up to level 4
	 * with 2131297976 and 2131297977.
	 */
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
	/**
	 * mastery_missions_level1_listview to mastery_missions_level4_listview are blank and take
	 * 2131297986 to 2131297989 in level order.
	 */
	public static final int mastery_missions_level1_listview;
	public static final int mastery_missions_level2_listview;
	public static final int mastery_missions_level3_listview;
	public static final int mastery_missions_level4_listview;
	public static final int mastery_missions_lyt;
	public static final int mastery_unlocked_lyt;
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
	/**
	 * material_from and material_into are the only blank fields among the material_ names. They
	 * take 2131298002 and 2131298005 in the static block, between the literal
	 * material_clock_period_toggle (2131298001) and material_label (2131298006).
	 */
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
	/**
	 * The mtrl_ run is entirely literal and fills 2131298123 to 2131298144 with no value skipped,
	 * so any of it may label a switch case.
	 */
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
	/**
	 * The navigation_ fields are literals on consecutive values 2131298169 to 2131298178.
	 */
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
	public static final int number = 2131298245;
	public static final int number_attacks_button;
	public static final int number_attacks_textview;
	public static final int number_defeated_textview;
	public static final int number_picker = 2131298249;
	public static final int number_text = 2131298250;
	public static final int number_view_container = 2131298251;
	public static final int numbers_key = 2131298252;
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
	public static final int one;
	public static final int open_button;
	public static final int open_graph = 2131298272;
	public static final int open_linearlayout;
	public static final int open_search_bar_placeholder_text_view = 2131298274;
	public static final int open_search_bar_text_view = 2131298275;
	public static final int open_search_bar_text_view_container = 2131298276;
	/**
	 * open_search_button is the only blank field in this run, at 2131298277. The literal
	 * open_search_ fields around it run from 2131298274 to 2131298291.
	 */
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
	public static final int production_textview = 2131298433;
	public static final int profile_hud_image;
	/**
	 * progressBar and progressBar1 are blank, at 2131298435 and 2131298436. Further on, the
	 * literal progress_circular, 2131298441, sits between the blank progress_bar_textview
	 * (2131298440) and progress_extension_panel (2131298442).
	 */
	public static final int progressBar;
	public static final int progressBar1;
	public static final int progress_amount_textview;
	public static final int progress_bar;
	public static final int progress_bar_layout;
	public static final int progress_bar_textview;


    public static final int progress_circular = 2131298441;
    public static final int progress_extension_panel;
    public static final int progress_horizontal = 2131298443;
    public static final int progress_label_textview;
    public static final int progress_layout = 2131298445;
    public static final int progress_level_textview = 2131298446;
    public static final int progress_progressbar;
    public static final int progress_relativelayout;
    public static final int progress_state;
    public static final int progress_textview;
    public static final int progressbar;
    public static final int progressbar_icon;
    public static final int progressbar_layout;
    public static final int progressbar_text;
    /**
     * promoteButton is a literal, 2131298455, and promote_button is a blank final assigned
     * 2131298456. The names differ only in spelling, so a switch can test the first but not the
     * second.
     */
    public static final int promoteButton = 2131298455;
    public static final int promote_button;
    public static final int promote_description_icon_compact;
    public static final int promoting_generals_layout = 2131298458;
    public static final int promotinggeneral_selectionbox_layout;
    public static final int promotinggenerals_selectionbox_layout;
    public static final int promotion_dialogue_cell_background;
    public static final int promotions_empty_text_compact;
    public static final int promotions_selected_general_selected_compact;
    public static final int promotions_selected_general_selected_swap;
    public static final int protected_resources_textview;
    public static final int proxy_edittext = 2131298466;
    public static final int purchase_amount_quantity;
    public static final int purchase_amount_seekbar;
    public static final int purchase_button;
    public static final int purchase_pvpenergy_button;
    public static final int purchaseamount_text;
    public static final int purchasecount_text;
    public static final int purchaseditems_textview = 2131298473;
    public static final int purchasing_additional_textview;
    public static final int pvp_attacked_msg = 2131298475;
    public static final int pvp_attacked_notification;
    public static final int pvp_battlereports_button;
    public static final int pvp_battlereports_notification;
    public static final int pvp_battlereports_textview = 2131298479;
    public static final int pvp_battleresult_layout;
    public static final int pvp_battlresult_heading = 2131298481;
    public static final int pvp_enabled;
    public static final int pvp_enabled_icon;
    public static final int pvp_energy_cost_item_required;
    public static final int pvp_energy_cost_textview;
    public static final int pvp_energy_icon;
    public static final int pvp_error_msg;
    public static final int pvp_event_button;
    public static final int pvp_event_textview = 2131298489;
    public static final int pvp_loadout_cell = 2131298490;
    public static final int pvp_opponent_allianceheading = 2131298491;
    public static final int pvp_opponent_listview;
    public static final int pvp_opponentheading_button = 2131298493;
    public static final int pvp_opponentplayerinfo_layout = 2131298494;
    public static final int pvp_playerinfo_layout = 2131298495;
    public static final int pvp_regen_energy_timer;
    public static final int pvp_regen_layout_container;
    public static final int pvp_reports_listview;
    public static final int pvp_tier_icon;
    public static final int pvp_tier_layout;
    public static final int pvp_tier_name;
    public static final int pvp_total_energy_cost_item;
    public static final int pvp_total_energy_count;
    public static final int pvp_troopstorage_button;
    public static final int pvp_troopstorage_textview = 2131298505;
    public static final int pvp_trophies_heading = 2131298506;
    public static final int pvp_trophylossorgain_heading = 2131298507;
    public static final int pvparmy_items_recycler_view;
    public static final int pvparmy_list_background = 2131298509;
    public static final int pvparmy_list_layout = 2131298510;
    public static final int pvploadouts_recycler_view;
    public static final int pvpopponent_battleresult_layout;
    public static final int pvpopponent_battleresult_textview;
    public static final int pvpopponent_trophy_icon;
    public static final int pvpopponent_trophy_textview;
    public static final int pvptierinfo_recycler_view;
    /**
     * The quality and quantity filter groups match. Filter, divider and heading are literals, the
     * switch is blank, and then desc_bg, description_layout and imgview are blank. Quality starts
     * at 2131298517 and quantity at 2131298524, and quantity also holds quantity_seekbar and
     * quantity_textview before its quantityfilter_ fields.
     */
    public static final int quality_filter = 2131298517;
    public static final int quality_filter_divider = 2131298518;
    public static final int quality_filter_heading = 2131298519;
    public static final int quality_filter_switch;
    public static final int qualityfilter_desc_bg;
    public static final int qualityfilter_description_layout;
    public static final int qualityfilter_imgview;
    public static final int quantity_filter = 2131298524;
    public static final int quantity_filter_divider = 2131298525;
    public static final int quantity_filter_heading = 2131298526;
    public static final int quantity_filter_switch;
    public static final int quantity_seekbar = 2131298528;
    public static final int quantity_textview;
    public static final int quantityfilter_desc_bg;
    public static final int quantityfilter_description_layout;
    public static final int quantityfilter_imgview;
    public static final int question_mark = 2131298533;
    public static final int radar;
    public static final int radio = 2131298535;
    public static final int radiobutton;
    public static final int radioobutton_or_checkbox_layout = 2131298537;
    public static final int random_award_closed_timertextview;
    public static final int random_award_open_textview;
    public static final int random_award_relativelayout;
    public static final int random_id_button;
    public static final int range_aerial_indicator;
    public static final int range_aerial_percentage;
    public static final int range_all_units_indicator;
    public static final int range_all_units_percentage;
    public static final int range_mech_indicator;
    public static final int range_mech_percentage;
    /**
     * range_textview and range_txt sit between the own and vs pairs. range_textview (2131298548)
     * is blank and range_txt (2131298549) is a literal, which moves range_vehicle_indicator to
     * 2131298550.
     */
    public static final int range_textview;
    public static final int range_txt = 2131298549;
    public static final int range_vehicle_indicator;
    public static final int range_vehicle_percentage;
    public static final int range_vs_aerial_indicator;
    public static final int range_vs_aerial_percentage;
    public static final int range_vs_all_units_indicator;
    public static final int range_vs_all_units_percentage;
    public static final int range_vs_mech_indicator;
    public static final int range_vs_mech_percentage;
    public static final int range_vs_vehicle_indicator;
    public static final int range_vs_vehicle_percentage;
    public static final int rank;
    public static final int rank_bg;
    public static final int rank_filter_btn;
    public static final int rank_header;
    public static final int rank_label = 2131298564;
    public static final int rank_layout;
    public static final int rank_radiobutton;
    public static final int rank_textview;
    public static final int ranklevel_bg;
    public static final int ranklevel_layout;
    public static final int rankupgraded_icon;
    public static final int rarity_textview;
    public static final int rate_button;
    public static final int rate_textview;
    public static final int recall_button;
    public static final int recommended_linearlayout;
    public static final int recommended_textview;
    public static final int reconfrim_body_textView;
    public static final int recruit_members_button;
    public static final int rectangles = 2131298580;
    public static final int recycler_view;
    public static final int recycler_view_container = 2131298582;
    public static final int refill_text;
    public static final int reflection_view;
    public static final int region_image;
    public static final int region_textview;
    public static final int reinforce_button;
    public static final int reject_all_button;
    public static final int reject_button;
    /**
     * relativeLayout (blank, 2131298590) and relativelayout (literal, 2131298591) are two fields,
     * because Java names are case-sensitive. Using one in place of the other gives a different id.
     */
    public static final int relativeLayout;
    public static final int relativelayout = 2131298591;
    public static final int remaining_army_hp;
    public static final int remaining_day_textview;
    public static final int remaining_defender_hp;
    public static final int remaining_textview;
    public static final int remind_button;
    public static final int rename_button;
    public static final int repair_button;
    public static final int repair_recycler_view;
    public static final int repair_time_textview;
    public static final int repaired_relativelayout;
    public static final int replay_button;
    public static final int report_button;
    public static final int report_drawn = 2131298604;
    public static final int request_listview;
    public static final int require_dog_tag_text;
    public static final int requirement_description;
    public static final int requirement_textview;
    public static final int requirement_title_textview;
    public static final int requirements_cell_text;
    public static final int requirements_layout;
    public static final int requirements_list;
    public static final int requirements_recyclerview;
    public static final int requirements_textview;
    public static final int requires_label;
    public static final int research_button;
    public static final int research_cost_recyclerview;
    public static final int research_requirement_list;
    public static final int reset_button;
    public static final int resetsafter_text;
    public static final int resource_amount;
    public static final int resource_amount_textview = 2131298622;
    public static final int resource_asyncimageview = 2131298623;
    public static final int resource_fuel_relativelayout;
    public static final int resource_health_textview = 2131298625;
    public static final int resource_icon;
    public static final int resource_image;
    public static final int resource_imageview;
    public static final int resource_indicator;
    public static final int resource_iron_relativelayout;
    public static final int resource_layout;
    public static final int resource_level_textview = 2131298632;
    public static final int resource_lyt_bg;
    public static final int resource_lyt_bg_anim;
    public static final int resource_money_relativelayout;
    public static final int resource_name;
    public static final int resource_name_textview = 2131298637;
    public static final int resource_oil_relativelayout;
    public static final int resource_panel;
    public static final int resource_progressbar;
    public static final int resource_textview;
    public static final int resource_titanium_relativelayout;
    public static final int resource_uranium_relativelayout;
    public static final int resource_values = 2131298644;
    public static final int resources;
    public static final int resources_cost_layout;
    public static final int resources_donated_label = 2131298647;
    public static final int resources_donated_textview;
    public static final int resources_panel;
    public static final int resources_panel_view;
    public static final int resources_progressbar;
    public static final int result_textview;
    public static final int resume_button;
    public static final int retract_imagebutton;
    public static final int retreat = 2131298655;
    public static final int retry_button;
    public static final int return_all_armies_btn;
    public static final int return_to_inventory = 2131298658;
    public static final int returned_amount_layout = 2131298659;
    public static final int reverseSawtooth = 2131298660;
    public static final int reward_claimed_overlay;
    public static final int reward_claimed_tick;
    public static final int reward_container;
    public static final int reward_description_textview;
    public static final int reward_horizontallistview;
    public static final int reward_label;
    public static final int reward_linearlayout;
    public static final int reward_recyclerview;
    public static final int reward_textview = 2131298669;
    public static final int reward_wrapper_relativelayout;
    public static final int rewards_button;
    public static final int rewards_container;
    public static final int rewards_label;
    public static final int rewards_layout = 2131298674;
    public static final int rewards_list;
    public static final int rewards_panel;
    public static final int rewardtext = 2131298677;
    public static final int right = 2131298678;
    public static final int rightToLeft = 2131298679;
    public static final int right_bottom_layout = 2131298680;
    public static final int right_button;
    public static final int right_buy_stamina_guild_button;
    public static final int right_cell;
    public static final int right_generalselection_layout;
    public static final int right_icon = 2131298685;
    public static final int right_image = 2131298686;
    public static final int right_layout;
    public static final int right_layout_bg;
    public static final int right_most_status_widget;
    public static final int right_padding = 2131298690;
    public static final int right_section = 2131298691;
    public static final int right_side = 2131298692;
    public static final int right_status_widget;
    public static final int right_transparentlayout;
    public static final int rl = 2131298695;
    public static final int rook_bonus_text;
    public static final int ror_event_layout;
    public static final int round = 2131298698;
    public static final int round_label;
    public static final int round_list_scroll;
    public static final int round_n = 2131298701;
    public static final int round_scroll_layout;
    public static final int round_textview;
    public static final int round_val;
    public static final int rounded = 2131298705;
    public static final int rounds_list;
    public static final int row_index_key = 2131298707;
    public static final int sacrifice_commander_highlighter;
    public static final int sacrifice_commander_title;
    public static final int sacrifice_highlighter_img;
    public static final int sacrifice_lyt;
    public static final int sales_info;
    public static final int sales_info_text;
    public static final int saveLabel;
    public static final int save_gd_button;
    public static final int save_non_transition_alpha = 2131298716;
    public static final int save_overlay_view = 2131298717;
    public static final int save_primary_world;
    public static final int sawtooth = 2131298719;
    public static final int scale = 2131298720;
    public static final int score_textview = 2131298721;
    public static final int score_textview_1 = 2131298722;
    public static final int screen = 2131298723;
    public static final int scrollIndicatorDown = 2131298725;
    public static final int scrollIndicatorUp = 2131298726;
    public static final int scrollView = 2131298727;
    public static final int scrollable = 2131298728;
    public static final int scrollable_pane;
    public static final int search_badge = 2131298730;
    public static final int search_bar = 2131298731;
    public static final int search_bar_layout;
    public static final int search_button;
    public static final int search_close_btn = 2131298734;
    public static final int search_com_button;
    public static final int search_edit_frame = 2131298736;
    public static final int search_go_btn = 2131298737;
    public static final int search_layout;
    public static final int search_mag_icon = 2131298739;
    public static final int search_plate = 2131298740;
    public static final int search_src_text = 2131298741;
    public static final int search_voice_btn = 2131298742;
    public static final int searching_textview;
    public static final int searchorclearall_filter_button;
    public static final int second = 2131298745;
    public static final int second_commander_relativelayout;
    public static final int second_dummy_general_cell;
    public static final int second_event_reward_container;
    public static final int section_heading = 2131298749;
    public static final int seekbar_layout;
    public static final int seekbar_lyt = 2131298751;
    public static final int select_dialog_listview = 2131298752;
    public static final int select_primary_body_text = 2131298753;
    public static final int select_primary_body_text_lyt = 2131298754;
    public static final int select_primary_world;
    public static final int select_primaryworld_for_delta;
    public static final int select_world_for_merge;
    public static final int selectall_indicator;
    public static final int selectall_txt;
    public static final int selected = 2131298760;
    public static final int selected_amount_textview;
    public static final int selected_chance_textview;
    public static final int selected_commander_horizontalListView;
    public static final int selected_commanders_indicator;
    public static final int selected_commanders_layout = 2131298765;
    public static final int selected_commanders_textview;
    public static final int selected_indicator;
    public static final int selection_type = 2131298768;
    public static final int selector_radiobutton;
    public static final int selector_text;
    public static final int sell_button;
    public static final int sell_label = 2131298772;
    public static final int sell_layout;
    public static final int sell_text;
    public static final int send_button;
    public static final int send_button_relativelayout;
    public static final int send_home_button;
    /**
     * server_branch to server_url are literals on 2131298778 to 2131298786, and
     * server_url_textview right after them is blank at 2131298787.
     */
    public static final int server_branch = 2131298778;
    public static final int server_git_hash = 2131298779;
    public static final int server_info_layout = 2131298780;
    public static final int server_ip = 2131298781;
    public static final int server_last_deploy_message = 2131298782;
    public static final int server_last_deploy_time = 2131298783;
    public static final int server_name = 2131298784;
    public static final int server_name_layout = 2131298785;
    public static final int server_url = 2131298786;
    public static final int server_url_textview;
    public static final int set_as_default = 2131298788;
    public static final int set_bookmark_button;
    public static final int set_button = 2131298790;
    public static final int set_default_layout = 2131298791;
    public static final int set_defense_leaders_button;
    public static final int set_rank_button;
    public static final int set_user_button;
    public static final int settings_button;
    public static final int settings_listview;
    public static final int sharedValueSet = 2131298797;
    public static final int sharedValueUnset = 2131298798;
    public static final int shine_view;
    public static final int shop_icon;
    public static final int shortcut = 2131298801;
    public static final int show_all_button;
    public static final int show_all_com__button;
    public static final int show_description_btn;
    public static final int show_more_button;
    public static final int show_promote_info_compact;
    public static final int show_qualityfilter_info_btn;
    public static final int show_quantityfilter_info_btn;
    public static final int show_search_commander_button;
    public static final int show_search_gd_commander_button;
    public static final int showup_macrobox_button_layout = 2131298814;
    public static final int sin = 2131298815;
    public static final int single_complete_imageview;
    public static final int single_day_textview;
    public static final int single_layout;
    public static final int single_remaining_day_textview;
    public static final int singlequantity_filter;
    public static final int siv_splash_background;
    public static final int siv_splash_background_overlay;
    public static final int skill_desc_textview;
    public static final int skill_impact_text = 2131298824;
    public static final int skill_upgrade_item_available;
    public static final int skill_upgrade_item_image_top;
    public static final int skills_button;
    public static final int skills_horizontallistview;
    public static final int skills_inactive_layout;
    /**
     * The staged skip buttons take values in alphabetical order of the stage word: eight
     * 2131298832, seven 2131298833, six 2131298834, three 2131298835, two 2131298836, with plain
     * skip_button at 2131298831.
     */
    public static final int skip_button;
    public static final int skip_button_stageeight;
    public static final int skip_button_stageseven;
    public static final int skip_button_stagesix;
    public static final int skip_button_stagethree;
    public static final int skip_button_stagetwo;
    public static final int skipped = 2131298837;
    public static final int sku_image;
    public static final int sku_name;
    public static final int slanting_bg = 2131298840;
    public static final int slanting_bg_stagethree = 2131298841;
    public static final int slanting_bg_stagetwo = 2131298842;
    public static final int slide = 2131298843;
    public static final int sline_imageview;
    public static final int slot_layout = 2131298845;
    public static final int slot_num;
    public static final int slot_textview;
    public static final int slots_completed;
    public static final int small = 2131298849;
    public static final int small_view_container = 2131298850;
    public static final int snackbar_action = 2131298851;
    public static final int snackbar_text = 2131298852;
    public static final int snow_animation_imageview = 2131298855;
    public static final int soldier_button;
    public static final int soldier_icon_layout;
    public static final int soldier_image = 2131298858;
    public static final int soldier_label = 2131298859;
    public static final int soldier_tab_indicator;
    public static final int sort_btn_indicator;
    public static final int sort_button;
    public static final int sort_dropdown_list;
    public static final int sort_order_button;
    public static final int sort_order_indicator;
    public static final int sort_overlay;
    public static final int sort_promotinggenerals_layout = 2131298867;
    public static final int sortby_layout;
    public static final int sortby_layout_bg;
    public static final int source_amount_textview;
    public static final int south = 2131298871;
    public static final int spacer = 2131298872;
    public static final int special_bonus_disabled_desc;
    public static final int special_bonus_empty_desc = 2131298874;
    public static final int special_boost_commander_icon;
    public static final int special_boost_icon_image_disable;
    public static final int special_boost_icon_image_empty;
    public static final int special_boost_image;
    public static final int special_boost_list_recycler_view;
    public static final int special_boost_name;
    public static final int special_boost_selected_desc;
    public static final int special_boost_selected_item;
    public static final int special_boost_selected_title = 2131298883;
    public static final int special_boost_state_disabled;
    public static final int special_boost_state_empty;
    public static final int special_boost_state_selected;
    public static final int special_boost_tap_to_select = 2131298887;
    public static final int special_effects_controller_view_tag = 2131298888;
    public static final int special_general_commander_icon = 2131298889;
    public static final int specialist_count_bg;
    public static final int specialist_count_bg_anim;
    public static final int specialist_count_layout;
    public static final int specialist_recyclerview;
    public static final int specialistbasecamp_button;
    public static final int speed_aerial_indicator;
    public static final int speed_aerial_percentage;
    public static final int speed_all_units_indicator;
    public static final int speed_all_units_percentage;
    public static final int speed_mech_indicator;
    public static final int speed_mech_percentage;
    /**
     * As in the range group, speed_textview (blank, 2131298901) and speed_txt (literal,
     * 2131298902) sit between the own and vs pairs.
     */
    public static final int speed_textview;
    public static final int speed_txt = 2131298902;
    public static final int speed_up_button;
    public static final int speed_up_horizontal_listview;
    public static final int speed_vehicle_indicator;
    public static final int speed_vehicle_percentage;
    public static final int speed_vs_aerial_indicator;
    public static final int speed_vs_aerial_percentage;
    public static final int speed_vs_all_units_indicator;
    public static final int speed_vs_all_units_percentage;
    public static final int speed_vs_mech_indicator;
    public static final int speed_vs_mech_percentage;
    public static final int speed_vs_vehicle_indicator;
    public static final int speed_vs_vehicle_percentage;
    public static final int speedup_button;
    public static final int spent_layout = 2131298916;
    public static final int spline = 2131298917;
    public static final int split_action_bar = 2131298918;
    public static final int spread = 2131298919;
    public static final int spread_inside = 2131298920;
    public static final int spring = 2131298921;
    public static final int square = 2131298922;
    public static final int squarish_bg = 2131298923;
    public static final int squarish_bg_stagethree = 2131298924;
    public static final int squarish_bg_stagetwo = 2131298925;
    public static final int src_atop = 2131298926;
    public static final int src_in = 2131298927;
    public static final int src_over = 2131298928;
    public static final int stage_level;
    public static final int stamia_news_textview = 2131298930;
    public static final int stamina_amount_textview;
    public static final int stamina_bar;
    public static final int stamina_icon = 2131298933;
    public static final int stamina_increase_value;
    public static final int stamina_progress_textview;
    public static final int stamina_progressbar;
    public static final int standard = 2131298937;
    public static final int star_animation_imageview;
    public static final int star_count_bg;
    public static final int star_count_container;
    public static final int star_count_textview;
    public static final int star_header;
    public static final int star_icon_imageview;
    public static final int star_image;
    public static final int star_imageview;
    public static final int star_progressbar;
    public static final int star_progressbar_textview;
    public static final int star_rating_bar;
    public static final int star_textview;
    public static final int start = 2131298950;
    public static final int startHorizontal = 2131298951;
    public static final int startToEnd = 2131298952;
    public static final int startVertical = 2131298953;
    public static final int start_battle_button;
    public static final int start_button_icon;
    public static final int start_button_timer;
    public static final int start_center = 2131298957;
    public static final int start_tutorial_button;
    public static final int start_war_button;
    /**
     * stat1_textview to stat4_textview are blank and take 2131298960 to 2131298963 in index order.
     */
    public static final int stat1_textview;
    public static final int stat2_textview;
    public static final int stat3_textview;
    public static final int stat4_textview;
    public static final int stat_progressbar;
    public static final int stat_textview;
    public static final int stat_textviews = 2131298966;
    public static final int stat_title_textview;
    public static final int stat_value;
    public static final int state_textview;
    public static final int staticLayout = 2131298970;
    public static final int staticPostLayout = 2131298971;
    public static final int stats_container = 2131298972;
    public static final int stats_layout;
    public static final int stats_tab;
    public static final int stats_temp_buff_lyt;
    public static final int stats_title = 2131298976;
    public static final int stats_traits_layout = 2131298977;
    public static final int status_bar_latest_event_content = 2131298978;
    public static final int status_textview;
    public static final int stop = 2131298980;
    public static final int store_button;
    public static final int story_mode_map_view;
    public static final int stretch = 2131298983;
    public static final int sub_description_textview;
    public static final int sub_textview;
    public static final int sub_title = 2131298986;
    public static final int subleague_layout;
    public static final int subleague_selection_bg;
    public static final int subleague_textview;
    public static final int subleagues_recycler_view;
    public static final int submenuarrow = 2131298991;
    public static final int submit_area = 2131298992;
    public static final int subtier_pillar;
    public static final int subtitle;
    public static final int subtitle_promotegeneralselection_textview;
    public static final int subtitle_textview;
    public static final int subtitle_textview_compact;
    public static final int super_form_img;

    // Public static final int constants that identify UI views by resource id.

    public static final int super_form_lyt = 2131298999;
    public static final int super_form_title;
    public static final int superior_alloy_imageview;
    public static final int superior_alloy_textview;
    public static final int survival_points_textview = 2131299004;
    public static final int swap_button;
    public static final int swap_icon = 2131299006;
    public static final int swipe_left_to_view_text;
    public static final int switch_league_btn = 2131299008;
    public static final int synthesis_button;
    public static final int system_player_image = 2131299010;
    /**
     * tab1 to tab3 each pair with a tab<N>_textview on back-to-back values from 2131299011. tab4,
     * 2131299017, has no textview field, so code walking the tabs by number has to treat the
     * fourth tab apart.
     */
    public static final int tab1;
    public static final int tab1_textview;
    public static final int tab2;
    public static final int tab2_textview;
    public static final int tab3;
    public static final int tab3_textview;
    public static final int tab4;
    public static final int tabMode = 2131299018;
    public static final int tab_button_tv;
    public static final int tab_container = 2131299020;
    public static final int tab_head_layout = 2131299021;
    public static final int tab_header = 2131299022;
    public static final int tab_indicator_layout;
    public static final int tab_textview;
    public static final int tab_widget_layout = 2131299025;
    public static final int table_header = 2131299026;
    public static final int tabs_layout = 2131299027;
    public static final int tactician_button;
    public static final int tactician_icon_layout;
    public static final int tactician_image = 2131299030;
    public static final int tactician_label = 2131299031;
    public static final int tactician_tab_indicator;
    /**
     * The tag_ fields are all literals, 2131299033 to 2131299047 with no value skipped.
     */
    public static final int tag_accessibility_actions = 2131299033;
    public static final int tag_accessibility_clickable_spans = 2131299034;
    public static final int tag_accessibility_heading = 2131299035;
    public static final int tag_accessibility_pane_title = 2131299036;
    public static final int tag_compat_insets_dispatch = 2131299037;
    public static final int tag_on_apply_window_listener = 2131299038;
    public static final int tag_on_receive_content_listener = 2131299039;
    public static final int tag_on_receive_content_mime_types = 2131299040;
    public static final int tag_screen_reader_focusable = 2131299041;
    public static final int tag_state_description = 2131299042;
    public static final int tag_system_bar_state_monitor = 2131299043;
    public static final int tag_transition_group = 2131299044;
    public static final int tag_unhandled_key_event_manager = 2131299045;
    public static final int tag_unhandled_key_listeners = 2131299046;
    public static final int tag_window_insets_animation_callback = 2131299047;
    public static final int tap_action_text = 2131299048;
    public static final int tap_action_text2 = 2131299049;
    public static final int tap_info_button;
    public static final int tap_info_button_background;
    public static final int tap_to_add;
    public static final int tap_to_add_below_textview;
    public static final int tap_to_add_icon;
    public static final int tap_to_add_textview;
    public static final int tap_to_add_txtvw;
    public static final int tap_to_cancel = 2131299057;
    public static final int tap_to_dismiss_label;
    public static final int tap_to_edit_textview;
    public static final int tap_to_modify_textview;
    public static final int tap_to_produce = 2131299061;
    public static final int tap_to_swap_txtvw_compact;
    public static final int tap_to_textview;
    public static final int target_building_textview;
    public static final int target_player_textview;
    public static final int target_town_textview;
    public static final int tech_description_textview;
    public static final int tech_label;
    public static final int teleport_button;
    public static final int tell_us_why = 2131299070;
    public static final int temp_boost_button;
    public static final int temp_buff_info;
    public static final int temp_buff_percent_lyt;
    public static final int temp_buff_percent_textview;
    public static final int temp_buff_timer;
    public static final int template_edit_editText;
    public static final int template_edit_label_title = 2131299077;
    public static final int template_edit_layout = 2131299078;
    public static final int template_edit_save_button;
    public static final int template_edit_view;
    public static final int template_name_label;
    public static final int temporary_boost_listview;
    public static final int temporary_boost_textview;
    public static final int terms_of_service_button;
    public static final int text;
    public static final int text2 = 2131299086;
    public static final int textSpacerNoButtons = 2131299088;
    public static final int textSpacerNoTitle = 2131299089;
    public static final int text_input_end_icon = 2131299093;
    public static final int text_input_error_icon = 2131299094;
    public static final int text_input_start_icon = 2131299095;
    public static final int textinput_counter = 2131299096;
    public static final int textinput_error = 2131299097;
    public static final int textinput_helper_text = 2131299098;
    public static final int textinput_placeholder = 2131299099;
    public static final int textinput_prefix_text = 2131299100;
    public static final int textinput_suffix_text = 2131299101;
    public static final int textview;
    public static final int textview1 = 2131299103;
    public static final int textview2 = 2131299104;
    public static final int third = 2131299105;
    public static final int third_column;
    public static final int third_dummy_general_cell;
    public static final int third_event_reward_container;
    public static final int three;
    public static final int three_arrow_imgv_compact;
    public static final int thumbs_down_imageview;
    public static final int thumbs_up_imageview;
    public static final int tier_icon_asyncimageview;
    public static final int tier_icon_layout;
    public static final int tier_pillar;
    public static final int tier_pillar_layout = 2131299116;
    public static final int tier_progress_bar;
    public static final int tier_reward_layout;
    public static final int tier_textview;
    public static final int time = 2131299120;
    public static final int time_ago_textview;
    public static final int time_left_layout_bar;
    public static final int time_remaining = 2131299123;
    public static final int time_remaining_label = 2131299124;
    public static final int time_remaining_textview;
    public static final int time_textview;
    public static final int time_view;
    public static final int timer;
    public static final int timer_and_prizes;
    public static final int timer_bg;
    public static final int timer_description_textvew;
    public static final int timer_hint_textview;
    public static final int timer_icon = 2131299133;
    public static final int timer_label;
    public static final int timer_label_textview;
    public static final int timer_layout;
    public static final int timer_progressbar;
    public static final int timer_relativelayout = 2131299138;
    public static final int timer_resetsafter_layout = 2131299139;
    public static final int timer_textview;
    public static final int timer_timertextview;
    public static final int timer_widget_id = 2131299142;
    public static final int titanium_amount;
    public static final int titanium_cost;
    public static final int titanium_cost_icon;
    public static final int titanium_imageview;
    public static final int titanium_textview;
    public static final int title;
    public static final int titleDividerNoCustom = 2131299149;
    public static final int titleLabel = 2131299150;
    public static final int title_bar = 2131299151;
    public static final int title_gd = 2131299152;
    public static final int title_template = 2131299153;
    public static final int title_text;
    public static final int title_textview;
    public static final int title_txt = 2131299156;
    public static final int to_base_button;
    public static final int to_button;
    public static final int to_enemy_base_button;
    public static final int to_textview;
    public static final int to_town_textview;
    public static final int toabsorb_commanders_layout = 2131299162;
    public static final int toas_text = 2131299163;
    public static final int toast_layout = 2131299164;
    public static final int toggle_activate_building;
    public static final int toggle_activate_building_state_text;
    public static final int togglebutton;
    public static final int token_asyncimageview;
    public static final int token_count_textview;
    public static final int token_loot_panel;
    public static final int toolpit_recycler;
    public static final int top = 2131299173;
    public static final int topPanel = 2131299174;
    public static final int top_button_layout = 2131299175;
    public static final int top_center = 2131299176;
    public static final int top_container;
    public static final int top_dismiss_layout;
    public static final int top_label;
    public static final int top_layout = 2131299180;
    public static final int top_left_icons_linearlayout;
    public static final int top_line;
    public static final int total_amount_textview;
    public static final int total_armies_textview;
    public static final int total_attack_label = 2131299185;
    public static final int total_attack_points_label = 2131299186;
    public static final int total_attack_points_textview;
    public static final int total_attack_textview;
    public static final int total_bases_label = 2131299189;
    public static final int total_bases_textivew;
    public static final int total_battle_points_textview;
    public static final int total_boost_layout;
    public static final int total_damage_done;
    public static final int total_damage_taken;
    public static final int total_fuel_consumption_label = 2131299195;
    public static final int total_fuel_consumption_textview;
    public static final int total_fuel_production_label = 2131299197;
    public static final int total_fuel_production_textview;
    public static final int total_nodes_destroyed_textview;
    public static final int total_nodes_destroyedlabel = 2131299200;
    public static final int total_points_textview;
    public static final int total_power_header;
    public static final int total_power_textview;
    public static final int total_times_defeated_label = 2131299204;
    public static final int total_times_defeated_textview;
    public static final int total_unit_value_label = 2131299206;
    public static final int total_unit_value_textview;
    public static final int total_units_label = 2131299208;
    public static final int total_units_textview;
    public static final int totalgold_spend_textview;
    public static final int touch_outside = 2131299211;
    public static final int train_amount_seekbar;
    public static final int train_amount_textview;
    public static final int train_button;
    public static final int train_button_layout = 2131299215;
    public static final int train_time_textview;
    public static final int training_icon;
    public static final int training_item_cost;
    public static final int training_item_layout;
    public static final int training_item_name;
    public static final int training_item_owned_amount;
    public static final int training_item_type;
    public static final int training_item_xp;
    public static final int training_items_recyclerview;
    public static final int training_layout;
    public static final int training_left_layout = 2131299226;
    /**
     * trait_1 to trait_4 each have bonus_textview, percent and textview on three consecutive
     * values, trait_1 from 2131299227 and trait_4 from 2131299236. trait_5 has only percent and
     * textview (2131299239, 2131299240), and trait_6 only textview (2131299241).
     */
    public static final int trait_1_bonus_textview;
    public static final int trait_1_percent;
    public static final int trait_1_textview;
    public static final int trait_2_bonus_textview;
    public static final int trait_2_percent;
    public static final int trait_2_textview;
    public static final int trait_3_bonus_textview;
    public static final int trait_3_percent;
    public static final int trait_3_textview;
    public static final int trait_4_bonus_textview;
    public static final int trait_4_percent;
    public static final int trait_4_textview;
    public static final int trait_5_percent;
    public static final int trait_5_textview;
    public static final int trait_6_textview;
    public static final int trait_cap;
    public static final int trait_cap_label = 2131299243;
    public static final int trait_name;
    public static final int trait_name_label = 2131299245;
    public static final int trait_percent;
    public static final int trait_percent_boost;
    public static final int trait_percent_label = 2131299248;
    public static final int trait_scroll_view = 2131299249;
    public static final int trait_value;
    /**
     * traits_1_layout to traits_5_layout are literals on 2131299251 to 2131299255, so unlike the
     * blank trait_ fields they may label switch cases.
     */
    public static final int traits_1_layout = 2131299251;
    public static final int traits_2_layout = 2131299252;
    public static final int traits_3_layout = 2131299253;
    public static final int traits_4_layout = 2131299254;
    public static final int traits_5_layout = 2131299255;
    public static final int traits_layout;
    public static final int traits_main_layout;
    public static final int traits_panel;
    public static final int traits_rank_level_layout;
    public static final int traits_recyclerview;
    public static final int traits_tab;
    public static final int transfer_button;
    /**
     * The transition_ fields are literals on consecutive values 2131299265 to 2131299272.
     */
    public static final int transition_clip = 2131299265;
    public static final int transition_current_scene = 2131299266;
    public static final int transition_image_transform = 2131299267;
    public static final int transition_layout_save = 2131299268;
    public static final int transition_pause_alpha = 2131299269;
    public static final int transition_position = 2131299270;
    public static final int transition_scene_layoutid_cache = 2131299271;
    public static final int transition_transform = 2131299272;
    public static final int translucent_main_layout;
    public static final int transparent_bg;
    public static final int travel_buff_used_textview;
    public static final int travel_time_textview;
    public static final int travel_time_value_textview;
    public static final int triangle = 2131299278;
    public static final int trophy_count;
    public static final int trophy_icon;
    public static final int trophy_needed_fortier;
    public static final int trophy_textview;
    public static final int trophycount_layout;
    public static final int tutorial_bg;
    public static final int tutorial_button;
    public static final int tutorial_gotonext_message = 2131299286;
    public static final int tutorial_mascot_imageview = 2131299287;
    public static final int tutorial_message_layout = 2131299288;
    public static final int tutorial_message_textview = 2131299289;
    public static final int tutorial_stagethree_message_textview = 2131299290;
    public static final int tutorial_stagetwo_message_layout = 2131299291;
    public static final int tutorial_stagetwo_message_textview = 2131299292;
    public static final int tutorial_stagetwo_secondary_message = 2131299293;
    public static final int tutorial_textview;
    public static final int tv = 2131299295;
    public static final int tv_ac_name;
    public static final int tv_ac_power;
    public static final int tv_ac_rank;
    public static final int tv_bonus_label;
    public static final int tv_bonus_value;
    public static final int tv_boost;
    public static final int tv_boost_duration;
    public static final int tv_boost_name;
    public static final int tv_boost_title;
    public static final int tv_button;
    public static final int tv_button_message;
    public static final int tv_dependencies_title;
    public static final int tv_dependency_1;
    public static final int tv_dependency_2;
    public static final int tv_dependency_name_1;
    public static final int tv_dependency_name_2;
    public static final int tv_duration;
    public static final int tv_duration_label = 2131299313;
    public static final int tv_effect_type;
    public static final int tv_effect_value;
    public static final int tv_locked_text;
    public static final int tv_name;
    public static final int tv_owned_quantity;
    public static final int tv_phase;
    public static final int tv_phase_requires;
    public static final int tv_quantity;
    public static final int tv_quantity_1;
    public static final int tv_quantity_2;
    public static final int tv_rank;
    public static final int tv_recipe_quantity;
    public static final int tv_resource_produced;
    public static final int tv_resource_type;
    public static final int tv_sub_title = 2131299328;
    public static final int tv_tap_to_activate = 2131299329;
    public static final int tv_time_remaining;
    public static final int tv_timer;
    public static final int tv_title;
    public static final int twin_layout;
    public static final int two;
    public static final int txt_noofmerge;
    public static final int txtview_message;
    public static final int txtvw = 2131299337;
    public static final int type_buttons_layout;
    public static final int type_icon;
    public static final int type_name;
    public static final int type_textview;
    public static final int udid_editText;
    public static final int ultimate_upgrade_img_lyt;
    public static final int ultimate_upgrade_layout;
    public static final int unassign_button = 2131299345;
    public static final int unchecked = 2131299346;
    public static final int uniform = 2131299347;
    public static final int unit_amount_seekbar;
    public static final int unit_amount_textview;
    public static final int unit_button = 2131299350;
    public static final int unit_count;
    public static final int unit_icon1;
    public static final int unit_icon2;
    public static final int unit_indicator = 2131299354;
    public static final int unit_info_gridview;
    public static final int unit_percent_textview = 2131299356;
    public static final int unit_queue_listview;
    public static final int unit_queue_title_textview = 2131299358;
    public static final int unit_stat_indicator;
    public static final int unit_stat_value;
    public static final int unit_textview = 2131299361;
    public static final int unit_type_icon;
    public static final int unit_type_name_textview;
    public static final int unit_value_lost_textview;
    public static final int unit_value_rebuilt_textview;
    public static final int unit_value_textview;
    public static final int unites_textview;
    public static final int units_gridview;
    public static final int units_recyclerview;
    public static final int units_textview;
    public static final int unknown = 2131299371;
    public static final int unlabeled = 2131299372;
    public static final int unlock_btn_id;
    public static final int unlock_button;
    public static final int unlock_icon_img;
    public static final int unlock_item_name;
    public static final int unlock_text;
    public static final int unlocked_layout;
    public static final int unread_notification_tv;
    public static final int unseen_guild_request_notification_tv;
    public static final int unseen_notification_tv;
    public static final int up = 2131299382;
    /**
     * upgradeButton is a literal, 2131299383, and upgrade_button is a blank final set to
     * 2131299386. The capital letter sorts before the underscore, which places upgradeButton ahead
     * of the upgrade_ fields that follow.
     */
    public static final int upgradeButton = 2131299383;
    public static final int upgrade_actual_button;
    public static final int upgrade_bonus_info_textview;
    public static final int upgrade_button;
    public static final int upgrade_cost_textview;
    public static final int upgrade_experimental_layout;
    public static final int upgrade_info;
    public static final int upgrade_item_imageview;
    public static final int upgrade_layout;
    public static final int upgrade_limit_layout = 2131299392;
    public static final int upgrade_progress_bar;
    public static final int upgrade_textview;
    public static final int upgrade_time_textview;
    public static final int upgrade_timer_layout;
    public static final int upgrade_timer_textview;
    public static final int upgradeitem_amount_seekbar;
    public static final int upgrades_remaining_label = 2131299399;
    public static final int upgrades_remaining_value;
    public static final int upgrading_layout;
    public static final int uranium_amount;
    public static final int uranium_cost;
    public static final int uranium_cost_icon;
    public static final int uranium_imageview;
    public static final int uranium_textview;
    public static final int use_button;
    public static final int use_item_name_textview;
    public static final int used_item_image_asyncimageview;
    public static final int user_feedback_button;
    public static final int user_id = 2131299412;
    public static final int user_id_value;
    public static final int user_select_linearlayout;
    public static final int using_value;
    public static final int uv_layout = 2131299416;
    public static final int uv_lost;
    public static final int value_textview;
    public static final int vehicle_boost_rate;
    public static final int vehicle_icon = 2131299420;
    public static final int vehicle_indicator = 2131299421;
    public static final int vehicle_percent_textview = 2131299422;
    public static final int vehicle_stat_indicator;
    public static final int vehicle_stat_value;
    public static final int vehicle_textview = 2131299425;
    public static final int version_textview;
    public static final int vertical_only = 2131299427;
    public static final int verticalline;
    /**
     * view and view_animator are literals, while view_allied_button and view_deployed_button
     * between them are blank. A switch over these names can include only the literal ones.
     */
    public static final int view = 2131299429;
    public static final int view_allied_button;
    public static final int view_animator = 2131299431;
    public static final int view_deployed_button;
    public static final int view_details_button;
    public static final int view_offset_helper = 2131299434;
    public static final int view_page_count_dots;
    public static final int view_transition = 2131299436;
    public static final int view_tree_disjoint_parent = 2131299437;
    public static final int view_tree_lifecycle_owner = 2131299438;
    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131299439;
    public static final int view_tree_saved_state_registry_owner = 2131299440;
    public static final int view_tree_view_model_store_owner = 2131299441;
    public static final int vip_activate_items_recycler_view;
    public static final int vip_active_time_textview;
    public static final int vip_boost_layout;
    public static final int vip_buff_scrollview;
    public static final int vip_current_level_info_textview;
    public static final int vip_description_textview = 2131299447;
    public static final int vip_exp_progressbar;
    public static final int vip_image;
    public static final int vip_info_layout = 2131299450;
    public static final int vip_level;
    public static final int vip_level_textview;
    public static final int vip_next_level_info_textview;
    public static final int vip_player_info;
    public static final int vip_player_level_container = 2131299455;
    public static final int vip_player_level_label = 2131299456;
    public static final int vip_player_level_textview;
    public static final int vip_player_points_textview;
    public static final int vip_player_status_textview;
    public static final int vip_points_textview;
    public static final int vip_status_textview;
    public static final int vip_url_button;
    public static final int visible = 2131299463;
    public static final int visible_removing_fragment_view_tag = 2131299464;
    public static final int visit_button;
    public static final int wait_dialog_container;
    public static final int war_ends_timer;
    public static final int war_history_recyclerview;
    public static final int warcom_bonus_list;
    public static final int warcom_boost_layout;
    public static final int warcom_button;
    public static final int warcom_generals_layout;
    public static final int warcom_rank_filter_btn;
    public static final int warcom_series_filter_btn;
    /**
     * The tutorial pages take values in alphabetical order of the page word: eight 2131299475,
     * five 2131299476, four 2131299477, one 2131299478, seven 2131299479, six 2131299480, three
     * 2131299481, two 2131299482. Page one therefore holds a larger id than page eight.
     */
    public static final int warcom_tutorial_page_eight;
    public static final int warcom_tutorial_page_five;
    public static final int warcom_tutorial_page_four;
    public static final int warcom_tutorial_page_one;
    public static final int warcom_tutorial_page_seven;
    public static final int warcom_tutorial_page_six;
    public static final int warcom_tutorial_page_three;
    public static final int warcom_tutorial_page_two;
    public static final int warlord_score_header = 2131299483;
    public static final int warlord_score_textview;
    public static final int warning_hint_textview;
    public static final int warning_textview;
    public static final int warroom_general_image_panel_layout = 2131299487;
    public static final int warroom_promotion_generals_list_compact;
    public static final int watch_battle_button;
    public static final int wbs_event_calendar_webview;
    public static final int wbs_imagebutton;
    public static final int wd_add_energy_button;
    public static final int wd_battle_attack_again_layout;
    public static final int wd_enemy_button;
    public static final int wd_energy_bar;
    public static final int wd_energy_progress_textview;
    public static final int wd_energy_progressbar;
    public static final int wd_energy_progressbar_background = 2131299498;
    public static final int wd_reports_button;
    public static final int wd_timer_framelayout;
    public static final int wd_timertextview;
    public static final int web_view = 2131299502;
    public static final int webview = 2131299503;
    public static final int west = 2131299504;
    public static final int whisper_button;
    public static final int wide = 2131299506;
    public static final int win_rate_textview;
    public static final int with_icon = 2131299509;
    public static final int withinBounds = 2131299510;
    public static final int wline_imageview;
    public static final int world_buff_boost_layout;
    public static final int world_buff_description_textview;
    public static final int world_buffs_list;
    public static final int world_col_title = 2131299515;
    public static final int world_domination_textview;
    public static final int world_event_image;
    public static final int world_event_list;
    public static final int world_header = 2131299519;
    public static final int world_list_recyclerview;
    public static final int world_listview;
    public static final int world_merge_button;
    public static final int world_merge_hud_btn;
    public static final int world_merge_hud_static_btn = 2131299524;
    public static final int world_merge_listview;
    public static final int world_merge_selection_listview;
    public static final int world_merge_ui_layout;
    public static final int world_name_textview;
    public static final int world_textview;
    public static final int world_title_text;
    public static final int wrap = 2131299531;
    public static final int wrap_content = 2131299532;
    public static final int wrap_content_constrained = 2131299533;
    public static final int x_left = 2131299534;
    public static final int x_right = 2131299535;
    public static final int x_textview;
    public static final int xp_details_value;
    public static final int xp_progressbar;
    public static final int xp_rewarded;
    public static final int xp_textview;
    /**
     * The privonor_ fields are declared after xp_textview, not in name order. The static block
     * assigns them 2131299541 to 2131299546, right after xp_textview's 2131299540, so their values
     * follow this declared position.
     */
    public static final int privonor_amount;
    public static final int privonor_checkbox_checked;
    public static final int privonor_checkbox_empty;
    public static final int privonor_checkbox_lyt;
    public static final int privonor_gold_bonus;
    public static final int privonor_payment_layout;
    public static final int y_textview;
    public static final int you_get_icon;
    public static final int you_get_label;
    public static final int you_get_layout_bar;
    public static final int you_get_layouts;
    public static final int you_get_value;
    public static final int you_need_textview;
    public static final int you_own_textview;

	/**
	 * From change_rank_button to exp_progressbar every field is blank. Their values, all set in
	 * the static block, lie from 2131296787 to 2131297318, the same range the first run covers
	 * between change_language_button and exp_textview.
	 */
	public static final int change_rank_button;
	public static final int change_world_button;
	public static final int chat_ban_layout;
	public static final int chat_ban_text;
	public static final int chat_input_layout;
	public static final int chat_instructional;
	public static final int chat_panel_framelayout;
	public static final int chat_panel_linearlayout;
	public static final int chat_phrase_message;
	public static final int chat_phrases_recycler;
	public static final int chat_relative_layout;
	public static final int chatbox_main_tag_01;
	public static final int checkbox;
	public static final int claim_all_reward_button;
	public static final int claim_event_reward_button;
	public static final int claim_reward_button;
	public static final int claim_reward_button_lyt;
	public static final int class_img;
	public static final int class_text;
	public static final int clear_button;
	public static final int clear_com_button;
	public static final int click_to_upgrade;
	public static final int click_to_upgrade_attr;
	public static final int close_button;
	public static final int close_selectionbox_button;
	public static final int combine_button;
	public static final int coming_soon_lyt;
	/**
	 * commander_build_item1 to commander_build_item6 take 2131296843 to 2131296848 in index order.
	 */
	public static final int commander_build_item1;
	public static final int commander_build_item2;
	public static final int commander_build_item3;
	public static final int commander_build_item4;
	public static final int commander_build_item5;
	public static final int commander_build_item6;
	public static final int commander_detail_view;
	public static final int commander_gd_search_bar_layout;
	public static final int commander_horizontalListView;
	public static final int commander_icon;
	public static final int commander_img;
	public static final int commander_level;
	public static final int commander_name;
	public static final int commander_name_editText;
	public static final int commander_search_bar_layout;
	public static final int commander_search_button;
	public static final int commander_search_name_edittext;
	public static final int commander_series_lyt;
	public static final int commander_stats_layout;
	public static final int commander_textview;
	public static final int commanderimg_asyncimageview;
	public static final int commanderp_search_bar_layout;
	public static final int commanders_list_listview;
	public static final int commanders_textview;
	public static final int commanderselected_checkbox;
	public static final int commandertype_textview;
	public static final int commerce_products_button;
	public static final int commerce_products_button2;
	public static final int compact_mid_layout;
	public static final int complete_imageview;
	public static final int completed_textview;
	public static final int composite_imageview;
	public static final int composite_textview;
	public static final int confetti_anim_imageview;
	public static final int confirm_button;
	public static final int confirm_primary_body_text;
	public static final int confirm_primary_world;
	public static final int confirmation_label;
	public static final int connection_lost_drawable;
	public static final int connection_lost_view;
	/**
	 * connector1 to connector5 take 2131296899 to 2131296903 in index order.
	 */
	public static final int connector1;
	public static final int connector2;
	public static final int connector3;
	public static final int connector4;
	public static final int connector5;
	public static final int construct_button;
	public static final int construction_horizontallistview;
	public static final int construction_image;
	public static final int consumable_imageview;
	public static final int consumable_recyclerview;
	public static final int consumption_boost_value_textview;
	public static final int consumption_duration_value_textview;
	public static final int consumption_max_value_textview;
	public static final int consumption_rate_value_textview;
	public static final int contact_support_button;
	public static final int contact_support_edittext;
	public static final int content;
	public static final int content_layout;
	public static final int content_listview;
	public static final int contents_list;
	public static final int continue_button;
	public static final int contribution_recyclerview;
	public static final int cooldown_linearlayout;
	public static final int copy_text;
	public static final int cost_amount;
	public static final int cost_icon;
	public static final int cost_imageview;
	public static final int cost_label;
	public static final int cost_layout;
	public static final int cost_layout_two;
	public static final int cost_linearlayout;
	public static final int cost_name;
	public static final int cost_panel;
	public static final int cost_recycler_view;
	public static final int cost_recyclerview;
	public static final int cost_textview;
	public static final int cost_two_textview;
	public static final int countdown_progressbar;
	public static final int countdown_textview;
	public static final int crate_horizontallistview;
	public static final int crate_icon_imageview;
	public static final int create_army_recycler_view;
	public static final int create_guild_button;
	public static final int cubes_layout;
	public static final int cubes_value;
	public static final int current_leaderboard;
	public static final int current_level_textview;
	public static final int current_morale_textview;
	public static final int current_player_league;
	public static final int current_relativelayout;
	public static final int current_round;
	public static final int current_round_label;
	public static final int current_round_value;
	public static final int current_stat1_textview;
	public static final int current_stat2_textview;
	public static final int current_stat_textview;
	public static final int current_user_textview;
	public static final int current_world_textview;
	/**
	 * In this group the own all_units indicator is named damage_all_units_change_indicator
	 * (2131296997), while the health, range and speed groups use <stat>_all_units_indicator. Code
	 * that builds these names from parts cannot treat all four groups alike.
	 */
	public static final int damage_aerial_indicator;
	public static final int damage_aerial_percentage;
	public static final int damage_all_units_change_indicator;
	public static final int damage_all_units_percentage;
	public static final int damage_bonus_textview;
	public static final int damage_boost_rate;
	public static final int damage_increase_textview;
	public static final int damage_indicator;
	public static final int damage_linearlayout;
	public static final int damage_mech_indicator;
	public static final int damage_mech_percentage;
	public static final int damage_percent_textview;
	public static final int damage_textview;
	public static final int damage_vehicle_indicator;
	public static final int damage_vehicle_percentage;
	public static final int damage_vs_aerial_indicator;
	public static final int damage_vs_aerial_percentage;
	public static final int damage_vs_all_units_indicator;
	public static final int damage_vs_all_units_percentage;
	public static final int damage_vs_mech_indicator;
	public static final int damage_vs_mech_percentage;
	public static final int damage_vs_vehicle_indicator;
	public static final int damage_vs_vehicle_percentage;
	public static final int damaged_relativelayout;
	public static final int data_textview;
	public static final int day_textview;
	/**
	 * The debuff_ fields repeat the damage, health, range and speed matrix: for each stat an own
	 * and a vs_ pair over aerial, all_units, mech and vehicle, 64 fields in all, plus
	 * debuff_subheading. Values do not run on evenly from one unit type to the next:
	 * debuff_damage_all_units_percentage is 2131297032 but debuff_damage_mech_indicator is
	 * 2131297034.
	 */
	public static final int debuff_damage_aerial_indicator;
	public static final int debuff_damage_aerial_percentage;
	public static final int debuff_damage_all_units_indicator;
	public static final int debuff_damage_all_units_percentage;
	public static final int debuff_damage_mech_indicator;
	public static final int debuff_damage_mech_percentage;
	public static final int debuff_damage_vehicle_indicator;
	public static final int debuff_damage_vehicle_percentage;
	public static final int debuff_damage_vs_aerial_indicator;
	public static final int debuff_damage_vs_aerial_percentage;
	public static final int debuff_damage_vs_all_units_indicator;
	public static final int debuff_damage_vs_all_units_percentage;
	public static final int debuff_damage_vs_mech_indicator;
	public static final int debuff_damage_vs_mech_percentage;
	public static final int debuff_damage_vs_vehicle_indicator;
	public static final int debuff_damage_vs_vehicle_percentage;
	public static final int debuff_health_aerial_indicator;
	public static final int debuff_health_aerial_percentage;
	public static final int debuff_health_all_units_indicator;
	public static final int debuff_health_all_units_percentage;
	public static final int debuff_health_mech_indicator;
	public static final int debuff_health_mech_percentage;
	public static final int debuff_health_vehicle_indicator;
	public static final int debuff_health_vehicle_percentage;
	public static final int debuff_health_vs_aerial_indicator;
	public static final int debuff_health_vs_aerial_percentage;
	public static final int debuff_health_vs_all_units_indicator;
	public static final int debuff_health_vs_all_units_percentage;
	public static final int debuff_health_vs_mech_indicator;
	public static final int debuff_health_vs_mech_percentage;
	public static final int debuff_health_vs_vehicle_indicator;
	public static final int debuff_health_vs_vehicle_percentage;
	public static final int debuff_range_aerial_indicator;
	public static final int debuff_range_aerial_percentage;
	public static final int debuff_range_all_units_indicator;
	public static final int debuff_range_all_units_percentage;
	public static final int debuff_range_mech_indicator;
	public static final int debuff_range_mech_percentage;
	public static final int debuff_range_vehicle_indicator;
	public static final int debuff_range_vehicle_percentage;
	public static final int debuff_range_vs_aerial_indicator;
	public static final int debuff_range_vs_aerial_percentage;
	public static final int debuff_range_vs_all_units_indicator;
	public static final int debuff_range_vs_all_units_percentage;
	public static final int debuff_range_vs_mech_indicator;
	public static final int debuff_range_vs_mech_percentage;
	public static final int debuff_range_vs_vehicle_indicator;
	public static final int debuff_range_vs_vehicle_percentage;
	public static final int debuff_speed_aerial_indicator;
	public static final int debuff_speed_aerial_percentage;
	public static final int debuff_speed_all_units_indicator;
	public static final int debuff_speed_all_units_percentage;
	public static final int debuff_speed_mech_indicator;
	public static final int debuff_speed_mech_percentage;
	public static final int debuff_speed_vehicle_indicator;
	public static final int debuff_speed_vehicle_percentage;
	public static final int debuff_speed_vs_aerial_indicator;
	public static final int debuff_speed_vs_aerial_percentage;
	public static final int debuff_speed_vs_all_units_indicator;
	public static final int debuff_speed_vs_all_units_percentage;
	public static final int debuff_speed_vs_mech_indicator;
	public static final int debuff_speed_vs_mech_percentage;
	public static final int debuff_speed_vs_vehicle_indicator;
	public static final int debuff_speed_vs_vehicle_percentage;
	public static final int debuff_subheading;
	public static final int debug_button;
	public static final int debug_textview;
	public static final int declare_war_button;
	public static final int default_name_textview;
	public static final int default_user_button;
	public static final int defender_details;
	public static final int defending_army;
	public static final int defending_army_consumables;
	public static final int defending_army_unit_list;
	public static final int defense_commander_icon;
	public static final int defense_leader_textview;
	public static final int defensive_consumables_layout;
	public static final int delete_button;
	public static final int delete_data_btn;
	public static final int delta_arrow_image;
	public static final int delta_arrow_label;
	public static final int delta_switch_lyt;
	public static final int delta_timertextview;
	public static final int delta_timertextview_label;
	public static final int delta_world_imagebutton;
	public static final int deltafeedback_button;
	public static final int demolish_button;
	public static final int demolish_time_textview;
	public static final int deploy_button;
	public static final int deploy_info_button;
	public static final int deployed_army_button;
	public static final int description;
	public static final int description_and_searchbar;
	public static final int description_icon;
	public static final int description_layout;
	public static final int description_layout_compact;
	public static final int description_textview;
	public static final int destroy_button;
	public static final int destroy_free;
	public static final int detail_gridview;
	public static final int detail_recyclerview;
	public static final int dialog_content;
	public static final int disable_view;
	public static final int disabled_army_view;
	public static final int disabled_loadout;
	public static final int disclaimer_clock;
	public static final int disclaimer_text;
	public static final int disconnect_google_play;
	public static final int dismiss_all_button;
	public static final int dismiss_amount_seekbar;
	public static final int dismiss_button;
	public static final int distance_textview;
	public static final int dog_tag_img;
	public static final int dog_tag_value;
	public static final int dog_tags_lyt;
	public static final int donate_amount_seekbar;
	public static final int donate_button;
	public static final int donate_listview;
	public static final int donations_button;
	public static final int downgrade_info;
	public static final int drop_down_button;
	public static final int drop_down_layout;
	public static final int dummy_absorbing_general_cell;
	public static final int dummy_macrobox_button_layout;
	public static final int dummy_mutant_general_cell;
	public static final int dummy_open_macros_button;
	public static final int dungeon_complete_description_textview;
	public static final int dungeon_detail_toolbar;
	public static final int dungeon_detail_view;
	public static final int dungeon_name;
	public static final int dungeon_portal_toolbar;
	public static final int earned_flag_imageview;
	public static final int earned_textview;
	public static final int edit_alliance_name_button;
	public static final int edit_button;
	public static final int edit_label_layout;
	public static final int edit_name_button;
	public static final int efficiency_textview;
	public static final int eline_imageview;
	public static final int email_editText;
	public static final int empty;
	public static final int empty_ancient_skills_text;
	public static final int empty_cell_relativelayout;
	public static final int empty_commanderslist;
	public static final int empty_filters;
	public static final int empty_galaxy_text;
	public static final int empty_gamenews;
	public static final int empty_general_imgvw;
	public static final int empty_mutant_boost_text;
	public static final int empty_panel_group;
	public static final int empty_slot_number_textview;
	public static final int empty_stats;
	public static final int empty_textview;
	public static final int empty_textview_boost_list;
	public static final int empty_traits;
	public static final int end_time;
	public static final int end_time_label;
	public static final int end_timer;
	public static final int enemies_listview;
	public static final int enemy_boost;
	public static final int enemy_boost_background;
	public static final int enemy_name;
	public static final int enemy_name_textview;
	public static final int enemy_panel;
	public static final int enemy_total_attack_power_textview;
	public static final int enemy_total_hp_textview;
	public static final int enemy_unit_value_lost_textview;
	public static final int enemy_unit_value_rebuilt_textview;
	public static final int enemy_wp_textview;
	public static final int energy_bar_layout;
	public static final int energy_icon_imageview;
	public static final int energy_progress_textview;
	public static final int energy_progressbar;
	public static final int energy_progressbar_layout;
	public static final int energy_regenerate_container;
	public static final int energy_textview;
	public static final int engineer_button;
	public static final int engineer_icon_layout;
	public static final int engineer_tab_indicator;
	public static final int enter_guild_button;
	public static final int enter_war_button;
	public static final int equip_button;
	public static final int error_id;
	public static final int error_textview;
	public static final int establish_outpost_button;
	public static final int event_button_frame;
	public static final int event_button_frame2;
	public static final int event_ended_message;
	public static final int event_header;
	public static final int event_imagebutton;
	public static final int event_imagebutton2;
	public static final int event_points_textview;
	public static final int event_reward_desc;
	public static final int event_reward_image;
	public static final int event_textview;
	public static final int event_textview2;
	public static final int event_timer_textview;
	public static final int event_timer_timertextview;
	public static final int event_timertextview;
	public static final int event_timertextview2;
	public static final int evolution_button;
	public static final int exchange_label;
	public static final int exp_progressbar;

    // Holds resource ID constants for views and sets their values in a static initializer.










	static {
		// Assigns each blank final declared above exactly once. No statement reads another field,
		// so the order of the assignments has no effect on the result. The JVM runs this block
		// once, on the first access that needs the class initialized, such as reading a blank
		// final, and other threads wait until it ends. Reading a literal constant from another
		// class does not start it, since javac has already copied the number there.
		abandon_button = 2131296270;
		ability_one_desc = 2131296272;
		ability_two_desc = 2131296274;
		about_button = 2131296275;
		absorb_button = 2131296276;
		absorb_icon = 2131296277;
		absorb_icon_centre = 2131296278;
		absorb_imageview = 2131296279;
		absorb_progress_text = 2131296280;
		absorb_progressbar = 2131296281;
		absorb_progressbar_centre = 2131296282;
		absorb_selected_imageview = 2131296283;
		absorb_textview = 2131296284;
		absorb_textview_centre = 2131296285;
		absorbable_generals_layout = 2131296286;
		absorbable_generals_leftpart_bg = 2131296287;
		absorbable_generals_mainpart_bg = 2131296288;
		absorbable_generals_rightpart_bg = 2131296289;
		accept_all_button = 2131296291;
		accept_button = 2131296292;
		accuracy_textview = 2131296326;
		achievement_points_label = 2131296327;
		achievement_points_textview = 2131296328;
		achievements_listview = 2131296329;
		achievements_points_label = 2131296330;
		achievements_points_textview = 2131296331;
		activate_button = 2131296355;
		active_boosts = 2131296356;
		active_timer_layout = 2131296357;
		active_timertextview = 2131296358;
		add_bonus_button = 2131296361;
		add_commander_view = 2131296363;
		add_consumable_button = 2131296364;
		add_consumable_layout = 2131296365;
		add_consumable_text = 2131296366;
		add_energy_button = 2131296367;
		add_exp_button = 2131296368;
		add_health_textview = 2131296369;
		add_imagebutton = 2131296370;
		add_implant = 2131296371;
		add_morale_button = 2131296372;
		add_morale_horizontal_listview = 2131296373;
		add_points_button = 2131296374;
		additional_cost_indicator = 2131296376;
		agree_button = 2131296381;
		air_boost_rate = 2131296382;
		air_stat_indicator = 2131296386;
		air_stat_value = 2131296387;
		alliance_base_boost_listview = 2131296393;
		alliance_boost_fragment = 2131296394;
		alliance_contribution_button = 2131296395;
		alliance_gift_indicator = 2131296397;
		alliance_group = 2131296398;
		alliance_icon = 2131296399;
		alliance_imagebutton = 2131296400;
		alliance_item_plus_icon_textview = 2131296402;
		alliance_label = 2131296403;
		alliance_name_textview = 2131296405;
		alliance_pass_count = 2131296406;
		alliance_pass_info = 2131296407;
		alliance_points_textview = 2131296409;
		alliance_rank_textview = 2131296411;
		alliance_reward_linearlayout = 2131296412;
		alliance_star_total_textview = 2131296414;
		alliance_title_textview = 2131296415;
		alliance_world_textview = 2131296416;
		allied_battle_listview = 2131296417;
		amount_loaded_progress_bar = 2131296420;
		anceintskills_1_asyncimageview = 2131296426;
		anceintskills_1_asyncimageview_inactive = 2131296427;
		anceintskills_1_level = 2131296428;
		anceintskills_1_priority = 2131296429;
		anceintskills_2_asyncimageview = 2131296430;
		anceintskills_2_asyncimageview_inactive = 2131296431;
		anceintskills_2_level = 2131296432;
		anceintskills_2_priority = 2131296433;
		anceintskills_3_asyncimageview = 2131296434;
		anceintskills_3_asyncimageview_inactive = 2131296435;
		anceintskills_3_level = 2131296436;
		anceintskills_3_priority = 2131296437;
		anceintskills_4_asyncimageview = 2131296438;
		anceintskills_4_asyncimageview_inactive = 2131296439;
		anceintskills_4_level = 2131296440;
		anceintskills_4_priority = 2131296441;
		anceintskills_5_asyncimageview = 2131296442;
		anceintskills_5_asyncimageview_inactive = 2131296443;
		anceintskills_5_level = 2131296444;
		anceintskills_5_priority = 2131296445;
		anceintskills_level = 2131296448;
		ancient_add_exp_button = 2131296449;
		ancient_exp_progressbar = 2131296450;
		ancient_exp_textview = 2131296451;
		ancient_level_textview = 2131296452;
		ancient_medal_icon_imageview = 2131296453;
		ancient_medal_layout = 2131296454;
		ancient_skills_image_layout = 2131296455;
		ancient_skills_label_textview = 2131296456;
		ancient_skills_layout = 2131296457;
		ancient_skills_upgrade_button = 2131296458;
		animated_delta_arrow = 2131296463;
		animated_goal_arrow = 2131296464;
		anyquality_filter = 2131296468;
		applied_ancient_skills_text = 2131296469;
		applied_status = 2131296470;
		armies_component = 2131296473;
		armies_linearlayout = 2131296474;
		armies_listview = 2131296475;
		armies_textview = 2131296476;
		army_attack = 2131296477;
		army_column_1_linearlayout = 2131296481;
		army_column_2_linearlayout = 2131296482;
		army_details_layout = 2131296483;
		army_health = 2131296484;
		army_health_increase_value = 2131296485;
		army_info_text = 2131296486;
		army_percentage_air = 2131296487;
		army_percentage_mech = 2131296488;
		army_percentage_vehicle = 2131296489;
		army_stats_layout = 2131296490;
		arrow_image = 2131296491;
		arrow_label = 2131296492;
		attack_label = 2131296495;
		attack_points_label = 2131296496;
		attack_points_textview = 2131296497;
		attack_stamina_textview = 2131296498;
		attacker_details = 2131296499;
		attacking_army = 2131296500;
		attribute_empty_layout = 2131296501;
		attribute_img = 2131296502;
		attribute_img_highlighter = 2131296503;
		attribute_impact1_img = 2131296504;
		attribute_impact1_text = 2131296505;
		attribute_impact2_img = 2131296506;
		attribute_impact2_img_highlighter = 2131296507;
		attribute_impact_title = 2131296509;
		attribute_item_img = 2131296510;
		attribute_item_img_lyt = 2131296511;
		attribute_item_left = 2131296512;
		attribute_item_lyt = 2131296513;
		attribute_item_own_lyt = 2131296514;
		attribute_layout = 2131296515;
		attribute_level_lyt = 2131296516;
		attribute_level_values_lyt = 2131296517;
		attribute_lyt = 2131296518;
		attribute_name = 2131296519;
		attribute_panel_layout = 2131296520;
		attribute_sacrifice_commander = 2131296521;
		attribute_sacrifice_lock = 2131296522;
		attribute_skill_layout = 2131296523;
		attribute_text = 2131296524;
		attribute_unit_img = 2131296525;
		attribute_upgrade_img_lyt = 2131296526;
		attribute_upgrade_layout = 2131296527;
		attribute_value = 2131296528;
		augment_1_asyncimageview = 2131296529;
		augment_2_asyncimageview = 2131296530;
		augment_3_asyncimageview = 2131296531;
		augment_4_asyncimageview = 2131296532;
		augment_button = 2131296533;
		augment_count_textview = 2131296534;
		augment_info_button = 2131296535;
		augment_layout = 2131296536;
		auto_accept_button = 2131296545;
		availablecommanders_recyclerview = 2131296548;
		average_attack_per_node_textview = 2131296550;
		average_attack_textview = 2131296551;
		average_attacks_to_defeated_textview = 2131296553;
		avg_attacks_button = 2131296554;
		awarded_quantity_textview = 2131296555;
		back_button = 2131296556;
		background = 2131296558;
		background_grid = 2131296559;
		background_panel = 2131296561;
		backing_panel_group = 2131296562;
		bank_gridview = 2131296564;
		bank_panel = 2131296565;
		base_empty_text = 2131296567;
		base_imagebutton = 2131296568;
		base_tabs = 2131296569;
		base_textview = 2131296570;
		bases_horizontallistview = 2131296573;
		bases_listview = 2131296575;
		bases_textview = 2131296576;
		batchtraining_button = 2131296577;
		battle_date_time = 2131296578;
		battle_history_listview = 2131296580;
		battle_points_textview = 2131296583;
		battle_progressbar = 2131296584;
		battle_result = 2131296585;
		battle_round_infos = 2131296586;
		battle_stars_textview = 2131296588;
		battlestart_timer_textview = 2131296591;
		benefit_amount_textview = 2131296594;
		benefit_item_textview1 = 2131296595;
		benefit_item_textview2 = 2131296596;
		benefit_item_textview3 = 2131296597;
		benefit_item_textview4 = 2131296598;
		block_button = 2131296603;
		body_textView = 2131296605;
		bonus_point_textview = 2131296606;
		bonus_progressbar = 2131296607;
		bonus_progressbar_text = 2131296608;
		bookmark_background = 2131296611;
		bookmark_coord = 2131296612;
		bookmark_listview = 2131296613;
		bookmark_title = 2131296615;
		boost = 2131296616;
		boost_fragment = 2131296617;
		boost_label = 2131296618;
		boost_label_background = 2131296619;
		boost_listview = 2131296620;
		boost_name_textview = 2131296621;
		boost_recyclerview = 2131296622;
		boost_textview = 2131296623;
		boost_title_textview = 2131296624;
		boost_view_switch = 2131296625;
		boost_view_switch_listformat = 2131296626;
		boosts_horizontallistview = 2131296627;
		boosts_layout = 2131296628;
		boosts_list_recyclerview = 2131296629;
		boosts_list_view = 2131296630;
		boosts_table_view = 2131296631;
		bottom_button_layout = 2131296635;
		bottom_content = 2131296636;
		bottom_functions_layout = 2131296637;
		bottom_label = 2131296638;
		bottom_layout = 2131296639;
		bottom_layout_bg = 2131296640;
		bottom_menu_button_container_linearlayout = 2131296641;
		bottom_menu_top_right_textview = 2131296642;
		bottom_right_icons_relativelayout = 2131296644;
		bottom_stripe = 2131296646;
		bottom_tap_layout = 2131296647;
		brag_to_guild_button = 2131296653;
		brag_to_world_button = 2131296654;
		btn_decrease_noofmerge = 2131296660;
		btn_dismiss = 2131296661;
		btn_increase_noofmerge = 2131296662;
		btn_max_merge = 2131296663;
		btn_promote = 2131296664;
		btn_selectall = 2131296665;
		btn_upgrade = 2131296666;
		buff_amount_textview = 2131296673;
		buff_cell_1 = 2131296674;
		buff_cell_2 = 2131296675;
		buff_cell_3 = 2131296676;
		buff_container = 2131296677;
		buff_info = 2131296684;
		buff_subheading = 2131296694;
		buff_vs_subheading = 2131296702;
		buffs_list = 2131296704;
		buffs_list_empty = 2131296705;
		build_button = 2131296707;
		build_outpost_button = 2131296708;
		build_textview = 2131296709;
		build_time_label = 2131296710;
		build_time_textview = 2131296711;
		build_time_value_textview = 2131296712;
		building_amount_textview = 2131296713;
		building_asyncimageview = 2131296714;
		building_health_textview = 2131296716;
		building_layout = 2131296717;
		building_level_textview = 2131296718;
		building_name_textview = 2131296719;
		bulk_dismiss_switch_and_indicator = 2131296720;
		bulk_fuse_button = 2131296721;
		bulk_fuse_enable = 2131296722;
		bulkdismiss_indicator = 2131296724;
		bundle_commander_image = 2131296726;
		button = 2131296727;
		button_bulkdismiss = 2131296732;
		button_divider = 2131296736;
		button_label = 2131296737;
		button_layout = 2131296738;
		button_negative = 2131296739;
		button_positive = 2131296740;
		button_promote = 2131296741;
		button_purchase = 2131296742;
		buy_alliance_textView = 2131296745;
		buy_amount_seekbar = 2131296746;
		buy_amount_textview = 2131296747;
		buy_button = 2131296748;
		buy_increase_button = 2131296749;
		buy_more_button = 2131296750;
		buy_relativelayout = 2131296751;
		buy_self_textView = 2131296752;
		buy_stamina_button = 2131296753;
		buy_textview = 2131296754;
		camera_coords = 2131296756;
		cancel_button = 2131296758;
		cancel_no_pass = 2131296759;
		cancel_speedup_button = 2131296760;
		capacity_textview = 2131296761;
		capture_extension_panel = 2131296762;
		cc_stat_info = 2131296764;
		cell = 2131296765;
		cell_bg = 2131296768;
		cell_body = 2131296769;
		cell_container = 2131296770;
		cell_relativelayout = 2131296773;
		chance_info_textview = 2131296783;
		change_button = 2131296785;
		change_language_button = 2131296786;
		// change_rank_button and change_world_button are declared in the later run of blank fields
		// but assigned here, right after change_language_button. This block follows name order,
		// not declaration order.
		change_rank_button = 2131296787;
		change_world_button = 2131296788;
		chat_ban_layout = 2131296790;
		chat_ban_text = 2131296791;
		chat_input_layout = 2131296793;
		chat_instructional = 2131296794;
		chat_panel_framelayout = 2131296795;
		chat_panel_linearlayout = 2131296796;
		chat_phrase_message = 2131296797;
		chat_phrases_recycler = 2131296798;
		chat_relative_layout = 2131296799;
		chatbox_main_tag_01 = 2131296800;
		checkbox = 2131296805;
		claim_all_reward_button = 2131296811;
		claim_event_reward_button = 2131296812;
		claim_reward_button = 2131296813;
		claim_reward_button_lyt = 2131296814;
		class_img = 2131296816;
		class_text = 2131296817;
		clear_button = 2131296818;
		clear_com_button = 2131296819;
		click_to_upgrade = 2131296821;
		click_to_upgrade_attr = 2131296822;
		close_button = 2131296826;
		close_selectionbox_button = 2131296828;
		combine_button = 2131296841;
		coming_soon_lyt = 2131296842;
		commander_build_item1 = 2131296843;
		commander_build_item2 = 2131296844;
		commander_build_item3 = 2131296845;
		commander_build_item4 = 2131296846;
		commander_build_item5 = 2131296847;
		commander_build_item6 = 2131296848;
		commander_detail_view = 2131296852;
		commander_gd_search_bar_layout = 2131296855;
		commander_horizontalListView = 2131296856;
		commander_icon = 2131296857;
		commander_img = 2131296858;
		commander_level = 2131296862;
		commander_name = 2131296864;
		commander_name_editText = 2131296865;
		commander_search_bar_layout = 2131296866;
		commander_search_button = 2131296867;
		commander_search_name_edittext = 2131296868;
		commander_series_lyt = 2131296869;
		commander_stats_layout = 2131296870;
		commander_textview = 2131296871;
		commanderimg_asyncimageview = 2131296872;
		commanderp_search_bar_layout = 2131296873;
		commanders_list_listview = 2131296874;
		commanders_textview = 2131296875;
		commanderselected_checkbox = 2131296876;
		commandertype_textview = 2131296877;
		commerce_products_button = 2131296878;
		commerce_products_button2 = 2131296879;
		compact_mid_layout = 2131296880;
		complete_imageview = 2131296882;
		completed_textview = 2131296884;
		composite_imageview = 2131296885;
		composite_textview = 2131296886;
		confetti_anim_imageview = 2131296888;
		confirm_button = 2131296889;
		confirm_primary_body_text = 2131296890;
		confirm_primary_world = 2131296892;
		confirmation_label = 2131296895;
		connection_lost_drawable = 2131296897;
		connection_lost_view = 2131296898;
		connector1 = 2131296899;
		connector2 = 2131296900;
		connector3 = 2131296901;
		connector4 = 2131296902;
		connector5 = 2131296903;
		construct_button = 2131296905;
		construction_horizontallistview = 2131296906;
		construction_image = 2131296907;
		consumable_imageview = 2131296909;
		consumable_recyclerview = 2131296910;
		consumption_boost_value_textview = 2131296912;
		consumption_duration_value_textview = 2131296914;
		consumption_max_value_textview = 2131296916;
		consumption_rate_value_textview = 2131296918;
		contact_support_button = 2131296920;
		contact_support_edittext = 2131296921;
		content = 2131296923;
		content_layout = 2131296926;
		content_listview = 2131296928;
		contents_list = 2131296929;
		continue_button = 2131296932;
		contribution_recyclerview = 2131296934;
		cooldown_linearlayout = 2131296935;
		copy_text = 2131296937;
		cost_amount = 2131296939;
		cost_icon = 2131296940;
		cost_imageview = 2131296941;
		cost_label = 2131296942;
		cost_layout = 2131296943;
		cost_layout_two = 2131296945;
		cost_linearlayout = 2131296946;
		cost_name = 2131296948;
		cost_panel = 2131296949;
		cost_recycler_view = 2131296950;
		cost_recyclerview = 2131296951;
		cost_textview = 2131296953;
		cost_two_textview = 2131296955;
		countdown_progressbar = 2131296958;
		countdown_textview = 2131296959;
		crate_horizontallistview = 2131296962;
		crate_icon_imageview = 2131296963;
		create_army_recycler_view = 2131296964;
		create_guild_button = 2131296967;
		cubes_layout = 2131296970;
		cubes_value = 2131296971;
		current_leaderboard = 2131296977;
		current_level_textview = 2131296978;
		current_morale_textview = 2131296979;
		current_player_league = 2131296980;
		current_relativelayout = 2131296981;
		current_round = 2131296982;
		current_round_label = 2131296983;
		current_round_value = 2131296984;
		current_stat1_textview = 2131296985;
		current_stat2_textview = 2131296986;
		current_stat_textview = 2131296987;
		current_user_textview = 2131296988;
		current_world_textview = 2131296989;
		damage_aerial_indicator = 2131296995;
		damage_aerial_percentage = 2131296996;
		damage_all_units_change_indicator = 2131296997;
		damage_all_units_percentage = 2131296998;
		damage_bonus_textview = 2131296999;
		damage_boost_rate = 2131297000;
		damage_increase_textview = 2131297001;
		damage_indicator = 2131297002;
		damage_linearlayout = 2131297003;
		damage_mech_indicator = 2131297004;
		damage_mech_percentage = 2131297005;
		damage_percent_textview = 2131297006;
		damage_textview = 2131297007;
		damage_vehicle_indicator = 2131297009;
		damage_vehicle_percentage = 2131297010;
		damage_vs_aerial_indicator = 2131297011;
		damage_vs_aerial_percentage = 2131297012;
		damage_vs_all_units_indicator = 2131297013;
		damage_vs_all_units_percentage = 2131297014;
		damage_vs_mech_indicator = 2131297015;
		damage_vs_mech_percentage = 2131297016;
		damage_vs_vehicle_indicator = 2131297017;
		damage_vs_vehicle_percentage = 2131297018;
		damaged_relativelayout = 2131297019;
		data_textview = 2131297023;
		day_textview = 2131297028;
		debuff_damage_aerial_indicator = 2131297029;
		debuff_damage_aerial_percentage = 2131297030;
		debuff_damage_all_units_indicator = 2131297031;
		debuff_damage_all_units_percentage = 2131297032;
		debuff_damage_mech_indicator = 2131297034;
		debuff_damage_mech_percentage = 2131297035;
		debuff_damage_vehicle_indicator = 2131297036;
		debuff_damage_vehicle_percentage = 2131297037;
		debuff_damage_vs_aerial_indicator = 2131297038;
		debuff_damage_vs_aerial_percentage = 2131297039;
		debuff_damage_vs_all_units_indicator = 2131297040;
		debuff_damage_vs_all_units_percentage = 2131297041;
		debuff_damage_vs_mech_indicator = 2131297042;
		debuff_damage_vs_mech_percentage = 2131297043;
		debuff_damage_vs_vehicle_indicator = 2131297044;
		debuff_damage_vs_vehicle_percentage = 2131297045;
		debuff_health_aerial_indicator = 2131297046;
		debuff_health_aerial_percentage = 2131297047;
		debuff_health_all_units_indicator = 2131297048;
		debuff_health_all_units_percentage = 2131297049;
		debuff_health_mech_indicator = 2131297051;
		debuff_health_mech_percentage = 2131297052;
		debuff_health_vehicle_indicator = 2131297053;
		debuff_health_vehicle_percentage = 2131297054;
		debuff_health_vs_aerial_indicator = 2131297055;
		debuff_health_vs_aerial_percentage = 2131297056;
		debuff_health_vs_all_units_indicator = 2131297057;
		debuff_health_vs_all_units_percentage = 2131297058;
		debuff_health_vs_mech_indicator = 2131297059;
		debuff_health_vs_mech_percentage = 2131297060;
		debuff_health_vs_vehicle_indicator = 2131297061;
		debuff_health_vs_vehicle_percentage = 2131297062;
		debuff_range_aerial_indicator = 2131297066;
		debuff_range_aerial_percentage = 2131297067;
		debuff_range_all_units_indicator = 2131297068;
		debuff_range_all_units_percentage = 2131297069;
		debuff_range_mech_indicator = 2131297071;
		debuff_range_mech_percentage = 2131297072;
		debuff_range_vehicle_indicator = 2131297073;
		debuff_range_vehicle_percentage = 2131297074;
		debuff_range_vs_aerial_indicator = 2131297075;
		debuff_range_vs_aerial_percentage = 2131297076;
		debuff_range_vs_all_units_indicator = 2131297077;
		debuff_range_vs_all_units_percentage = 2131297078;
		debuff_range_vs_mech_indicator = 2131297079;
		debuff_range_vs_mech_percentage = 2131297080;
		debuff_range_vs_vehicle_indicator = 2131297081;
		debuff_range_vs_vehicle_percentage = 2131297082;
		debuff_speed_aerial_indicator = 2131297083;
		debuff_speed_aerial_percentage = 2131297084;
		debuff_speed_all_units_indicator = 2131297085;
		debuff_speed_all_units_percentage = 2131297086;
		debuff_speed_mech_indicator = 2131297088;
		debuff_speed_mech_percentage = 2131297089;
		debuff_speed_vehicle_indicator = 2131297090;
		debuff_speed_vehicle_percentage = 2131297091;
		debuff_speed_vs_aerial_indicator = 2131297092;
		debuff_speed_vs_aerial_percentage = 2131297093;
		debuff_speed_vs_all_units_indicator = 2131297094;
		debuff_speed_vs_all_units_percentage = 2131297095;
		debuff_speed_vs_mech_indicator = 2131297096;
		debuff_speed_vs_mech_percentage = 2131297097;
		debuff_speed_vs_vehicle_indicator = 2131297098;
		debuff_speed_vs_vehicle_percentage = 2131297099;
		debuff_subheading = 2131297100;
		debug_button = 2131297109;
		debug_textview = 2131297110;
		declare_war_button = 2131297115;
		default_name_textview = 2131297118;
		default_user_button = 2131297119;
		defender_details = 2131297120;
		defending_army = 2131297121;
		defending_army_consumables = 2131297122;
		defending_army_unit_list = 2131297123;
		defense_commander_icon = 2131297124;
		defense_leader_textview = 2131297125;
		defensive_consumables_layout = 2131297126;
		delete_button = 2131297128;
		delete_data_btn = 2131297130;
		delta_arrow_image = 2131297132;
		delta_arrow_label = 2131297133;
		delta_switch_lyt = 2131297135;
		delta_timertextview = 2131297136;
		delta_timertextview_label = 2131297137;
		delta_world_imagebutton = 2131297138;
		deltafeedback_button = 2131297139;
		demolish_button = 2131297140;
		demolish_time_textview = 2131297141;
		deploy_button = 2131297143;
		deploy_info_button = 2131297144;
		deployed_army_button = 2131297145;
		description = 2131297146;
		description_and_searchbar = 2131297147;
		description_icon = 2131297148;
		description_layout = 2131297149;
		description_layout_compact = 2131297150;
		description_textview = 2131297151;
		destroy_button = 2131297157;
		destroy_free = 2131297159;
		detail_gridview = 2131297160;
		detail_recyclerview = 2131297161;
		dialog_content = 2131297166;
		disable_view = 2131297173;
		disabled_army_view = 2131297174;
		disabled_loadout = 2131297175;
		disclaimer_clock = 2131297176;
		disclaimer_text = 2131297177;
		disconnect_google_play = 2131297178;
		dismiss_all_button = 2131297180;
		dismiss_amount_seekbar = 2131297181;
		dismiss_button = 2131297182;
		distance_textview = 2131297184;
		dog_tag_img = 2131297189;
		dog_tag_value = 2131297190;
		dog_tags_lyt = 2131297191;
		donate_amount_seekbar = 2131297192;
		donate_button = 2131297193;
		donate_listview = 2131297194;
		donations_button = 2131297195;
		downgrade_info = 2131297196;
		drop_down_button = 2131297205;
		drop_down_layout = 2131297206;
		dummy_absorbing_general_cell = 2131297208;
		dummy_macrobox_button_layout = 2131297210;
		dummy_mutant_general_cell = 2131297212;
		dummy_open_macros_button = 2131297213;
		dungeon_complete_description_textview = 2131297214;
		dungeon_detail_toolbar = 2131297215;
		dungeon_detail_view = 2131297216;
		dungeon_name = 2131297217;
		dungeon_portal_toolbar = 2131297218;
		earned_flag_imageview = 2131297220;
		earned_textview = 2131297221;
		edit_alliance_name_button = 2131297227;
		edit_button = 2131297228;
		edit_label_layout = 2131297229;
		edit_name_button = 2131297230;
		efficiency_textview = 2131297233;
		eline_imageview = 2131297235;
		email_editText = 2131297236;
		empty = 2131297238;
		empty_ancient_skills_text = 2131297239;
		empty_cell_relativelayout = 2131297240;
		empty_commanderslist = 2131297241;
		empty_filters = 2131297242;
		empty_galaxy_text = 2131297243;
		empty_gamenews = 2131297244;
		empty_general_imgvw = 2131297245;
		empty_mutant_boost_text = 2131297246;
		empty_panel_group = 2131297247;
		empty_slot_number_textview = 2131297248;
		empty_stats = 2131297249;
		empty_textview = 2131297250;
		empty_textview_boost_list = 2131297251;
		empty_traits = 2131297252;
		end_time = 2131297256;
		end_time_label = 2131297257;
		end_timer = 2131297258;
		enemies_listview = 2131297259;
		enemy_boost = 2131297261;
		enemy_boost_background = 2131297262;
		enemy_name = 2131297263;
		enemy_name_textview = 2131297264;
		enemy_panel = 2131297265;
		enemy_total_attack_power_textview = 2131297267;
		enemy_total_hp_textview = 2131297269;
		enemy_unit_value_lost_textview = 2131297270;
		enemy_unit_value_rebuilt_textview = 2131297271;
		enemy_wp_textview = 2131297272;
		energy_bar_layout = 2131297273;
		energy_icon_imageview = 2131297275;
		energy_progress_textview = 2131297277;
		energy_progressbar = 2131297278;
		energy_progressbar_layout = 2131297279;
		energy_regenerate_container = 2131297280;
		energy_textview = 2131297282;
		engineer_button = 2131297283;
		engineer_icon_layout = 2131297284;
		engineer_tab_indicator = 2131297287;
		enter_guild_button = 2131297290;
		enter_war_button = 2131297291;
		equip_button = 2131297293;
		error_id = 2131297295;
		error_textview = 2131297296;
		establish_outpost_button = 2131297298;
		event_button_frame = 2131297299;
		event_button_frame2 = 2131297300;
		event_ended_message = 2131297301;
		event_header = 2131297303;
		event_imagebutton = 2131297304;
		event_imagebutton2 = 2131297305;
		event_points_textview = 2131297306;
		event_reward_desc = 2131297307;
		event_reward_image = 2131297308;
		event_textview = 2131297309;
		event_textview2 = 2131297310;
		event_timer_textview = 2131297311;
		event_timer_timertextview = 2131297312;
		event_timertextview = 2131297313;
		event_timertextview2 = 2131297314;
		evolution_button = 2131297315;
		exchange_label = 2131297316;
		exp_progressbar = 2131297318;
		// exp_textview is declared in the first run, yet it is assigned here, after
		// exp_progressbar (2131297318), which is declared at the end of the later run. Where a
		// blank final is declared does not decide where it is assigned.
		exp_textview = 2131297319;
		fair_chance_button = 2131297323;
		filter_baselevel_arrow = 2131297331;
		filter_baselevel_button = 2131297332;
		filter_buffs_arrow = 2131297334;
		filter_buffs_button = 2131297335;
		filter_button = 2131297337;
		filter_dropdown_list = 2131297340;
		filter_edittext = 2131297341;
		filter_implants_type_arrow = 2131297342;
		filter_implants_type_button = 2131297343;
		filter_indicator = 2131297345;
		filter_item_recyclerview = 2131297346;
		filter_layout = 2131297347;
		filter_layout_arrow = 2131297348;
		filter_layout_cardview = 2131297349;
		filter_name_arrow = 2131297350;
		filter_name_button = 2131297351;
		filter_overlay = 2131297353;
		filter_series_arrow = 2131297354;
		filter_series_button = 2131297355;
		filter_tier_arrow = 2131297357;
		filter_tier_button = 2131297358;
		filter_toabsorbcommanders_button = 2131297361;
		filter_toabsorbcommanders_close_button = 2131297362;
		filter_toabsorbcommanders_layout = 2131297363;
		filter_trait_arrow = 2131297364;
		filter_trait_button = 2131297365;
		filter_type_arrow = 2131297367;
		filter_type_button = 2131297368;
		filtername_textview = 2131297371;
		final_hold_layout = 2131297372;
		final_holding_label = 2131297373;
		final_holding_value = 2131297374;
		finish_button = 2131297379;
		fire_icon = 2131297380;
		first_commander_relativelayout = 2131297382;
		first_dummy_general_cell = 2131297383;
		first_event_reward_container = 2131297384;
		five = 2131297391;
		footer_button = 2131297397;
		footer_textview = 2131297400;
		force_join_guild_button = 2131297401;
		formation_edit_label = 2131297407;
		formation_five_btn = 2131297408;
		formation_four_btn = 2131297409;
		formation_gold_cost = 2131297410;
		formation_label = 2131297411;
		formation_one_btn = 2131297412;
		formation_three_btn = 2131297413;
		formation_two_btn = 2131297415;
		formations_layout = 2131297416;
		fortification_linearlayout = 2131297417;
		four = 2131297418;
		free_gold_button = 2131297423;
		from_button = 2131297425;
		from_textview = 2131297426;
		from_to = 2131297427;
		from_town_textview = 2131297428;
		fuel_cell_imageview = 2131297430;
		fuel_cell_textview = 2131297431;
		fuel_consumed_textview = 2131297432;
		fuel_consumption_reduction = 2131297434;
		fuel_cost = 2131297435;
		fuel_imageview = 2131297436;
		fuel_textview = 2131297439;
		fuse_button = 2131297441;
		fused_commander_relativelayout = 2131297442;
		fusion_button = 2131297443;
		galaxy_stats = 2131297445;
		game_news_button = 2131297447;
		game_news_pager = 2131297448;
		game_news_touch_pane = 2131297449;
		gd_atkcoms_button = 2131297452;
		gd_imageview = 2131297453;
		gd_selected_imageview = 2131297454;
		general_icon = 2131297457;
		general_image_bg = 2131297458;
		general_medal_text = 2131297462;
		general_panel = 2131297463;
		general_stats_recyclerview = 2131297466;
		general_topromote_layout = 2131297467;
		general_type_icon = 2131297468;
		general_type_imgvw = 2131297470;
		generals_count_display = 2131297473;
		generals_name_heading = 2131297475;
		generals_recyclerview = 2131297476;
		generals_to_promote_recyclerview = 2131297477;
		generals_to_select_recyclerview = 2131297478;
		generals_type_heading = 2131297479;
		generalselection_layout = 2131297480;
		generaltype_name = 2131297481;
		global_conquest_button = 2131297487;
		go_button = 2131297488;
		go_leaderboard_btn = 2131297489;
		go_to_army_button = 2131297490;
		go_to_button = 2131297491;
		go_to_event_hub_button = 2131297492;
		go_to_location_button = 2131297494;
		go_to_store_button = 2131297495;
		goal_claim_count_notification_tv = 2131297496;
		goal_claim_count_notification_tv_ct = 2131297497;
		goal_detail_character_img = 2131297498;
		goal_list_icon_asyncimageview = 2131297499;
		goal_list_layout = 2131297500;
		goal_list_new_imageview = 2131297501;
		goal_list_next_imageview = 2131297502;
		goal_list_progress_textview = 2131297503;
		goal_list_title_textview = 2131297504;
		goals_imagebutton = 2131297505;
		goals_imagebutton_ct = 2131297506;
		goals_layout = 2131297507;
		goals_timer_button = 2131297508;
		goals_timer_button_ct = 2131297509;
		gold_amount_textview = 2131297510;
		gold_cost_textview = 2131297513;
		gold_icon = 2131297514;
		gold_imageview = 2131297515;
		gold_spend_label = 2131297517;
		gold_spend_textview = 2131297518;
		gold_view = 2131297520;
		gold_widget_lyt = 2131297521;
		google_play_button = 2131297523;
		google_play_purchase_button = 2131297525;
		greetings_text = 2131297528;
		guild_base_panel = 2131297532;
		guild_listview = 2131297535;
		guild_member_listview = 2131297536;
		guild_name = 2131297538;
		guild_panel = 2131297539;
		guild_resource_fuel_textview = 2131297540;
		guild_resource_iron_textview = 2131297541;
		guild_resource_money_textview = 2131297542;
		guild_resource_oil_textview = 2131297543;
		guild_resource_titanium_textview = 2131297544;
		guild_resource_uranium_textview = 2131297545;
		guild_town_boosts_list_view = 2131297548;
		guild_town_cell1 = 2131297549;
		guild_town_cell2 = 2131297550;
		guild_town_cell3 = 2131297551;
		guild_town_intro_image = 2131297552;
		guild_town_intro_text = 2131297553;
		guild_town_material_recycler_view = 2131297554;
		guild_town_resources_recycler_view = 2131297555;
		guildtown_resource_lb_recyclerview = 2131297556;
		header = 2131297557;
		header_action_button = 2131297558;
		header_battle_points_button = 2131297560;
		header_from_button = 2131297561;
		header_info = 2131297562;
		header_label_info = 2131297563;
		header_layout = 2131297564;
		header_name_button = 2131297565;
		header_position_button = 2131297566;
		header_power_button = 2131297567;
		header_resources_button = 2131297568;
		header_textview = 2131297569;
		header_time_button = 2131297570;
		header_to_button = 2131297572;
		heading_layout = 2131297577;
		health_aerial_indicator = 2131297579;
		health_aerial_percentage = 2131297580;
		health_all_units_indicator = 2131297581;
		health_all_units_percentage = 2131297582;
		health_bar = 2131297583;
		health_bonus_textview = 2131297584;
		health_boost_rate = 2131297585;
		health_increase_textview = 2131297586;
		health_indicator = 2131297587;
		health_label = 2131297588;
		health_mech_indicator = 2131297589;
		health_mech_percentage = 2131297590;
		health_percent_textview = 2131297591;
		health_progressbar = 2131297592;
		health_textview = 2131297593;
		health_vehicle_indicator = 2131297595;
		health_vehicle_percentage = 2131297596;
		health_vs_aerial_indicator = 2131297597;
		health_vs_aerial_percentage = 2131297598;
		health_vs_all_units_indicator = 2131297599;
		health_vs_all_units_percentage = 2131297600;
		health_vs_mech_indicator = 2131297601;
		health_vs_mech_percentage = 2131297602;
		health_vs_vehicle_indicator = 2131297603;
		health_vs_vehicle_percentage = 2131297604;
		helicarrier_amount_textview = 2131297605;
		helicarrier_button = 2131297606;
		helicarrier_empty_text = 2131297607;
		help_text = 2131297609;
		help_title_textview = 2131297610;
		help_webview = 2131297611;
		high_chance_button = 2131297615;
		highlighter = 2131297616;
		hiliteblue_imageview = 2131297617;
		hiliteeline_imageview = 2131297618;
		hilitenecircle_imageview = 2131297619;
		hilitenline_imageview = 2131297620;
		hilitenwcircle_imageview = 2131297621;
		hilitered_imageview = 2131297622;
		hilitesecircle_imageview = 2131297623;
		hilitesline_imageview = 2131297624;
		hiliteswcircle_imageview = 2131297625;
		hilitewline_imageview = 2131297626;
		hiliteyellow_imageview = 2131297627;
		hint_textview = 2131297628;
		hud_button_scroll_down_arrow = 2131297635;
		hud_button_scroll_left_arrow = 2131297636;
		hud_button_scroll_right_arrow = 2131297637;
		hud_button_scroll_up_arrow = 2131297638;
		hud_gold_bar = 2131297639;
		hud_gold_bar_bg = 2131297640;
		hud_gold_bar_value = 2131297641;
		hud_icon_scroller = 2131297645;
		hud_imageview = 2131297647;
		hud_level_progress_textview = 2131297648;
		hud_level_relativelayout = 2131297649;
		hud_level_textview = 2131297650;
		hud_no_gold_bar = 2131297651;
		hud_no_gold_bar_bg = 2131297652;
		hud_power_textview = 2131297654;
		hud_relativelayout = 2131297655;
		hud_story_info_button = 2131297660;
		hud_timer = 2131297661;
		hud_vip_button = 2131297662;
		icon_asyncimageview = 2131297664;
		icon_event = 2131297665;
		icon_general_type = 2131297666;
		icon_gold = 2131297667;
		icon_imageview = 2131297669;
		icon_scroll_surface = 2131297671;
		ignore_list_button = 2131297676;
		ignore_listview = 2131297677;
		imageView = 2131297679;
		image_asyncimageview = 2131297683;
		image_asyncimageview2 = 2131297684;
		image_asyncimageview_bg = 2131297685;
		image_asyncimageview_token1 = 2131297687;
		image_asyncimageview_token2 = 2131297688;
		image_asyncimageview_token3 = 2131297689;
		image_imageview = 2131297692;
		image_loader = 2131297693;
		image_textview = 2131297694;
		imageview = 2131297696;
		immune_time = 2131297698;
		immune_timertextview = 2131297699;
		implant_slot_buff = 2131297700;
		implant_slot_status = 2131297701;
		implants_item_checkbox = 2131297702;
		implants_label_textview = 2131297703;
		implants_text = 2131297704;
		in_guild_linearlayout = 2131297705;
		in_war_description_textview = 2131297706;
		increase_slot_textview = 2131297711;
		influence_textview = 2131297713;
		info_button = 2131297715;
		info_layout = 2131297717;
		info_panel = 2131297718;
		info_textview = 2131297719;
		inprogress_textview = 2131297723;
		instant_upgrade_button = 2131297725;
		instructions_details = 2131297726;
		instructions_layout = 2131297727;
		instructions_text_view = 2131297728;
		inventory_button = 2131297731;
		inventory_textview = 2131297732;
		invitation_textview = 2131297735;
		invitation_timer_textview = 2131297736;
		iron_amount = 2131297739;
		iron_cost = 2131297740;
		iron_cost_icon = 2131297741;
		iron_imageview = 2131297742;
		iron_textview = 2131297743;
		is_current_level = 2131297744;
		item1 = 2131297747;
		item1_highligherImg = 2131297748;
		item1_name = 2131297749;
		item1_qty = 2131297750;
		item2 = 2131297751;
		item2_highligherImg = 2131297752;
		item2_name = 2131297753;
		item2_qty = 2131297754;
		item3 = 2131297755;
		item3_highligherImg = 2131297756;
		item3_name = 2131297757;
		item3_qty = 2131297758;
		item4_name = 2131297759;
		item4_qty = 2131297760;
		item_amount_seekbar = 2131297761;
		item_cost = 2131297762;
		item_cost_imageview = 2131297763;
		item_cost_layout = 2131297764;
		item_donated_textview = 2131297766;
		item_header = 2131297767;
		item_holding_header = 2131297768;
		item_holding_points = 2131297769;
		item_icon = 2131297770;
		item_image = 2131297771;
		item_image_icon = 2131297772;
		item_info = 2131297773;
		item_limit_listview = 2131297774;
		item_linearlayout = 2131297776;
		item_name = 2131297777;
		item_reward_horizontalListView = 2131297778;
		item_sale_button = 2131297779;
		item_sale_timertextview = 2131297781;
		item_text = 2131297782;
		item_textview = 2131297783;
		item_title = 2131297784;
		items = 2131297786;
		items_container = 2131297787;
		items_horizontallistview = 2131297788;
		items_recycler_view = 2131297789;
		items_required_textview = 2131297790;
		iv_boost_icon = 2131297793;
		iv_buff = 2131297794;
		iv_dependency_1 = 2131297795;
		iv_dependency_2 = 2131297796;
		iv_full_mark = 2131297797;
		iv_icon = 2131297800;
		iv_icon_1 = 2131297801;
		iv_icon_2 = 2131297802;
		iv_item = 2131297803;
		iv_lock = 2131297804;
		iv_resource_type = 2131297805;
		join_all_button = 2131297806;
		join_alliance_button = 2131297807;
		join_alliance_cell = 2131297808;
		join_alliance_description = 2131297809;
		join_button = 2131297810;
		join_guild_button = 2131297811;
		join_war_button = 2131297812;
		killed_textview = 2131297818;
		label_editText = 2131297820;
		language_listview = 2131297823;
		last_message_textview = 2131297825;
		layout_alliance_info = 2131297828;
		layout_retry = 2131297832;
		leader_icon = 2131297833;
		leader_label = 2131297834;
		leader_textview = 2131297835;
		leaderboard_header = 2131297836;
		leaderboard_listview = 2131297837;
		leaders_button = 2131297838;
		leadership_bonus_textview = 2131297839;
		leadership_boost_rate = 2131297840;
		leadership_increase_textview = 2131297841;
		leadership_indicator = 2131297842;
		leadership_percent_textview = 2131297843;
		leadership_textview = 2131297844;
		leave_battle_button = 2131297847;
		leave_guild_button = 2131297848;
		left_button = 2131297852;
		left_buy_stamina_guild_button = 2131297853;
		left_cell = 2131297854;
		left_layout = 2131297858;
		left_status_widget = 2131297859;
		left_transparentlayout = 2131297860;
		legendary_skills_layout = 2131297862;
		level = 2131297863;
		level0_img = 2131297864;
		level_bg = 2131297865;
		level_buff_exp_textView = 2131297866;
		level_buff_textView = 2131297867;
		level_buff_title_textView = 2131297868;
		level_decrease_button = 2131297870;
		level_filter_btn = 2131297871;
		level_icon_textview = 2131297873;
		level_increase_button = 2131297874;
		level_increase_textview = 2131297875;
		level_increase_textview_bg = 2131297876;
		level_layout = 2131297879;
		level_listview = 2131297880;
		level_num_txt = 2131297882;
		level_progressbar = 2131297883;
		level_subtitle_view = 2131297884;
		level_textview = 2131297885;
		level_up_reward_linearlayout = 2131297886;
		limit_layout = 2131297889;
		limit_timer_layout = 2131297891;
		limited_imageview = 2131297892;
		limited_item_indicator = 2131297893;
		limited_textview = 2131297895;
		limited_time_mission_popup_bg = 2131297896;
		limittimer_text = 2131297899;
		list = 2131297906;
		list_container = 2131297911;
		list_dependencies = 2131297912;
		load_pvp_troops_button = 2131297915;
		load_troops_button = 2131297917;
		loadout_error_msg = 2131297920;
		location_textview = 2131297921;
		locations_listview = 2131297922;
		lock_icon = 2131297923;
		lock_image = 2131297924;
		lock_imageview = 2131297925;
		lock_state_icon = 2131297926;
		lockbox_button = 2131297927;
		lockbox_count_textview = 2131297928;
		lockbox_timertextview = 2131297929;
		locked_layout = 2131297930;
		locked_loadout_indicator = 2131297931;
		locked_message = 2131297932;
		logs_button = 2131297933;
		loot_horizontallistview = 2131297935;
		loot_label = 2131297936;
		loot_listview = 2131297937;
		loot_panel = 2131297938;
		loot_recyclerview = 2131297939;
		loot_title_textview = 2131297940;
		lost_stronghold_textview = 2131297941;
		low_chance_button = 2131297942;
		lv_boosts = 2131297943;
		lv_resources = 2131297944;
		macro_box_layout = 2131297946;
		macro_button_inward_outward = 2131297947;
		macro_title = 2131297948;
		macrobox_button_layout = 2131297949;
		main_chat_layout = 2131297951;
		main_content_bg = 2131297952;
		main_content_layout = 2131297953;
		main_layout = 2131297954;
		main_menu_imagebutton = 2131297955;
		mandatory_field1 = 2131297956;
		mandatory_field2 = 2131297957;
		mandatory_field3 = 2131297958;
		map_bookmark_linearlayout = 2131297959;
		map_edit_button = 2131297960;
		map_go_to_location_button = 2131297961;
		map_imagebutton = 2131297962;
		map_pin = 2131297963;
		map_pin_difficulty = 2131297964;
		map_view = 2131297965;
		mapbackground = 2131297966;
		mapview = 2131297967;
		mastery_level1_textview = 2131297971;
		mastery_level2_textview = 2131297973;
		mastery_level3_textview = 2131297975;
		mastery_level4_textview = 2131297977;
		mastery_level_status = 2131297978;
		mastery_locked_lyt = 2131297980;
		mastery_mission_button = 2131297981;
		mastery_missions_level1_listview = 2131297986;
		mastery_missions_level2_listview = 2131297987;
		mastery_missions_level3_listview = 2131297988;
		mastery_missions_level4_listview = 2131297989;
		mastery_missions_lyt = 2131297990;
		mastery_unlocked_lyt = 2131297991;
		material_from = 2131298002;
		material_into = 2131298005;
		materials_layout = 2131298017;
		max_armies_textview = 2131298020;
		max_invitation_textview = 2131298021;
		max_level_reached_textview = 2131298022;
		max_level_textview = 2131298023;
		max_quantity_error_text = 2131298024;
		max_upgrade_button = 2131298025;
		mech_boost_rate = 2131298026;
		mech_stat_indicator = 2131298030;
		mech_stat_value = 2131298031;
		medal_exp_progressbar = 2131298033;
		medal_exp_textview = 2131298034;
		medal_imageview = 2131298035;
		medal_layout = 2131298036;
		medal_level_imgvw = 2131298037;
		medalxp__textview = 2131298038;
		meld_commander_button = 2131298040;
		meld_commander_button2 = 2131298041;
		meld_lyt = 2131298042;
		members_button = 2131298043;
		members_textview = 2131298046;
		menu_cell = 2131298047;
		menu_recyclerview = 2131298048;
		merge_button = 2131298049;
		merge_textview = 2131298050;
		message_editText = 2131298052;
		message_line2_textview = 2131298055;
		message_line3_textview = 2131298056;
		message_listview = 2131298058;
		message_textview = 2131298059;
		messages_button = 2131298062;
		messages_icon = 2131298063;
		metascore = 2131298066;
		metascore_icon = 2131298067;
		metascore_label = 2131298068;
		metascore_textview = 2131298069;
		metric_header = 2131298070;
		mid_buy_stamina_guild_button = 2131298072;
		mid_layout = 2131298073;
		mid_layout_bg = 2131298074;
		mid_rightlayout_bg = 2131298075;
		min_max_chance_info_textview = 2131298077;
		missile_accuracy_inc_textview = 2131298080;
		missile_accuracy_textview = 2131298081;
		missile_consumables_owned = 2131298082;
		missile_damage_inc_textview = 2131298083;
		missile_icon = 2131298084;
		missile_info = 2131298085;
		missile_max_damage_textview = 2131298086;
		missile_min_damage_textview = 2131298087;
		missile_queue_button = 2131298088;
		missile_training_time_textview = 2131298089;
		missing_health_warning = 2131298090;
		mission_name = 2131298091;
		mission_sr_no = 2131298092;
		mission_status = 2131298093;
		mission_type_textview = 2131298094;
		missions_listview = 2131298095;
		money_amount = 2131298098;
		money_cost = 2131298099;
		money_icon = 2131298100;
		money_imageview = 2131298101;
		money_textview = 2131298102;
		monument_level_textview = 2131298109;
		monument_materials_listview = 2131298110;
		monument_materials_recyclerview = 2131298111;
		morale_info = 2131298113;
		morale_progress_textview = 2131298114;
		morale_progressbar = 2131298115;
		morale_textview = 2131298116;
		morale_value_textview = 2131298117;
		move_imageview = 2131298119;
		movement_report = 2131298120;
		msg_search_layout = 2131298121;
		msg_search_layout_bg = 2131298122;
		multiplemerge_layout = 2131298145;
		multiplequantity_filter = 2131298146;
		multiplier_layout = 2131298147;
		multiplier_text = 2131298148;
		mutant_boosts_applied_indication = 2131298150;
		mutant_buff_applied_indicator = 2131298151;
		mutant_button = 2131298152;
		mutant_icon_layout = 2131298154;
		mutant_matrix_info = 2131298158;
		mutant_stats = 2131298159;
		mutant_tab_indicator = 2131298160;
		name = 2131298163;
		name_editText = 2131298164;
		name_filter_btn = 2131298165;
		name_textview = 2131298167;
		need_amount_textview = 2131298179;
		negative_button = 2131298180;
		new_event_btn = 2131298185;
		new_feedback_indicator = 2131298186;
		new_flag_imageview = 2131298187;
		new_icon_lyt = 2131298188;
		new_level_textview = 2131298189;
		new_stat_textview = 2131298190;
		new_world_label = 2131298192;
		newworld_name_textview = 2131298194;
		next_battle_textview = 2131298195;
		next_button = 2131298196;
		next_level_textview = 2131298198;
		next_phase_boost = 2131298199;
		next_relativelayout = 2131298200;
		next_stat1_textview = 2131298201;
		next_stat2_textview = 2131298202;
		next_tutorial_button = 2131298203;
		nextround_timer_textview = 2131298205;
		nline_imageview = 2131298206;
		no_alliance_pass_desc = 2131298209;
		no_battle_textview = 2131298211;
		no_button = 2131298212;
		no_chats_notice = 2131298213;
		no_data_lyt = 2131298214;
		no_data_textview = 2131298215;
		no_event_tile_on_map = 2131298216;
		no_events_text = 2131298217;
		no_history = 2131298218;
		no_loot_textview = 2131298219;
		no_ltm_label = 2131298220;
		no_merge_indicator_icon_imageview = 2131298221;
		no_messages_textview = 2131298222;
		no_missions = 2131298223;
		no_speedup_message = 2131298224;
		no_world_to_choose_textview = 2131298225;
		node_icon = 2131298226;
		node_points = 2131298227;
		noofunreadmsgs_count = 2131298229;
		noresearch_textview = 2131298230;
		normal_attack_button = 2131298232;
		normal_attack_energy_cost_textview = 2131298233;
		not_enough_units_textview = 2131298235;
		not_in_alliance_textview = 2131298236;
		not_in_guild_linearlayout = 2131298237;
		note_ancient_textview = 2131298238;
		note_txtvw = 2131298240;
		notification_tv = 2131298244;
		number_attacks_button = 2131298246;
		number_attacks_textview = 2131298247;
		number_defeated_textview = 2131298248;
		oil_amount = 2131298257;
		oil_cost = 2131298258;
		oil_cost_icon = 2131298259;
		oil_imageview = 2131298260;
		oil_textview = 2131298261;
		ok_button = 2131298262;
		okay_button = 2131298263;
		old_cost_layout = 2131298264;
		old_cost_textview = 2131298265;
		one = 2131298270;
		open_button = 2131298271;
		open_linearlayout = 2131298273;
		open_search_button = 2131298277;
		opendiscord_button = 2131298292;
		opponent_alliance_textview = 2131298293;
		opponent_commander_icon = 2131298294;
		opponent_commander_textview = 2131298295;
		opponent_info_textview = 2131298298;
		opponent_name_textview = 2131298299;
		opponent_pvparmy_items_recycler_view = 2131298300;
		opponent_trophies_textview = 2131298302;
		opponent_trophy_icon = 2131298303;
		opponent_trophy_textview = 2131298304;
		options_layout = 2131298306;
		ordinal_imageview = 2131298307;
		outer_dialog_layout = 2131298308;
		own_amount_textview = 2131298312;
		owned_quantity_textview = 2131298313;
		owned_value = 2131298314;
		page_left_button = 2131298317;
		page_right_button = 2131298318;
		pager = 2131298319;
		paginated_tab_container = 2131298320;
		panel_profile_max = 2131298325;
		parentView = 2131298332;
		participation_recyclerview = 2131298334;
		patch_textview = 2131298336;
		pct_extra_textview = 2131298339;
		per_unit_capacity = 2131298341;
		perfect_commanders_textview = 2131298344;
		perfectquality_filter = 2131298345;
		permanent_boost_textview = 2131298346;
		phase = 2131298347;
		plasteel_imageview = 2131298349;
		plasteel_textview = 2131298350;
		play_title_textview = 2131298351;
		player_battleresult_textview = 2131298352;
		player_boost = 2131298353;
		player_boost_background = 2131298354;
		player_boost_layout = 2131298355;
		player_buffs_cell = 2131298356;
		player_header = 2131298358;
		player_id_textview = 2131298359;
		player_listview = 2131298360;
		player_name = 2131298361;
		player_name_textview = 2131298363;
		player_panel = 2131298364;
		player_trophy_icon = 2131298365;
		player_trophy_textview = 2131298366;
		player_trophylossorgain_textview = 2131298367;
		player_wp_textview = 2131298368;
		playerarmytoswap_recyclerview = 2131298369;
		playername_textview = 2131298370;
		plus_icon_textview = 2131298371;
		plus_image = 2131298372;
		plutonium_imageview = 2131298373;
		plutonium_textview = 2131298374;
		podium_layout = 2131298376;
		points = 2131298377;
		points_button = 2131298378;
		points_earned_textview = 2131298380;
		points_for_next_tier_textview = 2131298381;
		points_textview = 2131298382;
		portal_image = 2131298384;
		position_textview = 2131298386;
		positive_button = 2131298387;
		post_button = 2131298389;
		post_location_button = 2131298390;
		power_attack_button = 2131298391;
		power_attack_energy_cost_textview = 2131298392;
		power_button = 2131298393;
		power_consumed_textview = 2131298394;
		power_icon_imageview = 2131298397;
		power_label = 2131298398;
		power_textview = 2131298399;
		previous_button = 2131298401;
		previous_cost_textview = 2131298402;
		previous_leaderboard = 2131298403;
		primary_cost_icon = 2131298404;
		primary_cost_two_icon = 2131298405;
		privacy_policy = 2131298406;
		privacy_setting = 2131298407;
		prize_list_view = 2131298408;
		prize_title = 2131298409;
		prizes_button = 2131298410;
		prizes_global_alliance = 2131298411;
		prizes_global_alliance_l1 = 2131298412;
		prizes_global_player = 2131298413;
		prizes_local_alliance = 2131298414;
		prizes_local_alliance_l1 = 2131298415;
		prizes_local_player = 2131298416;
		prizes_world_vs_world = 2131298418;
		produce_amount_seekbar = 2131298419;
		produce_amount_textview = 2131298420;
		produces_textview = 2131298421;
		production_boost_value_textview = 2131298423;
		production_description = 2131298424;
		production_duration_value_textview = 2131298426;
		production_icon = 2131298427;
		production_max_value_textview = 2131298429;
		production_quantity = 2131298430;
		production_rate_value_textview = 2131298432;
		profile_hud_image = 2131298434;
		progressBar = 2131298435;
		progressBar1 = 2131298436;
		progress_amount_textview = 2131298437;
		progress_bar = 2131298438;
		progress_bar_layout = 2131298439;
		progress_bar_textview = 2131298440;
		progress_extension_panel = 2131298442;
		progress_label_textview = 2131298444;
		progress_progressbar = 2131298447;
		progress_relativelayout = 2131298448;
		progress_state = 2131298449;
		progress_textview = 2131298450;
		progressbar = 2131298451;
		progressbar_icon = 2131298452;
		progressbar_layout = 2131298453;
		progressbar_text = 2131298454;
		promote_button = 2131298456;
		promote_description_icon_compact = 2131298457;
		promotinggeneral_selectionbox_layout = 2131298459;
		promotinggenerals_selectionbox_layout = 2131298460;
		promotion_dialogue_cell_background = 2131298461;
		promotions_empty_text_compact = 2131298462;
		promotions_selected_general_selected_compact = 2131298463;
		promotions_selected_general_selected_swap = 2131298464;
		protected_resources_textview = 2131298465;
		purchase_amount_quantity = 2131298467;
		purchase_amount_seekbar = 2131298468;
		purchase_button = 2131298469;
		purchase_pvpenergy_button = 2131298470;
		purchaseamount_text = 2131298471;
		purchasecount_text = 2131298472;
		purchasing_additional_textview = 2131298474;
		pvp_attacked_notification = 2131298476;
		pvp_battlereports_button = 2131298477;
		pvp_battlereports_notification = 2131298478;
		pvp_battleresult_layout = 2131298480;
		pvp_enabled = 2131298482;
		pvp_enabled_icon = 2131298483;
		pvp_energy_cost_item_required = 2131298484;
		pvp_energy_cost_textview = 2131298485;
		pvp_energy_icon = 2131298486;
		pvp_error_msg = 2131298487;
		pvp_event_button = 2131298488;
		pvp_opponent_listview = 2131298492;
		pvp_regen_energy_timer = 2131298496;
		pvp_regen_layout_container = 2131298497;
		pvp_reports_listview = 2131298498;
		pvp_tier_icon = 2131298499;
		pvp_tier_layout = 2131298500;
		pvp_tier_name = 2131298501;
		pvp_total_energy_cost_item = 2131298502;
		pvp_total_energy_count = 2131298503;
		pvp_troopstorage_button = 2131298504;
		pvparmy_items_recycler_view = 2131298508;
		pvploadouts_recycler_view = 2131298511;
		pvpopponent_battleresult_layout = 2131298512;
		pvpopponent_battleresult_textview = 2131298513;
		pvpopponent_trophy_icon = 2131298514;
		pvpopponent_trophy_textview = 2131298515;
		pvptierinfo_recycler_view = 2131298516;
		quality_filter_switch = 2131298520;
		qualityfilter_desc_bg = 2131298521;
		qualityfilter_description_layout = 2131298522;
		qualityfilter_imgview = 2131298523;
		quantity_filter_switch = 2131298527;
		quantity_textview = 2131298529;
		quantityfilter_desc_bg = 2131298530;
		quantityfilter_description_layout = 2131298531;
		quantityfilter_imgview = 2131298532;
		radar = 2131298534;
		radiobutton = 2131298536;
		random_award_closed_timertextview = 2131298538;
		random_award_open_textview = 2131298539;
		random_award_relativelayout = 2131298540;
		random_id_button = 2131298541;
		range_aerial_indicator = 2131298542;
		range_aerial_percentage = 2131298543;
		range_all_units_indicator = 2131298544;
		range_all_units_percentage = 2131298545;
		range_mech_indicator = 2131298546;
		range_mech_percentage = 2131298547;
		range_textview = 2131298548;
		range_vehicle_indicator = 2131298550;
		range_vehicle_percentage = 2131298551;
		range_vs_aerial_indicator = 2131298552;
		range_vs_aerial_percentage = 2131298553;
		range_vs_all_units_indicator = 2131298554;
		range_vs_all_units_percentage = 2131298555;
		range_vs_mech_indicator = 2131298556;
		range_vs_mech_percentage = 2131298557;
		range_vs_vehicle_indicator = 2131298558;
		range_vs_vehicle_percentage = 2131298559;
		rank = 2131298560;
		rank_bg = 2131298561;
		rank_filter_btn = 2131298562;
		rank_header = 2131298563;
		rank_layout = 2131298565;
		rank_radiobutton = 2131298566;
		rank_textview = 2131298567;
		ranklevel_bg = 2131298568;
		ranklevel_layout = 2131298569;
		rankupgraded_icon = 2131298570;
		rarity_textview = 2131298571;
		rate_button = 2131298572;
		rate_textview = 2131298573;
		recall_button = 2131298575;
		recommended_linearlayout = 2131298576;
		recommended_textview = 2131298577;
		reconfrim_body_textView = 2131298578;
		recruit_members_button = 2131298579;
		recycler_view = 2131298581;
		refill_text = 2131298583;
		reflection_view = 2131298584;
		region_image = 2131298585;
		region_textview = 2131298586;
		reinforce_button = 2131298587;
		reject_all_button = 2131298588;
		reject_button = 2131298589;
		relativeLayout = 2131298590;
		remaining_army_hp = 2131298592;
		remaining_day_textview = 2131298593;
		remaining_defender_hp = 2131298594;
		remaining_textview = 2131298595;
		remind_button = 2131298596;
		rename_button = 2131298597;
		repair_button = 2131298598;
		repair_recycler_view = 2131298599;
		repair_time_textview = 2131298600;
		repaired_relativelayout = 2131298601;
		replay_button = 2131298602;
		report_button = 2131298603;
		request_listview = 2131298605;
		require_dog_tag_text = 2131298606;
		requirement_description = 2131298607;
		requirement_textview = 2131298608;
		requirement_title_textview = 2131298609;
		requirements_cell_text = 2131298610;
		requirements_layout = 2131298611;
		requirements_list = 2131298612;
		requirements_recyclerview = 2131298613;
		requirements_textview = 2131298614;
		requires_label = 2131298615;
		research_button = 2131298616;
		research_cost_recyclerview = 2131298617;
		research_requirement_list = 2131298618;
		reset_button = 2131298619;
		resetsafter_text = 2131298620;
		resource_amount = 2131298621;
		resource_fuel_relativelayout = 2131298624;
		resource_icon = 2131298626;
		resource_image = 2131298627;
		resource_imageview = 2131298628;
		resource_indicator = 2131298629;
		resource_iron_relativelayout = 2131298630;
		resource_layout = 2131298631;
		resource_lyt_bg = 2131298633;
		resource_lyt_bg_anim = 2131298634;
		resource_money_relativelayout = 2131298635;
		resource_name = 2131298636;
		resource_oil_relativelayout = 2131298638;
		resource_panel = 2131298639;
		resource_progressbar = 2131298640;
		resource_textview = 2131298641;
		resource_titanium_relativelayout = 2131298642;
		resource_uranium_relativelayout = 2131298643;
		resources = 2131298645;
		resources_cost_layout = 2131298646;
		resources_donated_textview = 2131298648;
		resources_panel = 2131298649;
		resources_panel_view = 2131298650;
		resources_progressbar = 2131298651;
		result_textview = 2131298652;
		resume_button = 2131298653;
		retract_imagebutton = 2131298654;
		retry_button = 2131298656;
		return_all_armies_btn = 2131298657;
		reward_claimed_overlay = 2131298661;
		reward_claimed_tick = 2131298662;
		reward_container = 2131298663;
		reward_description_textview = 2131298664;
		reward_horizontallistview = 2131298665;
		reward_label = 2131298666;
		reward_linearlayout = 2131298667;
		reward_recyclerview = 2131298668;
		reward_wrapper_relativelayout = 2131298670;
		rewards_button = 2131298671;
		rewards_container = 2131298672;
		rewards_label = 2131298673;
		rewards_list = 2131298675;
		rewards_panel = 2131298676;
		right_button = 2131298681;
		right_buy_stamina_guild_button = 2131298682;
		right_cell = 2131298683;
		right_generalselection_layout = 2131298684;
		right_layout = 2131298687;
		right_layout_bg = 2131298688;
		right_most_status_widget = 2131298689;
		right_status_widget = 2131298693;
		right_transparentlayout = 2131298694;
		rook_bonus_text = 2131298696;
		ror_event_layout = 2131298697;
		round_label = 2131298699;
		round_list_scroll = 2131298700;
		round_scroll_layout = 2131298702;
		round_textview = 2131298703;
		round_val = 2131298704;
		rounds_list = 2131298706;
		sacrifice_commander_highlighter = 2131298708;
		sacrifice_commander_title = 2131298709;
		sacrifice_highlighter_img = 2131298710;
		sacrifice_lyt = 2131298711;
		sales_info = 2131298712;
		sales_info_text = 2131298713;
		saveLabel = 2131298714;
		save_gd_button = 2131298715;
		save_primary_world = 2131298718;
		scrollable_pane = 2131298729;
		search_bar_layout = 2131298732;
		search_button = 2131298733;
		search_com_button = 2131298735;
		search_layout = 2131298738;
		searching_textview = 2131298743;
		searchorclearall_filter_button = 2131298744;
		second_commander_relativelayout = 2131298746;
		second_dummy_general_cell = 2131298747;
		second_event_reward_container = 2131298748;
		seekbar_layout = 2131298750;
		select_primary_world = 2131298755;
		select_primaryworld_for_delta = 2131298756;
		select_world_for_merge = 2131298757;
		selectall_indicator = 2131298758;
		selectall_txt = 2131298759;
		selected_amount_textview = 2131298761;
		selected_chance_textview = 2131298762;
		selected_commander_horizontalListView = 2131298763;
		selected_commanders_indicator = 2131298764;
		selected_commanders_textview = 2131298766;
		selected_indicator = 2131298767;
		selector_radiobutton = 2131298769;
		selector_text = 2131298770;
		sell_button = 2131298771;
		sell_layout = 2131298773;
		sell_text = 2131298774;
		send_button = 2131298775;
		send_button_relativelayout = 2131298776;
		send_home_button = 2131298777;
		server_url_textview = 2131298787;
		set_bookmark_button = 2131298789;
		set_defense_leaders_button = 2131298792;
		set_rank_button = 2131298793;
		set_user_button = 2131298794;
		settings_button = 2131298795;
		settings_listview = 2131298796;
		shine_view = 2131298799;
		shop_icon = 2131298800;
		show_all_button = 2131298805;
		show_all_com__button = 2131298806;
		show_description_btn = 2131298807;
		show_more_button = 2131298808;
		show_promote_info_compact = 2131298809;
		show_qualityfilter_info_btn = 2131298810;
		show_quantityfilter_info_btn = 2131298811;
		show_search_commander_button = 2131298812;
		show_search_gd_commander_button = 2131298813;
		single_complete_imageview = 2131298816;
		single_day_textview = 2131298817;
		single_layout = 2131298818;
		single_remaining_day_textview = 2131298819;
		singlequantity_filter = 2131298820;
		siv_splash_background = 2131298821;
		siv_splash_background_overlay = 2131298822;
		skill_desc_textview = 2131298823;
		skill_upgrade_item_available = 2131298825;
		skill_upgrade_item_image_top = 2131298826;
		skills_button = 2131298827;
		skills_horizontallistview = 2131298828;
		skills_inactive_layout = 2131298829;
		skip_button = 2131298831;
		skip_button_stageeight = 2131298832;
		skip_button_stageseven = 2131298833;
		skip_button_stagesix = 2131298834;
		skip_button_stagethree = 2131298835;
		skip_button_stagetwo = 2131298836;
		sku_image = 2131298838;
		sku_name = 2131298839;
		sline_imageview = 2131298844;
		slot_num = 2131298846;
		slot_textview = 2131298847;
		slots_completed = 2131298848;
		soldier_button = 2131298856;
		soldier_icon_layout = 2131298857;
		soldier_tab_indicator = 2131298860;
		sort_btn_indicator = 2131298861;
		sort_button = 2131298862;
		sort_dropdown_list = 2131298863;
		sort_order_button = 2131298864;
		sort_order_indicator = 2131298865;
		sort_overlay = 2131298866;
		sortby_layout = 2131298868;
		sortby_layout_bg = 2131298869;
		source_amount_textview = 2131298870;
		special_bonus_disabled_desc = 2131298873;
		special_boost_commander_icon = 2131298875;
		special_boost_icon_image_disable = 2131298876;
		special_boost_icon_image_empty = 2131298877;
		special_boost_image = 2131298878;
		special_boost_list_recycler_view = 2131298879;
		special_boost_name = 2131298880;
		special_boost_selected_desc = 2131298881;
		special_boost_selected_item = 2131298882;
		special_boost_state_disabled = 2131298884;
		special_boost_state_empty = 2131298885;
		special_boost_state_selected = 2131298886;
		specialist_count_bg = 2131298890;
		specialist_count_bg_anim = 2131298891;
		specialist_count_layout = 2131298892;
		specialist_recyclerview = 2131298893;
		specialistbasecamp_button = 2131298894;
		speed_aerial_indicator = 2131298895;
		speed_aerial_percentage = 2131298896;
		speed_all_units_indicator = 2131298897;
		speed_all_units_percentage = 2131298898;
		speed_mech_indicator = 2131298899;
		speed_mech_percentage = 2131298900;
		speed_textview = 2131298901;
		speed_up_button = 2131298903;
		speed_up_horizontal_listview = 2131298904;
		speed_vehicle_indicator = 2131298905;
		speed_vehicle_percentage = 2131298906;
		speed_vs_aerial_indicator = 2131298907;
		speed_vs_aerial_percentage = 2131298908;
		speed_vs_all_units_indicator = 2131298909;
		speed_vs_all_units_percentage = 2131298910;
		speed_vs_mech_indicator = 2131298911;
		speed_vs_mech_percentage = 2131298912;
		speed_vs_vehicle_indicator = 2131298913;
		speed_vs_vehicle_percentage = 2131298914;
		speedup_button = 2131298915;
		stage_level = 2131298929;
		stamina_amount_textview = 2131298931;
		stamina_bar = 2131298932;
		stamina_increase_value = 2131298934;
		stamina_progress_textview = 2131298935;
		stamina_progressbar = 2131298936;
		star_animation_imageview = 2131298938;
		star_count_bg = 2131298939;
		star_count_container = 2131298940;
		star_count_textview = 2131298941;
		star_header = 2131298942;
		star_icon_imageview = 2131298943;
		star_image = 2131298944;
		star_imageview = 2131298945;
		star_progressbar = 2131298946;
		star_progressbar_textview = 2131298947;
		star_rating_bar = 2131298948;
		star_textview = 2131298949;
		start_battle_button = 2131298954;
		start_button_icon = 2131298955;
		start_button_timer = 2131298956;
		start_tutorial_button = 2131298958;
		start_war_button = 2131298959;
		stat1_textview = 2131298960;
		stat2_textview = 2131298961;
		stat3_textview = 2131298962;
		stat4_textview = 2131298963;
		stat_progressbar = 2131298964;
		stat_textview = 2131298965;
		stat_title_textview = 2131298967;
		stat_value = 2131298968;
		state_textview = 2131298969;
		stats_layout = 2131298973;
		stats_tab = 2131298974;
		stats_temp_buff_lyt = 2131298975;
		status_textview = 2131298979;
		store_button = 2131298981;
		story_mode_map_view = 2131298982;
		sub_description_textview = 2131298984;
		sub_textview = 2131298985;
		subleague_layout = 2131298987;
		subleague_selection_bg = 2131298988;
		subleague_textview = 2131298989;
		subleagues_recycler_view = 2131298990;
		subtier_pillar = 2131298993;
		subtitle = 2131298994;
		subtitle_promotegeneralselection_textview = 2131298995;
		subtitle_textview = 2131298996;
		subtitle_textview_compact = 2131298997;
		super_form_img = 2131298998;
		super_form_title = 2131299000;
		superior_alloy_imageview = 2131299001;
		superior_alloy_textview = 2131299002;
		swap_button = 2131299005;
		swipe_left_to_view_text = 2131299007;
		synthesis_button = 2131299009;
		tab1 = 2131299011;
		tab1_textview = 2131299012;
		tab2 = 2131299013;
		tab2_textview = 2131299014;
		tab3 = 2131299015;
		tab3_textview = 2131299016;
		tab4 = 2131299017;
		tab_button_tv = 2131299019;
		tab_indicator_layout = 2131299023;
		tab_textview = 2131299024;
		tactician_button = 2131299028;
		tactician_icon_layout = 2131299029;
		tactician_tab_indicator = 2131299032;
		tap_info_button = 2131299050;
		tap_info_button_background = 2131299051;
		tap_to_add = 2131299052;
		tap_to_add_below_textview = 2131299053;
		tap_to_add_icon = 2131299054;
		tap_to_add_textview = 2131299055;
		tap_to_add_txtvw = 2131299056;
		tap_to_dismiss_label = 2131299058;
		tap_to_edit_textview = 2131299059;
		tap_to_modify_textview = 2131299060;
		tap_to_swap_txtvw_compact = 2131299062;
		tap_to_textview = 2131299063;
		target_building_textview = 2131299064;
		target_player_textview = 2131299065;
		target_town_textview = 2131299066;
		tech_description_textview = 2131299067;
		tech_label = 2131299068;
		teleport_button = 2131299069;
		temp_boost_button = 2131299071;
		temp_buff_info = 2131299072;
		temp_buff_percent_lyt = 2131299073;
		temp_buff_percent_textview = 2131299074;
		temp_buff_timer = 2131299075;
		template_edit_editText = 2131299076;
		template_edit_save_button = 2131299079;
		template_edit_view = 2131299080;
		template_name_label = 2131299081;
		temporary_boost_listview = 2131299082;
		temporary_boost_textview = 2131299083;
		terms_of_service_button = 2131299084;
		text = 2131299085;
		textview = 2131299102;
		third_column = 2131299106;
		third_dummy_general_cell = 2131299107;
		third_event_reward_container = 2131299108;
		three = 2131299109;
		three_arrow_imgv_compact = 2131299110;
		thumbs_down_imageview = 2131299111;
		thumbs_up_imageview = 2131299112;
		tier_icon_asyncimageview = 2131299113;
		tier_icon_layout = 2131299114;
		tier_pillar = 2131299115;
		tier_progress_bar = 2131299117;
		tier_reward_layout = 2131299118;
		tier_textview = 2131299119;
		time_ago_textview = 2131299121;
		time_left_layout_bar = 2131299122;
		time_remaining_textview = 2131299125;
		time_textview = 2131299126;
		time_view = 2131299127;
		timer = 2131299128;
		timer_and_prizes = 2131299129;
		timer_bg = 2131299130;
		timer_description_textvew = 2131299131;
		timer_hint_textview = 2131299132;
		timer_label = 2131299134;
		timer_label_textview = 2131299135;
		timer_layout = 2131299136;
		timer_progressbar = 2131299137;
		timer_textview = 2131299140;
		timer_timertextview = 2131299141;
		titanium_amount = 2131299143;
		titanium_cost = 2131299144;
		titanium_cost_icon = 2131299145;
		titanium_imageview = 2131299146;
		titanium_textview = 2131299147;
		title = 2131299148;
		title_text = 2131299154;
		title_textview = 2131299155;
		to_base_button = 2131299157;
		to_button = 2131299158;
		to_enemy_base_button = 2131299159;
		to_textview = 2131299160;
		to_town_textview = 2131299161;
		toggle_activate_building = 2131299166;
		toggle_activate_building_state_text = 2131299167;
		togglebutton = 2131299168;
		token_asyncimageview = 2131299169;
		token_count_textview = 2131299170;
		token_loot_panel = 2131299171;
		toolpit_recycler = 2131299172;
		top_container = 2131299177;
		top_dismiss_layout = 2131299178;
		top_label = 2131299179;
		top_left_icons_linearlayout = 2131299181;
		top_line = 2131299182;
		total_amount_textview = 2131299183;
		total_armies_textview = 2131299184;
		total_attack_points_textview = 2131299187;
		total_attack_textview = 2131299188;
		total_bases_textivew = 2131299190;
		total_battle_points_textview = 2131299191;
		total_boost_layout = 2131299192;
		total_damage_done = 2131299193;
		total_damage_taken = 2131299194;
		total_fuel_consumption_textview = 2131299196;
		total_fuel_production_textview = 2131299198;
		total_nodes_destroyed_textview = 2131299199;
		total_points_textview = 2131299201;
		total_power_header = 2131299202;
		total_power_textview = 2131299203;
		total_times_defeated_textview = 2131299205;
		total_unit_value_textview = 2131299207;
		total_units_textview = 2131299209;
		totalgold_spend_textview = 2131299210;
		train_amount_seekbar = 2131299212;
		train_amount_textview = 2131299213;
		train_button = 2131299214;
		train_time_textview = 2131299216;
		training_icon = 2131299217;
		training_item_cost = 2131299218;
		training_item_layout = 2131299219;
		training_item_name = 2131299220;
		training_item_owned_amount = 2131299221;
		training_item_type = 2131299222;
		training_item_xp = 2131299223;
		training_items_recyclerview = 2131299224;
		training_layout = 2131299225;
		trait_1_bonus_textview = 2131299227;
		trait_1_percent = 2131299228;
		trait_1_textview = 2131299229;
		trait_2_bonus_textview = 2131299230;
		trait_2_percent = 2131299231;
		trait_2_textview = 2131299232;
		trait_3_bonus_textview = 2131299233;
		trait_3_percent = 2131299234;
		trait_3_textview = 2131299235;
		trait_4_bonus_textview = 2131299236;
		trait_4_percent = 2131299237;
		trait_4_textview = 2131299238;
		trait_5_percent = 2131299239;
		trait_5_textview = 2131299240;
		trait_6_textview = 2131299241;
		trait_cap = 2131299242;
		trait_name = 2131299244;
		trait_percent = 2131299246;
		trait_percent_boost = 2131299247;
		trait_value = 2131299250;
		traits_layout = 2131299256;
		traits_main_layout = 2131299257;
		traits_panel = 2131299258;
		traits_rank_level_layout = 2131299259;
		traits_recyclerview = 2131299260;
		traits_tab = 2131299261;
		transfer_button = 2131299262;
		translucent_main_layout = 2131299273;
		transparent_bg = 2131299274;
		travel_buff_used_textview = 2131299275;
		travel_time_textview = 2131299276;
		travel_time_value_textview = 2131299277;
		trophy_count = 2131299279;
		trophy_icon = 2131299280;
		trophy_needed_fortier = 2131299281;
		trophy_textview = 2131299282;
		trophycount_layout = 2131299283;
		tutorial_bg = 2131299284;
		tutorial_button = 2131299285;
		tutorial_textview = 2131299294;
		tv_ac_name = 2131299296;
		tv_ac_power = 2131299297;
		tv_ac_rank = 2131299298;
		tv_bonus_label = 2131299299;
		tv_bonus_value = 2131299300;
		tv_boost = 2131299301;
		tv_boost_duration = 2131299302;
		tv_boost_name = 2131299303;
		tv_boost_title = 2131299304;
		tv_button = 2131299305;
		tv_button_message = 2131299306;
		tv_dependencies_title = 2131299307;
		tv_dependency_1 = 2131299308;
		tv_dependency_2 = 2131299309;
		tv_dependency_name_1 = 2131299310;
		tv_dependency_name_2 = 2131299311;
		tv_duration = 2131299312;
		tv_effect_type = 2131299314;
		tv_effect_value = 2131299315;
		tv_locked_text = 2131299316;
		tv_name = 2131299317;
		tv_owned_quantity = 2131299318;
		tv_phase = 2131299319;
		tv_phase_requires = 2131299320;
		tv_quantity = 2131299321;
		tv_quantity_1 = 2131299322;
		tv_quantity_2 = 2131299323;
		tv_rank = 2131299324;
		tv_recipe_quantity = 2131299325;
		tv_resource_produced = 2131299326;
		tv_resource_type = 2131299327;
		tv_time_remaining = 2131299330;
		tv_timer = 2131299331;
		tv_title = 2131299332;
		twin_layout = 2131299333;
		two = 2131299334;
		txt_noofmerge = 2131299335;
		txtview_message = 2131299336;
		type_buttons_layout = 2131299338;
		type_icon = 2131299339;
		type_name = 2131299340;
		type_textview = 2131299341;
		udid_editText = 2131299342;
		ultimate_upgrade_img_lyt = 2131299343;
		ultimate_upgrade_layout = 2131299344;
		unit_amount_seekbar = 2131299348;
		unit_amount_textview = 2131299349;
		unit_count = 2131299351;
		unit_icon1 = 2131299352;
		unit_icon2 = 2131299353;
		unit_info_gridview = 2131299355;
		unit_queue_listview = 2131299357;
		unit_stat_indicator = 2131299359;
		unit_stat_value = 2131299360;
		unit_type_icon = 2131299362;
		unit_type_name_textview = 2131299363;
		unit_value_lost_textview = 2131299364;
		unit_value_rebuilt_textview = 2131299365;
		unit_value_textview = 2131299366;
		unites_textview = 2131299367;
		units_gridview = 2131299368;
		units_recyclerview = 2131299369;
		units_textview = 2131299370;
		unlock_btn_id = 2131299373;
		unlock_button = 2131299374;
		unlock_icon_img = 2131299375;
		unlock_item_name = 2131299376;
		unlock_text = 2131299377;
		unlocked_layout = 2131299378;
		unread_notification_tv = 2131299379;
		unseen_guild_request_notification_tv = 2131299380;
		unseen_notification_tv = 2131299381;
		upgrade_actual_button = 2131299384;
		upgrade_bonus_info_textview = 2131299385;
		upgrade_button = 2131299386;
		upgrade_cost_textview = 2131299387;
		upgrade_experimental_layout = 2131299388;
		upgrade_info = 2131299389;
		upgrade_item_imageview = 2131299390;
		upgrade_layout = 2131299391;
		upgrade_progress_bar = 2131299393;
		upgrade_textview = 2131299394;
		upgrade_time_textview = 2131299395;
		upgrade_timer_layout = 2131299396;
		upgrade_timer_textview = 2131299397;
		upgradeitem_amount_seekbar = 2131299398;
		upgrades_remaining_value = 2131299400;
		upgrading_layout = 2131299401;
		uranium_amount = 2131299402;
		uranium_cost = 2131299403;
		uranium_cost_icon = 2131299404;
		uranium_imageview = 2131299405;
		uranium_textview = 2131299406;
		use_button = 2131299408;
		use_item_name_textview = 2131299409;
		used_item_image_asyncimageview = 2131299410;
		user_feedback_button = 2131299411;
		user_id_value = 2131299413;
		user_select_linearlayout = 2131299414;
		using_value = 2131299415;
		uv_lost = 2131299417;
		value_textview = 2131299418;
		vehicle_boost_rate = 2131299419;
		vehicle_stat_indicator = 2131299423;
		vehicle_stat_value = 2131299424;
		version_textview = 2131299426;
		verticalline = 2131299428;
		view_allied_button = 2131299430;
		view_deployed_button = 2131299432;
		view_details_button = 2131299433;
		view_page_count_dots = 2131299435;
		vip_activate_items_recycler_view = 2131299442;
		vip_active_time_textview = 2131299443;
		vip_boost_layout = 2131299444;
		vip_buff_scrollview = 2131299445;
		vip_current_level_info_textview = 2131299446;
		vip_exp_progressbar = 2131299448;
		vip_image = 2131299449;
		vip_level = 2131299451;
		vip_level_textview = 2131299452;
		vip_next_level_info_textview = 2131299453;
		vip_player_info = 2131299454;
		vip_player_level_textview = 2131299457;
		vip_player_points_textview = 2131299458;
		vip_player_status_textview = 2131299459;
		vip_points_textview = 2131299460;
		vip_status_textview = 2131299461;
		vip_url_button = 2131299462;
		visit_button = 2131299465;
		wait_dialog_container = 2131299466;
		war_ends_timer = 2131299467;
		war_history_recyclerview = 2131299468;
		warcom_bonus_list = 2131299469;
		warcom_boost_layout = 2131299470;
		warcom_button = 2131299471;
		warcom_generals_layout = 2131299472;
		warcom_rank_filter_btn = 2131299473;
		warcom_series_filter_btn = 2131299474;
		warcom_tutorial_page_eight = 2131299475;
		warcom_tutorial_page_five = 2131299476;
		warcom_tutorial_page_four = 2131299477;
		warcom_tutorial_page_one = 2131299478;
		warcom_tutorial_page_seven = 2131299479;
		warcom_tutorial_page_six = 2131299480;
		warcom_tutorial_page_three = 2131299481;
		warcom_tutorial_page_two = 2131299482;
		warlord_score_textview = 2131299484;
		warning_hint_textview = 2131299485;
		warning_textview = 2131299486;
		warroom_promotion_generals_list_compact = 2131299488;
		watch_battle_button = 2131299489;
		wbs_event_calendar_webview = 2131299490;
		wbs_imagebutton = 2131299491;
		wd_add_energy_button = 2131299492;
		wd_battle_attack_again_layout = 2131299493;
		wd_enemy_button = 2131299494;
		wd_energy_bar = 2131299495;
		wd_energy_progress_textview = 2131299496;
		wd_energy_progressbar = 2131299497;
		wd_reports_button = 2131299499;
		wd_timer_framelayout = 2131299500;
		wd_timertextview = 2131299501;
		whisper_button = 2131299505;
		win_rate_textview = 2131299507;
		wline_imageview = 2131299511;
		world_buff_boost_layout = 2131299512;
		world_buff_description_textview = 2131299513;
		world_buffs_list = 2131299514;
		world_domination_textview = 2131299516;
		world_event_image = 2131299517;
		world_event_list = 2131299518;
		world_list_recyclerview = 2131299520;
		world_listview = 2131299521;
		world_merge_button = 2131299522;
		world_merge_hud_btn = 2131299523;
		world_merge_listview = 2131299525;
		world_merge_selection_listview = 2131299526;
		world_merge_ui_layout = 2131299527;
		world_name_textview = 2131299528;
		world_textview = 2131299529;
		world_title_text = 2131299530;
		x_textview = 2131299536;
		xp_details_value = 2131299537;
		xp_progressbar = 2131299538;
		xp_rewarded = 2131299539;
		xp_textview = 2131299540;
		privonor_amount = 2131299541;
		privonor_checkbox_checked = 2131299542;
		privonor_checkbox_empty = 2131299543;
		privonor_checkbox_lyt = 2131299544;
		privonor_gold_bonus = 2131299545;
		privonor_payment_layout = 2131299546;
		y_textview = 2131299547;
		you_get_icon = 2131299548;
		you_get_label = 2131299549;
		you_get_layout_bar = 2131299550;
		you_get_layouts = 2131299551;
		you_get_value = 2131299552;
		you_need_textview = 2131299553;
		// you_own_textview is the last assignment, and 2131299554 is the largest value this block
		// sets. The literal fields declared after the block include larger ones, such as
		// tutorial_overlay.
		you_own_textview = 2131299554;
	}
	/**
	 * These literals come after the static block in the text, but as constant variables they are
	 * set before the block runs and before any code can read them, so their position changes
	 * nothing. They may label switch cases like the other literals.
	 */
	public static final int army_create_slider = 2131299567;
	public static final int attack_required_label = 2131299569;
	public static final int defence_required_label = 2131299696;
	public static final int logistics_required_label = 2131299921;
	public static final int next_march_indicator = 2131299980;
	public static final int our_daddy_is_weak = 2131299994;
	public static final int tutorial_overlay = 2131300203;
	/**
	 * Declared last, yet its value, 2131296849, lies between commander_build_item6 (2131296848)
	 * and commander_detail_view (2131296852), which are assigned in the static block.
	 */
	public static final int commander_cell_select_check_button_icon = 2131296849;
}
