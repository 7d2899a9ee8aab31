/*
 * Stand-in for the Teak SDK's Helpers (not served by any registry here).
 */
package io.teak.sdk;

public class Helpers {
    public static String stringForBool(boolean value) {
        return value ? "true" : "false";
    }
}
