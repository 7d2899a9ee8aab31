package unnamed;

import com.lorsarix.pure2D.containers.DisplayGroup;

import jp.talveren.warofnations.data.json.WorldHex;

/**
 * The info panel of a tower hex's sprite (MapHexSprite): it holds the hex it shows and the atlas
 * it draws from, and is shown while a hex is set. The map engine is a stand-in, so it draws
 * nothing itself; the placard text goes through TownInfoPanel.
 */
public class HexInfoPanel extends DisplayGroup {
    public XmlTextureAtlas atlas;
    public WorldHex hex;
    public boolean animating;

    public void setData(XmlTextureAtlas atlas, WorldHex hex) {
        this.atlas = atlas;
        setHex(hex);
    }

    public void setHex(WorldHex hex) {
        this.hex = hex;
    }

    public void update() {
        setVisible(hex != null);
    }

    public void prepare() {
        animating = true;
        update();
    }

    public void stop() {
        animating = false;
    }

    public void clear(Object... keepFields) {
        stop();
        atlas = null;
        hex = null;
        update();
    }
}
