/*
 * Maps one dungeon-node row from an Android Cursor into an immutable object. ColumnName sets both
 * the column names and their positions. columnNames lists the names in declaration order so a
 * query can select them, and fromCursorWithOffset reads each value back at the constant's ordinal
 * plus an offset. The enum order, the columnNames order and the query's column order must
 * therefore stay identical. fromCursor is the zero-offset case, for a cursor whose columns start
 * with these eleven.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class BltDungeonNode extends DatabaseRow {

	private static final long serialVersionUID = 3433266628518632680L;

	/**
	 * Declaration order matters: each constant's ordinal is the cursor index fromCursorWithOffset
	 * reads, so inserting or reordering constants shifts every later read.
	 */
	public enum ColumnName {
		ICON_NAME("icon_name"), 
		BLT_DUNGEON_ID("blt_dungeon_id"), 	
		DIFFICULTY("difficulty"), 
		ENERGY_COST("energy_cost"), 
		ID("id"), 
		IS_AVAILABLE("is_available"), 
		LOOT_GROUP_ID("loot_group_id"),
		NPC_ARMY_ID("npc_army_id"),
		X_COORDINATE("x_coordinate"),
		Y_COORDINATE("y_coordinate"),
		COMMANDER_EXP("commander_exp");

		public final String columnName;

		ColumnName(String columnName) {
			this.columnName = columnName;
		}

		public String getColumnName() {
			return this.columnName;
		}

		/**
		 * Builds a new array on each call, in declaration order, so a caller can change it without
		 * affecting anyone else.
		 */
		public static ColumnName[] allColumns() {
			return new ColumnName[] { 
				ICON_NAME,
				BLT_DUNGEON_ID ,
				DIFFICULTY ,
				ENERGY_COST,
				ID ,
				IS_AVAILABLE ,
				LOOT_GROUP_ID,
				NPC_ARMY_ID,
				X_COORDINATE,
				Y_COORDINATE,
				COMMANDER_EXP
			};
		}
	}

	/**
	 * Names in ordinal order, ready to use as a projection; selecting them in this order is what
	 * makes the ordinal-based reads line up.
	 */
	public static final String[] columnNames = {
		ColumnName.ICON_NAME.getColumnName(), 
		ColumnName.BLT_DUNGEON_ID.getColumnName(), 
		ColumnName.DIFFICULTY.getColumnName(), 
		ColumnName.ENERGY_COST.getColumnName(), 
		ColumnName.ID.getColumnName(), 
		ColumnName.IS_AVAILABLE.getColumnName(), 
		ColumnName.LOOT_GROUP_ID.getColumnName(), 
		ColumnName.NPC_ARMY_ID.getColumnName(), 
		ColumnName.X_COORDINATE.getColumnName(), 
		ColumnName.Y_COORDINATE.getColumnName(),
		ColumnName.COMMANDER_EXP.getColumnName() 
	};
	
	public final String iconName;
	public final int bltDungeonId;
	public final int difficulty;
	public final int energyCost;   
	public final int id;
	public final boolean isAvailable;
	public final int lootGroupId;
	public final int npcArmyId;
	public final int xCoordinate;
	public final int yCoordinate;
	public final int commanderExp;

	public BltDungeonNode(String iconName, int bltDungeonId, int difficulty, int energyCost, int id, boolean isAvailable, int lootGroupId, int npcArmyId, int xCoordinate, int yCoordinate, int commanderExp) {
		this.iconName = iconName;
		this.bltDungeonId = bltDungeonId;
		this.difficulty = difficulty;
		this.energyCost = energyCost;
		this.id = id;
		this.isAvailable = isAvailable;
		this.lootGroupId = lootGroupId;
		this.npcArmyId = npcArmyId;
		this.xCoordinate = xCoordinate;
		this.yCoordinate = yCoordinate;
		this.commanderExp = commanderExp;
	}

	public static BltDungeonNode fromCursor(Cursor cursor) {
		return fromCursorWithOffset(cursor, 0);
	}

	/**
	 * offset is the index of this row's first column, so a joined query can place these eleven
	 * columns after others. For example, with offset 3, IS_AVAILABLE (ordinal 5) is read from
	 * column 8. The cursor must already be positioned on a row, and this method does not move it.
	 */
	public static BltDungeonNode fromCursorWithOffset(Cursor cursor, int offset) {
		String iconName = cursor.getString(offset + ColumnName.ICON_NAME.ordinal());
		int bltDungeonId = cursor.getInt(offset + ColumnName.BLT_DUNGEON_ID.ordinal());
		int difficulty = cursor.getInt(offset + ColumnName.DIFFICULTY.ordinal());
		int energyCost = cursor.getInt(offset + ColumnName.ENERGY_COST.ordinal());
		int id = cursor.getInt(offset + ColumnName.ID.ordinal());
		// The flag is stored as an integer, and any non-zero value gives true.
		boolean isAvailable = cursor.getInt(offset + ColumnName.IS_AVAILABLE.ordinal()) != 0;
		int lootGroupId = cursor.getInt(offset + ColumnName.LOOT_GROUP_ID.ordinal());
		int npcArmyId = cursor.getInt(offset + ColumnName.NPC_ARMY_ID.ordinal());
		int xCoordinate = cursor.getInt(offset + ColumnName.X_COORDINATE.ordinal());
		int yCoordinate = cursor.getInt(offset + ColumnName.Y_COORDINATE.ordinal());
		int commanderExp = cursor.getInt(offset + ColumnName.COMMANDER_EXP.ordinal());
		
		return new BltDungeonNode(iconName, bltDungeonId, difficulty, energyCost, id, isAvailable, lootGroupId, npcArmyId, xCoordinate, yCoordinate, commanderExp);
	}	

}
