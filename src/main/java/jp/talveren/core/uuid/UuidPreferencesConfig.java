package jp.talveren.core.uuid;

import android.content.Context;

/**
 * The mode UuidGenerator opens its shared preferences with.
 */
public final class UuidPreferencesConfig {

    private UuidPreferencesConfig() {
    }

    public static int getSharedPrefsMode() {
        return Context.MODE_PRIVATE;
    }
}
