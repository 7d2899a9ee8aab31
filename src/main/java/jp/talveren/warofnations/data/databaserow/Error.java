/*
 * Holds one immutable error definition row read from an Android Cursor: title, message, icon,
 * button, action and action item id, keyed by an error key. fromCursor reads each field at its
 * ColumnName ordinal with no offset, so the cursor's first nine columns must be exactly those of
 * columnNames, in enum order. There is no offset form for joined queries.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class Error extends DatabaseRow
{
		private static final long			serialVersionUID	= 1837307202370799263L;
		public static final String[]	columnNames				= { ColumnName.ACTION.getColumnName(), ColumnName.ACTION_ITEM_ID.getColumnName(), ColumnName.BUTTON.getColumnName(),
																												ColumnName.ERROR_KEY.getColumnName(), ColumnName.ICON.getColumnName(), ColumnName.ID.getColumnName(),
																												ColumnName.IS_AVAILABLE.getColumnName(), ColumnName.MESSAGE.getColumnName(), ColumnName.TITLE.getColumnName() };

		public final String								action;
		public final int									actionItemId;
		public final String								button;
		public final String								errorKey;
		public final String								icon;
		public final int									id;
		public final boolean							isAvailable;
		public final String								message;
		public final String								title;

		public Error(String action, int actionItemId, String button, String errorKey, String icon, int id, boolean isAvailable, String message, String title)
		{
				super();
				this.action = action;
				this.actionItemId = actionItemId;
				this.button = button;
				this.errorKey = errorKey;
				this.icon = icon;
				this.id = id;
				this.isAvailable = isAvailable;
				this.message = message;
				this.title = title;
		}

		/**
		 * Reads the cursor's current row. Example: ERROR_KEY is the fourth constant, ordinal 3, so
		 * errorKey comes from column 3; TITLE, ordinal 8, is the last column read.
		 */
		public static Error fromCursor(Cursor c)
		{
				String action = c.getString(ColumnName.ACTION.ordinal());
				int actionItemId = c.getInt(ColumnName.ACTION_ITEM_ID.ordinal());
				String button = c.getString(ColumnName.BUTTON.ordinal());
				String errorKey = c.getString(ColumnName.ERROR_KEY.ordinal());
				String icon = c.getString(ColumnName.ICON.ordinal());
				int id = c.getInt(ColumnName.ID.ordinal());
				// Stored as an integer; any nonzero value means available.
				boolean isAvailable = c.getInt(ColumnName.IS_AVAILABLE.ordinal()) != 0;
				String message = c.getString(ColumnName.MESSAGE.ordinal());
				String title = c.getString(ColumnName.TITLE.ordinal());
				return new Error(action, actionItemId, button, errorKey, icon, id, isAvailable, message, title);
		}

		public enum ColumnName
		{
				/**
				 * The constants are in alphabetical column-name order. A new one must go where its
				 * ordinal matches its column position in the query.
				 */
				ACTION("action"), ACTION_ITEM_ID("action_item_id"), BUTTON("button"), ERROR_KEY("error_key"), ICON("icon"), ID("id"), IS_AVAILABLE("is_available"), MESSAGE(
								"message"), TITLE("title");

				public final String	columnName;

				ColumnName(String columnName)
				{
						this.columnName = columnName;
				}

				public static ColumnName[] allColumns()
				{
						// Maintained by hand, not through values(); keep it identical to the
						// constant list in content and order.
						return new ColumnName[] { ACTION, ACTION_ITEM_ID, BUTTON, ERROR_KEY, ICON, ID, IS_AVAILABLE, MESSAGE, TITLE };
				}

				public String getColumnName()
				{
						return columnName;
				}
		}
}
