/*
 * Holds color resource ids as compile-time int constants, listed by name in alphabetical order
 * rather than by value. The class is abstract and has only static fields, so it serves as a
 * constant holder and nothing is gained by subclassing it. Several names here carry the same
 * values as in ColorId, ColorRes and Colors, so these classes must be kept in step.
 */
package unnamed;

/**
 * Color resource ids. Each value must equal the id the packaged resources give that name.
 */
public abstract class ColorIds2 {
    /**
     * These are compile-time constants, so Java copies each value into the code that reads it. A
     * changed id reaches a caller only once that caller is recompiled.
     */
    public static final int active_tab = 2131100768;
    public static final int alternate_highlight_cell = 2131100770;
    public static final int black_primary = 2131099712;
    public static final int blank = 2131099713;
    public static final int blue = 2131099714;
    public static final int blue_evl = 2131099715;
    public static final int blue_text = 2131099716;
    public static final int bright_orange = 2131099717;
    public static final int common_rarity = 2131099722;
    public static final int dark_blue = 2131099723;
    public static final int dungeon_node_connector = 2131099813;
    public static final int engineer_general = 2131099815;
    public static final int epic_rarity = 2131099817;
    /**
     * gray_4 has the same value in Colors, as do light_blue_primary, red_secondary and
     * yellow_primary. A change here must be made there too.
     */
    public static final int gray_4 = 2131099825;
    public static final int gray_primary = 2131099826;
    public static final int green_evl = 2131099827;
    /**
     * green_primary, green_secondary and red_primary repeat the values in ColorId, and
     * green_primary and red_primary also repeat those in ColorRes. Change all copies together or
     * the classes will name different colors.
     */
    public static final int green_primary = 2131099828;
    public static final int green_secondary = 2131099829;
    public static final int holo_orange_dark = 2131099836;
    public static final int light_blue_primary = 2131099837;
    public static final int mutant_general = 2131099839;
    public static final int orange = 2131100699;
    public static final int orange_gold = 2131100700;
    public static final int rare_rarity = 2131100774;
    public static final int red_evl = 2131100775;
    public static final int red_primary = 2131100776;
    public static final int red_secondary = 2131100777;
    public static final int soldier_general = 2131100726;
    public static final int tactician_general = 2131100728;
    public static final int teal_secondary = 2131100729;
    public static final int theirs_cell = 2131100732;
    public static final int uncommon_rarity = 2131100734;
    public static final int unlocked_dungeon_node_connector = 2131100737;
    public static final int water_blue = 2131100739;
    public static final int whisper = 2131100740;
    public static final int white = 2131100755;
    public static final int white_primary = 2131100756;
    public static final int white_secondary = 2131100757;
    public static final int yellow_primary = 2131100765;
    public static final int yellow_tertiary = 2131100782;
    public static final int yours_cell = 2131100783;
}
