/*
 * Public int constants for AMP label strings; the two assigned in the static block are not
 * compile-time constants, so other classes read them at run time instead of inlining them.
 */
package unnamed;

/**
 * String resource ids for the AMP labels.
 */
public abstract class AmpLabels {
    public static final int amp_label_copied;
    public static final int amp_label_copy = 2131820675;
    public static final int amp_label_device_id = 2131820676;
    public static final int amp_label_not_avail;
    public static final int amp_label_user_id = 2131820678;
    public static final int amp_label_user_info = 2131820679;

    static {
        amp_label_copied = 2131820674;
        amp_label_not_avail = 2131820677;
    }
}
