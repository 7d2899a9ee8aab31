/*
 * A map tile that fetches its world-map segment from the server and caches the reply. startLoad
 * sends one request at a time, sized from the shared game property, or 100 x 100 when there is no
 * world info. The success callback stamps the time, stores the raw JSON and dispatches
 * onDynamicMapSegmentLoaded carrying this segment. resolveMapData then parses the JSON lazily, and
 * registerHexes hands the parsed hexes to the world map's recycleHex.
 */
package unnamed;

import android.os.Bundle;

import java.io.Serializable;
import java.util.List;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.WorldHex;
import jp.talveren.warofnations.data.json.result.GetMapDataResult;

import org.json.JSONObject;

public class DynamicMapSegment extends MapTile implements Serializable {
	public JSONObject pendingMapJson;
	/**
	 * Set only on success and 0 before that, so isStale holds once the current time passes 15000
	 * without a successful load.
	 */
	public long lastRequestTime;
	public long loadStartTime = 0;
    public GetMapDataResult mapData;

    public final CommandCallback responseCallback = new CommandCallback() {
        @Override
        public void onCommandSuccess(Object returnValue) {
            CommandResponse response = (CommandResponse) returnValue;
            DebugLog.logElapsed("WORLD DONE=", loadStartTime);

            lastRequestTime = HCBaseApplication.currentResourceManager().getCurrentTime();
            loading = false;
            // Clearing the parsed data makes resolveMapData parse the new JSON.
            mapData = null;

            JSONObject returnData = response.getReturnValue();
            storeAndNotify(returnData);
        }

        @Override
        public void onCommandError(boolean canceled, String error) {
            super.onCommandError(canceled, error);
            // lastRequestTime is left alone, so the segment stays stale and startLoad can send
            // again.
            loading = false;
        }
    };

    public boolean loading;

	public DynamicMapSegment(int column, int row) {
		super(column, row);

		loading = false;
	}

    public void registerHexes() {
        if (mapData != null) {
            for (WorldHex hex : (List<WorldHex>) mapData.hexes) {
                HCApplication.getDataStore().worldMap.recycleHex(hex);
            }
        }
    }

    /**
     * Ensure that the MapData is deserialized.
     *
     * @param objectPool object pool used to build the map data
     */
	public GetMapDataResult resolveMapData(ObjectPool3 objectPool) {
		// Parses once per reply; later calls return the cached result.
		if (mapData == null && pendingMapJson != null) {
			mapData = new GetMapDataResult(objectPool, pendingMapJson);
		}
		return mapData;
	}
	
	public boolean isStale() {
		// E.g. with the last request at 100000, the segment is stale at 115001 but not at 115000.
		return (lastRequestTime + 15000 < HCBaseApplication.currentResourceManager().getCurrentTime());
	}

	public void startLoad() {
		// The flag stops a second request while one is in flight.
		if (!loading) {
			loading = true;
			if(HCApplication.getDataStore().worldInfo != null) {
				loadStartTime = DebugLog.startTimer("world start=p:(" + column + "," + row + ")s:(" + HCApplication.getDataStore().sharedGameProperty.clientMapCacheSegmentSize + "," + HCApplication.getDataStore().sharedGameProperty.clientMapCacheSegmentSize + ")");
				ServerCommands.getMapData(column, row, HCApplication.getDataStore().sharedGameProperty.clientMapCacheSegmentSize, HCApplication.getDataStore().sharedGameProperty.clientMapCacheSegmentSize, responseCallback);
			}
			else {
                loadStartTime = DebugLog.startTimer("world start=p:(" + column + "," + row + ")s:(100,100)");
				ServerCommands.getMapData(column, row, 100, 100, responseCallback);
			}
		}
	}
	
	public final void storeAndNotify(JSONObject data) {
		pendingMapJson = data;
		Bundle b = EventManager.getInstance().obtainBundle();
		// The segment itself travels in the bundle under its class name.
		b.putSerializable(DynamicMapSegment.class.getName(), this);
		EventManager.getInstance().dispatchEvent("onDynamicMapSegmentLoaded", b);
	}
}
