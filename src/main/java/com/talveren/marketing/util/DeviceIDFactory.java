package com.talveren.marketing.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * The device's ids for conversion tracking. The device UUID is made once and kept in the
 * marketing preferences.
 */
public class DeviceIDFactory {

    public static final String DEVICE_UUID = "device_uuid";

    public static UUID deviceUuid;

    public static synchronized void initialize(final Context context) {
        if (deviceUuid != null) {
            return;
        }
        final SharedPreferences prefs = PreferencesManager.getSharedPreferences(context);
        final String stored = prefs.getString(DEVICE_UUID, null);
        if (stored != null) {
            deviceUuid = UUID.fromString(stored);
        } else {
            deviceUuid = UUID.randomUUID();
            prefs.edit().putString(DEVICE_UUID, deviceUuid.toString()).commit();
        }
    }

    public static UUID getDeviceUuid() {
        return deviceUuid;
    }

    public static String getDeviceIdSecure(final Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The telephony id, or null where the device has none or the app may not read it.
     */
    public static String getDeviceIdTelephony(final Context context) {
        try {
            final TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephony == null ? null : telephony.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getReleaseVersion() {
        return Build.VERSION.RELEASE;
    }
}
