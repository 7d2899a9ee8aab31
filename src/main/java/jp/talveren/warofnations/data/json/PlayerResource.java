/*
 * Maps one player-owned resource tile from a JSON object into final fields, combining hex_x and
 * hex_y into a HexCoord.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;

import jp.talveren.warofnations.models.map.HexCoord;

import org.json.JSONObject;

public class PlayerResource implements Serializable {

    private static final long serialVersionUID = 6906986953368081260L;
    public final int currentReservoirSize;
    public final HexCoord hexCoord;
    public final long playerResourceId;
    public final int maxReservoirSize;
    public final int poolAmount;
    public final int poolSize;
    public final int resourceId;
    public final int resourceLevel;
    public final long townId;

    /**
     * Reservoir and pool values are copied exactly as given; nothing here checks that the current
     * size stays within the max or that poolAmount stays within poolSize.
     */
    public PlayerResource( JSONObject source ) {
        currentReservoirSize = JsonParser.optInt( source, "current_reservoir_size" );
        final int hexX = JsonParser.optInt( source, "hex_x" );
        final int hexY = JsonParser.optInt( source, "hex_y" );
        // The coordinate is built from the two raw values, so a payload without them still yields
        // a HexCoord object rather than null.
        hexCoord = new HexCoord( hexX, hexY );
        playerResourceId = JsonParser.optLong( source, "id" );
        maxReservoirSize = JsonParser.optInt( source, "max_reservoir_size" );
        poolAmount = JsonParser.optInt( source, "pool_amount" );
        poolSize = JsonParser.optInt( source, "pool_size" );
        resourceId = JsonParser.optInt( source, "resource_id" );
        resourceLevel = JsonParser.optInt( source, "resource_level" );
        townId = JsonParser.optLong( source, "town_id" );
    }
}
