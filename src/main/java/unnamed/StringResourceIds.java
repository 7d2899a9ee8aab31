/*
 * Static int constants, one per named string identifier, held in an abstract class. Most get their
 * value in the declaration, which makes them compile-time constants; the four gamehelper fields
 * are blank finals filled in by the static block, so they behave differently when read and cannot
 * serve where a constant expression is required.
 */
package unnamed;

public abstract class StringResourceIds {
    /**
     * Because these are initialized with literals in their declarations, the compiler copies their
     * values into every class that reads them; changing one here takes effect only after those
     * classes are recompiled.
     */
    public static final int android_credentials_TYPE_PASSWORD_CREDENTIAL = 2131820686;
    public static final int androidx_credentials_TYPE_PUBLIC_KEY_CREDENTIAL = 2131820687;
    public static final int androidx_startup = 2131820688;
    public static final int call_notification_answer_action = 2131820788;
    public static final int call_notification_answer_video_action = 2131820789;
    public static final int call_notification_decline_action = 2131820790;
    public static final int call_notification_hang_up_action = 2131820791;
    public static final int call_notification_incoming_text = 2131820792;
    public static final int call_notification_ongoing_text = 2131820793;
    public static final int call_notification_screening_text = 2131820794;
    public static final int common_google_play_services_enable_button = 2131820896;
    public static final int common_google_play_services_enable_text = 2131820897;
    public static final int common_google_play_services_enable_title = 2131820898;
    public static final int common_google_play_services_install_button = 2131820899;
    public static final int common_google_play_services_install_text = 2131820900;
    public static final int common_google_play_services_install_title = 2131820901;
    public static final int common_google_play_services_notification_channel_name = 2131820902;
    public static final int common_google_play_services_notification_ticker = 2131820903;
    public static final int common_google_play_services_unknown_issue = 2131820904;
    public static final int common_google_play_services_unsupported_text = 2131820905;
    public static final int common_google_play_services_update_button = 2131820906;
    public static final int common_google_play_services_update_text = 2131820907;
    public static final int common_google_play_services_update_title = 2131820908;
    public static final int common_google_play_services_updating_text = 2131820909;
    public static final int common_google_play_services_wear_update_text = 2131820910;
    public static final int common_open_on_phone = 2131820911;
    public static final int common_signin_button_text = 2131820912;
    public static final int common_signin_button_text_long = 2131820913;
    public static final int copy_toast_msg = 2131820961;
    public static final int fallback_menu_item_copy_link = 2131821099;
    public static final int fallback_menu_item_open_in_browser = 2131821100;
    public static final int fallback_menu_item_share_link = 2131821101;
    /**
     * Declared without a value, these are not compile-time constants: each read happens at runtime
     * and the first one triggers class initialization, and they cannot be used as switch case
     * labels or annotation values.
     */
    public static final int gamehelper_app_misconfigured;
    public static final int gamehelper_license_failed;
    public static final int gamehelper_sign_in_failed;
    public static final int gamehelper_unknown_error;
    public static final int gcm_fallback_notification_channel_label = 2131821162;
    public static final int native_body = 2131821563;
    public static final int native_headline = 2131821564;
    public static final int native_media_view = 2131821565;
    public static final int notifications_permission_confirm = 2131821626;
    public static final int notifications_permission_decline = 2131821627;
    public static final int notifications_permission_title = 2131821628;
    public static final int offline_dialog_image_description = 2131821636;
    public static final int offline_dialog_text = 2131821637;
    public static final int offline_notification_title = 2131821638;
    public static final int offline_notification_title_with_advertiser = 2131821639;
    public static final int offline_opt_in_confirm = 2131821640;
    public static final int offline_opt_in_decline = 2131821641;
    public static final int offline_opt_in_message = 2131821642;
    public static final int offline_opt_in_title = 2131821643;
    public static final int play_games_sdk_version = 2131821683;
    /**
     * s1 through s7 are seven consecutive values.
     */
    public static final int s1 = 2131821865;
    public static final int s2 = 2131821866;
    public static final int s3 = 2131821867;
    public static final int s4 = 2131821868;
    public static final int s5 = 2131821869;
    public static final int s6 = 2131821870;
    public static final int s7 = 2131821871;
    public static final int status_bar_notification_info_overflow = 2131821980;
    public static final int watermark_label_prefix = 2131823484;

    static {
        // A blank final must be assigned exactly once, so leaving out one of these assignments or
        // adding a second fails to compile; they run once, when the class initializes.
        gamehelper_app_misconfigured = 2131821156;
        gamehelper_license_failed = 2131821157;
        gamehelper_sign_in_failed = 2131821158;
        gamehelper_unknown_error = 2131821159;
    }
}
