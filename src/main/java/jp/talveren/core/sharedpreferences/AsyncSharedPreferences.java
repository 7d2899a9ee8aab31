/*
 * Opens one named preferences file at construction and keeps it for every later call; getters read
 * from it directly, and edit wraps a new platform editor in an AsyncEditor, so every write leaves
 * through that class.
 */
package jp.talveren.core.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shared preferences whose edits are written in the background: reads come from the in-memory
 * values at once, and AsyncEditor.commit hands the write to apply.
 */
public class AsyncSharedPreferences {

    private final SharedPreferences preferences;

    public AsyncSharedPreferences(final Context context, final String name, final int mode) {
        // The name picks the file, and the mode, such as the one UuidPreferencesConfig gives, is
        // passed to the platform unchanged.
        preferences = context.getSharedPreferences(name, mode);
    }

    public AsyncEditor edit() {
        // Each call starts a separate editor, so changes put on one editor are not seen until that
        // editor commits or applies.
        return new AsyncEditor(preferences.edit());
    }

    public boolean getBoolean(final String key, final boolean defaultValue) {
        // Each getter returns defaultValue when the key is absent.
        return preferences.getBoolean(key, defaultValue);
    }

    public int getInt(final String key, final int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public long getLong(final String key, final long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public String getString(final String key, final String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public java.util.Set<String> getStringSet(final String key, final java.util.Set<String> defaultValues) {
        return preferences.getStringSet(key, defaultValues);
    }
}
