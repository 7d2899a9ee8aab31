/*
 * Drives the game's screens under Robolectric against a GameServer from GameStart.serve. The test
 * joins the only listed guild, marches a new army into the ally's town, then reads and acts on the
 * reports' incoming tab. Server answers arrive asynchronously, so each step waits on
 * HCApplication's data store or a shown dialog before the next one acts. server.passTime,
 * allyReinforces and push move the server's side forward between those waits, and
 * try-with-resources closes the server even when an assertion fails.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import gameserver.GameServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.WoNMapScene;
import jp.talveren.warofnations.data.json.DeployedArmy;
import jp.talveren.warofnations.data.json.IncomingArmy;
import jp.talveren.warofnations.dialog.army.create.ArmyCreateDialogFragment;
import jp.talveren.warofnations.dialog.bottom.TownSelectDialogFragment;
import jp.talveren.warofnations.dialog.guild.intro.GuildJoinFragment;
import jp.talveren.warofnations.dialog.reports.incoming.ReportsIncomingTabFragment;
import jp.talveren.warofnations.displays.map.MapLayer;
import jp.talveren.warofnations.models.map.HexCoord;
import jp.talveren.warofnations.town.TownDemolishJobTest;

/**
 * Reinforcing an ally: a player who joined Night Owls taps its leader Sentinel's town on the map,
 * whose menu offers Reinforce; the town select, a new army and Send march it there
 * (send_army_to_reinforce), where it stays. Sentinel reinforces the player's town in turn. The
 * reports' incoming tab lists both armies; the player's own opens the army's screen, whose recall
 * sends it home (send_allied_army_home). Once Sentinel's army leaves too, the tab lists none.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class ReinforceJobTest {
    // The map is moved to this hex and tapped there, and the sent army's target must equal it, so
    // it has to be where the ally's town lies on the server's map.
    static final HexCoord ALLY_TOWN = new HexCoord(1, 8);

    @Test
    public void aGuildMatesTownIsReinforcedAndTheArmyIsSentHomeFromTheIncomingTab() throws Exception {
        try (GameServer server = GameStart.serve()) {
            WoNActivity activity = GameStart.launch();
            // The main menu must be shown before its alliance cell exists to click.
            GameStart.menuCell(GameStart.waitFor(activity, MainMenuDialogFragment.class), DrawableResources.icon_alliance).performClick();
            GuildIntroDialogFragment intro = GameStart.waitFor(activity, GuildIntroDialogFragment.class);
            GuildJoinFragment join = (GuildJoinFragment) GuildScreens.tab(intro, intro.getString(StringIds.string_343));
            // Exactly one guild is expected, so row 0 clicked next is that guild.
            GameStart.waitUntil("the guild list", () -> join.guildListAdapter.getCount() == 1);
            GuildScreens.row((ListView) join.getView().findViewById(ViewIds2.guild_listview), 0).performClick();
            GuildScreens.shown(GuildDetailsDialogFragment.class).joinButton.performClick();
            // Dismissing the guild dialog brings the main menu back, whose retract button is
            // clicked next.
            GameStart.waitFor(activity, GuildDialogFragment.class).dismiss();

            // Sentinel's town on the map: its menu's Reinforce, the home town, a new army, Send
            GameStart.waitFor(activity, MainMenuDialogFragment.class).getView().findViewById(ViewIds2.retract_imagebutton).performClick();
            // The scene looks the tile up by column and row, so the map has to be at the hex
            // before the tap.
            activity.moveToHex(ALLY_TOWN, true);
            WoNMapScene scene = (WoNMapScene) activity.getMapRenderer();
            // tapHexFor expects the tile to be TYPE_ENEMY_BUILDING and returns the menu entry
            // whose text is string_498; clicking it opens the town select.
            TownDemolishJobTest.tapHexFor(activity, scene, ALLY_TOWN.column, ALLY_TOWN.row, MapLayer.TileType.TYPE_ENEMY_BUILDING,
                    activity.getString(StringIds.string_498)).performClick();
            TownSelectDialogFragment towns = GameStart.waitFor(activity, TownSelectDialogFragment.class);
            ((View) towns.townListView.findViewById(ViewIds2.name_textview).getParent()).performClick();
            GameStart.waitFor(activity, ArmySelectDialog.class).createNewButton.performClick();
            ArmyCreateDialogFragment create = GameStart.waitFor(activity, ArmyCreateDialogFragment.class);
            SeekBar slider = create.getView().findViewById(ViewIds2.unit_amount_seekbar);
            // The maximum stays 0 until the town's units are offered; dragging earlier would pick
            // no units.
            GameStart.waitUntil("the town's units are not offered", () -> slider.getMax() > 0);
            // The start and stop tracking calls around setProgress give the listener a drag's full
            // sequence; SeekBar clamps 100 to the maximum when the maximum is lower.
            SeekBar.OnSeekBarChangeListener drag = shadowOf(slider).getOnSeekBarChangeListener();
            drag.onStartTrackingTouch(slider);
            slider.setProgress(100);
            drag.onStopTrackingTouch(slider);
            create.getSendButton().performClick();
            // The first army in the model is taken as the one just sent, which holds only if the
            // player had none marching before.
            GameStart.waitUntil("no army marches to the ally's town", () -> !HCApplication.getDataStore().armyModel.getArmies().isEmpty());
            DeployedArmy sent = HCApplication.getDataStore().armyModel.getArmies().get(0);
            assertEquals(ALLY_TOWN, sent.target);

            // It arrives and stays; Sentinel's army comes to the player's town
            server.passTime(sent.deltaTotalTimeToDestination);
            GameStart.waitUntil("the army does not stay in the ally's town",
                    () -> HCApplication.getDataStore().armyModel.getArmies().get(0).hasReachedDestination);
            // incomingArmy stays null until the server sends it, so the wait checks null before
            // counting two allies.
            server.allyReinforces();
            GameStart.waitUntil("the incoming armies do not list both",
                    () -> HCApplication.getDataStore().incomingArmy != null && HCApplication.getDataStore().incomingArmy.allies.size() == 2);

            // The HUD was retracted for the map, and the reports cell is only reachable once it
            // shows again.
            activity.showHudFragment();
            GameStart.menuCell(GameStart.waitFor(activity, MainMenuDialogFragment.class), DrawableResources.icon_reports).performClick();
            ReportsDialogFragment reports = GameStart.waitFor(activity, ReportsDialogFragment.class);
            // A tab count above 2 guarantees index 2, the incoming tab, exists before it is
            // clicked.
            GameStart.waitUntil("the reports show no incoming tab", () -> reports.getTabHost().getTabWidget().getTabCount() > 2);
            reports.getTabHost().getTabWidget().getChildTabViewAt(2).performClick();
            GameStart.waitUntil("the incoming tab does not show",
                    () -> reports.findChildFragment(activity.getString(StringIds.string_325)) instanceof ReportsIncomingTabFragment);
            ReportsIncomingTabFragment incoming = (ReportsIncomingTabFragment) reports.findChildFragment(activity.getString(StringIds.string_325));
            GameStart.waitUntil("the incoming tab does not list both armies", () -> incoming.adapter.getCount() == 2);
            // The adapter's order is not fixed: if item 0's armyId is Sentinel's, own becomes 1
            // and Sentinel's row is index 0.
            int own = ((IncomingArmy) incoming.adapter.getItem(0)).armyId == sent.armyId ? 0 : 1;
            ListView list = incoming.getView().findViewById(ViewIds2.armies_listview);
            // A row built with no convertView can be read without being on screen.
            View other = incoming.adapter.getView(1 - own, null, list);
            assertEquals("Sentinel", ((TextView) other.findViewById(ViewIds2.from_textview)).getText().toString());
            incoming.adapter.getView(own, null, list).performClick();

            ArmyInfoDialog army = GameStart.waitFor(activity, ArmyInfoDialog.class);
            // The recall button must be visible for the player's own army before it is clicked.
            assertEquals(View.VISIBLE, army.recallButton.getVisibility());
            army.recallButton.performClick();
            // Only Sentinel's army should remain after the recall, and the info dialog must have
            // closed.
            GameStart.waitUntil("the army is still listed", () -> HCApplication.getDataStore().incomingArmy.allies.size() == 1);
            assertEquals("Sentinel", ((IncomingArmy) HCApplication.getDataStore().incomingArmy.allies.get(0)).source.name);
            assertTrue(GameStart.find(activity, ArmyInfoDialog.class) == null);

            // Sentinel's army leaves too: the incoming tab lists no army any more
            server.push("server_object", new JSONObject().put("incoming",
                    new JSONObject().put("allies", new JSONArray()).put("enemies", new JSONArray())));
            // The already open tab must drop to zero from the pushed server_object alone, without
            // being reopened.
            GameStart.waitUntil("the incoming tab still lists an army", () -> incoming.adapter.getCount() == 0);
        }
    }
}
