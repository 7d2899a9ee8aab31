/*
 * Poolable hex-shaped overlay clip, centred on its position and stretched 1.12 times vertically,
 * the same stretch the highlight clips use. It carries an integer key that callers set and read
 * back, and returning it to the pool only detaches it from its parent.
 */
package jp.talveren.warofnations.displays;

import com.lorsarix.pure2D.atlas.AtlasFrame;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.uni.UniClip;
import com.lorsarix.pure2D.utils.Reusable;

public class DisplayHexOverlay extends UniClip implements Reusable {
    private int hashKey;

    public void init(Texture texture, AtlasFrame frame) {
        // Sets the frame only when it differs from the current one.
        if (getAtlasFrame() != frame) {
            setAtlasFrame(frame);
        }

        setAutoUpdateBounds(true);

        setScale(1.0f, 1.12f);

        setOriginAtCenter();
    }

    @Override
    public void reset(Object... params) {
        removeFromParent();
    }

    public int getHashKey() {
        return this.hashKey;
    }

    public void setHashKey(int hashKey) {
        this.hashKey = hashKey;
    }
}
