package jp.talveren.warofnations.warroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import androidx.recyclerview.widget.RecyclerView;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.WoNMapScene;
import jp.talveren.warofnations.data.json.PlayerWarRoomFormation;
import jp.talveren.warofnations.displays.map.MapLayer;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.town.TownDemolishJobTest;
import unnamed.ConfirmDialogFragment;
import unnamed.DrawableResources;
import unnamed.MainMenuDialogFragment;
import unnamed.StringIds;
import unnamed.ViewIds2;
import unnamed.WarRoomEnemyDialog;
import unnamed.WarroomMainDialog;
import unnamed.WarroomPromotionDialog;
import unnamed.WarroomUpgradeDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class WarRoomJobTest {
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameStart.serve();
        // A second General Hale, at its rank's top level (max_level_per_rank): ready for promotion
        server.addGeneral(1, 10);
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * A veteran opens the war room from the main menu, taps its one slot and picks one of the two
     * generals the server gave them: the formation holds it (data store) and the slot shows its
     * name. The upgrade tab then raises that general a level with a training item, bought for its
     * gold, and the promote tab counts both among the tacticians and promotes one by fusing the
     * other into it. Another player's war room (a building's War Room on the map) opens on their
     * generals, and its boosts show the player's general's.
     */
    @Test
    public void aGeneralTakesTheFormationsSlotAndIsUpgraded() throws Exception {
        WoNActivity activity = GameStart.launch();
        MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
        GameStart.menuCell(menu, DrawableResources.icon_warcom).performClick();
        WarroomMainDialog warroom = GameStart.waitFor(activity, WarroomMainDialog.class);
        RecyclerView slots = warroom.generalsRecyclerView;
        // The slots fill in once the formation's event reaches the dialog.
        GameStart.waitUntil("the war room shows no slot", () -> laidOut(slots).getChildCount() > 0);
        assertEquals(1, slots.getChildCount());
        String empty = slotName(slots);
        slots.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, warroom.generalSelectionLayout.getVisibility());
        RecyclerView generals = warroom.rootView.findViewById(ViewIds2.generals_to_select_recyclerview);
        assertEquals(2, laidOut(generals).getAdapter().getItemCount());
        generals.getChildAt(0).performClick();
        // The assign_general_to_formation answer closes the selection.
        GameStart.waitUntil("the selection stays open", () -> warroom.generalSelectionLayout.getVisibility() != View.VISIBLE);
        assertEquals(View.GONE, warroom.generalSelectionLayout.getVisibility());
        PlayerWarRoomFormation formation = HCApplication.getDataStore().itemModel.getFormation();
        assertEquals(1, formation.slotGeneralMap.size());
        // Serialized (as into a bundle) and read back, the formation keeps its slot's general.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(formation);
        assertEquals(formation, new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject());
        // The slot shows the general once the formation's event reaches the dialog.
        GameStart.waitUntil("the slot shows no general", () -> !empty.equals(slotName(slots)));
        assertEquals("General Hale", slotName(slots));

        // The upgrade tab: the general and a training item picked, the button raises its level.
        warroom.upgradeButton.performClick();
        WarroomUpgradeDialog upgrade = GameStart.waitFor(activity, WarroomUpgradeDialog.class);
        RecyclerView specialists = upgrade.rootView.findViewById(ViewIds2.specialist_recyclerview);
        RecyclerView items = upgrade.rootView.findViewById(ViewIds2.training_items_recyclerview);
        GameStart.waitUntil("no training item is offered", () -> items.getAdapter().getItemCount() > 0);
        laidOut(specialists).getChildAt(0).performClick();
        laidOut(items).getChildAt(0).performClick();
        long gold = HCApplication.getDataStore().getHardCurrency();
        upgrade.rootView.findViewById(R.id.tap_button).performClick();
        GameStart.waitUntil("the upgrade_multi_generals_level answer did not come", () -> level() != 1);
        assertEquals(2, level());
        // The level's 100 experience took a Training Manual, which the player lacked: its 10 gold
        assertEquals(gold - 10, HCApplication.getDataStore().getHardCurrency());

        // Another player's building on the map: its menu's War Room shows that player's war room
        // (get_active_war_room_data: Sentinel has no generals) on its generals tab, beside the
        // boosts tab.
        upgrade.dismiss();
        // The promote tab counts the player's generals by type: both General Hales are tacticians.
        GameStart.waitFor(activity, WarroomMainDialog.class).promoteButton.performClick();
        WarroomPromotionDialog promotion = GameStart.waitFor(activity, WarroomPromotionDialog.class);
        promotion.tacticianButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/10", promotion.generalsCountText.getText().toString());
        // The general to promote is picked from the tab's generals; the other, to fuse into it, is
        // offered with its rank boost, and Promote (fuse_generals) leaves one general a rank up.
        promotion.selectedGeneralCell.performClick();
        laidOut(promotion.generalsRecycler).getChildAt(0).performClick();
        GameStart.waitUntil("no general is offered to fuse", () -> laidOut(promotion.generalsList).getChildCount() == 1);
        View fused = promotion.generalsList.getChildAt(0);
        assertEquals("Unit Damage", ((TextView) fused.findViewById(ViewIds2.trait_1_textview)).getText().toString());
        assertEquals("5.00", ((TextView) fused.findViewById(ViewIds2.trait_1_percent)).getText().toString());
        fused.findViewById(ViewIds2.promotion_dialogue_cell_background).performClick();
        promotion.promoteButton.performClick();
        // The confirmation warns in red that the fused general is lost (its markup read, not shown)
        View confirm = GameStart.waitFor(activity, ConfirmDialogFragment.class).getView();
        assertEquals("The specialists used for this promotion will be lost.",
                ((TextView) confirm.findViewById(ViewIds2.message_textview)).getText().toString());
        confirm.findViewById(ViewIds2.confirm_button).performClick();
        GameStart.waitUntil("the fuse_generals answer did not come", () -> HCApplication.getDataStore().itemModel.getGenerals().size() == 1);
        assertEquals(2, HCApplication.getDataStore().itemModel.getGenerals().get(0).getClientData().currentRank);
        promotion.dismiss();
        GameStart.waitFor(activity, WarroomMainDialog.class).dismiss();
        GameStart.waitFor(activity, MainMenuDialogFragment.class).getView().findViewById(ViewIds2.retract_imagebutton).performClick();
        HexCoord owlsNest = new HexCoord(1, 8);
        activity.moveToHex(owlsNest, true);
        WoNMapScene scene = (WoNMapScene) activity.getMapRenderer();
        TownDemolishJobTest.tapHexFor(activity, scene, owlsNest.column, owlsNest.row, MapLayer.TileType.TYPE_ENEMY_BUILDING,
                activity.getString(StringIds.string_1192)).performClick();
        WarRoomEnemyDialog enemy = GameStart.waitFor(activity, WarRoomEnemyDialog.class);
        GameStart.waitUntil("the war room's tabs did not come", () -> enemy.getTabHost().getTabWidget().getTabCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(enemy.findChildFragment(activity.getString(StringIds.grav_assigned)) instanceof WarroomMainDialog);
        // Its boosts tab sets the player's formation's boosts beside theirs: General Hale's rank
        // boost, none on their side.
        enemy.getTabHost().setCurrentTab(0);
        shadowOf(Looper.getMainLooper()).idle();
        View boost = laidOut((RecyclerView) enemy.findChildFragment(activity.getString(StringIds.string_148)).getView()).getChildAt(0);
        assertEquals("Unit Damage", ((TextView) boost.findViewById(ViewIds2.boost_label)).getText().toString());
        assertTrue(((TextView) boost.findViewById(ViewIds2.player_boost)).getText().length() > 0);
        assertEquals("", ((TextView) boost.findViewById(ViewIds2.enemy_boost)).getText().toString());
    }

    /** The tile menu's button that shows the label. */
    private static int level() {
        return HCApplication.getDataStore().itemModel.getGenerals().get(0).getClientData().currentLevel;
    }

    private static String slotName(RecyclerView slots) {
        TextView name = laidOut(slots).getChildAt(0).findViewById(ViewIds2.name_textview);
        return name.getText().toString();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list;
    }
}
