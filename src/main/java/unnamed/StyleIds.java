/*
 * Holds integer style resource ids as named constants for other code to reference.
 */
package unnamed;

/*
 * Style resource ids.
 */
public abstract class StyleIds
{
    public static final int TextAppearance_Compat_Notification = 2131886934;
    public static final int TextAppearance_Compat_Notification_Info = 2131886935;
    public static final int TextAppearance_Compat_Notification_Info_Media = 2131886936;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131886937;
    public static final int TextAppearance_Compat_Notification_Line2_Media = 2131886938;
    public static final int TextAppearance_Compat_Notification_Media = 2131886939;
    public static final int TextAppearance_Compat_Notification_Time = 2131886940;
    public static final int TextAppearance_Compat_Notification_Time_Media = 2131886941;
    public static final int TextAppearance_Compat_Notification_Title = 2131886942;
    public static final int TextAppearance_Compat_Notification_Title_Media = 2131886943;
    /**
     * WaitDialogTheme is a blank final assigned in the static block below rather than inline. It
     * is therefore not a compile-time constant, and reads of it are not inlined into callers.
     */
    public static final int WaitDialogTheme;
    public static final int Widget_Compat_NotificationActionContainer = 2131887350;
    public static final int Widget_Compat_NotificationActionText = 2131887351;
    public static final int Widget_Support_CoordinatorLayout = 2131887689;
    
    static {
        WaitDialogTheme = 2131887276;
    }
    /**
     * These two are compile-time constants declared after the static block, so their position does
     * not affect their values.
     */
    public static final int BetterPickersDialogFragment = 2131886379;
    public static final int DialogTheme = 2131886467;
}
