/*
 * Lays out a fixed 13 by 8 grid of sprites from the atlas's ground region. Each draw offsets the
 * whole grid to a tile-aligned point under the camera, so the grid follows the camera in
 * whole-tile steps while the tiles keep their places within the layer.
 */
package unnamed;

import android.graphics.PointF;
import android.util.Log;

import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.gl10.GLState;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import jp.talveren.warofnations.HCBaseApplication;

/**
 * This is the background layer
 */
public class GroundLayer extends ShaderLayer {
    /**
     * Tile edge, 512 divided by the app's layoutType.
     */
    public static final int TILE_SIZE = 512 / HCBaseApplication.layoutType;
    public static final int TILE_ROWS = 8;
    public static final int TILE_COLS = 13;
    public static final int[] TILE_X = new int[TILE_ROWS * TILE_COLS];
    public static final int[] TILE_Y = new int[TILE_ROWS * TILE_COLS];
    public final static int HALF_TILE = TILE_SIZE / 2;

    static {
        for (int i = 0; i < TILE_ROWS * TILE_COLS; i++) {
            // The offset is the column index minus 5 and 4 minus the row index, in tiles, so
            // columns span -5..7 and rows 4..-3. Index 14 (column 1, row 1) lands at (-4, 3)
            // tiles.
            TILE_X[i] = (i % TILE_COLS - 5) * TILE_SIZE;
            TILE_Y[i] = (4 - i / TILE_COLS) * TILE_SIZE;
        }
    }

    public final AnimatedSprite[] tiles = new AnimatedSprite[TILE_ROWS * TILE_COLS];
    public final AtlasRegion groundTexture;
    public float snappedX, snappedY;

    public GroundLayer(XmlTextureAtlas xmlTextureAtlas, Texture texture) {
        super();
        groundTexture = xmlTextureAtlas.getRegion("ground");
        setTexture(texture);
    }

    /**
     * Snaps the drawing origin to the tile grid under the camera.
     */
    private void snapToGrid(PointF cameraPoint) {
        // Adding TILE_SIZE before the second % keeps the remainder non-negative, so negative
        // coordinates also round down. With 512-pixel tiles, x = -100 gives remainder 412, then
        // -512, then -768 after the half-tile shift; y = 700 gives 512.
        snappedX = (int) (-HALF_TILE + cameraPoint.x - ((cameraPoint.x % TILE_SIZE + TILE_SIZE) % TILE_SIZE));
        snappedY = (int) (cameraPoint.y - ((cameraPoint.y % TILE_SIZE + TILE_SIZE) % TILE_SIZE));

    }

    public void onCameraMoved(final PointF cameraPoint) {
    }

    @Override
    public void onAdded(Container parent) {
        super.onAdded(parent);
        for (int i = 0; i < TILE_ROWS * TILE_COLS; i++) {

            // A tile that throws is logged, and its slot in tiles stays null.
            try {
                AnimatedSprite tile = new AnimatedSprite();
                tile.setSource(groundTexture);
                tile.setOriginAtCenter();
                tile.setAutoUpdateBounds(true);
                addChild(tile);
                tile.setPosition(TILE_X[i], TILE_Y[i]);
                tiles[i] = tile;
            } catch (Exception ex) {
                Log.e("Ground crash", "#14 crash: sprite already added");
            }
        }
    }

    @Override
    public void onRemoved() {
        for (int i = 0; i < TILE_ROWS * TILE_COLS; i++) {
            removeChild(tiles[i]);
        }
        super.onRemoved();
    }

    @Override
    public boolean draw(final GLState glState) {
        PointF cameraPoint = ((WorldMapCamera) getScene().getCamera()).getPosition();
        // The snap is recomputed only when updateLastPoint returns true; otherwise the previous
        // offsets are reused.
        if (updateLastPoint(cameraPoint)) {
            snapToGrid(cameraPoint);
        }
        // render pass of children
        glState.G();
        // The snapped offsets go to glState before the children are drawn.
        glState.P(snappedX, snappedY, 0f);
        return super.draw(glState);
    }
}
