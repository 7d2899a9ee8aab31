package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * Tech tree node row read from a cursor. Every field is final and is set once in the constructor.
 */
public class TechNode extends DatabaseRow {
    private static final long serialVersionUID = 4999687592056312997L;

    /*
     * Start database columns
     */
    public final int id;
    
    public final String name;
    
    public final String scope;
    
    public final String tabName;
    
    public final int treeColumn;
    
    public final int treeRow;
    /*
     * End database columns
     */

    public TechNode(int id, String name, String scope, String tabName, int treeColumn, int treeRow) {
        super();
        this.id = id;
        this.name = name;
        this.scope = scope;
        this.tabName = tabName;
        this.treeColumn = treeColumn;
        this.treeRow = treeRow;
    }

    /**
     * Create a TechNode from the current cursor row
     */
    public static TechNode fromCursor(Cursor cursor) {
        // Same as fromCursorAt(cursor, 0). id must be column 0 and tree_row column 5.
        return fromCursorAt(cursor, 0);
    }

    /**
     * Create a TechNode from the current cursor row, reading columns starting at offset
     */
    public static TechNode fromCursorAt(Cursor cursor, int offset) {
        // The six columns are read at offset plus the ordinal, so they must sit one after another
        // in ColumnName order. With offset = 1, treeColumn is read from column 5 and treeRow from
        // column 6.
        int id = cursor.getInt(offset + ColumnName.ID.ordinal());
        String name = cursor.getString(offset + ColumnName.NAME.ordinal());
        String scope = cursor.getString(offset + ColumnName.SCOPE.ordinal());
        String tabName = cursor.getString(offset + ColumnName.TAB_NAME.ordinal());
        int treeColumn = cursor.getInt(offset + ColumnName.TREE_COLUMN.ordinal());
        int treeRow = cursor.getInt(offset + ColumnName.TREE_ROW.ordinal());
        // The arguments are positional. treeColumn and treeRow are both ints, so swapping them
        // still compiles and flips the node's place in the tree.
        return new TechNode(id, name, scope, tabName, treeColumn, treeRow);
    }

    /**
     * Enumeration of db columns. The order here is the order used by fromCursor() and fromCursorAt().
     */
    public enum ColumnName {
        /**
         * Declaration order matters because ordinal() is each column's read offset. Reordering a
         * constant shifts every later read unless the projection changes with it.
         */
        ID("id"),
        
        NAME("name"),
        
        SCOPE("scope"),
        
        TAB_NAME("tab_name"),
        
        TREE_COLUMN("tree_column"),
        
        TREE_ROW("tree_row") ;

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
            return new ColumnName[] { ID,
					 NAME,
					 SCOPE,
					 TAB_NAME,
					 TREE_COLUMN,
					 TREE_ROW };
        }
    }

    /**
     * String array of all column names, in column order.
     */
    public static final String[] columnNames = { ColumnName.ID.getColumnName(),
						 ColumnName.NAME.getColumnName(),
						 ColumnName.SCOPE.getColumnName(),
						 ColumnName.TAB_NAME.getColumnName(),
						 ColumnName.TREE_COLUMN.getColumnName(),
						 ColumnName.TREE_ROW.getColumnName() };
}
