package unnamed;

/**
 * Holds only static int constants, one per view name. Being abstract, the class cannot be
 * instantiated directly; callers read the fields through the class name. The assigned numbers rise
 * by one as the names go up in character-code order. Uppercase names therefore come first, since
 * 'A' to 'Z' sort before '_' and 'a' to 'z'.
 */
public abstract class ViewIds2 {
    /**
     * A static final int with a constant initializer is a compile-time constant. Java copies its
     * value into every class that reads it when that class is compiled. Changing a number here
     * does not reach callers until they are compiled again.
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
     * A field with no initializer is not a compile-time constant. It cannot be used as a switch
     * case label, and callers read it when their code runs instead of having it copied in. Giving
     * it a literal would turn it into a constant and change that behavior.
     */
    public static final int abandon_button;
    /**
     * Numbering continues across fields without an initializer. TOP_START is 2131296269 and
     * ability_one is 2131296271, so the field between them, abandon_button, sits at the position
     * of 2131296270.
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
    /**
     * The accessibility entries share one prefix and follow the same ordering. The clickable-span
     * entry comes before custom_action_0 because 'a' sorts before 'c'.
     */
    public static final int accessibility_action_clickable_span = 2131296293;
    /**
     * The custom actions run from suffix 0 to 31, which makes 32 entries. They are numbered
     * 2131296294 through 2131296325 with no gaps, so the count and the first and last numbers must
     * stay consistent with each other.
     */
    public static final int accessibility_custom_action_0 = 2131296294;
    public static final int accessibility_custom_action_1 = 2131296295;
    /**
     * Suffixes sort as text, not as numbers, so _10 through _19 come right after _1. Here _10 is
     * 2131296296, one above _1.
     */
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
    /**
     * Because suffixes sort as text, _2 gets 2131296306, ten above _10's 2131296296. The same
     * holds for _3 against _30 and _31 further down.
     */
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
     * action0 sorts before actionButtonLayout because digits sort before letters.
     * actionButtonLayout (2131296333) comes before action_bar (2131296337) because 'B' sorts
     * before '_'. The plain name actions (2131296354) lands after every action_ name because 's'
     * sorts after '_'.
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
    /**
     * add (2131296360) precedes every add_ name, since a shorter name that is a prefix of a longer
     * one sorts first.
     */
    public static final int add = 2131296360;
    public static final int add_bonus_button;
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
    /**
     * add_stamina_button is 2131296375. That is fourteen above add (2131296360), and exactly
     * fourteen fields lie between them. Counting fields without an initializer is how the
     * positions line up.
     */
    public static final int add_stamina_button = 2131296375;
    public static final int additional_cost_indicator;
    public static final int additional_costs_layout = 2131296377;
    public static final int adjust_height = 2131296378;
    public static final int adjust_width = 2131296379;
    public static final int advance = 2131296380;
    public static final int agree_button;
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
    /**
     * The number 2131296420 has no field here. allunits_title is 2131296418,
     * amount_loaded_progress_bar takes the next position, and this field is 2131296421. A field's
     * number cannot be found just by counting lines from an earlier literal.
     */
    public static final int amp_eeInfo_btn_copyDeviceId = 2131296421;
    public static final int amp_eeInfo_btn_copyUserId = 2131296422;
    public static final int amp_eeInfo_iv_close = 2131296423;
    public static final int amp_eeInfo_tv_deviceId = 2131296424;
    public static final int amp_eeInfo_tv_userId = 2131296425;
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
     * This unsuffixed name follows all the numbered anceintskills_1 to _5 entries because digits
     * sort before letters. Its literal 2131296446 confirms that the twenty numbered entries before
     * it fill 2131296426 through 2131296445.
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
    /**
     * The number 2131296460 is skipped. ancient_title is 2131296459 and animateToEnd is
     * 2131296461, with no field between them.
     */
    public static final int animateToEnd = 2131296461;
    public static final int animateToStart = 2131296462;
    public static final int animated_delta_arrow;
    public static final int animated_goal_arrow;
    public static final int animation = 2131296465;
    /**
     * Mixed-case names follow the same code-point ordering. antiClockwise (2131296466) comes
     * before anticipate (2131296467) because 'C' sorts before 'c'.
     */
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
    /**
     * body_textView keeps an uppercase 'V', unlike the textview spelling used elsewhere in the
     * class. Any code that reads it must use this exact name.
     */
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
    /**
     * Three numbers, 2131296649 to 2131296651, have no field here. bounce is 2131296648 and
     * box_count is 2131296652.
     */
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
    /**
     * button takes the position just before button0 (2131296728), because the bare name is a
     * prefix of the longer ones. button_bulkdismiss follows buttonPanel because 'P' sorts before
     * '_'.
     */
    public static final int button;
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
    public static final int cell1_layout = 2131296766;
    public static final int cell2_layout = 2131296767;
    public static final int cell_bg;
    public static final int cell_body;
    public static final int cell_container;
    /**
     * cell_empty (2131296771) and cell_empty_imageview (2131296772) are adjacent. The shorter name
     * sorts first as a prefix of the longer one.
     */
    public static final int cell_empty = 2131296771;
    public static final int cell_empty_imageview = 2131296772;
    public static final int cell_relativelayout;
    /**
     * center through center_vertical run from 2131296774 to 2131296780 without gaps. centerCrop
     * and centerInside sort before center_divider because uppercase letters sort before '_'.
     */
    public static final int center = 2131296774;
    public static final int centerCrop = 2131296775;
    public static final int centerInside = 2131296776;
    public static final int center_divider = 2131296777;
    public static final int center_divider_in = 2131296778;
    public static final int center_horizontal = 2131296779;
    public static final int center_vertical = 2131296780;
    public static final int chain = 2131296781;
    public static final int chance_info_textview;
    /**
     * change_base_button is 2131296784 and chain is 2131296781. That leaves two positions,
     * 2131296782 and 2131296783, but only chance_info_textview sits between them in this class.
     */
    public static final int change_base_button = 2131296784;
    public static final int change_button;
    public static final int change_language_button;
}
