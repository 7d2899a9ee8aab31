package unnamed;

/**
 * Holds int identifiers as static final fields and nothing else. Being abstract, it cannot be
 * instantiated, so the fields are only read through the class name. A field given a constant
 * initializer is a compile-time constant, and Java copies its value into every class that reads it
 * when that class is compiled. After changing such a value, every class that reads it must be
 * recompiled, or it keeps the old number.
 */
public abstract class ViewIds2 {
    /**
     * The assigned values rise in declaration order, mostly by one per field, counting the fields
     * in between that have no initializer. Here progress_circular is 2131298441,
     * progress_extension_panel sits in the slot after it, and progress_horizontal is 2131298443.
     * Inserting or removing a field between two assigned values breaks that spacing.
     */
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
     * Worked example of the spacing: progress_level_textview is 2131298446, and the eight fields
     * from progress_progressbar to progressbar_text take 2131298447 to 2131298454, which gives
     * 2131298455 here. promoteButton and promote_button on the next line are two distinct fields.
     */
    public static final int promoteButton = 2131298455;
    public static final int promote_button;
    public static final int promote_description_icon_compact;
    public static final int promoting_generals_layout = 2131298458;
    /**
     * Differs from the next field only by the "s" in promotinggeneral(s). The two names are
     * separate identifiers, and neither refers to the other.
     */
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
    /**
     * pvp_battleresult_layout here and pvp_battlresult_heading on the next line are spelled
     * differently. A search for one spelling does not find the other.
     */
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
    /**
     * The range_ group (aerial, all_units, mech, vehicle) runs parallel to the range_vs_ group
     * below. Each unit type has an _indicator field and a _percentage field, and the two groups
     * share no field.
     */
    public static final int range_all_units_indicator;
    public static final int range_all_units_percentage;
    public static final int range_mech_indicator;
    public static final int range_mech_percentage;
    public static final int range_textview;
    public static final int range_txt = 2131298549;
    public static final int range_vehicle_indicator;
    public static final int range_vehicle_percentage;
    /**
     * These range_vs_ fields are distinct from the range_ fields above with the same unit-type
     * suffixes. Code that handles one group does not touch the other.
     */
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
     * Java names are case-sensitive, so relativeLayout and relativelayout on the next line are two
     * separate fields. Only relativelayout has a value here (2131298591).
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
    /**
     * Not one more than screen: screen is 2131298723 and this is 2131298725. The value 2131298724
     * belongs to no field in this class, so the one-per-field spacing does not hold across this
     * pair.
     */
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
     * The server_ fields through server_url take the unbroken run 2131298778 to 2131298786, one
     * value per field, in declaration order.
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
    /**
     * The double underscore is part of the identifier. show_all_com__button and show_all_button on
     * the previous line are different fields.
     */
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
    /**
     * Three more than snackbar_text with no field between: 2131298852 to 2131298855. The values
     * 2131298853 and 2131298854 are not used by any field in this class.
     */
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
    /**
     * The speed_ and speed_vs_ groups follow the same unit-type layout as the range_ and range_vs_
     * groups: aerial, all_units, mech and vehicle, each with an _indicator field and a _percentage
     * field.
     */
    public static final int speed_aerial_indicator;
    public static final int speed_aerial_percentage;
    public static final int speed_all_units_indicator;
    public static final int speed_all_units_percentage;
    public static final int speed_mech_indicator;
    public static final int speed_mech_percentage;
    public static final int speed_textview;
    public static final int speed_txt = 2131298902;
    /**
     * speed_up_button and speedup_button further down are different identifiers, and neither is
     * declared as an alias of the other.
     */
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
    /**
     * The stamia_ spelling is part of this field's name. It does not share the stamina_ prefix of
     * the fields after it, so a search for stamina_ misses it.
     */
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
    /**
     * start, startHorizontal, startToEnd and startVertical take consecutive values 2131298950 to
     * 2131298953. start_center breaks from the camelCase pattern and uses an underscore.
     */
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
}
