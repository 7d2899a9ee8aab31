/*
 * Holds one immutable row linking a target to a dependency, with a quantity and a consumed flag,
 * read from an Android Cursor. fromCursor is fromCursorWithOffset with offset 0; the offset form
 * lets the same columns be read from a wider cursor, such as a join, where this table's columns
 * start later. Column indices are the ColumnName ordinals plus the offset, so the cursor's columns
 * must follow the enum order that columnNames lists.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class Dependencies extends DatabaseRow
{
		private static final long serialVersionUID = 475825470994401676L;
		public static final String[] columnNames = { ColumnName.DEPENDENCY_ID.getColumnName(), ColumnName.DEPENDENCY_TYPE.getColumnName(), ColumnName.ID.getColumnName(),
								ColumnName.IS_CONSUMED.getColumnName(), ColumnName.QUANTITY.getColumnName(), ColumnName.TARGET_ID.getColumnName(), ColumnName.TARGET_TYPE.getColumnName() };

		public final int				dependencyId;
		public final String	dependencyType;
		public final int				id;
		public final boolean		isConsumed;
		/**
		 * Held as a long and read with getLong, unlike the int quantity of
		 * CraftingRecipeDependencies.
		 */
		public final long		quantity;
		public final int				targetId;
		public final String	targetType;

		public Dependencies(int dependencyId, String dependencyType, int id, boolean isConsumed, long quantity, int targetId, String targetType)
		{
				super();
				this.dependencyId = dependencyId;
				this.dependencyType = dependencyType;
				this.id = id;
				this.isConsumed = isConsumed;
				this.quantity = quantity;
				this.targetId = targetId;
				this.targetType = targetType;
		}

		public static Dependencies fromCursor(Cursor c)
		{
				return fromCursorWithOffset(c, 0);
		}

		/**
		 * The cursor must already be on a row. Example: with columnOffset 7, DEPENDENCY_ID
		 * (ordinal 0) is read from column 7 and TARGET_TYPE (ordinal 6) from column 13.
		 */
		public static Dependencies fromCursorWithOffset(Cursor c, int columnOffset)
		{
				int dependencyId = c.getInt(ColumnName.DEPENDENCY_ID.ordinal() + columnOffset);
				String dependencyType = c.getString(ColumnName.DEPENDENCY_TYPE.ordinal() + columnOffset);
				int id = c.getInt(ColumnName.ID.ordinal() + columnOffset);
				boolean isConsumed = c.getInt(ColumnName.IS_CONSUMED.ordinal() + columnOffset) != 0;
				long quantity = c.getLong(ColumnName.QUANTITY.ordinal() + columnOffset);
				int targetId = c.getInt(ColumnName.TARGET_ID.ordinal() + columnOffset);
				String targetType = c.getString(ColumnName.TARGET_TYPE.ordinal() + columnOffset);
				return new Dependencies(dependencyId, dependencyType, id, isConsumed, quantity, targetId, targetType);
		}

		public enum ColumnName
		{
				DEPENDENCY_ID("dependency_id"), DEPENDENCY_TYPE("dependency_type"), ID("id"), IS_CONSUMED("is_consumed"), QUANTITY("quantity"), TARGET_ID("target_id"), TARGET_TYPE(
								"target_type");

				public final String columnName;

				ColumnName(String columnName)
				{
						this.columnName = columnName;
				}

				public static ColumnName[] allColumns()
				{
						// Written out by hand rather than through values(), so a new constant must
						// be added here as well, in declaration order.
						return new ColumnName[] { DEPENDENCY_ID, DEPENDENCY_TYPE, ID, IS_CONSUMED, QUANTITY, TARGET_ID, TARGET_TYPE };
				}

				public String getColumnName()
				{
						return columnName;
				}
		}
}
