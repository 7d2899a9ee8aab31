/*
 * Renders a small radar: one dot for each town and bookmark, a square cursor turned 45 degrees at
 * the camera's hex, and a "column, row" label. Hex coordinates are scaled by hexScale and clamped
 * to a 50-unit circle by hexToScreenPoint. The dots are built once in onSurfaceCreated from the
 * game model's towns and bookmarks. Later camera moves only update currentHex and, once the cursor
 * exists, queue a task that moves the cursor and rewrites the label.
 */
package jp.talveren.warofnations.displays;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;

import com.lorsarix.pure2D.BaseScene;
import com.lorsarix.pure2D.Camera;
import com.lorsarix.pure2D.gl.GLColor;
import com.lorsarix.pure2D.gl.gl10.textures.TextureManager;
import com.lorsarix.pure2D.shapes.Rectangular;
import com.lorsarix.pure2D.text.TextObject;
import com.lorsarix.pure2D.text.TextOptions;

import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.talveren.warofnations.GameModel;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.PlayerBookmark;
import jp.talveren.warofnations.data.json.PlayerTown;
import jp.talveren.warofnations.displays.texture.HCTextureManager;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.util.HCFontManager;
import jp.talveren.warofnations.util.HexUtil;

public class RadarRenderer extends BaseScene implements GameModel.CameraMoveListener {
    /**
     * Radius in scene units of the circle that hexToScreenPoint clamps points into.
     */
    private final static int RADAR_PIXEL_RADIUS = 50;
    /**
     * Both offsets come from the radius: the camera offset is (0, -2.5) and the label offset is
     * (25, -55).
     */
    private static final PointF cameraOffset = new PointF(0, -RADAR_PIXEL_RADIUS * 0.05f);
    private static final PointF cameraCenter = new PointF(120, 125);
    private static final PointF textOffset = new PointF(RADAR_PIXEL_RADIUS / 2.0f, -RADAR_PIXEL_RADIUS * 1.1f);
    private static final GLColor townColor = new GLColor(255, 203, 62, 255);
    private static final GLColor bookmarkColor = new GLColor(191, 254, 252, 255);
    private static final GLColor cursorColor = new GLColor(249, 227, 255, 255);
    private static final Typeface textFont = HCFontManager.getTextFont();
    private final Context context;
    /**
     * Package-private, like cursor, coordLabel and currentHex, so the queued cursor-update task
     * can read and change them.
     */
    final TextOptions textOptions;
    private final float hexScale;
    Rectangular cursor;
    TextObject coordLabel;
    HexCoord currentHex;

    public RadarRenderer(final Context context) {
        super();
        this.context = context;
        // Turns hex coordinates into radar units, so a column or row equal to HexUtil.getRadius()
        // lands on the 50-unit edge.
        hexScale = (float) RADAR_PIXEL_RADIUS / HexUtil.getRadius();
        setCamera(new Camera(cameraOffset, cameraCenter));

        // Label text is filled white, size 18, in the game's text font, and is later shown at half
        // scale.
        textOptions = TextOptions.getDefault();
        textOptions.inTextPaint.setStyle(Paint.Style.FILL);
        textOptions.inTextPaint.setColor(Color.WHITE);
        textOptions.inTextPaint.setTextSize(18);
        textOptions.inTextPaint.setTypeface(textFont);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Sets the clear color to zero in every channel, alpha included, before the base setup.
        gl.glClearColor(0, 0, 0, 0);
        super.onSurfaceChanged(gl, width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);

        // Towns and bookmarks go through friendlyHexFromHex, the same conversion
        // updateCameraPosition uses, so the dots and the cursor share one coordinate space.
        for (PlayerTown town : HCApplication.gameModel().getTownsCopy()) {
            Rectangular dot = new Rectangular();
            dot.setSize(2.5f, 2.5f);
            dot.setColor(townColor);
            dot.setOriginAtCenter();
            dot.setPosition(hexToScreenPoint(HexUtil.friendlyHexFromHex(town.hexCoord)));

            addChild(dot);
        }

        List<PlayerBookmark> bookmarks = HCApplication.gameModel().bookmarks;
        // Bookmarks may be null, in which case only towns are drawn.
        if (bookmarks != null) {
            for (PlayerBookmark bookmark : bookmarks) {
                Rectangular dot = new Rectangular();
                dot.setSize(2.5f, 2.5f);
                dot.setColor(bookmarkColor);
                dot.setOriginAtCenter();
                dot.setPosition(hexToScreenPoint(HexUtil.friendlyHexFromHex(bookmark.mLocation)));
                addChild(dot);

            }
        }

        cursor = new Rectangular();
        cursor.setSize(5, 5);
        cursor.setOriginAtCenter();
        cursor.setColor(cursorColor);
        coordLabel = new TextObject();
        // Until the first camera move currentHex is null, so the cursor starts at the radar centre
        // with the label "0, 0".
        if (currentHex != null) {
            cursor.setPosition(hexToScreenPoint(currentHex));
            coordLabel.setText(String.format("%1$d, %2$d", currentHex.column, currentHex.row), textOptions, true);
        } else {
            cursor.setPosition(0, 0);
            coordLabel.setText(String.format("%1$d, %2$d", 0, 0), textOptions, true);
        }
        cursor.setOriginAtCenter();
        // Turning the square 45 degrees shows the cursor as a diamond.
        cursor.setRotation(45.0f);
        addChild(cursor);
        coordLabel.setOriginAtCenter();
        coordLabel.setPosition(textOffset);
        coordLabel.setScale(0.5f);
        addChild(coordLabel);
    }

    @Override
    public void updateCameraPosition(PointF translation) {
        // Only currentHex is set directly. Before onSurfaceCreated builds the cursor nothing is
        // queued, and onSurfaceCreated reads the stored hex itself.
        currentHex = HexUtil.friendlyHexFromHex(HexUtil.hexCoordFromWorldPoint(translation));
        if (cursor != null) {
            queueEvent(new RadarRenderer$1(this));
        }
    }

    @Override
    protected TextureManager createDefaultTextureManager() {
        return new HCTextureManager(getStage(), context.getResources());
    }

    // maps a hex coordinate onto the radar, clamped to the radar radius
    final PointF hexToScreenPoint(HexCoord coord) {
        // The row is negated for the y axis. Points past the radius are scaled back onto the
        // circle: with hexScale 1, the hex (60, 80) gives (60, -80), of length 100, which becomes
        // (30, -40).
        PointF pt = new PointF(coord.column * hexScale, -coord.row * hexScale);
        float len = pt.length();
        if (len > RADAR_PIXEL_RADIUS) {
            pt.set(pt.x * RADAR_PIXEL_RADIUS / len, pt.y * RADAR_PIXEL_RADIUS / len);
        }
        return pt;
    }
}
