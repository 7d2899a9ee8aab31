/*
 * Covers the view with a 13 by 8 grid of identical 512-unit ground tiles and keeps the grid under
 * the camera. Tile positions are fixed in a static block, the clips are built when the group is
 * added, and the group listens to camera moves while attached. On a move it only shifts the whole
 * group to the camera position snapped down to a tile boundary; every clip shows the same frame,
 * so no per-tile work is needed.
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

public class Ground extends UniGroup implements GameModel.CameraMoveListener {
    private final UniClip[] tileClips = new UniClip[104];
    private final AtlasFrame groundFrame;

    private static final int tileWidth = 512;
    private static final int tileHeight = 512;
    private static final int[] tileX = new int[104];
    private static final int[] tileY = new int[104];
    private int offsetX;
    private int offsetY;

    static {
        // 13 columns by 8 rows of tiles
        for (int i = 0; i < 104; i++) {
            // x runs from -5 to +7 tiles and y from +4 to -3 tiles. For example, i = 14 is column
            // 1, x = -4 * 512 = -2048, and row 1, y = 3 * 512 = 1536.
            tileX[i] = ((i % 13) - 6 + 1) * tileWidth;
            tileY[i] = (4 - (i / 13)) * tileHeight;
        }
    }

    public Ground(HCAtlas atlas) {
        groundFrame = atlas.getFrame("ground");
    }

    @Override
    public void onAdded(Container parent) {
        super.onAdded(parent);
        for (int i = 0; i < tileClips.length; i++) {
            UniClip clip = new UniClip();
            clip.setAtlasFrame(groundFrame);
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
        // Keeps ground tiles under the camera
        // 256 is 1/2 of tile size
        float remainderX = ((cameraTranslation.x % tileWidth) + tileWidth) % tileWidth;
        float remainderY = ((cameraTranslation.y % tileHeight) + tileHeight) % tileHeight;
        float cameraCalcX = (-256 + cameraTranslation.x - remainderX);
        float cameraCalcY = (0 + cameraTranslation.y - remainderY);

        int oldOffsetX = offsetX;
        int oldOffsetY = offsetY;

        offsetX = (int) cameraCalcX;
        offsetY = (int) cameraCalcY;
        // Nothing moves while the snapped offset is unchanged.
        if (oldOffsetX == offsetX && oldOffsetY == offsetY) {
            return;
        }

        // Move ground
        setPosition(offsetX, offsetY);
    }
}
