package jp.talveren.warofnations.dialog.army;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import gameserver.GameServer;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.WoNMapScene;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.DeployedArmy;
import jp.talveren.warofnations.data.json.PlayerCommander;
import jp.talveren.warofnations.data.json.PlayerUnit;
import jp.talveren.warofnations.data.json.result.LoginResult;
import jp.talveren.warofnations.activities.map.MapViewActivity;
import jp.talveren.warofnations.dialog.BottomMenuDialogFragment;
import jp.talveren.warofnations.dialog.army.create.ArmyCreateDialogFragment;
import jp.talveren.warofnations.dialog.bottom.TownSelectDialogFragment;
import jp.talveren.warofnations.dialog.specialBoosts.SpecialBoostsDialog;
import jp.talveren.warofnations.displays.map.MapLayer;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.util.HexUtil;
import androidx.recyclerview.widget.RecyclerView;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.dialog.commander.CommanderBoostItemJobTest;
import jp.talveren.warofnations.dialog.commander.boosts.CommanderBoostsDialog;
import jp.talveren.warofnations.dialog.commander.inventory.CommanderInventoryDialogFragment;
import unnamed.ArmySelectDialog;
import unnamed.CommanderActionDialog;
import unnamed.DrawableResources;
import unnamed.ItemBulkOpenFragment;
import unnamed.CommandCallback;
import unnamed.MainMenuDialogFragment;
import unnamed.ServerCommands;
import unnamed.UnitStatsInfoDialogFragment;
import unnamed.ViewIds2;

