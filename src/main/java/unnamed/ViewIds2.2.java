package unnamed;

/**
 * Gives the view ids of the generated R class under the same names, so other code can read them
 * from one holder. The class is abstract, so it cannot be created directly with new, and every
 * member is static. Each initialized field copies the R.id field of the same name. R here is
 * resolved without an import, so it is not android.R. Resource ids are assigned during the build
 * and can be renumbered when resources are added or removed. Use them only inside the running
 * build, never stored or sent elsewhere.
 */
public abstract class ViewIds2 {
    public static final int exp_textview;
    public static final int expand_activities_button = R.id.expand_activities_button;
    public static final int expanded_menu = R.id.expanded_menu;
    public static final int fade = R.id.fade;
    public static final int fair_chance_button;
    public static final int feedback_text = R.id.feedback_text;
    
    public static final int feedbackicon = R.id.feedbackicon;
    public static final int fight_textview = R.id.fight_textview;
    /**
     * fill, fill_horizontal and fill_vertical hold resource ids, not the Gravity.FILL family of
     * flags. Passing one to setGravity would set unrelated gravity bits.
     */
    public static final int fill = R.id.fill;
    public static final int fill_horizontal = R.id.fill_horizontal;
    public static final int fill_vertical = R.id.fill_vertical;
    public static final int filled = R.id.filled;
    public static final int filter_baselevel_arrow;
    public static final int filter_baselevel_button;
    public static final int filter_baselevel_text = R.id.filter_baselevel_text;
    
    public static final int filter_buffs_arrow;
    public static final int filter_buffs_button;
    public static final int filter_buffs_text = R.id.filter_buffs_text;
    
    public static final int filter_button;
    public static final int filter_buttons_scrollview = R.id.filter_buttons_scrollview;
    public static final int filter_close_indicator = R.id.filter_close_indicator;
    public static final int filter_dropdown_list;
    
    public static final int filter_edittext;
    public static final int filter_implants_type_arrow;
    public static final int filter_implants_type_button;
    public static final int filter_implants_type_text = R.id.filter_implants_type_text;
    public static final int filter_indicator;
    
    public static final int filter_item_recyclerview;
    public static final int filter_layout;
    public static final int filter_layout_arrow;
    public static final int filter_layout_cardview;
    
    public static final int filter_name_arrow;
    public static final int filter_name_button;
    public static final int filter_name_text = R.id.filter_name_text;
    
    public static final int filter_overlay;
    public static final int filter_series_arrow;
    public static final int filter_series_button;
    public static final int filter_series_text = R.id.filter_series_text;
    public static final int filter_tier_arrow;
    public static final int filter_tier_button;
    public static final int filter_tier_text = R.id.filter_tier_text;
    public static final int filter_title_textview = R.id.filter_title_textview;
    public static final int filter_toabsorbcommanders_button;
    public static final int filter_toabsorbcommanders_close_button;
    public static final int filter_toabsorbcommanders_layout;
    
    public static final int filter_trait_arrow;
    public static final int filter_trait_button;
    public static final int filter_trait_text = R.id.filter_trait_text;
    
    public static final int filter_type_arrow;
    public static final int filter_type_button;
    
    public static final int filter_type_text = R.id.filter_type_text;
    public static final int filterheading_textview = R.id.filterheading_textview;
    public static final int filtername_textview;
    public static final int final_hold_layout;
    
    public static final int final_holding_label;
    public static final int final_holding_value;
    public static final int finish_button;
    public static final int fire_icon;
    public static final int first = R.id.first;
    public static final int first_commander_relativelayout;
    
    public static final int first_dummy_general_cell;
    public static final int first_event_reward_container;
    
    public static final int first_reward_group = R.id.first_reward_group;
    /**
     * fitCenter, fitEnd, fitStart and fitXY are int resource ids. ImageView.setScaleType takes the
     * ScaleType enum, so none of these can stand in for a scale type.
     */
    public static final int fitCenter = R.id.fitCenter;
    public static final int fitEnd = R.id.fitEnd;
    public static final int fitStart = R.id.fitStart;
    
    public static final int fitXY = R.id.fitXY;
    public static final int five;
    public static final int fixed = R.id.fixed;
    public static final int fl_splash_logo = R.id.fl_splash_logo;
    
