/*
 * Holds one map object's position, scale and state key. unpackPositionAndScale copies the first
 * two entries of each raw list into the float fields, but only when both entries are non-null.
 * Otherwise x and y stay at 0 and the scale stays at 1. Example: position [12.5, 40.0, 3.0] gives
 * x 12.5 and y 40.0.
 */
package jp.talveren.warofnations.models.town;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class MapObject {
    public float x;
    public float y;
    public float scaleX = 1f;
    public float scaleY = 1f;
    public String stateKey;
    // Raw arrays read from JSON, unpacked into the fields above.
    public List positionList;
    public List scaleList;

    public void unpackPositionAndScale() {
        // unpack position
        if (positionList != null && positionList.size() > 1
                && positionList.get(0) != null && positionList.get(1) != null) {
            x = (Float) positionList.get(0);
            y = (Float) positionList.get(1);
        }
        // unpack scale
        if (scaleList != null && scaleList.size() > 1
                && scaleList.get(0) != null && scaleList.get(1) != null) {
            scaleX = (Float) scaleList.get(0);
            scaleY = (Float) scaleList.get(1);
        }
    }
}
