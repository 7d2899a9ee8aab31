package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * One row of the game theme table. Only id, name and three flags are kept, but the columns that
 * are not read still take up their positions in the row.
 */
public class GameThemeRow extends DatabaseRow {

	/**
	 * Table column names.
	 * 
	 */
	public enum ColumnName {
		/**
		 * Ordinals are read as column offsets: id 0, name 1, game_music 2, ambiance_music 3,
		 * center_map_terrain_base_cache_key 4, is_tos_theme 5, is_default_theme 6, is_available 7.
		 */
		ID("id"), NAME("name"), GAME_MUSIC("game_music"), AMBIANCE_MUSIC(
				"ambiance_music"), CENTER_MAP_TERRAIN_BASE_CACHE_KEY(
				"center_map_terrain_base_cache_key"), IS_TOS_THEME(
				"is_tos_theme"), IS_DEFAULT_THEME("is_default_theme"), IS_AVAILABLE(
				"is_available");

		public final String columnName;

		private ColumnName(String columnName) {
			this.columnName = columnName;
		}

		public String getColumnName() {
			return this.columnName;
		}

		public static ColumnName[] all() {
			return new ColumnName[] { ID, NAME, GAME_MUSIC, AMBIANCE_MUSIC,
					CENTER_MAP_TERRAIN_BASE_CACHE_KEY, IS_TOS_THEME,
					IS_DEFAULT_THEME, IS_AVAILABLE };
		}
	}

	/**
	 * Array of column names of the table.
	 * 
	 */
	public static final String[] columnNames = {
			ColumnName.ID.getColumnName(), ColumnName.NAME.getColumnName(),
			ColumnName.GAME_MUSIC.getColumnName(),
			ColumnName.AMBIANCE_MUSIC.getColumnName(),
			ColumnName.CENTER_MAP_TERRAIN_BASE_CACHE_KEY.getColumnName(),
			ColumnName.IS_TOS_THEME.getColumnName(),
			ColumnName.IS_DEFAULT_THEME.getColumnName(),
			ColumnName.IS_AVAILABLE.getColumnName() };

	public final int id;

	public final String name;

	public final boolean isAvailable;

	public final boolean isDefaultTheme;

	public final boolean isTosTheme;

	/**
	 * Constructor of the class.
	 * 
	 * @param id
	 *            The ID of the theme.
	 * @param name
	 *            Name of the theme.
	 * @param isDefaultTheme
	 *            True if this theme is default theme.
	 * @param isTosTheme
	 *            True if this theme is tos theme.
	 * @param isAvailable
	 *            The flag of the theme.
	 */
	public GameThemeRow(int id, String name, boolean isDefaultTheme,
			boolean isTosTheme, boolean isAvailable) {
		// Parameter order is isDefaultTheme, isTosTheme, isAvailable, which is not the column
		// order, so callers must pass the flags in parameter order.
		this.id = id;
		this.name = name;
		this.isAvailable = isAvailable;
		this.isDefaultTheme = isDefaultTheme;
		this.isTosTheme = isTosTheme;
	}

	/**
	 * Creates a GameThemeRow from the current row of the cursor.
	 * 
	 * @param cursor
	 *            The cursor to read to create the GameThemeRow.
	 */
	public static GameThemeRow fromCursor(Cursor cursor) {
		// Offset 0 means this table's columns start the cursor row.
		return GameThemeRow.fromCursorAt(cursor, 0);
	}

	/**
	 * Specialized cursor-to-object function to read this object at a different
	 * and known location.
	 */
	public static GameThemeRow fromCursorAt(Cursor cursor, int offset) {
		// offset is the cursor index of this table's id column in a wider row. For example, with
		// offset 10, name is read at 11 and is_available at 17.
		int id = cursor.getInt(ColumnName.ID.ordinal() + offset);
		// Any non-zero value counts as true.
		boolean isAvailable = cursor.getInt(ColumnName.IS_AVAILABLE.ordinal()
				+ offset) == 0 ? false : true;
		boolean isDefaultTheme = cursor.getInt(ColumnName.IS_DEFAULT_THEME
				.ordinal() + offset) == 0 ? false : true;
		boolean isTosTheme = cursor.getInt(ColumnName.IS_TOS_THEME.ordinal()
				+ offset) == 0 ? false : true;
		String name = cursor.getString(offset + ColumnName.NAME.ordinal());
		return new GameThemeRow(id, name, isDefaultTheme, isTosTheme, isAvailable);
	}

}