    public static final int flip = R.id.flip;
    public static final int floating = R.id.floating;
    public static final int footer = R.id.footer;
    public static final int footer_button;
    public static final int footer_description = R.id.footer_description;
    public static final int footer_icon = R.id.footer_icon;
    public static final int footer_textview;
    public static final int force_join_guild_button;
    public static final int forever = R.id.forever;
    public static final int form_btn_layout = R.id.form_btn_layout;
    public static final int form_layout = R.id.form_layout;
    public static final int formation_button = R.id.formation_button;
    
    
    public static final int formation_button_text = R.id.formation_button_text;
    public static final int formation_edit_label;
    public static final int formation_five_btn;
    public static final int formation_four_btn;
    public static final int formation_gold_cost;
    
    public static final int formation_label;
    public static final int formation_one_btn;
    public static final int formation_three_btn;
    public static final int formation_title_textview = R.id.formation_title_textview;
    
    public static final int formation_two_btn;
    public static final int formations_layout;
    public static final int fortification_linearlayout;
    public static final int four;
    public static final int fourth = R.id.fourth;
    
    /**
     * Ids used as keys for View.setTag(int, Object) share one slot per view and key. Storing
     * another object under this key replaces whatever that view already holds there.
     */
    public static final int fragment_container_view_tag = R.id.fragment_container_view_tag;
    public static final int free_cost = R.id.free_cost;
    public static final int free_cost_amount = R.id.free_cost_amount;
    public static final int free_gold_button;
    public static final int free_train_cost = R.id.free_train_cost;
    public static final int from_button;
    public static final int from_textview;
    public static final int from_to;
    public static final int from_town_textview;
    public static final int frost = R.id.frost;
    public static final int fuel_cell_imageview;
    public static final int fuel_cell_textview;
    public static final int fuel_consumed_textview;
    public static final int fuel_consumption_layout = R.id.fuel_consumption_layout;
    public static final int fuel_consumption_reduction;
    public static final int fuel_cost;
    public static final int fuel_imageview;
    public static final int fuel_production_layout = R.id.fuel_production_layout;
    public static final int fuel_storage_layout = R.id.fuel_storage_layout;
    public static final int fuel_textview;
    public static final int fullscreen_header = R.id.fullscreen_header;
    public static final int fuse_button;
    public static final int fused_commander_relativelayout;
    public static final int fusion_button;
    public static final int fusion_panel = R.id.fusion_panel;
    public static final int galaxy_stats;
    public static final int galaxy_title = R.id.galaxy_title;
    public static final int game_news_button;
    public static final int game_news_pager;
    public static final int game_news_touch_pane;
    public static final int gamenews_textview = R.id.gamenews_textview;
    public static final int gameserver_edittext = R.id.gameserver_edittext;
    public static final int gd_atkcoms_button;
    public static final int gd_imageview;
    public static final int gd_selected_imageview;
    public static final int generalView = R.id.generalView;
    public static final int generalView_portraitBgImageView = R.id.generalView_portraitBgImageView;
    public static final int general_icon;
    public static final int general_image_bg;
    public static final int general_image_holder = R.id.general_image_holder;
    public static final int general_image_panel = R.id.general_image_panel;
    public static final int general_info_panel = R.id.general_info_panel;
    public static final int general_medal_text;
    public static final int general_panel;
    public static final int general_populated_cell = R.id.general_populated_cell;
    public static final int general_stats_layout = R.id.general_stats_layout;
    public static final int general_stats_recyclerview;
    public static final int general_topromote_layout;
    public static final int general_type_icon;
    public static final int general_type_icon_holder = R.id.general_type_icon_holder;
    public static final int general_type_imgvw;
    public static final int generalsViewAnimator_compact = R.id.generalsViewAnimator_compact;
    public static final int generals_cell_empty_general_type = R.id.generals_cell_empty_general_type;
    public static final int generals_count_display;
    public static final int generals_layout = R.id.generals_layout;
    public static final int generals_name_heading;
    public static final int generals_recyclerview;
    public static final int generals_to_promote_recyclerview;
    public static final int generals_to_select_recyclerview;
    
    public static final int generals_type_heading;
    
    public static final int generalselection_layout;
    
    public static final int generaltype_name;
    public static final int ghost_view = R.id.ghost_view;
    public static final int ghost_view_holder = R.id.ghost_view_holder;
    /**
     * git_branch and git_commit hold only the ids of views. No branch or commit text is kept in
     * this class.
     */
    public static final int git_branch = R.id.git_branch;
    public static final int git_commit = R.id.git_commit;
    /**
     * As a setTag key, this id gives each view a single slot. Setting a tag with it from other
     * code overwrites the stored value.
     */
    public static final int glide_custom_view_target_tag = R.id.glide_custom_view_target_tag;
    
