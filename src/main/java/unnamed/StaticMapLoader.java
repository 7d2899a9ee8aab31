package unnamed;

import android.util.Log;

import java.util.List;

import jp.talveren.warofnations.data.json.WorldInfo;
import jp.talveren.warofnations.jni.StaticMapDataSource;

public class StaticMapLoader
{
	public final static String TAG = "fq1";

	/** Pending map tiles */
	public final List pendingTiles = new SyncArrayList();
	public StaticMapDataSource dataSource;

	/**
	 * Type 0 gives a static tile, type 1 a dynamic segment, and anything else returns null. Static
	 * tiles created before initialize are queued and receive the data source later.
	 */
	public MapTile createTile(int type, int x, int y) {
		if (type == 0) {
			StaticMapTile mapTile = new StaticMapTile( dataSource, x, y);
			if (this.dataSource == null) {
				// keep the tile until the data source is ready
				this.pendingTiles.add(mapTile);
			}
			return mapTile;
		} else if (type == 1) {
			return new DynamicMapSegment( x, y);
		}
		return null;
	}

	/**
	 * Initializes the loader. Processes any tiles loaded when the data source was null
	 *
	 * @param worldInfo
	 *            The WorldInfo to parse
	 * @param worldSeed
	 *            Passed to the StaticMapDataSource
	 */
	public void initialize(WorldInfo worldInfo, int worldSeed) {
		// A null worldInfo, or a failed initialisation below, leaves dataSource null and the
		// queued tiles waiting.
		if (worldInfo != null) {
			try {
				// create the data source
				dataSource = new StaticMapDataSource(worldInfo, worldSeed);

				// set the data source on pending tiles
				for (StaticMapTile tile : (List<StaticMapTile>) pendingTiles) {
					tile.setDataSource(dataSource);
				}
				pendingTiles.clear();
			} catch (ExceptionInInitializerError error) {
				Log.e(TAG, "Failed to Initialize Static Map Data", error);
			}
		}
	}
}
