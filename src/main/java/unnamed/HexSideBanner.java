package unnamed;

import com.lorsarix.pure2D.containers.DisplayGroup;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

/**
 * One of the two banners beside a tower hex's info panel (MapHexSprite): it keeps the textures
 * it is built with and whether its wave animation runs. The map engine is a stand-in, so it draws
 * nothing itself.
 */
public class HexSideBanner extends DisplayGroup {
    public final Texture texture;
    public final XmlTextureAtlas atlas;
    public boolean animating;

    public HexSideBanner(Texture texture, XmlTextureAtlas atlas) {
        this.texture = texture;
        this.atlas = atlas;
    }

    public void initAnimation() {
        animating = false;
    }

    public void initLayout() {
        setOriginAtCenter();
    }

    public void initVisuals() {
        setVisible(true);
    }

    public void prepare() {
        animating = true;
    }

    public void stop() {
        animating = false;
    }
}