    public static final int global_conquest_button;
    public static final int go_button;
    public static final int go_leaderboard_btn;
    public static final int go_to_army_button;
    public static final int go_to_button;
    public static final int go_to_event_hub_button;
    public static final int go_to_event_layout = R.id.go_to_event_layout;
    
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
    public static final int gold_bonus_layout = R.id.gold_bonus_layout;
    
    
    public static final int gold_bonus_text = R.id.gold_bonus_text;
    public static final int gold_cost_textview;
    public static final int gold_icon;
    public static final int gold_imageview;
    public static final int gold_layout = R.id.gold_layout;
    public static final int gold_spend_label;
    
    
    public static final int gold_spend_textview;
    
    public static final int gold_textview = R.id.gold_textview;
    public static final int gold_view;
    
    public static final int gold_widget_lyt;
    
    /**
     * This is a resource id, not View.GONE. setVisibility(gone) would pass a value that is none of
     * VISIBLE, INVISIBLE or GONE.
     */
    public static final int gone = R.id.gone;
    public static final int google_play_button;
    public static final int google_play_button_text = R.id.google_play_button_text;
    public static final int google_play_purchase_button;
    public static final int greetings_text;
    public static final int group_divider = R.id.group_divider;
    public static final int guild_base_panel;
    public static final int guild_header = R.id.guild_header;
    public static final int guild_intro_create_guild_message = R.id.guild_intro_create_guild_message;
    public static final int guild_listview;
    public static final int guild_member_listview;
    public static final int guild_message = R.id.guild_message;
    
    public static final int guild_name;
    public static final int guild_panel;
    public static final int guild_resource_fuel_textview;
    public static final int guild_resource_iron_textview;
    public static final int guild_resource_money_textview;
    public static final int guild_resource_oil_textview;
    
    public static final int guild_resource_titanium_textview;
    public static final int guild_resource_uranium_textview;
    public static final int guild_town_arrow1 = R.id.guild_town_arrow1;
    public static final int guild_town_arrow2 = R.id.guild_town_arrow2;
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
    public static final int header_bar = R.id.header_bar;
    public static final int header_title = R.id.header_title;
    
    public static final int header_tv = R.id.header_tv;
    public static final int heading = R.id.heading;
    public static final int heading_bar = R.id.heading_bar;
    public static final int heading_label_layout = R.id.heading_label_layout;
    public static final int heading_layout;
    
    public static final int heading_layout_listformat = R.id.heading_layout_listformat;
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
    public static final int health_txt = R.id.health_txt;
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
    
    public static final int helicarrier_toolbar_layout = R.id.helicarrier_toolbar_layout;
    
    public static final int help_text;
    public static final int help_title_textview;
    public static final int help_webview;
    /**
     * hidden is a resource id and has no meaning as a visibility or state flag.
     */
    public static final int hidden = R.id.hidden;
    public static final int hide_ime_id = R.id.hide_ime_id;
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
    
    /**
     * This is the app's own R.id.home, not android.R.id.home. The action bar's Up item reports
     * android.R.id.home, so a MenuItem id compared against this constant will not match that item.
     */
    public static final int home = R.id.home;
    public static final int honorRequest = R.id.honorRequest;
    
    public static final int horizontal_only = R.id.horizontal_only;
    public static final int horizontal_scroll_view = R.id.horizontal_scroll_view;
    
    public static final int hp_label = R.id.hp_label;
    public static final int hud_button_scroll_down_arrow;
    
    public static final int hud_button_scroll_left_arrow;
    public static final int hud_button_scroll_right_arrow;
    public static final int hud_button_scroll_up_arrow;
    public static final int hud_gold_bar;
    public static final int hud_gold_bar_bg;
    public static final int hud_gold_bar_value;
    
    public static final int hud_hinge_left_bottom = R.id.hud_hinge_left_bottom;
    
    public static final int hud_hinge_right_bottom = R.id.hud_hinge_right_bottom;
    public static final int hud_hinge_right_top = R.id.hud_hinge_right_top;
    public static final int hud_icon_scroller;
    public static final int hud_icon_scroller_frame = R.id.hud_icon_scroller_frame;
    public static final int hud_imageview;
    public static final int hud_level_progress_textview;
    
    public static final int hud_level_relativelayout;
    public static final int hud_level_textview;
    public static final int hud_no_gold_bar;
    public static final int hud_no_gold_bar_bg;
    public static final int hud_no_gold_bar_value = R.id.hud_no_gold_bar_value;
    public static final int hud_power_textview;
    
