package jp.talveren.warofnations.data.databaserow;

import java.util.Map;

import jp.talveren.warofnations.HCBaseApplication;

import unnamed.NullKeyConcurrentMap;
import jp.talveren.databasesdk.DatabaseRow;

/**
 * Theme data held in code. The static block fills themes with four fixed entries, and the cursor
 * column list below is not read anywhere in this class.
 */
public class GameTheme extends DatabaseRow {

  private static final long serialVersionUID = 2838169806013857105L;

  /**
   * Table column names.
   *
   */
  public enum ColumnName {
    ID("id"),
    IS_AVAILABLE("is_available"),
    NAME("name"),
    GAME_MUSIC("game_music"),
    /**
     * The constant name differs from its column string, which is
     * center_map_terrain_base_cache_key.
     */
    TERRAIN_BASE_CACHE_KEY("center_map_terrain_base_cache_key"),
    TERRAIN_MAP_TILE_BASE_CACHE_KEY("terrain_map_tile_base_cache_key");

    public final String columnName;

    private ColumnName(String columnName) {
      this.columnName = columnName;
    }

    public String getColumnName() {
      return this.columnName;
    }


    public static ColumnName[] all() {
      return new ColumnName[] { ID
          , IS_AVAILABLE
          , NAME
          , GAME_MUSIC
          , TERRAIN_BASE_CACHE_KEY
          , TERRAIN_MAP_TILE_BASE_CACHE_KEY };
    }
  }

  /**
   * Array of column names of the table.
   *
   */
  public static final String[] columnNames = { ColumnName.ID.getColumnName()
      , ColumnName.IS_AVAILABLE.getColumnName()
      , ColumnName.NAME.getColumnName()
      , ColumnName.GAME_MUSIC.getColumnName()
      , ColumnName.TERRAIN_BASE_CACHE_KEY.getColumnName()
      , ColumnName.TERRAIN_MAP_TILE_BASE_CACHE_KEY.getColumnName() };

  public final int id;
  /**
   * True only for the entry built with defaultThemeId in the static block.
   */
  public final boolean isDefault;
  public final String name;
  public final String gameMusic;
  public final String terrainBaseCacheKey;
  public final String terrainMapTileBaseCacheKey;

  /**
   * Always the empty string, since the constructor never sets them to anything else.
   */
  public final String spare1;
  public final String spare2;
  public final String spare3;
  public final String spare4;
  public final String spare5;
  public final String spare6;
  public final String spare7;
  public final String spare8;

  /**
   * Not final. The static block keys the map and builds each theme with these values at class
   * load, so reassigning one of these later changes neither a theme's key nor its stored id.
   */
  public static int defaultThemeId = 1;
  public static int christmasThemeId = 2;
  public static int nightThemeId = 3;
  public static int halloweenThemeId = 4;

  /**
   * Raw map keyed by boxed Integer theme id. getById and getCurrent cast each value to GameTheme,
   * so only GameTheme values may be put here.
   */
  public static Map themes;

  static {
	GameTheme.themes = new NullKeyConcurrentMap();
    GameTheme.themes.put(defaultThemeId, new GameTheme(defaultThemeId, true, "default", "theme", "terrain_atlas3", "map_atlas"));
    
    GameTheme.themes.put(christmasThemeId, new GameTheme(christmasThemeId, false, "christmas", "theme", 
    		"terrain_atlas_snow", "christmas_theme_map_atlas"));
    
    GameTheme.themes.put(nightThemeId, new GameTheme(nightThemeId, false, "night", "towerofstrength_theme", 
    		"terrain_atlas_night", "theme_map_atlas"));
    
    GameTheme.themes.put(halloweenThemeId, new GameTheme(halloweenThemeId, false, "halloween", "theme", 
    		"terrain_atlas5", "halloween_theme_map_atlas"));
  }
  /**
   * Constructor of the class.
   *
   * @param id The ID of the theme.
   * @param isDefault The flag of the theme.
   * @param name The name of the theme.
   * @param gameMusic The file name for the game music.
   * @param terrainBaseCacheKey The base cache key of the terrain atlas for this theme.
   * @param terrainMapTileBaseCacheKey The base cache key of the terrain tile map atlas for this theme.
   */
  public GameTheme(int id, boolean isDefault, String name, String gameMusic, String terrainBaseCacheKey, String terrainMapTileBaseCacheKey) {
    this.id = id;
    this.isDefault = isDefault;
    this.name = name;
    this.gameMusic = gameMusic;
    this.terrainBaseCacheKey = terrainBaseCacheKey;
    this.terrainMapTileBaseCacheKey = terrainMapTileBaseCacheKey;

    this.spare1 = "";
    this.spare2 = "";
    this.spare3 = "";
    this.spare4 = "";
    this.spare5 = "";
    this.spare6 = "";
    this.spare7 = "";
    this.spare8 = "";
  }

	/**
	 * Looks up the theme stored under the connection manager's current theme id; an id that is not
	 * stored gives null.
	 */
	public static GameTheme getCurrent() {
		return (GameTheme) themes.get(HCBaseApplication.currentConnectionManager().getDefaultGameTheme());
	}
  
  /**
   * The int is boxed to Integer, matching the keys the static block puts.
   */
  public static GameTheme getById(int id) {
	  return (GameTheme) themes.get(id);
  }

}
