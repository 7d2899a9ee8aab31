/*
 * Holds two marketing endpoint URLs that differ only in http versus https, the SDK version string
 * and a mutable DEBUG flag that starts true.
 */
package com.talveren.marketing;

public class Constants {
    public static final String DEVELOPMENT_URL = "http://us-marketing-api.analytics.example/index.php/leviathan/marketing";
    public static final String PRODUCTION_URL = "https://us-marketing-api.analytics.example/index.php/leviathan/marketing";
    public static final String SDK_NAME_AND_VERSION = "1.4.1";
    public static boolean DEBUG = true;
}
