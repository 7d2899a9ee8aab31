/*
 * Static helpers for the marketing code: a once-only conversion-registration flag kept in the
 * marketing preferences, hex hashing, reads of device and network details, the stored referrer,
 * and a recursive lower-casing of JSON keys.
 */
package com.talveren.marketing.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.talveren.marketing.controller.MarketingController;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /**
     * Preference key of the flag; it is absent on a fresh install, which the false default in
     * mustRegisterConversionTracking reads as not yet registered.
     */
    public static final String CONVERSION_TRACKING_REGISTERED = "conversionTrackingRegistered";

    /**
     * True while this device still has to register its conversion (no call has succeeded yet).
     */
    public static boolean mustRegisterConversionTracking(final Context context) {
        return !PreferencesManager.getSharedPreferences(context).getBoolean(CONVERSION_TRACKING_REGISTERED, false);
    }

    public static void setConversionTrackingRegistered(final Context context) {
        // commit writes synchronously, so the flag is on disk before this returns.
        PreferencesManager.getSharedPreferences(context).edit().putBoolean(CONVERSION_TRACKING_REGISTERED, true).commit();
    }

    /**
     * The hex digest of the text's UTF-8 bytes.
     */
    public static String SHA(final String algorithm, final String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        final byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"));
        final StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // Masking turns the signed byte into 0 to 255 and %02x pads to two digits, e.g. byte
            // -1 becomes 255 and prints ff, byte 10 prints 0a.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    public static String getMacAddress(final Context context) {
        try {
            // The Wi-Fi service is taken from the application context; a missing service, missing
            // connection info or a SecurityException each give null.
            final WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            final WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            return info == null ? null : info.getMacAddress();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * The first IPv4 address of this device that is not a loopback address, or null.
     */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // IPv6 and loopback addresses are skipped; any exception while listing
                    // interfaces ends the search with null.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // No network interfaces to read.
        }
        return null;
    }

    public static String getCarrier(final Context context) {
        final TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony == null ? null : telephony.getNetworkOperatorName();
    }

    /**
     * The install referrer given to MarketingController.setReferrer.
     */
    public static String getReferrer(final Context context) {
        return MarketingController.getReferrer();
    }

    /**
     * A copy of the object with every key lower-cased, nested objects too.
     */
    public static JSONObject getJSONWithLowerCaseKeys(final JSONObject json) throws JSONException {
        final JSONObject lower = new JSONObject();
        final Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            final String key = keys.next();
            final Object value = json.get(key);
            // Only values that are JSONObjects are recursed into, so objects inside arrays keep
            // their keys; keys differing only in case collapse into one, the last one iterated
            // winning.
            lower.put(key.toLowerCase(), value instanceof JSONObject ? getJSONWithLowerCaseKeys((JSONObject) value) : value);
        }
        return lower;
    }
}
