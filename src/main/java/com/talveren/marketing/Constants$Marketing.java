/*
 * Holds the key strings used to name device, network and app properties, plus two configuration
 * keys.
 */
package com.talveren.marketing;

public class Constants$Marketing {
    public static final String ANDROID_ID = "androidid";
    public static final String CARRIER = "carrier";
    public static final String DEVICE_TYPE = "device_type";
    public static final String GREE_DEVICE_ID = "gree_device_id";
    public static final String IMEI = "imei";
    public static final String IP_ADDRESS = "ip";
    public static final String LANGUAGE = "language";
    public static final String MAC_ADDRESS = "mac";
    public static final String OEM = "oem";
    public static final String OPENUDID = "openudid";
    public static final String ORIG_COUNTRY = "orig_country";
    public static final String OS_VERSION = "os_version";
    public static final String PACKAGE_NAME = "package_name";
    public static final String PLATFORM_VERSION = "platformversion";
    public static final String PLAYER_ID = "playerd_id";
    public static final String SERIAL_NO = "serial";
    public static final String TIME_ZONE = "timezone";
    public static final String UDID = "udid";
    /**
     * Lowercased at class load with the default locale, giving "clientsdkkeys"; because of the
     * method call this is not a compile-time constant, so other classes read it at run time.
     */
    public static final String CLIENT_SDK_KEYS = "clientSdkKeys".toLowerCase();
    /**
     * Likewise becomes "servicetoggle" when the class loads.
     */
    public static final String SERVICE_TOGGLE = "serviceToggle".toLowerCase();
}
