/*
 * Holds named int ids as static constants. Some are inline compile-time constants; the rest are
 * blank finals set in the static block.
 */
package unnamed;

public abstract class SoundIds
{
    /**
     * This field, and the others with no initializer, are assigned in the static block, so callers
     * read them at run time and cannot use them as switch case labels.
     */
    public static final int antimissileactivate;
    public static final int button_click_2;
    public static final int button_click_4;
    public static final int buy_item;
    public static final int claim_reward;

    /**
     * Inline constants like these are compile-time constants, so their values are copied into any
     * code that uses them when that code compiles; changing one means recompiling those callers.
     */
    public static final int com_android_billingclient_heterodyne_info = 2131755013;
    public static final int com_android_billingclient_registration_info = 2131755014;

    public static final int commander_fusion;
    public static final int commander_upgrade_fail;
    public static final int commander_upgrade_success;

    public static final int complete_research;
    public static final int construct_building;
    public static final int coordinates_received;
    public static final int daily_reward;
    public static final int deploy_army;
    public static final int double_time_boys;
    public static final int enemy_base_captured;
    public static final int enemy_base_destroyed;
    public static final int enemy_base_occupied;
    public static final int explosion1;

    /**
     * Values 2131755028 to 2131755030 sit here inline, between explosion1 and go_go_go in the
     * static block.
     */
    public static final int firebase_common_keep = 2131755028;
    public static final int firebase_crashlytics_keep = 2131755029;
    public static final int galaxyloading = 2131755030;

    public static final int go_go_go;
    public static final int head_out;
    public static final int im_on_it;
    public static final int lets_double_time_it;
    public static final int lets_go;

    public static final int lets_head_out;
    public static final int lets_move;
    public static final int lets_roll;
    public static final int level_up;
    public static final int lock_and_load;
    public static final int machine_gun_fire;
    public static final int missileexplosion1;
    public static final int move_it_move_it_move_it;
    public static final int move_out;
    public static final int orders_received;

    public static final int pick_up_item;
    public static final int roll_out;
    public static final int start_research;
    /**
     * theme and towerofstrength_theme take 2131755049 and 2131755051, on either side of
     * tos_loading at 2131755050.
     */
    public static final int theme = 2131755049;
    public static final int tos_loading;
    public static final int towerofstrength_theme = 2131755051;
    public static final int train_unit;
    public static final int unit_amount_decrement;
    /**
     * The three explode names take 2131755054 to 2131755056, in numeric order of their suffix.
     */
    public static final int unit_explode_1;
    public static final int unit_explode_2;
    public static final int unit_explode_3;
    public static final int units_complete;
    public static final int upgrade_building;
    public static final int yeehaw;
    public static final int yes_sir;
    public static final int your_base_capture_detected;
    public static final int your_base_captured;
    public static final int your_base_destroyed;
    public static final int your_base_occupied;
    public static final int your_building_attacked;
    public static final int your_occupation_fail;
    public static final int your_occupation_success;

    static {
        // Read together with the inline values, the ids run consecutively from 2131755008 to
        // 2131755067 with no repeats, each name taking the next value in alphabetical order of the
        // names. Java requires each blank final above to be assigned exactly once here, so
        // removing a line breaks compilation.
        antimissileactivate = 2131755008;
        button_click_2 = 2131755009;
        button_click_4 = 2131755010;
        buy_item = 2131755011;
        claim_reward = 2131755012;
        // commander_fusion picks up at 2131755015, after the two inline billing-client constants
        // at 13 and 14.
        commander_fusion = 2131755015;
        commander_upgrade_fail = 2131755016;
        commander_upgrade_success = 2131755017;
        complete_research = 2131755018;
        construct_building = 2131755019;
        coordinates_received = 2131755020;
        daily_reward = 2131755021;
        deploy_army = 2131755022;
        double_time_boys = 2131755023;
        enemy_base_captured = 2131755024;
        enemy_base_destroyed = 2131755025;
        enemy_base_occupied = 2131755026;
        explosion1 = 2131755027;
        go_go_go = 2131755031;
        head_out = 2131755032;
        im_on_it = 2131755033;
        lets_double_time_it = 2131755034;
        lets_go = 2131755035;
        lets_head_out = 2131755036;
        lets_move = 2131755037;
        lets_roll = 2131755038;
        level_up = 2131755039;
        lock_and_load = 2131755040;
        machine_gun_fire = 2131755041;
        missileexplosion1 = 2131755042;
        move_it_move_it_move_it = 2131755043;
        move_out = 2131755044;
        orders_received = 2131755045;
        pick_up_item = 2131755046;
        roll_out = 2131755047;
        start_research = 2131755048;
        // tos_loading is assigned here even though its neighbours by value, theme and
        // towerofstrength_theme, are declared inline.
        tos_loading = 2131755050;
        train_unit = 2131755052;
        unit_amount_decrement = 2131755053;
        unit_explode_1 = 2131755054;
        unit_explode_2 = 2131755055;
        unit_explode_3 = 2131755056;
        units_complete = 2131755057;
        upgrade_building = 2131755058;
        yeehaw = 2131755059;
        yes_sir = 2131755060;
        your_base_capture_detected = 2131755061;
        your_base_captured = 2131755062;
        your_base_destroyed = 2131755063;
        your_base_occupied = 2131755064;
        your_building_attacked = 2131755065;
        your_occupation_fail = 2131755066;
        your_occupation_success = 2131755067;
    }
}
