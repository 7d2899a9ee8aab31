/*
 * Holds one immutable dungeon type row read from an Android Cursor: display, icon and map cache
 * keys, a recurrence id and a campaign type. Column positions come from the ColumnName ordinals.
 * columnNames lists the eight names in that order, fromCursorWithOffset adds an offset to each
 * ordinal so it can read from a wider cursor, and fromCursor uses offset 0.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class DungeonType extends DatabaseRow
{
		private static final long		serialVersionUID	= 5326568084768247150L;
		public static final String[]	columnNames				= { ColumnName.DISPLAY_NAME.getColumnName(), ColumnName.DISPLAY_ORDER.getColumnName(), ColumnName.ICON_BASE_CACHE_KEY.getColumnName(),
																												ColumnName.ID.getColumnName(), ColumnName.MAP_BASE_CACHE_KEY.getColumnName(), ColumnName.NAME.getColumnName(),
																												ColumnName.RECURRENCE_ID.getColumnName(), ColumnName.CAMPAIGN_TYPE.getColumnName() };
		public final String						displayName;
		public final int							displayOrder;
		public final String						iconBaseCacheKey;
		public final int							id;
		public final String						mapBaseCacheKey;
		public final String						name;
		public final int							recurrenceId, campaignType;

		public DungeonType(String displayName, int displayOrder, String iconBaseCacheKey, int id, String mapBaseCacheKey, String name, int recurrenceId,int campaignType)
		{
				super();
				this.displayName = displayName;
				this.displayOrder = displayOrder;
				this.iconBaseCacheKey = iconBaseCacheKey;
				this.id = id;
				this.mapBaseCacheKey = mapBaseCacheKey;
				this.name = name;
				this.recurrenceId = recurrenceId;
				this.campaignType = campaignType;
		}

		public static DungeonType fromCursor(Cursor c)
		{
				return fromCursorWithOffset(c, 0);
		}

		/**
		 * The cursor must already be on a row. Example: with offset 0, RECURRENCE_ID is column 6
		 * and CAMPAIGN_TYPE column 7; with offset 10 they become 16 and 17.
		 */
		public static DungeonType fromCursorWithOffset(Cursor c, int columnOffset)
		{
				String displayName = c.getString(ColumnName.DISPLAY_NAME.ordinal() + columnOffset);
				int displayOrder = c.getInt(ColumnName.DISPLAY_ORDER.ordinal() + columnOffset);
				String iconBaseCacheKey = c.getString(ColumnName.ICON_BASE_CACHE_KEY.ordinal() + columnOffset);
				int id = c.getInt(ColumnName.ID.ordinal() + columnOffset);
				String mapBaseCacheKey = c.getString(ColumnName.MAP_BASE_CACHE_KEY.ordinal() + columnOffset);
				String name = c.getString(ColumnName.NAME.ordinal() + columnOffset);
				int recurrenceId = c.getInt(ColumnName.RECURRENCE_ID.ordinal() + columnOffset);
				int campaignType = c.getInt(ColumnName.CAMPAIGN_TYPE.ordinal() + columnOffset);
				// Argument order must match the constructor, where recurrenceId comes before
				// campaignType; both are ints, so a swap would still compile and go unnoticed.
				return new DungeonType(displayName, displayOrder, iconBaseCacheKey, id, mapBaseCacheKey, name, recurrenceId,campaignType);
		}

		public enum ColumnName
		{
				/**
				 * CAMPAIGN_TYPE is the last constant, so in any query built from columnNames it is
				 * the last column; a new constant placed before it would shift its index.
				 */
				DISPLAY_NAME("display_name"), DISPLAY_ORDER("display_order"), ICON_BASE_CACHE_KEY("icon_base_cache_key"), ID("id"), MAP_BASE_CACHE_KEY("map_base_cache_key"), NAME(
								"name"), RECURRENCE_ID("recurrence_id"), CAMPAIGN_TYPE("campaign_type");

				public final String	columnName;

				ColumnName(String columnName)
				{
						this.columnName = columnName;
				}

				public static ColumnName[] allColumns()
				{
						// Hand-written copy of the constant order; update it together with the
						// enum.
						return new ColumnName[] { DISPLAY_NAME, DISPLAY_ORDER, ICON_BASE_CACHE_KEY, ID, MAP_BASE_CACHE_KEY, NAME, RECURRENCE_ID,CAMPAIGN_TYPE};
				}

				public String getColumnName()
				{
						return columnName;
				}
		}
}
