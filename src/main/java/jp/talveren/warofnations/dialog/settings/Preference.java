/*
 * Lists the boolean settings the user can toggle, each pairing a storage key, a title string
 * resource, a default value and a visibility flag. getVisible keeps the constants whose isEnabled
 * returns true. resetAll removes the stored values for just those visible keys, so later reads
 * fall back to each defaultValue.
 */
package jp.talveren.warofnations.dialog.settings;

import android.content.Context;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCBaseApplication;

import unnamed.GameUtils;
import jp.talveren.core.sharedpreferences.AsyncEditor;
import unnamed.StringIds;
import unnamed.WindowUtil;

/**
 * Preferences that can be modified by the user.
 * <ul>
 * <li>keyName: The key used to store the preference.</li>
 * <li>titleResId: The resource string id of the title.</li>
 * <li>defaultValue: If the preference has not been set, this will be used.</li>
 * <li>enabledByDefault: Whether or not this preference is shown.</li>
 * </ul>
 */
public enum Preference {
    A("musicEnabled", StringIds.string_412, true),
    B("soundEnabled", StringIds.string_569, true),
    D("warnInsufficientCaptureItem", StringIds.string_692, true),
    E("armyTemplatesEnabled", StringIds.string_115, true),
    /**
     * The visibility flag of F is computed once, when the enum is first initialized, so a current
     * context must exist then; it is true only when immersive mode is supported and the system
     * bars can be hidden.
     */
    F("fullScreenModeEnabled", StringIds.full_screen_setting, true,
            WindowUtil.isImmersiveSupported() && WindowUtil.canHideSystemBars((WindowManager) HCBaseApplication.currentContext().getSystemService(Context.WINDOW_SERVICE))),
    G("confirmInstantUnitTraining", StringIds.confirmInstantUnitTraining, true),
    H("confirmSpeedup", StringIds.confirmSpeedup, true),
    I("default_privonor_payment", StringIds.express_pay, false);

    public final String keyName;
    public final int titleResId;
    public final boolean defaultValue;
    public final boolean enabledByDefault;

    Preference(String name, int titleResId, boolean defaultValue) {
        // The three-argument form makes the preference visible by default.
        this(name, titleResId, defaultValue, true);
    }

    Preference(String keyName, int titleResId, boolean defaultValue, boolean enabledByDefault) {
        this.keyName = keyName;
        this.titleResId = titleResId;
        this.defaultValue = defaultValue;
        this.enabledByDefault = enabledByDefault;
    }

    public final boolean isEnabled() {
        if (this == I) {
            if (!GameUtils.isCountryBonusActive()) {
                return false;
            }
        }
        return enabledByDefault;
    }

    public static Preference[] getAll() {
        return new Preference[]{A, B, D, E, F, G, H, I};
    }

    public static List getVisible() {
        List preferences = new ArrayList();
        for (Preference pref : Preference.values()) {
            if (pref.isEnabled()) {
                preferences.add(pref);
            }
        }
        return preferences;
    }

    /**
     * Keys of hidden preferences are left untouched, and the removals take effect together when
     * apply is called.
     */
    public static void resetAll() {
        AsyncEditor prefsEditor = HCBaseApplication.currentConnectionManager().edit();
        for (Preference pref : (List<Preference>) getVisible()) {
            prefsEditor.remove(pref.keyName);
        }
        prefsEditor.apply();
    }
}
