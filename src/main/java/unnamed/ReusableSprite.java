/*
 * An animated sprite that can be pooled: setFrame points it at an atlas region, and reset detaches
 * it from its parent before reuse.
 */
package unnamed;

import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.utils.Reusable;

public class ReusableSprite extends AnimatedSprite implements Reusable {
    public int frameIndex;

    public int getFrameIndex() {
        return this.frameIndex;
    }

    public void setFrameIndex(int frameIndex) {
        this.frameIndex = frameIndex;
    }

    public void setFrame(Texture texture, AtlasRegion atlasRegion) {
        // The source is replaced only when it changes, so setting the same region again avoids a
        // reassignment.
        if (getSource() != atlasRegion) {
            setSource(atlasRegion);
        }
        setAutoUpdateBounds(true);
        // Stretches vertically by 12 percent; the origin is then centred so scaling happens about
        // the middle.
        setScale(1.0f, 1.12f);
        setOriginAtCenter();
    }

    /**
     * Arguments are ignored; reuse only needs the sprite removed from its parent.
     */
    public void reset(Object... objArr) {
        removeFromParent();
    }
}
