/*
 * A saved map location: id, label, position and display order, read from a JSONObject into final
 * fields.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;

import jp.talveren.warofnations.models.map.HexCoord;

import org.json.JSONObject;

public class PlayerBookmark implements Serializable {
    private static final long serialVersionUID = -4530148087246510336L;
    public final long bookmarkId;
    public final String label;
    public final HexCoord location;
    public final int orderIndex;

    public PlayerBookmark(JSONObject json) {
        this.bookmarkId = JsonParser.optLong(json, "id");
        this.label = JsonParser.optString(json, "label");
        final int hexX = JsonParser.optInt(json, "hex_x");
        final int hexY = JsonParser.optInt(json, "hex_y");
        // The two top-level hex coordinates are combined into one HexCoord.
        this.location = new HexCoord(hexX, hexY);
        this.orderIndex = JsonParser.optInt(json, "order_index");
    }
}
