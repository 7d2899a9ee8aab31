/*
 * Map placard showing a texture, a fixed title and a formatted count. Its children are built on
 * the first onAdded that finds a scene, which must be a MapViewRenderer for the cast to succeed.
 * Until then setCount only stores the number, and onAdded formats whatever count is stored; later
 * setCount calls update the label through a queued event.
 */
package jp.talveren.warofnations.displays;

import android.graphics.PointF;

import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.GLColor;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import java.util.Locale;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.activities.map.MapSceneBase;
import jp.talveren.warofnations.activities.map.MapViewRenderer;

import unnamed.BitmapFontLabel;
import unnamed.BoundedDisplayObject;
import unnamed.DrawableResources;
import unnamed.StringIds;
import unnamed.TextSprite;
import unnamed.TexturedSprite;

public class OutpostPlacard extends HCDisplayGroup {
    public static final GLColor  titleColor  = new GLColor(252, 75, 30, 255);
    public static final PointF   titleOffset = new PointF(0, 60.0f / HCBaseApplication.layoutType);
    /**
     * The title text and the count format are read once at class load from the current context.
     */
    public static final String   titleText   = HCBaseApplication.currentContext().getString(StringIds.string_505);

    public static final PointF   countOffset = new PointF(0, 10.0f / HCBaseApplication.layoutType);
    public static final String   countFormat = HCBaseApplication.currentContext().getString(StringIds.string_19);

    public TexturedSprite        placardSprite;
    public int                   count;
    public TextSprite            countLabel;

    public void setCount(int count) {
        this.count = count;
        // Locale.US keeps number formatting independent of the device locale; the queued update is
        // skipped if the label does not exist yet.
        final String text = String.format(Locale.US, countFormat, count);
        queueEvent(new Runnable() {

            public void run() {
                if (countLabel != null) {
                    countLabel.setText(text);
                }
            }
        });
    }

    @Override
    public void onAdded(Container parent) {
        super.onAdded(parent);
        // The null check keeps a re-added placard from building its children twice; with no scene
        // nothing is built, and the next onAdded tries again.
        if (placardSprite == null) {
            MapSceneBase mapScene = (MapViewRenderer) getScene();
            if (mapScene != null) {
                placardSprite = new TexturedSprite();
                placardSprite.setScale(2);
                
                // add sprite and label to placard
                placardSprite.setAutoUpdateBounds(true);
                placardSprite.setOriginAtCenter();
                Texture texture = mapScene.getTexture(DrawableResources.placard_build_outpost);
                placardSprite.setTexture(texture);
                addChild(placardSprite);

                BoundedDisplayObject buildOutpostLabel = new BitmapFontLabel(titleText);
                buildOutpostLabel.setOriginAtCenter();
                // Scales the title to 300 / layoutType wide, e.g. a 600-wide label with layoutType
                // 1 gets scale 0.5; both offsets above are divided by layoutType as well.
                buildOutpostLabel.setScale(300f / buildOutpostLabel.getWidth()
                        / HCBaseApplication.layoutType);
                buildOutpostLabel.setPosition(titleOffset);
                buildOutpostLabel.setColor(titleColor);
                addChild(buildOutpostLabel);

                // Uses the stored count, so a setCount made before adding still shows.
                String text = String.format(Locale.US, countFormat, count);
                countLabel = new BitmapFontLabel(text);
                countLabel.setOriginAtCenter();
                countLabel.setPosition(countOffset);
                addChild(countLabel);
            }
        }
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
    }

}
