package jp.talveren.warofnations;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.talveren.warofnations.dialog.BottomMenuDialogFragment;
import jp.talveren.warofnations.util.HexUtil;
import unnamed.MainMenuDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class TownBuildingJobTest {
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameStart.serve();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void build() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        WoNActivity activity = GameStart.launch();
        GameStart.waitFor(activity, MainMenuDialogFragment.class);
        WoNMapScene scene = ((WoNMapView) activity.mapView).mapScene;
        for (int x = 1; x <= 7; x++) {
            for (int y = 2; y <= 8; y++) {
                System.out.println("TILE " + x + "," + y + " " + scene.mapLayer.getTileType(x, y));
            }
        }
        scene.onTileTapped(HexUtil.worldPosCenterOfHex(4, 6));
        shadowOf(Looper.getMainLooper()).idle();
        BottomMenuDialogFragment menu = GameStart.waitFor(activity, BottomMenuDialogFragment.class);
        System.out.println("MENU visible " + activity.findViewById(R.id.bottom_content).isShown() + " build " + menu.buildButton);
        menu.buildButton.performClick();
        jp.talveren.warofnations.dialog.building.store.BuildingStoreDialogFragment store =
                GameStart.waitFor(activity, jp.talveren.warofnations.dialog.building.store.BuildingStoreDialogFragment.class);
        jp.talveren.uilib.common.HorizontalListView list = store.getView().findViewById(R.id.building_store_category_listview);
        for (int i = 0; i < 200 && list.getAdapter() == null; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
        android.widget.ListAdapter adapter = list.getAdapter();
        System.out.println("STORE count " + adapter.getCount());
        for (int i = 0; i < ((jp.talveren.uilib.adapter.AbstractNTileAdapter) adapter).getData().size(); i++) {
            jp.talveren.warofnations.data.databaserow.Building b = (jp.talveren.warofnations.data.databaserow.Building) ((jp.talveren.uilib.adapter.AbstractNTileAdapter) adapter).getData().get(i);
            System.out.println("STORE " + b.id + " " + b.name + " type " + b.buildingTypeId + " res " + b.resourceTypeId);
        }
        android.view.ViewGroup row = (android.view.ViewGroup) adapter.getView(0, null, list);
        row.getChildAt(1).performClick();
        jp.talveren.warofnations.dialog.building.store.BuildingPurchaseDialogFragment buy =
                GameStart.waitFor(activity, jp.talveren.warofnations.dialog.building.store.BuildingPurchaseDialogFragment.class);
        for (int i = 0; i < 40; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
        buy.getView().findViewById(R.id.buy_button).performClick();
        for (int i = 0; i < 100; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
        jp.talveren.warofnations.dialog.ErrorPopupDialogFragment err = GameStart.find(activity, jp.talveren.warofnations.dialog.ErrorPopupDialogFragment.class);
        if (err != null) System.out.println("ERRPOPUP " + ((android.widget.TextView) err.getView().findViewById(R.id.description_text)).getText());
        System.out.println("BUILT " + unnamed.PlayerBuildings.getInstance().findBuildingAt(4, 6));
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) System.out.println("FRAG " + f);
    }
}
