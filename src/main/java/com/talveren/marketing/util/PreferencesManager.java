/*
 * Opens the marketing SDK's private preferences file by one fixed name, so every caller reads and
 * writes the same stored values.
 */
package com.talveren.marketing.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The marketing SDK's own preferences file.
 */
public class PreferencesManager {

    public static final String PREFERENCES_NAME = "MarketingPreferences";

    public static SharedPreferences getSharedPreferences(final Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