    public static final int hud_relativelayout;
    public static final int hud_ruler_bottom = R.id.hud_ruler_bottom;
    public static final int hud_ruler_left = R.id.hud_ruler_left;
    public static final int hud_ruler_right = R.id.hud_ruler_right;
    public static final int hud_ruler_xxx = R.id.hud_ruler_xxx;
    
    public static final int hud_story_info_button;
    public static final int hud_timer;
    public static final int hud_vip_button;
    
    public static final int icon = R.id.icon;
    
    public static final int icon_asyncimageview;
    
    public static final int icon_event;
    public static final int icon_general_type;
    public static final int icon_gold;
    public static final int icon_group = R.id.icon_group;
    
    public static final int icon_imageview;
    public static final int icon_only = R.id.icon_only;
    public static final int icon_scroll_surface;
    /**
     * Each constant name must stay identical to the R.id field it reads. Renaming the right-hand
     * side requires the matching android:id in the layout XML to change with it, or the reference
     * no longer compiles.
     */
    public static final int icon_stamia_imageview = R.id.icon_stamia_imageview;
    
    public static final int ignore = R.id.ignore;
    public static final int ignoreRequest = R.id.ignoreRequest;
    public static final int ignore_list_button;
    public static final int ignore_listview;
    
    public static final int image = R.id.image;
    public static final int imageView;
    public static final int imageView1 = R.id.imageView1;
    public static final int imageView2 = R.id.imageView2;
    public static final int imageView3 = R.id.imageView3;
    
    public static final int image_asyncimageview;
    public static final int image_asyncimageview2;
    public static final int image_asyncimageview_bg;
    public static final int image_asyncimageview_layout = R.id.image_asyncimageview_layout;
    public static final int image_asyncimageview_token1;
    public static final int image_asyncimageview_token2;
    public static final int image_asyncimageview_token3;
    public static final int image_back = R.id.image_back;
    
    public static final int image_container = R.id.image_container;
    public static final int image_imageview;
    public static final int image_loader;
    public static final int image_textview;
    public static final int image_tier_reward = R.id.image_tier_reward;
    public static final int imageview;
    
    public static final int immediateStop = R.id.immediateStop;
    public static final int immune_time;
    public static final int immune_timertextview;
    
    public static final int implant_slot_buff;
    
    public static final int implant_slot_status;
    public static final int implants_item_checkbox;
    public static final int implants_label_textview;
    public static final int implants_text;
    public static final int in_guild_linearlayout;
    public static final int in_war_description_textview;
    
    public static final int include = R.id.include;
    public static final int include2 = R.id.include2;
    public static final int include_traits_boosts_dialog = R.id.include_traits_boosts_dialog;
    
    public static final int included = R.id.included;
    public static final int increase_slot_textview;
    public static final int indeterminate = R.id.indeterminate;
    public static final int influence_textview;
    public static final int info = R.id.info;
    public static final int info_button;
    
    public static final int info_icon = R.id.info_icon;
    public static final int info_layout;
    public static final int info_panel;
    public static final int info_textview;
    public static final int info_textview1 = R.id.info_textview1;
    public static final int info_textview2 = R.id.info_textview2;
    public static final int inline = R.id.inline;
    
    public static final int inprogress_textview;
    public static final int input_editText = R.id.input_editText;
    public static final int instant_upgrade_button;
    public static final int instructions_details;
    public static final int instructions_layout;
    public static final int instructions_text_view;
    
    /**
     * The name is spelled exactly as the generated R.id field. That field comes from the
     * android:id in layout XML, so changing the spelling here alone breaks compilation.
     */
    public static final int invasion_in_porgress_textview = R.id.invasion_in_porgress_textview;
    public static final int invasion_textview = R.id.invasion_textview;
    public static final int inventory_button;
    public static final int inventory_textview;
    /**
     * invisible is a resource id, not View.INVISIBLE, and is not valid as an argument to
     * setVisibility.
     */
    public static final int invisible = R.id.invisible;
    
    public static final int invitation_background = R.id.invitation_background;
    public static final int invitation_textview;
    public static final int invitation_timer_textview;
    public static final int invite_icon = R.id.invite_icon;
    
    public static final int inward = R.id.inward;
    public static final int iron_amount;
    public static final int iron_cost;
    
    public static final int iron_cost_icon;
    public static final int iron_imageview;
    
    public static final int iron_textview;
    public static final int is_current_level;
    /**
     * italic is a view id, not Typeface.ITALIC. Using it as a style argument would pass an
     * unrelated number.
     */
    public static final int italic = R.id.italic;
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
    
    public static final int item_donated_label = R.id.item_donated_label;
    public static final int item_donated_textview;
    
