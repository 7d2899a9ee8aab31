package unnamed;

/**
 * Helper method to determine the Android Build Version. Useful
 * when methods are available in APIs but not in others.
 */
public abstract class BuildVersion {

    /**
     * Get the API Version of the device this app is running on
     *
     * @return API Version
     */
    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * Check if this device is running Jelly Bean or newer.
     */
    public static boolean isJellyBeanOrLater() {
        // JELLY_BEAN is API 16, so this is true for 16 and above.
        return getSdkVersion() >= android.os.Build.VERSION_CODES.JELLY_BEAN;
    }

}
