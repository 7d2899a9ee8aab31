package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.uilib.common.WaitDialog;
import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.activities.views.WorldDominationMode;
import jp.talveren.warofnations.dialog.ErrorPopupDialogFragment;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.globaldomination.SelectAttackCommandersDialogFragment;
import jp.talveren.warofnations.dialog.leaderboard.event.LeaderboardEventManager;
import jp.talveren.warofnations.dialog.worldDomination.WorldDominationBuildingsFragment;
import jp.talveren.warofnations.dialog.worldDomination.WorldDominationDialogFragment;
import jp.talveren.warofnations.dialog.worldDomination.WorldDominationMainFragment;
import jp.talveren.warofnations.dialog.worldDomination.WorldDominationRewardsFragment;
import jp.talveren.warofnations.dialog.worldDomination.WorldDominationEnergyStoreDialogFragment;
import jp.talveren.warofnations.dialog.worldDomination.EnemiesList.WorldDominationEnemiesDialog;
import jp.talveren.warofnations.ui.HCTimerTextView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class WorldDominationJobTest {
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameStart.serve();
        server.enableWorldDomination();
        server.addItem(5013, 4);
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * The player picks its attack commanders. An alliance's player is matched in world domination
     * (the uplink's WD_GUILD_MATCH_FOUND): the war overview opens on the war's state
     * (get_war_state, get_war_info): its main tab tells the event's time left, its warchest the
     * prizes, and on its buildings tab the alliance buys a fortification with donated cells. Its
     * Enter enters the battle, where the HUD shows the player's stamina. The player refills it,
     * attacks Night Owls' fortification from the enemies list (whose info tells what it is; a normal
     * attack, then a power attack that brings it down), then their bunker; each replay ends in its
     * result and gives the HUD back. The war ends while the player is in the battle, the player
     * leaves it, and the result shows the last war report. Out of the war, the overview's Declare
     * War (declare_war) puts the alliance in wait for its next match. While the server is down the
     * overview tells the failed war state in the error popup.
     */
    @Test
    public void theWarIsFoughtFromTheMatchToTheResult() throws Exception {
        WoNActivity activity = GameStart.launch();
        // The main menu's attack commanders: the player's commander takes a slot, and Save keeps
        // the choice (update_wd_commanders)
        GameStart.menuCell(GameStart.waitFor(activity, MainMenuDialogFragment.class), DrawableResources.gd_atk_coms).performClick();
        SelectAttackCommandersDialogFragment attackers = GameStart.waitFor(activity, SelectAttackCommandersDialogFragment.class);
        RecyclerView owned = attackers.itemsRecyclerView;
        GameStart.waitUntil("the commanders are not listed", () -> {
            owned.measure(0, 0);
            owned.layout(0, 0, 2000, 400);
            return owned.getChildCount() == 1 && !attackers.saveButton.isEnabled();
        });
        // The search bar's Search with no name typed lists the free commanders again
        attackers.showSearchButton.performClick();
        DebouncedClickListener searchTaps = (DebouncedClickListener) shadowOf(attackers.searchButton).getOnClickListener();
        GameStart.waitUntil("the search takes no tap", () -> System.currentTimeMillis() > searchTaps.blockedUntil);
        attackers.searchButton.performClick();
        assertEquals(View.VISIBLE, owned.getVisibility());
        assertEquals(View.INVISIBLE, attackers.emptyView.getVisibility());
        owned.getChildAt(0).performClick();
        assertEquals(true, attackers.saveButton.isEnabled());
        attackers.saveButton.performClick();
        ErrorPopupDialogFragment saved = GameStart.waitFor(activity, ErrorPopupDialogFragment.class);
        assertEquals("Your attack commanders will lead your world domination attacks.",
                ((TextView) saved.getView().findViewById(jp.talveren.warofnations.R.id.description_text)).getText().toString());
        assertEquals(List.of(1), HCApplication.getDataStore().getGdAttackCommanderIds());
        saved.getView().findViewById(jp.talveren.warofnations.R.id.dialog_button).performClick();
        attackers.getCloseButton().performClick();
        GameStart.waitUntil("the attack commanders did not close", () -> GameStart.find(activity, SelectAttackCommandersDialogFragment.class) == null);

        GuildScreens.createAndClose(activity, "Iron Wolves");

        server.matchWorldDomination();
        WorldDominationDialogFragment overview = GameStart.waitFor(activity, WorldDominationDialogFragment.class);
        WorldDominationMode mode = HCApplication.currentWorldDominationMode();
        GameStart.waitUntil("the war is not ready", () -> overview.getView().findViewById(jp.talveren.warofnations.R.id.enter_wd_button) != null
                && overview.getView().findViewById(jp.talveren.warofnations.R.id.enter_wd_button).getVisibility() == View.VISIBLE);
        // The overview: the event's time left runs to the end of its week; an alliance's player is
        // not asked to join one
        WorldDominationMainFragment main = GameStart.find(overview, WorldDominationMainFragment.class);
        HCTimerTextView timer = main.getView().findViewById(jp.talveren.warofnations.R.id.recurrence_timer);
        long eventLeft = timer.getEndTime() - HCBaseApplication.currentResourceManager().getServerTime();
        assertTrue(timer.getText().toString(), eventLeft > 0 && eventLeft <= 7 * 24 * 3600 * 1000L);
        assertTrue(main.getView().findViewById(jp.talveren.warofnations.R.id.enter_wd_button).isShown());
        assertFalse(main.getView().findViewById(jp.talveren.warofnations.R.id.intro_button).isShown());
        // The warchest tab: the event board's prizes by rank
        TabWidget tabs = ((TabHost) overview.getView().findViewById(android.R.id.tabhost)).getTabWidget();
        tabs.getChildTabViewAt(WorldDominationDialogFragment.REWARDS_TAB).performClick();
        GameStart.waitUntil("the warchest shows no prizes", () -> GameStart.find(overview, WorldDominationRewardsFragment.class) != null
                && ((HorizontalListView) GameStart.find(overview, WorldDominationRewardsFragment.class).getView()
                        .findViewById(jp.talveren.warofnations.R.id.attack_points_textview)).getAdapter().getCount() == 2);
        HorizontalListView prizes = GameStart.find(overview, WorldDominationRewardsFragment.class).getView().findViewById(jp.talveren.warofnations.R.id.attack_points_textview);
        View first = prizes.getAdapter().getView(0, null, prizes);
        assertEquals("Supply Crate", text(first, jp.talveren.warofnations.R.id.titlefield));
        assertEquals("x3", text(first, jp.talveren.warofnations.R.id.quantityfield));
        // The buildings tab: the player's 4 overcharged cells go to the alliance's bank (its
        // Donate), and Buy (buy_fortification) spends the 3 the fortification asks
        tabs.getChildTabViewAt(WorldDominationDialogFragment.BUILDINGS_TAB).performClick();
        GameStart.waitUntil("the buildings tab did not show", () -> GameStart.find(overview, WorldDominationBuildingsFragment.class) != null
                && GameStart.find(overview, WorldDominationBuildingsFragment.class).getView() != null && !WaitDialog.isShowing());
        View buildings = GameStart.find(overview, WorldDominationBuildingsFragment.class).getView();
        buildings.findViewById(jp.talveren.warofnations.R.id.guild_main_fortification_donate_button).performClick();
        // (the tab's own fragment manager, the overview's, holds the dialog)
        GameStart.waitUntil("the donations did not open", () -> GameStart.find(overview, DonateDialog.class) != null);
        DonateDialog donate = GameStart.find(overview, DonateDialog.class);
        View cellsRow = donate.donateAdapter.getView(6, null, donate.getView().findViewById(ViewIds2.donate_listview));
        ((GuildDonateAdapter.DonateCellHolder) cellsRow.getTag()).onDialogNumberSet(0, 4, 0, false, 4);
        donate.getView().findViewById(ViewIds2.donate_button).performClick();
        GameStart.waitUntil("the cells were not donated", () -> GameStart.find(overview, DonateDialog.class) == null);
        buildings.findViewById(jp.talveren.warofnations.R.id.popup_shop_item_buy_it_now).performClick();
        LinearLayout bought = buildings.findViewById(jp.talveren.warofnations.R.id.guild_fortification_main_base_outposts_layout);
        GameStart.waitUntil("the fortification was not bought", () -> bought.getChildCount() == 1);
        assertEquals("1", text(buildings, jp.talveren.warofnations.R.id.guild_fortification_main_base_overcharged_cells));
        assertEquals("Level 1", ((TextView) bought.getChildAt(0)).getText().toString());
        tabs.getChildTabViewAt(WorldDominationDialogFragment.MAIN_TAB).performClick();
        GameStart.waitUntil("the main tab did not come back", () -> overview.getView().findViewById(jp.talveren.warofnations.R.id.enter_wd_button) != null);

        overview.getView().findViewById(jp.talveren.warofnations.R.id.enter_wd_button).performClick();
        GameStart.waitUntil("the battle did not start", () -> mode.isActive() && "wdbattle".equals(activity.mapView.getMainMode())
                && mode.energyBar.getVisibility() == View.VISIBLE && "100".equals(mode.energyText.getText().toString()));
        assertEquals("Night Owls", mode.enemyNameText.getText().toString());

        // Stamina: the HUD's add energy opens the energy store, whose refill (refill_stamina) costs
        // the event board's 50 gold
        long gold = HCBaseApplication.getInstance().getStorage().getHardCurrency();
        mode.addEnergyButton.performClick();
        WorldDominationEnergyStoreDialogFragment store = GameStart.waitFor(activity, WorldDominationEnergyStoreDialogFragment.class);
        View refill = store.getView().findViewById(jp.talveren.warofnations.R.id.popup_shop_item_buy_it_now);
        assertEquals("50", text(refill, jp.talveren.warofnations.R.id.popup_shop_item_cost));
        refill.performClick();
        GameStart.waitUntil("the refill was not paid", () -> HCBaseApplication.getInstance().getStorage().getHardCurrency() == gold - 50);
        store.dismiss();

        // The enemies: Night Owls' fortification first, then their defence leader, then Hoot, who
        // leads nothing
        mode.enemyButton.performClick();
        WorldDominationEnemiesDialog enemies = GameStart.waitFor(activity, WorldDominationEnemiesDialog.class);
        ListView list = enemies.getView().findViewById(ViewIds2.enemies_listview);
        View fortification = GuildScreens.row(list, 0);
        assertEquals("Fortification", text(fortification, ViewIds2.title_textview));
        assertEquals("8000/8000", text(fortification, ViewIds2.energy_textview));
        assertEquals("25", text(fortification, ViewIds2.normal_attack_energy_cost_textview));
        assertEquals("Sentinel", text(GuildScreens.row(list, 1), ViewIds2.title_textview));
        assertEquals("Hoot", text(GuildScreens.row(list, 2), ViewIds2.title_textview));
        // The fortification's info: the list asks for the fortification's (type 0), which the dialog
        // shows as its layout holds it (it sets only a bunker's words)
        fortification.findViewById(ViewIds2.info_button).performClick();
        EnemyInfoDialogFragment info = GameStart.waitFor(activity, EnemyInfoDialogFragment.class);
        assertEquals(0, info.getArguments().getInt("buildingType", -1));
        info.getCloseButton().performClick();

        // A normal attack on the fortification (battle_fortification) closes the list; the battle's
        // report comes over the uplink with the stamina left and the fortification's health
        fortification.findViewById(ViewIds2.normal_attack_button).performClick();
        GameStart.waitUntil("the stamina did not fall", () -> "75".equals(mode.energyText.getText().toString())
                && mode.getWarInfo().enemyFortification.currentHealth == 500);
        assertEquals(null, GameStart.find(activity, WorldDominationEnemiesDialog.class));
        // The battle's replay runs on the battle scene (the fleet's pan towards the fortification)
        // and ends with the battle's result; the HUD takes taps again
        BattleResultDialog3 fortResult = GameStart.waitFor(activity, BattleResultDialog3.class);
        assertEquals("7,500", text(fortResult.getView(), ViewIds2.damage_textview));
        GameStart.waitUntil("the HUD stays disabled", () -> mode.enemyButton.isEnabled() && mode.reportsButton.isEnabled()
                && mode.leaveBattleButton.isEnabled() && activity.findViewById(ViewIds2.main_menu_imagebutton).isEnabled());
        fortResult.dismiss();

        // A power attack (sent as "wd_attack_type_power") takes the 50 stamina its button shows
        // and hits twice as hard: the fortification falls
        mode.enemyButton.performClick();
        ListView again = GameStart.waitFor(activity, WorldDominationEnemiesDialog.class).getView().findViewById(ViewIds2.enemies_listview);
        GuildScreens.row(again, 0).findViewById(ViewIds2.power_attack_button).performClick();
        GameStart.waitUntil("the power attack did not take 50 stamina", () -> "25".equals(mode.energyText.getText().toString())
                && mode.getWarInfo().enemyFortification.currentHealth == 0);
        BattleResultDialog3 fallen = GameStart.waitFor(activity, BattleResultDialog3.class);
        assertEquals("The fortification was destroyed.", text(fallen.getView(), ViewIds2.name_textview));
        GameStart.waitUntil("the HUD stays disabled", () -> mode.enemyButton.isEnabled());
        fallen.dismiss();

        // The fallen fortification leaves the bunker in the list's first row: a normal attack on it
        // (battle_bunker) takes it, and its replay too ends in the result and gives the HUD back
        mode.enemyButton.performClick();
        View bunker = GuildScreens.row(GameStart.waitFor(activity, WorldDominationEnemiesDialog.class).getView().findViewById(ViewIds2.enemies_listview), 0);
        assertEquals("Bunker", text(bunker, ViewIds2.title_textview));
        bunker.findViewById(ViewIds2.normal_attack_button).performClick();
        BattleResultDialog3 bunkerResult = GameStart.waitFor(activity, BattleResultDialog3.class);
        assertEquals("Victory", text(bunkerResult.getView(), ViewIds2.title_textview));
        assertEquals("4000", text(bunkerResult.getView(), ViewIds2.points_earned_textview));
        assertEquals("0", mode.energyText.getText().toString());
        GameStart.waitUntil("the HUD stays disabled after the bunker", () -> mode.enemyButton.isEnabled() && mode.reportsButton.isEnabled()
                && mode.leaveBattleButton.isEnabled() && activity.findViewById(ViewIds2.main_menu_imagebutton).isEnabled());
        bunkerResult.dismiss();

        // In the war's last seconds the player enters the battle again from the overview; the war's
        // time runs out there (WorldDominationMode.scheduleWarEnd): the war's end shows, and its
        // button leaves the battle. The server closes the war (WD_STATE_WAR_CLOSE), and the result
        // shows the last war report.
        long left = (mode.getWarInfo().endTime.getTime() - HCBaseApplication.currentResourceManager().getServerTime()) / 1000;
        server.passTime(left - 10);
        overview.getView().findViewById(jp.talveren.warofnations.R.id.enter_wd_button).performClick();
        GameStart.waitUntil("the battle did not start again", () -> "wdbattle".equals(activity.mapView.getMainMode()));
        WarEndDialogFragment end = GameStart.waitFor(activity, WarEndDialogFragment.class);
        end.getView().findViewById(ViewIds2.leave_battle_button).performClick();
        GameStart.waitUntil("the battle was not left", () -> !mode.isActive());
        server.passTime(60);
        WarResultDialog result = GameStart.waitFor(activity, WarResultDialog.class);
        GameStart.waitUntil("the war report did not come", () -> "12,000".equals(result.playerPanel.pointsEarned.getText().toString()));
        assertEquals("Victory", result.titleTextView.getText().toString());
        assertEquals("Iron Wolves", result.playerPanel.allianceName.getText().toString());
        assertEquals("Night Owls", result.enemyPanel.allianceName.getText().toString());
        result.getView().findViewById(jp.talveren.warofnations.R.id.ok_button).performClick();

        // The next match's war runs out while its overview is open: out of a war the overview's main
        // tab offers Declare War, whose answer (declare_war) puts the alliance in wait for its next
        // match, which the tab shows
        server.matchWorldDomination();
        // (the overview asks for the war's state as it opens, and builds its tabs with the answer: an
        // answer that came after the war's end would put the ended war back)
        GameStart.waitUntil("the next war's overview did not open", () -> {
            WorldDominationDialogFragment opened = GameStart.find(activity, WorldDominationDialogFragment.class);
            return opened != null && GameStart.find(opened, WorldDominationMainFragment.class) != null;
        });
        WorldDominationDialogFragment next = GameStart.find(activity, WorldDominationDialogFragment.class);
        server.passTime(LeaderboardEventManager.getInstance().getEventLeaderboard().mWarDurationMinutes * 60L + 60);
        GameStart.waitFor(activity, WarResultDialog.class).getView().findViewById(jp.talveren.warofnations.R.id.ok_button).performClick();
        TabWidget nextTabs = ((TabHost) next.getView().findViewById(android.R.id.tabhost)).getTabWidget();
        nextTabs.getChildTabViewAt(WorldDominationDialogFragment.REWARDS_TAB).performClick();
        nextTabs.getChildTabViewAt(WorldDominationDialogFragment.MAIN_TAB).performClick();
        GameStart.waitUntil("the main tab offers no Declare War", () -> next.getView().findViewById(jp.talveren.warofnations.R.id.declare_war_button) != null
                && next.getView().findViewById(jp.talveren.warofnations.R.id.declare_war_button).isShown());
        View declared = GameStart.find(next, WorldDominationMainFragment.class).getView();
        declared.findViewById(jp.talveren.warofnations.R.id.declare_war_button).performClick();
        GameStart.waitUntil("the declaration was not answered", () -> declared.findViewById(jp.talveren.warofnations.R.id.pending_layout).isShown());
        assertFalse(declared.findViewById(jp.talveren.warofnations.R.id.declare_war_button).isShown());
        assertFalse(declared.findViewById(jp.talveren.warofnations.R.id.enter_wd_button).isShown());
        assertNull(GameStart.find(activity, ErrorPopupDialogFragment.class));

        // While the server is down for maintenance the overview gets no war state (get_war_state
        // fails): it builds no tabs and says why in the error popup
        next.dismiss();
        server.setMaintenance("Back in five minutes");
        HCDialogFragment.showDialog(activity.getSupportFragmentManager(), new WorldDominationDialogFragment());
        ErrorPopupDialogFragment down = GameStart.waitFor(activity, ErrorPopupDialogFragment.class);
        assertEquals("GAME UNDER MAINTENANCE", text(down.getView(), jp.talveren.warofnations.R.id.description_text));
        server.setMaintenance(null);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