    public static final int item_header;
    public static final int item_holding_header;
    public static final int item_holding_points;
    public static final int item_icon;
    public static final int item_image;
    
    public static final int item_image_icon;
    public static final int item_info;
    public static final int item_limit_listview;
    
    public static final int item_limit_relativelayout = R.id.item_limit_relativelayout;
    public static final int item_linearlayout;
    public static final int item_name;
    public static final int item_reward_horizontalListView;
    public static final int item_sale_button;
    public static final int item_sale_textview = R.id.item_sale_textview;
    public static final int item_sale_timertextview;
    public static final int item_text;
    
    public static final int item_textview;
    
    public static final int item_title;
    /**
     * This id serves as a per-view tag key. Any other code writing under it through setTag
     * replaces the value already held for that view.
     */
    public static final int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;
    
    public static final int items;
    public static final int items_container;
    public static final int items_horizontallistview;
    
    public static final int items_recycler_view;
    public static final int items_required_textview;
    public static final int items_scroll_lyt = R.id.items_scroll_lyt;
    public static final int iv_arrow = R.id.iv_arrow;
    public static final int iv_boost_icon;
    public static final int iv_buff;
    public static final int iv_dependency_1;
    public static final int iv_dependency_2;
    public static final int iv_full_mark;
    public static final int iv_header_arrow = R.id.iv_header_arrow;
    public static final int iv_header_icon = R.id.iv_header_icon;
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
    public static final int jumpToEnd = R.id.jumpToEnd;
    public static final int jumpToStart = R.id.jumpToStart;
    public static final int key_left = R.id.key_left;
    public static final int key_middle = R.id.key_middle;
    public static final int key_right = R.id.key_right;
    public static final int killed_textview;
    public static final int label = R.id.label;
    public static final int label_editText;
    public static final int label_layout = R.id.label_layout;
    public static final int labeled = R.id.labeled;
    public static final int language_listview;
    public static final int large = R.id.large;
    public static final int last_message_textview;
    public static final int launch_button = R.id.launch_button;
    public static final int layout = R.id.layout;
    public static final int layout_alliance_info;
    public static final int layout_boost_details = R.id.layout_boost_details;
    public static final int layout_icon_quantity = R.id.layout_icon_quantity;
    public static final int layout_image = R.id.layout_image;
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
    public static final int league_header = R.id.league_header;
    public static final int league_textview = R.id.league_textview;
    public static final int leave_battle_button;
    public static final int leave_guild_button;
    /**
     * left and leftToRight are resource ids, not Gravity.LEFT or a layout direction constant. They
     * only match views or attribute values declared with these names.
     */
    public static final int left = R.id.left;
    public static final int leftToRight = R.id.leftToRight;
    public static final int left_alliance_label = R.id.left_alliance_label;
    public static final int left_button;
    public static final int left_buy_stamina_guild_button;
    public static final int left_cell;
    public static final int left_column = R.id.left_column;
    public static final int left_image = R.id.left_image;
    public static final int left_image_frame = R.id.left_image_frame;
    public static final int left_layout;
    public static final int left_status_widget;
    public static final int left_transparentlayout;
    public static final int legacy = R.id.legacy;
    public static final int legendary_skills_layout;
    public static final int level;
    public static final int level0_img;
    public static final int level_bg;
    public static final int level_buff_exp_textView;
    public static final int level_buff_textView;
    public static final int level_buff_title_textView;
    public static final int level_current_layout = R.id.level_current_layout;
    public static final int level_decrease_button;
    public static final int level_filter_btn;
    public static final int level_header = R.id.level_header;
    public static final int level_icon_textview;
    public static final int level_increase_button;
    public static final int level_increase_textview;
    public static final int level_increase_textview_bg;
    public static final int level_indicator = R.id.level_indicator;
    public static final int level_label = R.id.level_label;
    public static final int level_layout;
    public static final int level_listview;
    public static final int level_new_layout = R.id.level_new_layout;
    public static final int level_num_txt;
    public static final int level_progressbar;
    public static final int level_subtitle_view;
    public static final int level_textview;
    public static final int level_up_reward_linearlayout;
    public static final int levels_layout = R.id.levels_layout;
    public static final int light = R.id.light;
    public static final int limit_layout;
    public static final int limit_layout_head = R.id.limit_layout_head;
    public static final int limit_timer_layout;
    public static final int limited_imageview;
    public static final int limited_item_indicator;
    public static final int limited_item_purchase_detail_layout = R.id.limited_item_purchase_detail_layout;
    public static final int limited_textview;
}
