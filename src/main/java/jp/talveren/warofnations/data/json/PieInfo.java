/*
 * Reads one pie entry from an org.json object: its id, its start and end angles, its availability,
 * and the hex coordinates at each angle, which it also wraps as HexCoord values.
 */
package jp.talveren.warofnations.data.json;

import jp.talveren.warofnations.models.map.HexCoord;

import org.json.JSONObject;

public class PieInfo {

    public final int pieId;
    public final double startAngle;
    public final double endAngle;
    public final int startAngleHexX;
    public final int startAngleHexY;
    public final int endAngleHexX;
    public final int endAngleHexY;
    public final HexCoord startHex;
    public final HexCoord endHex;
    public final boolean isAvailable;

    public PieInfo(JSONObject jsonPieInfo) {
        this.pieId = JsonParser.optInt(jsonPieInfo, "id");
        this.startAngle = JsonParser.optDouble(jsonPieInfo, "start_angle");
        this.endAngle = JsonParser.optDouble(jsonPieInfo, "end_angle");
        this.startAngleHexX = JsonParser.optInt(jsonPieInfo, "start_angle_hex_x");
        this.startAngleHexY = JsonParser.optInt(jsonPieInfo, "start_angle_hex_y");
        this.endAngleHexX = JsonParser.optInt(jsonPieInfo, "end_angle_hex_x");
        this.endAngleHexY = JsonParser.optInt(jsonPieInfo, "end_angle_hex_y");
        this.isAvailable = JsonParser.optBoolean(jsonPieInfo, "is_available");
        // The HexCoord objects are built from the coordinate fields assigned just above, so they
        // must come after those assignments and use the same x and y as the int fields.
        this.startHex = new HexCoord(startAngleHexX, startAngleHexY);
        this.endHex = new HexCoord(endAngleHexX, endAngleHexY);
    }
}
