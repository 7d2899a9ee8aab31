/*
 * Holds the integer under harvest_all_buildings, which is 0 when missing or unreadable.
 */
package jp.talveren.warofnations.data.json;

import org.json.JSONObject;

public class LastUpdateTimes
{
    public final int harvestAllBuildings;

    public LastUpdateTimes( final JSONObject json )
    {
        harvestAllBuildings = JsonParser.optInt( json, "harvest_all_buildings" );
    }
}
