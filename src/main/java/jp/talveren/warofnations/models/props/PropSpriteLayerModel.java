/*
 * Holds one sprite layer read from JSON, with optional nested layers and an optional sprite.
 * normalize copies the first two entries of anchorPoint and position into flat float fields and
 * splits name into prefix and suffix. The JSON mapper calls it after parsing; code that changes
 * those raw fields afterwards must call it again to keep the derived fields in step.
 */
package jp.talveren.warofnations.models.props;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;
import java.util.List;

@JsonObject
public class PropSpriteLayerModel {
    public List<PropSpriteLayerModel> layers        = new ArrayList<PropSpriteLayerModel>();
    public List<Float>                anchorPoint;
    public List<Float>                position;
    public PropSpriteLayerModel       sprite;
    public String                     name;
    public String                     prefix        = "";
    public String                     suffix        = "";
    public String                     displayFrameName = "";
    public String                     animation     = "";
    public String                     particleEffect = "";
    public float                      scale         = 1f;
    public float                      anchorX       = 0f;
    public float                      anchorY       = 0f;
    public float                      positionX     = 0f;
    public float                      positionY     = 0f;
    public int                        frameCount    = 0;
    public float                      frameDelay = 0f;

    /**
     * If there are the expected attributes present, capture those values in
     * convenience fields in the model.
     */
    public void normalize() {
        // A list with fewer than two entries leaves both derived values at 0, and entries after
        // the second are ignored.
        if (anchorPoint != null && anchorPoint.size() > 1) {
            anchorX = anchorPoint.get(0);
            anchorY = anchorPoint.get(1);
        }
        if (position != null && position.size() > 1) {
            positionX = position.get(0);
            positionY = position.get(1);
        }
        splitNameAndSuffix(name);
    }

    public void splitNameAndSuffix(String s) {
        String newPrefix = s != null ? s : "";
        String newSuffix = "";
        // For example, "tree : top" gives prefix "tree" and suffix "top", "a:b:c" gives "a" and
        // "b" and drops "c", and "a:" gives "a" and ""; a name with no colon is kept whole and is
        // not trimmed.
        if (newPrefix.contains(":")) {
            String[] split = newPrefix.split(":");
            newPrefix = split[0].trim();
            if (split.length > 1) {
                newSuffix = split[1].trim();
            }
        }
        this.prefix = newPrefix;
        this.suffix = newSuffix;
    }
}
