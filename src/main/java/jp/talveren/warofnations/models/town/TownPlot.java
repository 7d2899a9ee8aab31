package jp.talveren.warofnations.models.town;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class TownPlot {
    public float x;
    public float y;
    public String stateKey;
    public String plotUsedStateKey;
    public String plotLockedStateKey;
    // Raw array read from JSON, unpacked into x and y.
    public List position;

    /**
     * A position list shorter than two leaves x and y unchanged.
     */
    public void unpackPosition() {
        // unpack position
        if (this.position != null && this.position.size() > 1) {
            this.x = (Float) this.position.get(0);
            this.y = (Float) this.position.get(1);
        }
    }
}
