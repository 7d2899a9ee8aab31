package jp.talveren.warofnations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.os.Bundle;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;

import com.google.firebase.provider.FirebaseInitProvider;

import jp.talveren.warofnations.activities.map.MapView;
import jp.talveren.warofnations.data.json.Incoming;
import jp.talveren.warofnations.data.json.Player;
import jp.talveren.warofnations.data.json.WorldInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.BattleMapRenderer;
import unnamed.BitmapFontLabel;
import unnamed.MapSceneRenderer;
import unnamed.XmlTextureAtlas;

/**
 * The map view as the main screen's layout makes it, set up and loading its assets as the main
 * activity drives it, and the world layer placing a town where the hex math puts it.
 */
@RunWith(RobolectricTestRunner.class)
public class WoNMapViewTest {
    private WoNMapView view;

    @Before
    public void makeTheView() throws Exception {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "jp.talveren.warofnations.firebaseinitprovider");
        WoNActivity activity = Robolectric.buildActivity(WoNActivity.class).get();
        view = new WoNMapView(activity, Robolectric.buildAttributeSet().build());
        HCApplication.getDataStore().worldInfo = new WorldInfo(new JSONObject("{\"origin_x\":10,\"origin_y\":20}"));
    }

    /** The event manager outlives the test; the layers' listeners go with the view. */
    @After
    public void dropTheListeners() {
        EventManager.getInstance().listeners.clear();
    }

    @Test
    public void theViewMakesItsScenesAndSetsThemUpWithTheMapActive() {
        assertTrue(view.townScene instanceof TownMapRenderer);
        assertTrue(view.battleScene instanceof MapSceneRenderer);
        assertTrue(view.wdBattleScene instanceof BattleMapRenderer);
        assertSame(view.mapScene, view.getScene());

        view.onSurfaceCreated(null, null);
        view.loadAssets(new MapView.OnAssetsLoadedListener() {
            @Override
            public void onAssetsLoaded() {
            }
        });

        assertTrue(view.isSurfaceReady());
        assertSame(view.mapScene, view.mapScene.mapLayer.getParent());
        assertSame(view.mapScene.mapLayer, view.mapScene.mapLayer.armyLayer.getParent());
        assertSame(view.mapScene, view.mapScene.mapLayer.assetsListener);
    }

    @Test
    public void theWorldLayerPlacesATownPreviewAtItsHexCentre() {
        view.onSurfaceCreated(null, null);
        Bundle town = new Bundle();
        town.putInt("townId", 7);
        town.putInt("townXCoord", 13);
        town.putInt("townYCoord", 24);

        EventManager.getInstance().dispatchEvent("onShowShadowTown", town);
        shadowOf(EventManager.getInstance().handler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        view.onDrawFrame(null);

        WoNMapLayer layer = view.mapScene.mapLayer;
        assertSame(layer, layer.cursorSprite.getParent());
        // Three columns and four rows from the origin: x (3 + 4 / 2) tiles of 200, y -(4 + sqrt(3) / 2) of 100.
        assertEquals(new PointF(1000f, -486.60254f), layer.cursorSprite.getPosition());
        assertEquals(0.7f, layer.cursorSprite.getAlpha(), 1e-6f);
    }

    /** The King of the Hill and the tower event feeds each keep their incoming armies shown. */
    @Test
    public void theHillAndTowerFeedsKeepTheirArmiesSideBySide() throws Exception {
        view.onSurfaceCreated(null, null);
        WoNMapLayer layer = view.mapScene.mapLayer;
        // (the atlases' files are not here: an empty one stands for the loaded emblems)
        layer.overlayAtlas = new XmlTextureAtlas("<TextureAtlas/>", null);
        layer.assetsReady = true;
        HCApplication.getDataStore().player = new Player();
        HCApplication.getDataStore().kohIncomingArmy = incoming("hill");
        HCApplication.getDataStore().tosIncomingArmy = incoming("tower");

        layer.refreshArmies();
        assertEquals(new HashSet<>(Arrays.asList("hill", "tower")), layer.armyDisplays.keySet());
    }

    /** A map label is laid out with the font's narrowed advances from the first one on. */
    @Test
    public void theFirstLabelOfAFontIsAsWideAsTheNext() {
        view.onSurfaceCreated(null, null);
        BitmapFontLabel.loadFont(view.getContext(), view.getResources(), view.getGLState());

        BitmapFontLabel first = new BitmapFontLabel("Hill Kings");
        assertEquals(new BitmapFontLabel("Hill Kings").getSize(), first.getSize());
    }

    private static Incoming incoming(String entityId) throws Exception {
        return new Incoming(new JSONObject("{\"enemies\":[{\"entity_id\":\"" + entityId
                + "\",\"mission_building\":{\"location\":{\"x\":6,\"y\":0}}}]}"));
    }

    @Test
    public void modeChangesSwapTheSceneInTurnAndBack() {
        view.onSurfaceCreated(null, null);

        view.setMainMode("battle", new Bundle());
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(view.battleScene, view.getScene());
        assertEquals("battle", view.getMainMode());

        // An unknown mode changes nothing, and the queue moves on past it.
        view.setMainMode("reset", null);
        view.setMainMode("siege", null);
        assertEquals(2, view.modeQueue.size());
        shadowOf(Looper.getMainLooper()).idle();
        view.onDrawFrame(null);
        assertSame(view.mapScene, view.getScene());
        assertEquals("map", view.getMainMode());
        assertTrue(view.modeQueue.isEmpty());
        // Shown again, the map restores the player's state: the selection marker is back.
        assertSame(view.mapScene.mapLayer.decorationLayer, view.mapScene.mapLayer.selectionMarker.getParent());
    }
}
