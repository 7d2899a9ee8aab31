/*
 * Names string resource ids as fixed ints, so code can pass them wherever a string resource id is
 * expected. Nothing here computes or checks them.
 */
package unnamed;

/**
 * String resource ids. Each value must equal the id the packaged resources give that name.
 */
public abstract class StringId {
    /**
     * These are compile-time constants, so code using them inlines the values and sees a change
     * only once it is rebuilt.
     */
    public static final int ascendent_defender_ability1_desc = 2131820698;
    public static final int ascendent_defender_ability2_desc = 2131820699;
    public static final int combine = 2131820823;
    public static final int material_building_produce_tab_title = 2131820724;
    public static final int rv2InProgress = 2131823783;
    public static final int rv2InProgressLevel1 = 2131823784;
    public static final int speedup_short = 2131821925;
    public static final int string_101 = 2131823796;
    public static final int string_122 = 2131823850;
    public static final int string_130 = 2131823859;
    public static final int string_229 = 2131823898;
    public static final int string_259 = 2131823910;
    public static final int string_586 = 2131824056;
}
