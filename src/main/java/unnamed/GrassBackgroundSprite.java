package unnamed;

import android.graphics.PointF;

import com.lorsarix.pure2D.containers.Container;
import com.lorsarix.pure2D.gl.gl10.GLState;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import jp.talveren.warofnations.HCBaseApplication;

/**
 * A sprite class to repeatedly draw grass tiles over the whole screen.
 */
public class GrassBackgroundSprite extends ShaderLayer {
    /**
     * The height of a grass tile.
     */
    public static final int TILE_HEIGHT = 600 / HCBaseApplication.layoutType;
    /**
     * The width of a grass tile.
     */
    public static final int TILE_WIDTH = 800 / HCBaseApplication.layoutType;
    /**
     * The number of grass tiles.
     */
    private static final int TILE_COUNT = 90;

    /**
     * TILES_X times TILES_Y must equal TILE_COUNT (10 × 9 = 90).
     */
    private static final int TILES_X = 10;

    private static final int TILES_Y = 9;
    /**
     * The pre-calculated X offsets for all grass tiles.
     */
    public static final int[] TILE_X_OFFSETS = new int[TILE_COUNT];
    /**
     * The pre-calculated Y offsets for all grass tiles.
     */
    public static final int[] TILE_Y_OFFSETS = new int[TILE_COUNT];

    /**
     * The Y offset of the first grass tile. This is used to align the tile origins correctly.
     */
    public static final int ORIGIN_Y = TILE_HEIGHT / -2;

    /**
     * Filled in onAdded; updateTiles must not run before then.
     */
    public final AnimatedSprite[] tiles = new AnimatedSprite[TILE_COUNT];
    public final AtlasRegion[] grassTextures = new AtlasRegion[4];

    public float offsetX;
    public float offsetY;

    static {
        // Compute the pre-calculated grass tile offsets
        for (int i = 0; i < TILE_COUNT; i++) {
            // Columns span -4 to +5 tile widths and rows +4 down to -4 tile heights. For i = 13
            // that gives x = -1 × TILE_WIDTH and y = (4 - 1) × TILE_HEIGHT.
            TILE_X_OFFSETS[i] = ((i % TILES_X) - 4) * TILE_WIDTH;
            TILE_Y_OFFSETS[i] = ((-i / TILES_X) + (TILES_Y / 2)) * TILE_HEIGHT;
        }
    }

    /**
     * Constructor.
     *
     * @param apiAtlas
     * @param grassTexture
     */
    public GrassBackgroundSprite(final XmlTextureAtlas apiAtlas, final Texture grassTexture) {
        // Retrieve the grass textures from the atlas
        for (int i = 0; i < 4; i++) {
            // The atlas must contain regions named grass1 through grass4.
            grassTextures[i] = apiAtlas.findRegion("grass" + (i + 1));
        }
        // Apply the grass texture to the background sprite
        setTexture(grassTexture);
    }

    public void onCameraMoved(final PointF cameraPosition) {
    }

    /**
     * Update the positions and textures of all the grass tiles. This should be called whenever the
     * camera has been moved.
     *
     * @param cameraPosition the current camera position
     */
    public final void updateTiles(final PointF cameraPosition) {
        // Calculate the nearest offset the sprite needs to be positioned at for the tiles to remain
        // in the correct location in screen space.
        offsetX = Math.round(cameraPosition.x + 0.0f - (cameraPosition.x % TILE_WIDTH + TILE_WIDTH) % TILE_WIDTH);
        // (v % T + T) % T is a non-negative remainder even for negative v. With T = 400 and x =
        // -100 it is 300, so offsetX = -400, the tile edge at or below x. Y also adds a half-tile
        // shift via -ORIGIN_Y.
        offsetY = Math.round(-ORIGIN_Y + cameraPosition.y - (cameraPosition.y % TILE_HEIGHT + TILE_HEIGHT) % TILE_HEIGHT);

        // Update each of the grass tiles
        for (int i = 0; i < TILE_COUNT; i++) {
            final AnimatedSprite tile = tiles[i];

            // Calculate the hash for this grass tile
            final int tileHash = (int) ((offsetX + tile.getX() + offsetY + tile.getY()) / 0.9f);

            // Translate the tile hash to a grass texture index
            final int textureIndex = Math.abs(tileHash) % grassTextures.length;

            // Update the grass tile texture
            tile.setSource(grassTextures[textureIndex % grassTextures.length]);
        }
    }

    @Override
    public void onAdded(Container parent) {
        super.onAdded(parent);
        // Create all the grass tiles
        for (int i = 0; i < TILE_COUNT; i++) {
            final AnimatedSprite tile = new AnimatedSprite();
            tile.setScale(2.0f);
            tile.setOriginAtCenter();
            tile.setAutoUpdateBounds(true);
            addChild(tile);
            // Positions are relative to the sprite; draw translates the whole grid by the current
            // offset.
            tile.setPosition(TILE_X_OFFSETS[i], TILE_Y_OFFSETS[i]);
            tiles[i] = tile;
        }
    }

    @Override
    public void onRemoved() {
        // Remove all the grass tiles
        for (int i = 0; i < TILE_COUNT; i++) {
            // Tiles are detached before the parent's own removal runs.
            removeChild(tiles[i]);
        }
        super.onRemoved();
    }

    @Override
    public boolean draw(GLState glState) {
        // Translate the drawing location so that the grass tiles will always stay in the same
        // position in screen space.
        final WorldMapCamera camera = (WorldMapCamera) getScene().getCamera();
        final PointF cameraPosition = camera.getPosition();
        // When the camera has not moved, the previous offsets and textures are reused.
        if (updateLastPoint(cameraPosition)) {
            updateTiles(cameraPosition);
        }
        glState.G();
        glState.P(offsetX, offsetY, 0.0f);
        return super.draw(glState);
    }
}
