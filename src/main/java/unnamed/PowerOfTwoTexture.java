/*
 * Allocates an empty GL texture of a requested size. When mipmaps are wanted and GraphicsConfig
 * says non-power-of-two sizes are unsupported, each dimension is first rounded with
 * IsoMath.roundUpNearestPowerOfTwo, while the requested size is kept as the display size.
 */
package unnamed;

import com.lorsarix.pure2D.gl.gl10.GLState;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import jp.talveren.warofnations.util.IsoMath;

public class PowerOfTwoTexture extends Texture {
    public PowerOfTwoTexture(GLState glState, int width, int height, boolean mipmap) {
        super(glState);
        int targetWidth = width;
        int targetHeight = height;
        if (mipmap && !GraphicsConfig.npotSupported) {
            targetWidth = IsoMath.roundUpNearestPowerOfTwo(width);
            targetHeight = IsoMath.roundUpNearestPowerOfTwo(height);
        }

        this.allocate(targetWidth, targetHeight, width, height, 0);
    }

    @Override
    public void reload() {
        // Reloads an empty texture at the size held in mSize.
        load(null, (int) this.mSize.x, (int) this.mSize.y, 0);
    }

    public void allocate(int w, int h, int dw, int dh, int flags) {
        load(null, w, h, flags);
        // Records both the allocated size and the requested display size after the storage is
        // loaded.
        setSize(w, h, dw, dh);
    }
}
