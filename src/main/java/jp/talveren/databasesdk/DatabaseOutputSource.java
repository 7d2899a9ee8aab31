/*
 * Accumulates typed column values in a public ContentValues that callers read directly when
 * writing a row.
 */
package jp.talveren.databasesdk;

import android.content.ContentValues;

/**
 * Collects a row's column values, by column name, for writing to a table.
 */
public class DatabaseOutputSource {

    public final ContentValues values = new ContentValues();

    public void put(final String column, final String value) {
        // Putting a column again replaces its earlier value, and each overload keeps the Java
        // type, so a boolean is held as a Boolean.
        values.put(column, value);
    }

    public void put(final String column, final int value) {
        values.put(column, value);
    }

    public void put(final String column, final long value) {
        values.put(column, value);
    }

    public void put(final String column, final float value) {
        values.put(column, value);
    }

    public void put(final String column, final double value) {
        values.put(column, value);
    }

    public void put(final String column, final boolean value) {
        values.put(column, value);
    }
}
