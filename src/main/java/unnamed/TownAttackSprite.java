/*
 * Animated sprite for a town attack that takes its frames from the atlas entry chosen by a radius
 * index. It is centered and scaled unevenly.
 */
package unnamed;

import android.graphics.PointF;
import android.util.Log;

public class TownAttackSprite extends AnimatedSprite {
    public static final PointF SCALE = new PointF(2.3f, 2.6f);
    public static final String TAG = TownAttackSprite.class.getSimpleName();

    public TownAttackSprite(XmlTextureAtlas textureAtlas, int i) {
        setFrameSet(textureAtlas.getFrameSet(getTownAttackImageName(i)));
        setOriginAtCenter();
        PointF pointF = SCALE;
        setScale(pointF.x, pointF.y);
        setAutoUpdateBounds(true);
    }

    /**
     * Maps 0, 1 and 2 to town_attack_0, _1 and _2; any other value is logged and gives null, which
     * the constructor still passes to the atlas.
     */
    public static String getTownAttackImageName(int i) {
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    Log.e(TAG, "radius " + i + " is not supported");
                    return null;
                }
                return "town_attack_2";
            }
            return "town_attack_1";
        }
        return "town_attack_0";
    }
}
