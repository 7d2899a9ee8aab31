/*
 * Plain static int constants with no behaviour. Java inlines them into the code that reads them,
 * so a changed resource id needs the value here updated and every user recompiled.
 */
package unnamed;

/**
 * String resource ids. Each value must equal the id the packaged resources give that name.
 */
public abstract class StringResources {
    /**
     * These values are separate fixed numbers that sit close together; none of them is derived
     * from another.
     */
    public static final int failed_to_complete_purchase_flow = 2131821061;
    public static final int failed_to_launch_purchase_flow = 2131821062;
    public static final int google_market_no_billing_body = 2131823612;
    public static final int google_market_no_billing_title = 2131823613;
    public static final int iap_user_canceled = 2131821065;
    public static final int no_app_stores_detected = 2131821577;
    public static final int purchase_notactivated = 2131823690;
    public static final int special_char_pure2D = 2131821914;
    public static final int string_1079 = 2131823812;
    public static final int string_712 = 2131824117;
    public static final int string_722 = 2131824121;
    public static final int string_727 = 2131824125;
    public static final int string_775 = 2131824139;
    /**
     * The int is the resource id of a string, not the key text itself; the text comes from the
     * packaged resources.
     */
    public static final int tenjin_api_key = 2131824244;
}
