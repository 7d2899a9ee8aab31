package unnamed;

import jp.talveren.warofnations.displays.texture.HCTextureManager;

/**
 * The cloud shadows over the guild town: a sprite list from its sprite sheet, covering an area of
 * the given width and height.
 */
public class CloudShadowLayer extends AnimatedSpriteList {
    public final float areaWidth;
    public final float areaHeight;

    public CloudShadowLayer(HCTextureManager textureManager, String name, String path, float areaWidth, float areaHeight, boolean additive) {
        super(textureManager, name, path, additive, false);
        this.areaWidth = areaWidth;
        this.areaHeight = areaHeight;
    }
}
