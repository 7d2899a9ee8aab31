package jp.talveren.core.sharedpreferences;

import android.content.SharedPreferences;

/**
 * Editor of AsyncSharedPreferences. commit applies the changes to memory at once and writes them
 * to disk in the background, so it never blocks the caller.
 */
public class AsyncEditor {

    private final SharedPreferences.Editor editor;

    AsyncEditor(final SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    public AsyncEditor putBoolean(final String key, final boolean value) {
        editor.putBoolean(key, value);
        return this;
    }

    public AsyncEditor putInt(final String key, final int value) {
        editor.putInt(key, value);
        return this;
    }

    public AsyncEditor putLong(final String key, final long value) {
        editor.putLong(key, value);
        return this;
    }

    public AsyncEditor putString(final String key, final String value) {
        editor.putString(key, value);
        return this;
    }

    public AsyncEditor putStringSet(final String key, final java.util.Set<String> values) {
        editor.putStringSet(key, values);
        return this;
    }

    public AsyncEditor remove(final String key) {
        editor.remove(key);
        return this;
    }

    /** @return true: the values are in memory, and the disk write follows in the background */
    public boolean commit() {
        editor.apply();
        return true;
    }

    public void apply() {
        editor.apply();
    }
}
