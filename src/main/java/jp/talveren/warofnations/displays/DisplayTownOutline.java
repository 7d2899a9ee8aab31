package jp.talveren.warofnations.displays;

import android.graphics.PointF;

import com.lorsarix.pure2D.uni.UniClip;

import jp.talveren.warofnations.displays.texture.HCAtlas;

/**
 * The Class DisplayTownOutline.
 */
public class DisplayTownOutline extends UniClip {
    
    /** The Constant logTag. */
    @SuppressWarnings("unused") private static final String logTag = DisplayTownOutline.class
            .getSimpleName();

    /** The Constant scale. */
    private static final PointF scale = new PointF(2.3f, 2.6f);

    /**
     * Gets the attack frame name.
     * 
     * @param size
     *            the size
     * @return the attack frame name
     */
    private static String getAttackFrameName(int size) {
        String frameName = null;
        // Only sizes 1 and 2 have attack frames; any other size gives a null frame name.
        switch (size) {
        case 1:
            frameName = "town_attack_1";
            break;
        case 2:
            frameName = "town_attack_2";
            break;
        default:
            frameName = null;
        }
        return frameName;
    }

    /**
     * Instantiates a new display town outline.
     * 
     * @param atlas
     *            the atlas
     * @param size
     *            the size
     */
    public DisplayTownOutline(HCAtlas atlas, int size) {
        String attackFrame = getAttackFrameName(size);
        setAtlasFrame(atlas.getFrame(attackFrame));
        setOriginAtCenter();
        // Non-uniform scale: the frame is stretched 2.3 times across and 2.6 times down, around
        // its centre.
        setScale(scale.x, scale.y);

        setAutoUpdateBounds(true);
    }
}
