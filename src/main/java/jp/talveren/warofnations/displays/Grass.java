/*
 * Lays a 10 by 9 grid of 800 by 600 grass clips around the camera and keeps the grid snapped to
 * whole tiles as the camera moves. Tile positions are computed once in a static block, the clips
 * are created when the group is added, and the group listens for camera moves until it is removed.
 * On each move the group shifts by whole tiles, and each clip gets one of four grass frames chosen
 * from its world position, so the pattern stays fixed to the map.
 */
package jp.talveren.warofnations.displays;

import android.graphics.PointF;

import com.lorsarix.pure2D.atlas.AtlasFrame;
import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.uni.UniClip;
import com.lorsarix.pure2D.uni.UniGroup;

import jp.talveren.warofnations.GameModel;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.displays.texture.HCAtlas;

public class Grass extends UniGroup implements GameModel.CameraMoveListener {
    private final UniClip[] tileClips = new UniClip[90];
    private final AtlasFrame[] grassFrames = new AtlasFrame[4];
    private static final int tileWidth = 800;
    private static final int tileHeight = 600;
    private static final int[] tileX = new int[90];
    private static final int[] tileY = new int[90];

    private int offsetX;
    private int offsetY;

    static {
        // 10 columns by 9 rows of tiles
        for (int i = 0; i < 90; i++) {
            // Columns give x from -4 to +5 tile widths and rows give y from +4 to -4 tile heights.
            // For example, i = 23 is column 3, x = (3 - 4) * 800 = -800, and row 2, y = (4 - 2) *
            // 600 = 1200.
            tileX[i] = ((i % 10) - 5 + 1) * tileWidth;
            tileY[i] = (4 - (i / 10)) * tileHeight;
        }
    }

    public Grass(HCAtlas atlas) {
        // Frames are looked up as "grass1" to "grass4".
        for (int i = 0; i < grassFrames.length; i++) {
            grassFrames[i] = atlas.getFrame("grass" + (i + 1));
        }
    }

    @Override
    public void onAdded(Container parent) {
        super.onAdded(parent);
        for (int i = 0; i < tileClips.length; i++) {
            UniClip clip = new UniClip();
            clip.setScale(2.0f);
            clip.setOriginAtCenter();
            clip.setAutoUpdateBounds(true);
            addChild(clip);
            clip.setPosition(tileX[i], tileY[i]);
            tileClips[i] = clip;
        }

        HCApplication.gameModel().addCameraMoveListener(this);
    }

    @Override
    public void onRemoved() {
        HCApplication.gameModel().removeCameraMoveListener(this);
        super.onRemoved();
    }

    @Override
    public void updateCameraPosition(PointF cameraTranslation) {
        // Keeps grass centered on the screen
        float remainderX = ((cameraTranslation.x % tileWidth) + tileWidth) % tileWidth;
        float remainderY = ((cameraTranslation.y % tileHeight) + tileHeight) % tileHeight;

        float cameraCalcX = (0 + cameraTranslation.x - remainderX);
        // y is snapped the same way and then shifted by 300, half a tile height.
        float cameraCalcY = (300 + cameraTranslation.y - remainderY);
        int oldOffsetX = offsetX;
        int oldOffsetY = offsetY;

        offsetX = Math.round(cameraCalcX);
        offsetY = Math.round(cameraCalcY);
        // Skips repositioning and frame choice while the camera stays inside the same tile.
        if (oldOffsetX == offsetX && oldOffsetY == offsetY) {
            return;
        }

        setPosition(offsetX, offsetY);

        // Choose frame for grass tiles
        for (int i = 0; i < tileClips.length; i++) {
            UniClip clip = tileClips[i];
            // The sum of world x and y, divided by 0.9, picks the frame. A clip at world (800, 0)
            // gives 888 after truncation, and 888 % 4 = 0, which is "grass1".
            float now = offsetX + clip.getX() + offsetY + clip.getY();
            now /= 0.9f;

            int frame = (int) now;
            // Negated so the modulo index is never negative.
            if (frame < 0) {
                frame = -frame;
            }

            frame %= 4;
            clip.setAtlasFrame(grassFrames[frame % 4]);
        }
    }
}
