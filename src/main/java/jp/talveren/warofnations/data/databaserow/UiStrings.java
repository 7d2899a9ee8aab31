/*
 * Holds one immutable row of the ui_strings table, pairing an id with two text columns, plus the
 * MIME types, table name and PROJECTION that a content-provider query needs.
 */
package jp.talveren.warofnations.data.databaserow;

import android.content.ContentResolver;

import jp.talveren.databasesdk.DatabaseRow;

public class UiStrings extends DatabaseRow {
    public final static String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.gree.ui_strings";
    public final static String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/ui_strings";
    public final static String TABLE_NAME = "ui_strings";

    public final static String[] PROJECTION = {UiStrings$ColumnName.I18N_STRING.getName(), 
                                               UiStrings$ColumnName.ID.getName(), 
                                               UiStrings$ColumnName.STRING.getName()};
    
    public final String mI18nString;
    public final int mId;
    public final String mString;
    
    /**
     * Defaults both text fields to empty strings rather than null; the three-argument constructor
     * stores whatever it is given, including null.
     */
    public UiStrings() {
        this.mI18nString = "";
        this.mId = 0;
        this.mString = "";
        
    }
    
    public UiStrings(String mI18nString, int mId, String mString) {
        this.mI18nString = mI18nString;
        this.mId = mId;
        this.mString = mString;
    }

}
