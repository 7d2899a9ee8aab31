/*
 * Names animation resources by fixed numbers, so callers reach them without the generated R class.
 * Being static final constants, they are inlined into each class that uses them. A changed value
 * therefore takes effect there only after those classes are recompiled.
 */
package unnamed;

/**
 * Animation resource ids. Each value must equal the id the packaged resources give that name.
 */
public abstract class AnimRes {
    public static final int arrow_left_right = 2131558400;
    public static final int fade_grow_shrink = 2131558405;
    public static final int fade_in = 2131558406;
    public static final int fade_in_out_boostchange_blink = 2131558407;
    public static final int fade_in_out_boostchange_blink_fake = 2131558408;
    public static final int fade_in_out_launcher_blink = 2131558409;
    public static final int fade_in_out_launcher_blink_speed = 2131558410;
    public static final int fade_out = 2131558411;
    public static final int rotate_180_ccw = 2131558412;
    public static final int rotate_180_cw = 2131558413;
    public static final int scale_down = 2131558414;
    public static final int scale_down_pivotzero = 2131558415;
    public static final int scale_up = 2131558416;
    public static final int scale_up_pivotzero = 2131558417;
    public static final int tutorial_hand_right_left = 2131558422;
    public static final int tutorial_hand_up_down = 2131558423;
}
