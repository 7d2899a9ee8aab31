package unnamed;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import com.lorsarix.pure2D.atlas.JsonAtlas;
import com.lorsarix.pure2D.gl.gl10.BlendFunc;

import jp.talveren.warofnations.displays.texture.AssetTexture;
import jp.talveren.warofnations.displays.texture.HCTextureManager;

/**
 * Sprite drawn from one atlas region and positioned so a trimmed region sits where the untrimmed
 * frame would.
 */
public class TilingSprite extends TexturedSprite implements HCTextureManager.TextureLoadedCallback {
    public JsonAtlas atlas;

    public TilingSprite(HCTextureManager textureManager, String skinPath, String spriteAtlasName, String spriteFrameName, float posX, float posY, boolean opaque, boolean useRegionSource) {
        this.atlas = new JsonAtlas();
        try {
            this.atlas.load(textureManager.getAssets(), skinPath + spriteAtlasName, 1.0f);
        } catch (Exception e) {
            // A load failure is logged and the sprite is left without a region or texture.
            Log.e("HCTilingSprite", "Loading Atlas Error!", e);
            return;
        }
        AtlasRegion region = this.atlas.getRegion(spriteFrameName);
        RectF frame = region.getFrame();
        PointF offset = region.getOffset();
        PointF originalSize = region.getOriginalSize();
        if (offset == null) {
            // Example with no offset: originalSize.x 100 and frame width 80 move x by -10 /
            // atlas.sheetScale. The y correction has the opposite sign.
            setPosition(posX + (((-(originalSize.x - frame.width())) * 0.5f) / this.atlas.sheetScale), posY - (((-(originalSize.y - frame.height())) * 0.5f) / this.atlas.sheetScale));
        } else {
            setPosition(posX + (((offset.x - ((originalSize.x - offset.x) - frame.width())) * 0.5f) / this.atlas.sheetScale), posY - (((offset.y - ((originalSize.y - offset.y) - frame.height())) * 0.5f) / this.atlas.sheetScale));
        }
        if (opaque) {
            setBlendFunc(BlendFunc.g());
        } else {
            setBlendFunc(BlendFunc.c());
        }
        if (useRegionSource) {
            setSource(region);
        }
        textureManager.loadTexture(skinPath + this.atlas.getImageName(), null, this);
    }

    @Override
    public void onTextureLoaded(String assetPath, AssetTexture assetTexture) {
        // The texture coordinates are scaled to 16.5 (the texture tiles) and the scale is
        // 11 / atlas.sheetScale, whatever the region size.
        assetTexture.coordScaleX = 16.5f;
        assetTexture.coordScaleY = 16.5f;
        setTexture(assetTexture);
        setScale(11.0f / this.atlas.sheetScale, 11.0f / this.atlas.sheetScale);
    }
}
