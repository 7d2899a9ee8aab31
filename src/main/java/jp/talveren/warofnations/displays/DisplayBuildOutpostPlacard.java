/*
 * Shows a placard on the map scene with a scaled title and an outpost count. Its background, title
 * and count text are built the first time it is attached to a scene that is a MapViewRenderer.
 * setCount can be called before or after that. It always stores the number and defers the text
 * change through queueEvent. If countText does not exist yet, onAdded later formats the stored
 * count, so the newest value ends up shown either way.
 */
package jp.talveren.warofnations.displays;

import android.graphics.PointF;

import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.GLColor;
import com.lorsarix.pure2D.shapes.Sprite;
import com.lorsarix.pure2D.text.BmfTextObject;

import java.util.Locale;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.activities.map.MapViewRenderer;

public class DisplayBuildOutpostPlacard extends HCDisplayGroup {

    /**
     * This tint is applied to the title only; the count text keeps its default colour.
     */
    private static final GLColor placardColor = new GLColor(252, 75, 30, 255);
    private static final PointF textOffset = new PointF(0, 60);
    /**
     * The static strings are read once, from the current context, when the class is initialised.
     * Later resource changes do not affect them.
     */
    private static final String titleText = HCApplication.currentContext().getString(R.string.Outposts);
    BmfTextObject countText;
    private int count;
    private Sprite background;

    @Override
    public void onAdded(Container parent) {
        super.onAdded(parent);
        // background is set only after a renderer is found, so an attach with no scene leaves it
        // null and the next onAdded tries again. onRemoved does not drop the children, so
        // re-adding the placard does not build them a second time.
        if (background == null) {
            MapViewRenderer renderer = (MapViewRenderer) this.getScene();
            if (renderer != null) {
                background = new Sprite();
                background.setScale(2.0f);
                background.setAutoUpdateBounds(true);
                background.setOriginAtCenter();
                background.setTexture(renderer.getTexture(R.drawable.placard_background));
                addChild(background);
                BmfTextObject title = renderer.getTextObject(titleText);
                title.setOriginAtCenter();
                // The title is scaled to a fixed width of 300. For example, a title 150 wide gets
                // scale 2.0 and one 600 wide gets 0.5.
                title.setScale(300.0f / title.getWidth());
                title.setPosition(textOffset);
                title.setColor(placardColor);
                addChild(title);
                // Locale.US keeps the number formatting independent of the device locale.
                countText = renderer.getTextObject(String.format(Locale.US, countFormat, count));
                countText.setOriginAtCenter();
                countText.setPosition(countOffset);
                addChild(countText);
            }
        }
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
    }

    /**
     * These static fields are initialised in textual order when the class loads, well before any
     * instance's onAdded reads them.
     */
    private static final PointF countOffset = new PointF(0, 10);
    private static final String countFormat = HCApplication.currentContext().getString(R.string.countOutposts);

    public void setCount(int number) {
        count = number;
        // The string is formatted on the caller's side; the queued runnable only applies it.
        final String text = String.format(Locale.US, countFormat, count);
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // countText is made only in onAdded, which formats the stored count itself.
                if (countText != null) {
                    countText.setText(text);
                }
            }
        });
    }
}
