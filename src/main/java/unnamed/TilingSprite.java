package unnamed;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import com.lorsarix.pure2D.atlas.a_2;
import com.lorsarix.pure2D.gl.gl10.BlendFunc;

import jp.talveren.warofnations.displays.texture.AssetTexture;
import jp.talveren.warofnations.displays.texture.HCTextureManager;

/**
 * Sprite drawn from one atlas region and positioned so a trimmed region sits where the untrimmed
 * frame would.
 */
public class TilingSprite extends TexturedSprite implements HCTextureManager.TextureLoadedCallback {
    public a_2 atlas;

    public TilingSprite(HCTextureManager hCTextureManager, String str, String str2, String str3, float f, float f2, boolean z, boolean z2) {
        this.atlas = new a_2();
        try {
            this.atlas.i(hCTextureManager.e(), str + str2, 1.0f);
        } catch (Exception e) {
            // A load failure is logged and the sprite is left without a region or texture.
            Log.e("HCTilingSprite", "Loading Atlas Error!", e);
            return;
        }
        AtlasRegion region = this.atlas.d(str3);
        RectF frame = region.getFrame();
        PointF offset = region.getOffset();
        PointF originalSize = region.getOriginalSize();
        if (offset == null) {
            // Example with no offset: originalSize.x 100 and frame width 80 move x by -10 /
            // atlas.i. The y correction has the opposite sign.
            setPosition(f + (((-(originalSize.x - frame.width())) * 0.5f) / this.atlas.i), f2 - (((-(originalSize.y - frame.height())) * 0.5f) / this.atlas.i));
        } else {
            setPosition(f + (((offset.x - ((originalSize.x - offset.x) - frame.width())) * 0.5f) / this.atlas.i), f2 - (((offset.y - ((originalSize.y - offset.y) - frame.height())) * 0.5f) / this.atlas.i));
        }
        if (z) {
            setBlendFunc(BlendFunc.g());
        } else {
            setBlendFunc(BlendFunc.c());
        }
        if (z2) {
            setSource(region);
        }
        hCTextureManager.loadTexture(str + this.atlas.e(), null, this);
    }

    @Override
    public void onTextureLoaded(String str, AssetTexture assetTexture) {
        // The texture coordinates are scaled to 16.5 (the texture tiles) and the scale is 11 / atlas.i,
        // whatever the region size.
        assetTexture.f = 16.5f;
        assetTexture.m = 16.5f;
        setTexture(assetTexture);
        setScale(11.0f / this.atlas.i, 11.0f / this.atlas.i);
    }
}
