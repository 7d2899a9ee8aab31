/*
 * Holds one immutable event row read from an Android Cursor: a cache key, name, title, type and
 * four description texts (plain, pre, during and winner). fromCursorWithOffset finds each column
 * at its ColumnName ordinal plus an offset, and fromCursor is the offset-0 case. A query must
 * therefore select the names in columnNames in that order, either alone or as a contiguous block
 * inside a larger cursor.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class Event extends DatabaseRow
{
		private static final long		serialVersionUID	= 1932130355459320462L;
		public static final String[]	columnNames				= { ColumnName.BASE_CACHE_KEY.getColumnName(), ColumnName.DESCRIPTION.getColumnName(), ColumnName.DURING_DESCRIPTION
																												.getColumnName(), ColumnName.ID.getColumnName(), ColumnName.NAME.getColumnName(),
																												ColumnName.PRE_DESCRIPTION.getColumnName(), ColumnName.TITLE.getColumnName(), ColumnName.TYPE.getColumnName(),
																												ColumnName.WINNER_DESCRIPTION.getColumnName() };
		public final String						baseCacheKey;
		public final String						description;
		public final String						duringDescription;
		public final int							id;
		public final String						name;
		public final String						preDescription;
		public final String						title;
		/**
		 * Kept as the raw string from the cursor; it is not mapped to any fixed set of types here.
		 */
		public final String						type;
		public final String						winnerDescription;

		public Event(String baseCacheKey, String description, String duringDescription, int id, String name, String preDescription, String title, String type, String winnerDescription)
		{
				super();
				this.baseCacheKey = baseCacheKey;
				this.description = description;
				this.duringDescription = duringDescription;
				this.id = id;
				this.name = name;
				this.preDescription = preDescription;
				this.title = title;
				this.type = type;
				this.winnerDescription = winnerDescription;
		}

		public static Event fromCursor(Cursor c)
		{
				return fromCursorWithOffset(c, 0);
		}

		/**
		 * The caller positions the cursor. Example: with offset 5, ID (ordinal 3) is read from
		 * column 8 and WINNER_DESCRIPTION (ordinal 8) from column 13.
		 */
		public static Event fromCursorWithOffset(Cursor c, int columnOffset)
		{
				String baseCacheKey = c.getString(ColumnName.BASE_CACHE_KEY.ordinal() + columnOffset);
				String description = c.getString(ColumnName.DESCRIPTION.ordinal() + columnOffset);
				String duringDescription = c.getString(ColumnName.DURING_DESCRIPTION.ordinal() + columnOffset);
				int id = c.getInt(ColumnName.ID.ordinal() + columnOffset);
				String name = c.getString(ColumnName.NAME.ordinal() + columnOffset);
				String preDescription = c.getString(ColumnName.PRE_DESCRIPTION.ordinal() + columnOffset);
				String title = c.getString(ColumnName.TITLE.ordinal() + columnOffset);
				String type = c.getString(ColumnName.TYPE.ordinal() + columnOffset);
				String winnerDescription = c.getString(ColumnName.WINNER_DESCRIPTION.ordinal() + columnOffset);
				// Eight of the nine arguments are Strings, so the order must match the constructor
				// exactly; a swap would compile and silently mix up the texts.
				return new Event(baseCacheKey, description, duringDescription, id, name, preDescription, title, type, winnerDescription);
		}

		public enum ColumnName
		{
				BASE_CACHE_KEY("base_cache_key"), DESCRIPTION("description"), DURING_DESCRIPTION("during_description"), ID("id"), NAME("name"), PRE_DESCRIPTION("pre_description"), TITLE(
								"title"), TYPE("type"), WINNER_DESCRIPTION("winner_description");

				public final String	columnName;

				ColumnName(String columnName)
				{
						this.columnName = columnName;
				}

				public static ColumnName[] allColumns()
				{
						// Hand-written copy of the declaration order; update it with the enum.
						return new ColumnName[] { BASE_CACHE_KEY, DESCRIPTION, DURING_DESCRIPTION, ID, NAME, PRE_DESCRIPTION, TITLE, TYPE, WINNER_DESCRIPTION };
				}

				public String getColumnName()
				{
						return columnName;
				}
		}
}
