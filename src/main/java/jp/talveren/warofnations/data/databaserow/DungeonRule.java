/*
 * Holds one immutable dungeon rule row read from an Android Cursor. Unlike the other rows, its
 * only factory is the two-argument fromCursor, which always takes a column offset. Each field is
 * read at its ColumnName ordinal plus that offset, so the cursor must present the six columns in
 * the enum order that columnNames lists, starting at the offset.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class DungeonRule extends DatabaseRow
{
		private static final long		serialVersionUID	= 1487124919544472667L;
		public static final String[]	columnNames				= { ColumnName.BASE_CACHE_KEY.getColumnName(), ColumnName.DUNGEON_ID.getColumnName(), ColumnName.ID.getColumnName(),
																												ColumnName.IS_AVAILABLE.getColumnName(), ColumnName.RULE_TYPE.getColumnName(), ColumnName.RULE_TYPE_ID.getColumnName() };
		public final String						baseCacheKey;
		public final int							dungeonId;
		public final int							id;
		public final boolean					isAvailable;
		public final String					ruleType;
		public final int							ruleTypeId;

		public DungeonRule(String baseCacheKey, int dungeonId, int id, boolean isAvailable, String ruleType, int ruleTypeId)
		{
				super();
				this.baseCacheKey = baseCacheKey;
				this.dungeonId = dungeonId;
				this.id = id;
				this.isAvailable = isAvailable;
				this.ruleType = ruleType;
				this.ruleTypeId = ruleTypeId;
		}

		/**
		 * Pass 0 when the cursor holds only this table's columns. Example: with offset 4,
		 * RULE_TYPE (ordinal 4) is read from column 8.
		 */
		public static DungeonRule fromCursor(Cursor c, int columnOffset)
		{
				String baseCacheKey = c.getString(ColumnName.BASE_CACHE_KEY.ordinal() + columnOffset);
				int dungeonId = c.getInt(ColumnName.DUNGEON_ID.ordinal() + columnOffset);
				int id = c.getInt(ColumnName.ID.ordinal() + columnOffset);
				// Stored as an integer; nonzero reads as true.
				boolean isAvailable = c.getInt(ColumnName.IS_AVAILABLE.ordinal() + columnOffset) != 0;
				String ruleType = c.getString(ColumnName.RULE_TYPE.ordinal() + columnOffset);
				int ruleTypeId = c.getInt(ColumnName.RULE_TYPE_ID.ordinal() + columnOffset);
				return new DungeonRule(baseCacheKey, dungeonId, id, isAvailable, ruleType, ruleTypeId);
		}

		public enum ColumnName
		{
				BASE_CACHE_KEY("base_cache_key"), DUNGEON_ID("dungeon_id"), ID("id"), IS_AVAILABLE("is_available"), RULE_TYPE("rule_type"), RULE_TYPE_ID("rule_type_id");

				public final String	columnName;

				ColumnName(String columnName)
				{
						this.columnName = columnName;
				}

				public static ColumnName[] allColumns()
				{
						// Must list every constant in declaration order, since it is maintained
						// separately from the enum itself.
						return new ColumnName[] { BASE_CACHE_KEY, DUNGEON_ID, ID, IS_AVAILABLE, RULE_TYPE, RULE_TYPE_ID };
				}

				public String getColumnName()
				{
						return columnName;
				}
		}
}