/**
 * A veteran's attack on the world map: the main menu retracted, the map moved to an NPC hex the
 * server's map data lists, the hex tapped, its menu's Attack, the town the army leaves from, a new
 * army, the army making dialog with the town's units on their slider (a unit's info shows its stats)
 * and a commander (whose special boost slot lists the player's special boosts: an Assault Doctrine
 * equipped goes with the army and is spent), and Send: the army marches to the hex in the data
 * store and on the server, led by the commander, whose energy the attack spent; a Field Ration from
 * the commander's energy boosts restores it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArmyAttackJobTest {
    static final HexCoord NPC_HEX = new HexCoord(7, 4);
    private static final int FIELD_RATION = 2102;
    /** A special boost: its army attacks 10% harder. */
    private static final int ASSAULT_DOCTRINE = 3903;

    @Test
    public void aVeteranTapsAnNpcHexAttacksAndMakesAnArmy() throws Exception {
        try (GameServer server = GameStart.serve()) {
            server.addItem(FIELD_RATION, 1);
            server.addItem(ASSAULT_DOCTRINE, 1);
            WoNActivity activity = GameStart.launch();
            int sent = sendArmy(activity);
            // The army went with the special boost, which is spent
            assertEquals(0, HCApplication.getDataStore().getItemCount(ASSAULT_DOCTRINE));

            List<DeployedArmy> deployed = HCApplication.getDataStore().armyModel.getArmies();
            assertEquals("the data store shows no deployed army", 1, deployed.size());
            assertEquals(NPC_HEX, deployed.get(0).target);
            assertEquals(sent, ((PlayerUnit) deployed.get(0).units.get(0)).amount);
            // The server marches it too: its sync lists the army on the way to the hex, led by the
            // commander picked.
            AtomicReference<LoginResult> sync = new AtomicReference<>();
            ServerCommands.syncPlayer(new CommandCallback() {
                @Override
                public void onSuccess(Object response) {
                    sync.set(new LoginResult((CommandResponse) response));
                }
            });
            GameStart.waitUntil("the sync did not answer", () -> sync.get() != null);
            assertEquals(NPC_HEX, sync.get().deployedArmies.get(0).target);
            PlayerCommander leader = (PlayerCommander) sync.get().playerCommanders.get(0);
            assertEquals("the commander does not lead the army", deployed.get(0).armyId, leader.armyId);

            // The attack spent one of the commander's ten energy; a Field Ration (half its energy)
            // counts what it lacks, and restores it
            assertEquals(9, leader.lastEnergyValue);
            activity.showHudFragment();
            GameStart.menuCell(GameStart.waitFor(activity, MainMenuDialogFragment.class), DrawableResources.icon_commanders).performClick();
            RecyclerView commanders = GameStart.waitFor(activity, CommanderInventoryDialogFragment.class).m_commandersList;
            commanders.measure(0, 0);
            commanders.layout(0, 0, 1000, 1000);
            commanders.getChildAt(0).performClick();
            GameStart.waitFor(activity, CommanderActionDialog.class).getView().findViewById(R.id.energy_boost_button).performClick();
            CommanderBoostsDialog boosts = GameStart.waitFor(activity, CommanderBoostsDialog.class);
            GameStart.waitUntil("the boosts do not show the energy spent", () -> "9/10".equals(boosts.statTextView.getText().toString()));
            boosts.boostsListView.measure(0, 0);
            boosts.boostsListView.layout(0, 0, 1000, 300);
            CommanderBoostItemJobTest.clickable(boosts.boostsListView.getChildAt(0)).performClick();
            ItemBulkOpenFragment ration = GameStart.waitFor(activity, ItemBulkOpenFragment.class);
            assertEquals("+5/1", ration.youGetValue.getText().toString());
            // One is all it takes: the dialog's limit line shows and says so
            assertEquals(View.VISIBLE, ration.maxQuantityError.getVisibility());
            assertEquals("That is as many as you need: more would go to waste.", ration.maxQuantityError.getText().toString());
            ration.getView().findViewById(ViewIds2.confirm_button).performClick();
            GameStart.waitUntil("the ration did not restore the energy", () -> "10/10".equals(boosts.statTextView.getText().toString()));
        }
    }

    /**
     * From the main menu to Send: the menu retracted, the map moved to the NPC hex and the hex
     * tapped, Attack, the home town, a new army with all the town's units and the first commander.
     * Returns how many units were sent.
     */
    static int sendArmy(WoNActivity activity) throws Exception {
        MainMenuDialogFragment menu = GameStart.waitFor(activity, MainMenuDialogFragment.class);
        menu.getView().findViewById(ViewIds2.retract_imagebutton).performClick();
        idle();

        // The map moves there (as a bookmark or go-to does); the camera loads the hexes around it.
        activity.moveToHex(NPC_HEX, true);
        WoNMapScene scene = (WoNMapScene) activity.getMapRenderer();
        GameStart.waitUntil("the map data did not bring the NPC hex",
                () -> scene.getTileType(NPC_HEX.column, NPC_HEX.row) == MapLayer.TileType.TYPE_ENEMY_BUILDING);
        tapHex(activity, NPC_HEX);
        BottomMenuDialogFragment tile = GameStart.waitFor(activity, BottomMenuDialogFragment.class);
        View attack = tile.getAttackButton();
        assertNotNull("the NPC hex's menu offers no attack", attack);
        assertTrue(attack.isShown());
        attack.performClick();
        idle();

        TownSelectDialogFragment towns = GameStart.waitFor(activity, TownSelectDialogFragment.class);
        ((View) towns.townListView.findViewById(ViewIds2.name_textview).getParent()).performClick();
        idle();

        ArmySelectDialog armies = GameStart.waitFor(activity, ArmySelectDialog.class);
        // Paused and resumed, it still lists create-new and the ten armies once
        armies.getParentFragmentManager().beginTransaction().setMaxLifecycle(armies, Lifecycle.State.STARTED).commitNow();
        armies.getParentFragmentManager().beginTransaction().setMaxLifecycle(armies, Lifecycle.State.RESUMED).commitNow();
        assertEquals(11, armies.armiesLayout.getChildCount());
        armies.createNewButton.performClick();
        idle();

        ArmyCreateDialogFragment create = GameStart.waitFor(activity, ArmyCreateDialogFragment.class);
        idle();
        SeekBar slider = create.getView().findViewById(ViewIds2.unit_amount_seekbar);
        assertNotNull("no unit slider", slider);
        assertTrue("the town's units are not offered", slider.getMax() > 0);
        // The unit's info shows its stats
        View unitRow = slider;
        while (unitRow.findViewById(ViewIds2.info_button) == null) {
            unitRow = (View) unitRow.getParent();
        }
        unitRow.findViewById(ViewIds2.info_button).performClick();
        UnitStatsInfoDialogFragment stats = GameStart.waitFor(activity, UnitStatsInfoDialogFragment.class);
        assertEquals("RIFLEMAN", ((TextView) stats.getView().findViewById(ViewIds2.title_textview)).getText().toString());
        assertEquals("Range: 2", ((TextView) stats.getView().findViewById(ViewIds2.range_textview)).getText().toString());
        stats.dismiss();
        idle();
        // The commander picker hands its pick to the dialog so.
        create.onCommanderSelected(HCApplication.getDataStore().unitManager.getCommanders().iterator().next());
        idle();
        assertNotNull("no commander leads the army", create.commander);
        // The special boost slot (a commander of a type leads) lists the special boosts the player
        // holds: none, or an Assault Doctrine, whose Equip puts it in the slot.
        RecyclerView list = create.getView().findViewById(ViewIds2.create_army_recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        SpecialBoostsDialog boosts = GameStart.waitFor(activity, SpecialBoostsDialog.class);
        if (HCApplication.getDataStore().getItemCount(ASSAULT_DOCTRINE) == 0) {
            assertEquals(View.VISIBLE, boosts.getView().findViewById(ViewIds2.empty).getVisibility());
            boosts.dismiss();
        } else {
            RecyclerView held = boosts.getView().findViewById(ViewIds2.special_boost_list_recycler_view);
            held.measure(0, 0);
            held.layout(0, 0, 2000, 1000);
            assertEquals("Assault Doctrine", ((TextView) held.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds2.name_textview)).getText().toString());
            held.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds2.equip_button).performClick();
            GameStart.waitUntil("the boost is not equipped", () -> create.selectedBoost != null);
            idle();
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            assertEquals("ASSAULT DOCTRINE", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(ViewIds2.special_boost_name)).getText().toString());
        }
        idle();

        // The player drags the slider (its own listener), then sends the army to the hex.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(slider).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(slider);
        slider.setProgress(slider.getMax());
        drag.onStopTrackingTouch(slider);
        int sent = slider.getProgress();
        assertTrue("the slider took no units", sent > 0);
        create.getSendButton().performClick();
        GameStart.waitUntil("the send_army_to_attack answer did not come",
                () -> !HCApplication.getDataStore().armyModel.getArmies().isEmpty());
        return sent;
    }

    /** The map's own tap handler, at the centre of the hex. */
    private static void tapHex(MapViewActivity activity, HexCoord hex) {
        ((WoNMapScene) activity.getMapRenderer()).onTileTapped(HexUtil.worldPosCenterOfHex(hex));
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
