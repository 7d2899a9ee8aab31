/*
 * Builds the battle scene: a camera sized from the screen, a texture manager, unit texture
 * atlases, a 3x3 background of tiles and a missile that loops along a fixed path. Scene content is
 * built in onSurfaceCreated the first time the GL surface appears, and a non-null missileAtlas
 * marks that setup as done. Unit sprites are not made here. A UnitLoadTask reads units from the
 * database in the background and uses this renderer's package-visible atlas and texture fields, so
 * those fields must be set before that task starts.
 */
package jp.talveren.warofnations.displays;

import android.content.Context;
import android.graphics.PointF;

import com.lorsarix.pure2D.BaseScene;
import com.lorsarix.pure2D.Camera;
import com.lorsarix.pure2D.animators.PathAnimator;
import com.lorsarix.pure2D.animators.TweenAnimator;
import com.lorsarix.pure2D.gl.gl10.textures.DrawableTexture;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.gl.gl10.textures.TextureManager;
import com.lorsarix.pure2D.shapes.Clip;
import com.lorsarix.pure2D.shapes.Sprite;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.displays.texture.HCAtlas;
import jp.talveren.warofnations.displays.texture.HCTextureManager;

public class BattleRenderer extends BaseScene {

    private final Context context;
    private HCAtlas missileAtlas;

    public BattleRenderer(Context ctxt) {
        context = ctxt;
        // The viewport size is fixed once, at construction, from the screen dimensions held by
        // HCApplication.
        setCamera(new Camera(new PointF(), computeViewportSize()));
    }

    @Override
    public void onSurfaceCreated(GL10 pGl, EGLConfig pConfig) {
        super.onSurfaceCreated(pGl, pConfig);
        // onSurfaceCreated can run again for the same renderer, and this check keeps initScene
        // from adding a second set of sprites.
        if (this.missileAtlas == null) {
            this.initScene();
        }
    }

    @Override
    protected TextureManager createDefaultTextureManager() {
        return new HCTextureManager(getStage(), this.context.getResources());
    }

    /**
     * Returns a landscape viewport that is always 640 units high, with the width scaled by the
     * screen's aspect ratio; e.g. a 1920x1080 screen gives scale 640/1080 and a width of about
     * 1137.8.
     */
    private PointF computeViewportSize() {
        PointF viewSize = new PointF();
        viewSize.x = HCApplication.longSide;
        viewSize.y = HCApplication.shortSide;

        // Swaps the sides so x is the larger one, whichever way longSide and shortSide were
        // filled.
        if (viewSize.x < viewSize.y) {
            float swap = viewSize.x;
            viewSize.x = viewSize.y;
            viewSize.y = swap;
        }

        float scale = 640 / viewSize.y;
        return new PointF(viewSize.x * scale, 640);
    }

    private void initScene() {
        // If no texture manager exists yet, this ensures the HC manager is in place before any
        // texture is loaded through it.
        if (this.mTextureManager == null) {
            this.mTextureManager = createDefaultTextureManager();
        }

        // Each atlas pairs a drawable texture with its XML frame list. All of these must be set
        // before UnitLoadTask runs, because it reads them to build units.
        infantryTexture = mTextureManager.createDrawableTexture(R.drawable.units_5, null);
        infantryAtlas = new HCAtlas(context.getResources().getXml(R.xml.units_5), infantryTexture);
        cavalryTexture = mTextureManager.createDrawableTexture(R.drawable.units_6, null);
        cavalryAtlas = new HCAtlas(context.getResources().getXml(R.xml.units_6), cavalryTexture);
        siegeTexture = mTextureManager.createDrawableTexture(R.drawable.units_7, null);
        siegeAtlas = new HCAtlas(context.getResources().getXml(R.xml.units_7), siegeTexture);
        missileTexture = mTextureManager.createDrawableTexture(R.drawable.missile, null);
        missileAtlas = new HCAtlas(context.getResources().getXml(R.xml.missile), missileTexture);

        // 3x3 grid of background tiles centred on the origin
        DrawableTexture landTexture = mTextureManager.createDrawableTexture(R.drawable.combat_bg_forest_large, null);
        for (int z = 0; z < 9; z++) {
            Sprite iconsprite = new Sprite();
            iconsprite.setTexture(landTexture);
            iconsprite.setAutoUpdateBounds(true);
            iconsprite.setOriginAtCenter();
            // z/3 picks the column and z%3 the row, each shifted to -1, 0 or 1 and multiplied by
            // 512; e.g. z = 5 gives x = 0 and y = 512.
            iconsprite.setPosition((z / 3 - 1) * 512, (z % 3 - 1) * 512);
            this.addChild(iconsprite);
        }

        // Started only after every atlas above is assigned, so the background work can read them.
        new UnitLoadTask(this, HCApplication.databaseAgent).execute();

        Clip missile = new Clip();
        missile.setAtlasFrame(missileAtlas.getFrame("missile"));
        missile.setTexture(missileTexture);
        missile.setOriginAtCenter();
        // The path points are passed to start() below, so none are given here.
        PathAnimator missilePathAnimator = new PathAnimator(null);
        missilePathAnimator.setDuration(2000);
        // Repeats the 2000 ms tour without end.
        missilePathAnimator.setLoop(TweenAnimator.LOOP_REPEAT);
        missile.addManipulator(missilePathAnimator);
        this.addChild(missile);

        // The missile starts at the origin, visits the four corners of a 940x620 rectangle centred
        // there in a Z order, then returns to the origin.
        missilePathAnimator.start(new PointF(0, 0), new PointF(470, 310), new PointF(-470, 310), new PointF(470, -310), new PointF(-470, -310), new PointF(0, 0));
    }

    /**
     * Package-visible so UnitLoadTask can build DisplayUnits from these textures and atlases.
     */
    HCAtlas infantryAtlas;
    Texture infantryTexture;
    HCAtlas cavalryAtlas;
    Texture cavalryTexture;
    HCAtlas siegeAtlas;
    Texture siegeTexture;
    private Texture missileTexture;
}
