/*
 * Shows a research flag, taken from the atlas's flagResearch region, with a localized caption
 * placed on it, and stretches the flag to fit the caption.
 */
package jp.talveren.warofnations.displays;

import android.graphics.PointF;

import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapViewRenderer;

import unnamed.AnimatedSprite2;
import unnamed.BitmapFontLabel;
import unnamed.BoundedDisplayObject;
import unnamed.StringIds;
import unnamed.XmlTextureAtlas;

public class ResearchFlagDisplay extends HCDisplayGroup {

    public static final PointF OFFSET = new PointF(0, 70.0f / HCBaseApplication.layoutType);
    public final AnimatedSprite2 flagSprite;

    public ResearchFlagDisplay(final Texture flagTexture, final XmlTextureAtlas entitiesRenderer) {
        super();
        flagSprite = new AnimatedSprite2();
        flagSprite.setTexture(flagTexture);
        flagSprite.setSource(entitiesRenderer.findRegion("flagResearch"));
        flagSprite.setAutoUpdateBounds(true);
    }

    @Override
    public void onAdded(final Container parent) {
        super.onAdded(parent);
        addChild(flagSprite);
        final MapViewRenderer scene = (MapViewRenderer) getScene();
        // The caption is made only when a scene is present; the flag sprite is added in either
        // case.
        if (scene != null) {
            final String string = HCBaseApplication.currentContext().getString(StringIds.string_522);
            BoundedDisplayObject label = new BitmapFontLabel(string);
            // The horizontal scale makes the flag span the caption plus 20 on each side; a
            // 100-wide caption over a 35-wide flag gives (100+40)/35 = 4. The vertical scale stays
            // 2.
            final float w = (label.getWidth() + 20 + 20) / flagSprite.getWidth();
            flagSprite.setScale(w, 2);
            // The origin is set at the top middle of the flag, so the stretched flag stays centred
            // on the group.
            flagSprite.setOrigin(flagSprite.getWidth() / 2, 0);
            label.setOriginAtCenter();
            label.setPosition(OFFSET);
            addChild(label);
        }
    }
}
