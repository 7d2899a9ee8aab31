package jp.talveren.warofnations.town;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.WoNMapScene;
import jp.talveren.warofnations.WoNMapView;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.dialog.BottomMenuDialogFragment;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.building.store.BuildingPurchaseDialogFragment;
import jp.talveren.warofnations.dialog.building.store.BuildingStoreDialogFragment;
import jp.talveren.warofnations.dialog.speedUp.ResearchSpeedUpDialog;
import jp.talveren.warofnations.util.HexUtil;
import unnamed.BuildingTimerFragment;
import unnamed.ConfirmDialogFragment;
import unnamed.DrawableResources;
import unnamed.MainMenuDialogFragment;
import unnamed.PlayerBuildings;
import unnamed.PowerRewardDialog;
import unnamed.ResearchSelectDialog;
import unnamed.ResearchTab;
import unnamed.SpeedUpBuildingDialog;

/**
 * A veteran builds a research lab from the building store (finished for gold), whose menu's Research
 * and Progress open its research trees, and researches at it: the main menu's research opens the lab's research tree (its tabs of ResearchTab), a tech's
 * details (PowerRewardDialog) start it (start_research, its iron paid), and the research dialog
 * shows it in progress; its speed-up button opens the research's timer (ResearchSpeedUpDialog),
 * whose item takes time off (speedup) and whose cancel stops it (cancel_research, the iron back);
 * started again, the lab's tile menu cancels it, and speeds it (its Speed Up's timer) into the
 * login's free window, where its Free Research ends it for no gold.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class TownResearchJobTest {
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameStart.serve();
        server.allowFreeFinish(120);
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void aResearchIsStartedSpedUpAndCancelledAtABuiltLab() throws Exception {
        // The player holds a Speed Up 1h (item 2)
        server.addItem(2, 1);
        WoNActivity activity = GameStart.launch();
        GameStart.waitFor(activity, MainMenuDialogFragment.class);
        WoNMapScene scene = ((WoNMapView) activity.mapView).mapScene;

        // The lab, bought in the building store for the free hex (4,6), finished for gold: its timer's
        // gold row prices its six minutes at the game data's 1 gold (instant_speedup_cost, up to an hour)
        build(activity, scene, 4, 6, "Research Lab");
        assertEquals(499, HCApplication.getDataStore().getHardCurrency());

        // Its menu's Research opens the trees to research from (ResearchSelectDialog, a ResearchTab
        // a tree) and its Progress the lab's research dialog, both with Rifle Drill to start
        TownSensorTowerJobTest.button(TownDemolishJobTest.tapHex(activity, scene, 4, 6), R.string.string_523).performClick();
        ResearchSelectDialog trees = TownDemolishJobTest.waitShown(activity, ResearchSelectDialog.class);
        GameStart.waitUntil("the trees show no tech", () -> firstTech(trees) != null);
        HCDialogFragment.dismissAll();
        TownSensorTowerJobTest.button(TownDemolishJobTest.tapHex(activity, scene, 4, 6), R.string.string_684).performClick();
        SpeedUpBuildingDialog labProgress = TownDemolishJobTest.waitShown(activity, SpeedUpBuildingDialog.class);
        GameStart.waitUntil("the lab's research dialog shows no tech", () -> firstTech(labProgress) != null);
        HCDialogFragment.dismissAll();

        // The lab's menu closed (a tap on it), Rifle Drill is started from the main menu's research
        // tree: 300 iron
        scene.onTileTapped(HexUtil.worldPosCenterOfHex(4, 6));
        GameStart.waitUntil("the lab's menu stayed", () -> GameStart.find(activity, BottomMenuDialogFragment.class) == null);
        double iron = HCApplication.getDataStore().player.resources.getAmountOrZero(1);
        startRifleDrill(activity);
        GameStart.waitUntil("the research did not start", () -> PlayerBuildings.getInstance().findLab().techResearch != null);
        assertEquals(1001, PlayerBuildings.getInstance().findLab().techResearch.techId);
        GameStart.waitUntil("the iron was not paid", () -> HCApplication.getDataStore().player.resources.getAmountOrZero(1) == iron - 300);

        // The research dialog (reopened by the start) names the research in progress
        SpeedUpBuildingDialog progress = TownDemolishJobTest.waitShown(activity, SpeedUpBuildingDialog.class);
        GameStart.waitUntil("the research is not shown", () -> ((TextView) progress.getView().findViewById(R.id.tech_label)).getText().toString().contains("RIFLE DRILL"));
        assertTrue(GameStart.find(activity, PowerRewardDialog.class) == null);
        // and its tree shows it in progress, with its speed-up; its tap opens the details of the
        // research under way (its level as the current one, no costs, OK to close)
        GameStart.waitUntil("the tree shows no research in progress",
                () -> firstTech(progress) != null && firstTech(progress).findViewById(R.id.inprogress_textview).isShown());
        assertEquals("In progress", ((TextView) firstTech(progress).findViewById(R.id.inprogress_textview)).getText().toString());
        assertEquals("Speed Up", ((TextView) firstTech(progress).findViewById(R.id.speed_up_button)).getText().toString());
        firstTech(progress).findViewById(R.id.backing_panel_group).performClick();
        PowerRewardDialog researching = TownDemolishJobTest.waitShown(activity, PowerRewardDialog.class);
        TextView ok = researching.getView().findViewById(R.id.research_button);
        GameStart.waitUntil("the details offer more than OK", () -> ok.isShown() && "OK".equals(ok.getText().toString()));
        assertEquals("Level 1", ((TextView) researching.getView().findViewById(R.id.current_level_textview)).getText().toString());
        assertTrue(researching.getView().findViewById(R.id.current_level_textview).isShown());
        ok.performClick();
        GameStart.waitUntil("the details stayed", () -> TownDemolishJobTest.shown(activity, PowerRewardDialog.class) == null);

        // Its speed-up button opens the research's timer, whose five minutes (bought for 5 gold,
        // after the rows asking the alliance and finishing at once) take five minutes off
        progress.getView().findViewById(R.id.speed_up_button).performClick();
        ResearchSpeedUpDialog timer = TownDemolishJobTest.waitShown(activity, ResearchSpeedUpDialog.class);
        AdapterView<?> rows = timer.getView().findViewById(R.id.speed_up_horizontal_listview);
        GameStart.waitUntil("no speed-ups", () -> rows.getAdapter().getCount() == 4);
        // The hour held shows how many are held, not a price
        assertEquals("Owned: 1", ((TextView) rows.getAdapter().getView(3, null, rows).findViewById(R.id.cost_textview)).getText().toString());
        long end = PlayerBuildings.getInstance().findLab().techResearch.endTime.getTime();
        rows.getAdapter().getView(2, null, rows).performClick();
        TownDemolishJobTest.waitShown(activity, ConfirmDialogFragment.class).getView().findViewById(R.id.confirm_button).performClick();
        GameStart.waitUntil("the five minutes were not taken off",
                () -> PlayerBuildings.getInstance().findLab().techResearch.endTime.getTime() <= end - 300000L);

        // Its cancel asks, then stops the research (cancel_research) and pays the iron back
        GameStart.waitUntil("the confirmation stayed", () -> TownDemolishJobTest.shown(activity, ConfirmDialogFragment.class) == null);
        timer.cancelButton.performClick();
        ConfirmDialogFragment cancel = TownDemolishJobTest.waitShown(activity, ConfirmDialogFragment.class);
        assertEquals("Cancel the Rifle Drill research?", ((TextView) cancel.getView().findViewById(R.id.message_textview)).getText().toString());
        cancel.getView().findViewById(R.id.confirm_button).performClick();
        GameStart.waitUntil("the research was not cancelled", () -> PlayerBuildings.getInstance().findLab().techResearch == null);
        GameStart.waitUntil("the iron was not paid back", () -> HCApplication.getDataStore().player.resources.getAmountOrZero(1) == iron);
        GameStart.waitUntil("the timer stayed", () -> TownDemolishJobTest.shown(activity, ResearchSpeedUpDialog.class) == null);

        // Started again, the lab's own menu offers Cancel, which stops it and pays the iron back
        HCDialogFragment.dismissAll();
        startRifleDrill(activity);
        GameStart.waitUntil("the research did not start again", () -> PlayerBuildings.getInstance().findLab().techResearch != null);
        HCDialogFragment.dismissAll();
        TownDemolishJobTest.tapHex(activity, scene, 4, 6).cancelButton.performClick();
        GameStart.waitUntil("the lab's cancel did not stop the research", () -> PlayerBuildings.getInstance().findLab().techResearch == null);
        GameStart.waitUntil("the iron was not paid back again", () -> HCApplication.getDataStore().player.resources.getAmountOrZero(1) == iron);

        // and Speed Up (the menu closed), whose timer is the research's (its five minutes come off)
        scene.onTileTapped(HexUtil.worldPosCenterOfHex(4, 6));
        GameStart.waitUntil("the lab's menu stayed open", () -> GameStart.find(activity, BottomMenuDialogFragment.class) == null);
        startRifleDrill(activity);
        GameStart.waitUntil("the research did not start a third time", () -> PlayerBuildings.getInstance().findLab().techResearch != null);
        HCDialogFragment.dismissAll();
        long again = PlayerBuildings.getInstance().findLab().techResearch.endTime.getTime();
        TownDemolishJobTest.tapHex(activity, scene, 4, 6).speedUpButton.performClick();
        BuildingTimerFragment labTimer = GameStart.waitFor(activity, BuildingTimerFragment.class);
        assertEquals(6, labTimer.getDialogType());
        AdapterView<?> labRows = labTimer.getView().findViewById(R.id.speed_up_horizontal_listview);
        GameStart.waitUntil("no speed-ups at the lab", () -> labRows.getAdapter().getCount() == 4);
        labRows.getAdapter().getView(2, null, labRows).performClick();
        TownDemolishJobTest.waitShown(activity, ConfirmDialogFragment.class).getView().findViewById(R.id.confirm_button).performClick();
        GameStart.waitUntil("the lab's speed-up took nothing off",
                () -> PlayerBuildings.getInstance().findLab().techResearch.endTime.getTime() <= again - 300000L);

        // Within the login's free window (two minutes), the lab's Research is Free Research, which
        // ends the research at once (speedup x_min_instant_speedup) for no gold
        HCDialogFragment.dismissAll();
        long gold = HCApplication.getDataStore().getHardCurrency();
        TownSensorTowerJobTest.button(TownDemolishJobTest.tapHex(activity, scene, 4, 6), R.string.free_research).performClick();
        GameStart.waitUntil("the free research did not end it", () -> PlayerBuildings.getInstance().findLab().techResearch == null);
        assertTrue(HCApplication.gameModel().hasResearchedTech(1001));
        assertEquals(gold, HCApplication.getDataStore().getHardCurrency());
    }

    /** Buys the named building in the building store for the free hex and finishes it for gold. */
    public static void build(WoNActivity activity, WoNMapScene scene, int x, int y, String name) throws InterruptedException {
        TownDemolishJobTest.tapHex(activity, scene, x, y).buildButton.performClick();
        BuildingStoreDialogFragment store = GameStart.waitFor(activity, BuildingStoreDialogFragment.class);
        HorizontalListView list = store.getView().findViewById(R.id.building_store_category_listview);
        GameStart.waitUntil("no store", () -> list.getAdapter() != null);
        List<?> buildings = ((AbstractNTileAdapter) list.getAdapter()).getData();
        int at = 0;
        while (!name.equals(((Building) buildings.get(at)).name)) {
            at++;
        }
        ((ViewGroup) list.getAdapter().getView(at / 2, null, list)).getChildAt(at % 2).performClick();
        GameStart.waitFor(activity, BuildingPurchaseDialogFragment.class).getView().findViewById(R.id.buy_button).performClick();
        GameStart.waitUntil("the building was not started", () -> PlayerBuildings.getInstance().findBuildingAt(x, y) != null);
        TownDemolishJobTest.tapHex(activity, scene, x, y).speedUpButton.performClick();
        instantFinish(activity, GameStart.waitFor(activity, BuildingTimerFragment.class).getView());
        GameStart.waitUntil("the building was not finished", () -> "idle".equals(PlayerBuildings.getInstance().findBuildingAt(x, y).state));
    }

    /** The main menu's research, the tree's first tech, and its research button. */
    private static void startRifleDrill(WoNActivity activity) throws InterruptedException {
        // The HUD's menu button brings the main menu back
        if (GameStart.find(activity, MainMenuDialogFragment.class) == null) {
            activity.findViewById(R.id.main_menu_imagebutton).performClick();
        }
        GameStart.waitUntil("no main menu", () -> GameStart.find(activity, MainMenuDialogFragment.class) != null
                && GameStart.find(activity, MainMenuDialogFragment.class).getView() != null);
        GameStart.menuCell(GameStart.find(activity, MainMenuDialogFragment.class), DrawableResources.icon_research).performClick();
        SpeedUpBuildingDialog research = TownDemolishJobTest.waitShown(activity, SpeedUpBuildingDialog.class);
        GameStart.waitUntil("no research tree", () -> tree(research) != null);
        RecyclerView techs = tree(research).getView().findViewById(R.id.items_recycler_view);
        GameStart.waitUntil("no techs", () -> techs.findViewHolderForAdapterPosition(0) != null);
        // No research is under way (none yet, or the last one cancelled): the tech is not in progress
        assertTrue("the tech still shows in progress", !techs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.inprogress_textview).isShown());
        // The first cell's panel (the tech) opens its details
        techs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.backing_panel_group).performClick();
        PowerRewardDialog details = TownDemolishJobTest.waitShown(activity, PowerRewardDialog.class);
        TextView button = details.getView().findViewById(R.id.research_button);
        GameStart.waitUntil("no research button", () -> button.isShown() && activity.getString(R.string.string_523).equals(button.getText().toString()));
        button.performClick();
    }

    /** The first tech's cell of the dialog's research tree, once it shows. */
    private static android.view.View firstTech(Fragment dialog) {
        for (Fragment tab : dialog.getChildFragmentManager().getFragments()) {
            if (tab instanceof ResearchTab && tab.getView() != null) {
                RecyclerView techs = tab.getView().findViewById(R.id.items_recycler_view);
                return techs.findViewHolderForAdapterPosition(0) == null ? null : techs.findViewHolderForAdapterPosition(0).itemView;
            }
        }
        return null;
    }

    private static ResearchTab tree(SpeedUpBuildingDialog research) {
        for (Fragment tab : research.getChildFragmentManager().getFragments()) {
            if (tab instanceof ResearchTab && tab.getView() != null) {
                return (ResearchTab) tab;
            }
        }
        return null;
    }

    /** The timer's instant finish (after the row asking the alliance), confirmed. */
    public static void instantFinish(WoNActivity activity, android.view.View timer) throws InterruptedException {
        AdapterView<?> rows = timer.findViewById(R.id.speed_up_horizontal_listview);
        GameStart.waitUntil("no speed-ups", () -> rows.getAdapter().getCount() > 1);
        rows.getAdapter().getView(1, null, rows).performClick();
        TownDemolishJobTest.waitShown(activity, ConfirmDialogFragment.class).getView().findViewById(R.id.confirm_button).performClick();
    }
}
