/*
 * Shows a training flag, taken from the flagTrain atlas region, with a localized caption stretched
 * across it, as ResearchFlagDisplay does but without checking for a scene.
 */
package jp.talveren.warofnations.displays;

import android.graphics.PointF;

import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import jp.talveren.warofnations.HCBaseApplication;

import unnamed.AnimatedSprite2;
import unnamed.BitmapFontLabel;
import unnamed.BoundedDisplayObject;
import unnamed.StringIds;
import unnamed.XmlTextureAtlas;

public class TrainFlagDisplay extends HCDisplayGroup {

    public static final PointF OFFSET = new PointF(0, 70.0f / HCBaseApplication.layoutType);
    public final AnimatedSprite2 flagSprite;

    public TrainFlagDisplay(final Texture flagTexture, final XmlTextureAtlas entitiesRenderer) {
        super();
        flagSprite = new AnimatedSprite2();
        flagSprite.setTexture(flagTexture);
        flagSprite.setSource(entitiesRenderer.findRegion("flagTrain"));
        flagSprite.setAutoUpdateBounds(true);
    }

    @Override
    public void onAdded(final Container parent) {
        super.onAdded(parent);
        addChild(flagSprite);
        final String string = HCBaseApplication.currentContext().getString(StringIds.string_627);
        BoundedDisplayObject label = new BitmapFontLabel(string);
        // The horizontal scale stretches the flag to the caption width plus 20 on each side; for
        // example, a 60-wide caption on a 50-wide flag gives (60+40)/50 = 2.
        final float w = (label.getWidth() + 20 + 20) / flagSprite.getWidth();
        flagSprite.setScale(w, 2);
        flagSprite.setOrigin(flagSprite.getWidth() / 2, 0);
        label.setOriginAtCenter();
        // OFFSET puts the centred caption 70 base units along y from the group's origin.
        label.setPosition(OFFSET);
        addChild(label);
    }
}
