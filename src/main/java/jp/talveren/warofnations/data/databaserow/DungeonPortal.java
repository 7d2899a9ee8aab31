/*
 * Holds one immutable dungeon portal row, built from an Android Cursor or as an empty default. The
 * ColumnName enum orders the eight columns, and columnNames exposes them in that order for a
 * query. fromCursorWithOffset reads each field at its ordinal plus an offset, so the columns can
 * sit anywhere in a wider cursor; fromCursor is the offset-0 case.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class DungeonPortal extends DatabaseRow
{
		private static final long		serialVersionUID	= 5339480078663003082L;
		public static final String[]	columnNames				= { ColumnName.BASE_CACHE_KEY.getColumnName(), ColumnName.DESCRIPTION.getColumnName(),
																												ColumnName.HOURS_TO_UPGRADE.getColumnName(), ColumnName.ID.getColumnName(), ColumnName.IS_AVAILABLE.getColumnName(), ColumnName.LEVEL.getColumnName(),
																												ColumnName.MAX_ENERGY.getColumnName(), ColumnName.NAME.getColumnName() };
		public final String						baseCacheKey;
		public final String						description;
		/**
		 * Fractional hours, read with getFloat.
		 */
		public final float						hoursToUpgrade;
		public final int							id;
		public final boolean					isAvailable;
		public final int							level;
		public final int							maxEnergy;
		public final String						name;

		public DungeonPortal(String baseCacheKey, String description, float hoursToUpgrade, int id, boolean isAvailable, int level, int maxEnergy, String name)
		{
				super();
				this.baseCacheKey = baseCacheKey;
				this.description = description;
				this.hoursToUpgrade = hoursToUpgrade;
				this.id = id;
				this.isAvailable = isAvailable;
				this.level = level;
				this.maxEnergy = maxEnergy;
				this.name = name;
		}

		/**
		 * Placeholder instance with empty strings rather than null, zero numbers and isAvailable
		 * false, so its string fields can be read without null checks.
		 */
		public DungeonPortal()
		{
				this.baseCacheKey = "";
				this.description = "";
				this.hoursToUpgrade = 0.0F;
				this.id = 0;
				this.isAvailable = false;
				this.level = 0;
				this.maxEnergy = 0;
				this.name = "";
		}

		public static DungeonPortal fromCursor(Cursor c)
		{
				return fromCursorWithOffset(c, 0);
		}

		/**
		 * Example: with columnOffset 8, ID (ordinal 3) comes from column 11 and NAME (ordinal 7)
		 * from column 15.
		 */
		public static DungeonPortal fromCursorWithOffset(Cursor c, int columnOffset)
		{
				String baseCacheKey = c.getString(ColumnName.BASE_CACHE_KEY.ordinal() + columnOffset);
				String description = c.getString(ColumnName.DESCRIPTION.ordinal() + columnOffset);
				float hoursToUpgrade = c.getFloat(ColumnName.HOURS_TO_UPGRADE.ordinal() + columnOffset);
				int id = c.getInt(ColumnName.ID.ordinal() + columnOffset);
				// A nonzero integer means available; 0 means not.
				boolean isAvailable = c.getInt(ColumnName.IS_AVAILABLE.ordinal() + columnOffset) != 0;
				int level = c.getInt(ColumnName.LEVEL.ordinal() + columnOffset);
				int maxEnergy = c.getInt(ColumnName.MAX_ENERGY.ordinal() + columnOffset);
				String name = c.getString(ColumnName.NAME.ordinal() + columnOffset);
				return new DungeonPortal(baseCacheKey, description, hoursToUpgrade, id, isAvailable, level, maxEnergy, name);
		}

		public enum ColumnName
		{
				BASE_CACHE_KEY("base_cache_key"), DESCRIPTION("description"), HOURS_TO_UPGRADE("hours_to_upgrade"), ID("id"), IS_AVAILABLE("is_available"), LEVEL("level"), 
				MAX_ENERGY(
								"max_energy"), NAME("name");

				public final String columnName;

				ColumnName(String columnName)
				{
						this.columnName = columnName;
				}

				/**
				 * Hand-written list; keep it in step with the constant declarations, which fix the
				 * ordinals used above.
				 */
				public static ColumnName[] allColumns()
				{
						return new ColumnName[] { BASE_CACHE_KEY, DESCRIPTION, HOURS_TO_UPGRADE, ID, IS_AVAILABLE, LEVEL, MAX_ENERGY, NAME };
				}

				public String getColumnName()
				{
						return this.columnName;
				}
		}
}
