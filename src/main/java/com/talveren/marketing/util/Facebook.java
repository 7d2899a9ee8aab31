package com.talveren.marketing.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads the Facebook app's attribution id.
 */
public class Facebook {

    public static final Uri ATTRIBUTION_ID_CONTENT_URI = Uri.parse("content://com.facebook.katana.provider.AttributionIdProvider");
    public static final String ATTRIBUTION_ID_COLUMN_NAME = "aid";

    /**
     * The attribution id, or null where the Facebook app is not installed.
     */
    public static String getAttributionId(final Context context) {
        final Cursor cursor = context.getContentResolver().query(ATTRIBUTION_ID_CONTENT_URI,
                new String[] {ATTRIBUTION_ID_COLUMN_NAME}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(ATTRIBUTION_ID_COLUMN_NAME)) : null;
        } finally {
            cursor.close();
        }
    }
}
