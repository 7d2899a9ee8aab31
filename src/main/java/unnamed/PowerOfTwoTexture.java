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
    public void m() {
        k(null, (int) this.n.x, (int) this.n.y, 0);
    }

    public void allocate(int w, int h, int dw, int dh, int flags) {
        k(null, w, h, flags);
        o(w, h, dw, dh);
    }
}
