/*
 * Holds a town's size both as a raw list and as width and height. unpackSize copies the first two
 * list entries, so [64.0, 48.0] gives width 64 and height 48.
 */
package jp.talveren.warofnations.models.town;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class TownMetadata {
    public List sizeList;
    public float width;
    public float height;

    public void unpackSize() {
        // unpack size
        if (this.sizeList != null && this.sizeList.size() > 1) {
            this.width = (Float) this.sizeList.get(0);
            this.height = (Float) this.sizeList.get(1);
        }
    }
}
