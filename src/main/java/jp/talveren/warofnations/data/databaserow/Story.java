package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import java.io.Serializable;

/**
 * Story row whose only superclass is Object. Every field is final and is set once in the
 * constructor. Serializable, as StoryHolder carries it in a story book's arguments.
 */
public class Story implements Serializable {

    /*
     * Start database columns
     */
    public final String displayName;
    
    public final int displayOrder;
    
    public final int orientationType;
    
    public final int id;
    
    public final String characterBaseCacheKey;
    
    public final String dialog;
    
    public final int targetId;
    
    public final String targetType;
    /*
     * End database columns
     */

    public Story(String displayName, int displayOrder, int orientationType, int id, String characterBaseCacheKey, String dialog, int targetId, String targetType) {
        super();
        this.displayName = displayName;
        this.displayOrder = displayOrder;
        this.orientationType = orientationType;
        this.id = id;
        this.characterBaseCacheKey = characterBaseCacheKey;
        this.dialog = dialog;
        this.targetId = targetId;
        this.targetType = targetType;
    }

    /**
     * Create a Story from the current cursor row, reading columns starting at offset
     */
    public static Story fromCursorAt(Cursor cursor, int offset) {
        // Only an offset form exists, so a caller whose columns start at 0 passes offset = 0. The
        // eight columns are read at offset plus the ordinal, so with offset = 2, dialog is read from
        // column 7.
        String displayName = cursor.getString(offset + ColumnName.DISPLAY_NAME.ordinal());
        int displayOrder = cursor.getInt(offset + ColumnName.DISPLAY_ORDER.ordinal());
        int orientationType = cursor.getInt(offset + ColumnName.ORIENTATION_TYPE.ordinal());
        int id = cursor.getInt(offset + ColumnName.ID.ordinal());
        String characterBaseCacheKey = cursor.getString(offset + ColumnName.CHARACTER_BASE_CACHE_KEY.ordinal());
        String dialog = cursor.getString(offset + ColumnName.DIALOG.ordinal());
        int targetId = cursor.getInt(offset + ColumnName.TARGET_ID.ordinal());
        String targetType = cursor.getString(offset + ColumnName.TARGET_TYPE.ordinal());
        // The arguments are positional, and several ints and Strings sit side by side. A swapped
        // pair still compiles, so keep this order matched to the constructor.
        return new Story(displayName, displayOrder, orientationType, id, characterBaseCacheKey, dialog, targetId, targetType);
    }

    /**
     * Enumeration of db columns. The order here is the order used by fromCursorAt().
     */
    public enum ColumnName {
        /**
         * Declaration order matters because ordinal() is each column's read offset. Inserting or
         * reordering a constant shifts every later read.
         */
        DISPLAY_NAME("display_name"),
        
        DISPLAY_ORDER("display_order"),
        
        ORIENTATION_TYPE("orientation_type"),
        
        ID("id"),
        
        CHARACTER_BASE_CACHE_KEY("character_base_cache_key"),
        
        DIALOG("dialog"),
        
        TARGET_ID("target_id"),
        
        TARGET_TYPE("target_type") ;

        public final String columnName;

        ColumnName(String columnName) {
            this.columnName = columnName;
        }

        public String getColumnName() {
            return this.columnName;
        }

        /** @return an array of all db columns, in the same order as fromCursorAt() */
        public static ColumnName[] allColumns() {
            // Returns a new array on each call. It must list the constants in declaration order.
            return new ColumnName[] { DISPLAY_NAME,
					 DISPLAY_ORDER,
					 ORIENTATION_TYPE,
					 ID,
					 CHARACTER_BASE_CACHE_KEY,
					 DIALOG,
					 TARGET_ID,
					 TARGET_TYPE };
        }
    }

    /**
     * String array of all column names, in column order.
     */
    public static final String[] columnNames = { ColumnName.DISPLAY_NAME.getColumnName(),
						 ColumnName.DISPLAY_ORDER.getColumnName(),
						 ColumnName.ORIENTATION_TYPE.getColumnName(),
						 ColumnName.ID.getColumnName(),
						 ColumnName.CHARACTER_BASE_CACHE_KEY.getColumnName(),
						 ColumnName.DIALOG.getColumnName(),
						 ColumnName.TARGET_ID.getColumnName(),
						 ColumnName.TARGET_TYPE.getColumnName() };
}
