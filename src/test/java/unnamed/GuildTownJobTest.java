package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.GuildScreens.shown;
import static unnamed.GuildScreens.tab;

import android.graphics.PointF;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gameserver.GameServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import jp.talveren.warofnations.EventManager;
import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.TownMapRenderer;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.WoNMapView;
import jp.talveren.uilib.adapter.AbstractNTileAdapter;
import jp.talveren.warofnations.data.databaserow.Building;
import jp.talveren.warofnations.data.json.GuildBuilding;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.MessageDialogFragment;
import jp.talveren.warofnations.dialog.speedUp.SpeedUpAdapter;
import jp.talveren.warofnations.gamestart.components.GuildTownAtlasCallback;
import jp.talveren.warofnations.gamestart.components.GuildTownViewAssetLoader;
import jp.talveren.warofnations.models.town.TownPlot;
import jp.talveren.warofnations.town.TownDemolishJobTest;
import jp.talveren.warofnations.town.TownResearchJobTest;

/**
 * A veteran creates a guild, donates iron to its bank, builds the alliance base and raises it to
 * phase 10 (each phase needs iron in the bank), then opens the base town from the main menu, taps
 * a free plot and builds a guild building from the store. The guild building limit then keeps a
 * second one out of the store. The building's timer takes a speed-up; then its Boosts sell a base
 * boost, which the active boosts cancel, and close on the back key, its Status upgrades it, and a
 * section 0 plot's store lists that section's guild buildings. The Refinery there makes composite of the player's resources, whose
 * production a speed-up finishes; the Workshop presses the guild's composite into plates; the
 * Academy's research starts at the player's lab; the Monument is raised with plates and composite,
 * and the Workshop combines the plates left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class GuildTownJobTest {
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
    public void aGuildRaisesItsBaseAndBuildsInIt() throws Exception {
        WoNActivity activity = GameStart.launch();
        GameStart.waitFor(activity, MainMenuDialogFragment.class);
        // A research lab, where the Academy's research is done
        TownResearchJobTest.build(activity, ((WoNMapView) activity.mapView).mapScene, 4, 6, "Research Lab");
        HCDialogFragment.dismissAll();
        activity.findViewById(ViewIds2.main_menu_imagebutton).performClick();
        GameStart.waitFor(activity, MainMenuDialogFragment.class);
        GuildTownManager town = HCApplication.getDataStore().guildModel;
        assertFalse(town.isGuildTownAvailable());
        GuildScreens.create(activity, "Iron Wolves");
        GuildDialogFragment guild = GameStart.waitFor(activity, GuildDialogFragment.class);
        View general = tab(guild, guild.tabTags[0]).getView();

        // The bank's donate button: 1000 of the player's iron go to the guild
        general.findViewById(ViewIds2.donate_button).performClick();
        DonateDialog donate = shown(DonateDialog.class);
        ListView rows = donate.getView().findViewById(ViewIds2.donate_listview);
        View ironRow = donate.donateAdapter.getView(1, null, rows);
        ((GuildDonateAdapter.DonateCellHolder) ironRow.getTag()).onDialogNumberSet(0, 1000, 0, false, 1000);
        donate.getView().findViewById(ViewIds2.donate_button).performClick();
        GameStart.waitUntil("the donate_to_guild answer did not come", () -> HCDialogFragment.findByClass(DonateDialog.class) == null);
        assertEquals(19800 - 1000, HCApplication.getDataStore().player.resources.getIron(), 0);
        assertEquals(1000, HCApplication.getDataStore().getGuild().resources.getResourceAmount(1).quantity);

        // Built from the world map: a free hex's menu offers it; phase 1 needs 100 iron in the bank
        HCDialogFragment.dismissAll();
        idle();
        TownDemolishJobTest.tapHex(activity, ((WoNMapView) activity.mapView).mapScene, 8, 8).guildBuildButton.performClick();
        pressButton(shown(GuildTownBuildDialog.class));
        GuildConstructionCompleteDialogFragment complete = shown(GuildConstructionCompleteDialogFragment.class);
        assertEquals(1, town.getRank());
        assertEquals(8, HCApplication.getDataStore().getGuild().guildTown.hexX);
        complete.getView().findViewById(ViewIds2.okay_button).performClick();
        GameStart.waitUntil("the construction's dialog did not close", () -> HCDialogFragment.findByClass(GuildConstructionCompleteDialogFragment.class) == null);
        // The HUD's menu button brings the main menu back after the map's menu
        activity.findViewById(ViewIds2.main_menu_imagebutton).performClick();
        GameStart.menuCell(GameStart.waitFor(activity, MainMenuDialogFragment.class), DrawableResources.icon_alliance).performClick();
        GuildDialogFragment guildAgain = GameStart.waitFor(activity, GuildDialogFragment.class);
        View base = tab(guildAgain, guildAgain.tabTags[0]).getView();
        // Each next phase from the guild's base panel, up to phase 10, where the base town opens
        for (int phase = 2; phase <= 10; phase++) {
            base.findViewById(ViewIds2.upgrade_button).performClick();
            pressButton(shown(GuildTownBuildDialog.class));
            complete = shown(GuildConstructionCompleteDialogFragment.class);
            assertEquals(phase, town.getRank());
            complete.getView().findViewById(ViewIds2.okay_button).performClick();
            GameStart.waitUntil("the construction's dialog did not close", () -> HCDialogFragment.findByClass(GuildConstructionCompleteDialogFragment.class) == null);
        }
        assertTrue(town.isGuildTownAvailable());
        HCDialogFragment.dismissAll();
        idle();

        GameStart.menuCell(GameStart.waitFor(activity, MainMenuDialogFragment.class), DrawableResources.icon_alliance_base).performClick();
        GameStart.waitUntil("the base town did not open", activity::isInTownMode);
        TownMapRenderer townScene = ((WoNMapView) activity.mapView).townScene;
        GameStart.waitUntil("the base town has no layer", () -> townScene.townLayer != null);

        // A tap on the first plot of section 1 (free; the phase opens two spots there)
        tapPlot(townScene, 1, 0);
        MenuDialog plotMenu = shown(MenuDialog.class);
        LinearLayout items = plotMenu.getView().findViewById(R.id.town_menu_items);
        assertEquals(1, items.getChildCount());
        items.getChildAt(0).performClick();
        GuildBuildingStoreDialog store = shown(GuildBuildingStoreDialog.class);
        GameStart.waitUntil("the guild building store lists nothing", () -> store.tileList.getAdapter() != null);
        ((ViewGroup) store.tileList.getAdapter().getView(0, null, store.tileList)).getChildAt(0).performClick();
        BuildingPurchaseDialog purchase = shown(BuildingPurchaseDialog.class);
        assertEquals("BOOST CENTER", ((android.widget.TextView) purchase.getView().findViewById(ViewIds2.title_textview)).getText().toString());
        purchase.getView().findViewById(ViewIds2.build_button).performClick();
        GameStart.waitUntil("the construct_guild_building answer did not come", () -> town.getBuilding(1, 0) != null);
        GuildBuilding built = town.getBuilding(1, 0);
        assertEquals(70001, built.buildingId);
        assertEquals("constructing", built.state);
        assertNotNull(built.actionCompleteTime);

        // The server keeps it: the town info the base asks for lists it again
        town.getBuildings().clear();
        town.refreshRank(activity, false, true);
        GameStart.waitUntil("the get_guild_town_info answer did not come", () -> town.getBuilding(1, 0) != null);
        assertEquals(built.uniqueId, town.getBuilding(1, 0).uniqueId);

        // One boost center a guild: on the other free plot the store's cell only explains that
        HCDialogFragment.dismissAll();
        idle();
        tapPlot(townScene, 1, 1);
        plotMenu = shown(MenuDialog.class);
        ((LinearLayout) plotMenu.getView().findViewById(R.id.town_menu_items)).getChildAt(0).performClick();
        GuildBuildingStoreDialog secondStore = shown(GuildBuildingStoreDialog.class);
        GameStart.waitUntil("the guild building store lists nothing", () -> secondStore.tileList.getAdapter() != null);
        ((ViewGroup) secondStore.tileList.getAdapter().getView(0, null, secondStore.tileList)).getChildAt(0).performClick();
        assertNotNull(shown(MessageDialogFragment.class));
        assertNull(HCDialogFragment.findByClass(BuildingPurchaseDialog.class));

        // The building's menu while it is built: its timer, whose hour of the speed-up store finishes it
        HCDialogFragment.dismissAll();
        idle();
        plotItem(townScene, 1, 0, 0);
        BuildingTimerFragment timer = shown(BuildingTimerFragment.class);
        AdapterView<?> speedUps = timer.getView().findViewById(R.id.speed_up_horizontal_listview);
        SpeedUpAdapter speedUpAdapter = (SpeedUpAdapter) speedUps.getAdapter();
        GameStart.waitUntil("no speed-up items", () -> speedUpAdapter.getCount() > 1);
        speedUpAdapter.getView(speedUpAdapter.getCount() - 1, null, speedUps).performClick();
        shown(ConfirmDialogFragment.class).getView().findViewById(R.id.confirm_button).performClick();
        GameStart.waitUntil("the speedup_guild_building answer did not come", () -> "Idle".equals(town.getBuilding(1, 0).state));

        // The Boosts: the game data's temporary base boosts by category; one is bought with the player's items
        server.addItem(5, 1);
        server.addItem(3, 1);
        plotItem(townScene, 1, 0, 0);
        TempBuffStoreDialog boosts = shown(TempBuffStoreDialog.class);
        assertEquals(2, boosts.getTabHost().getTabWidget().getTabCount());
        boosts.setCurrentTab(new ArrayList<>(boosts.buffsByCategory.keySet()).indexOf("economy"));
        TempBuffStoreDialog.BuffListFragment economy = (TempBuffStoreDialog.BuffListFragment) GuildScreens.tab(boosts, activity.getString(StringIds.buff_category_economy));
        GameStart.waitUntil("no boost listed", () -> economy.recyclerView.getAdapter() != null && economy.recyclerView.getAdapter().getItemCount() == 1);
        TempBuffAdapter.TempBuffViewHolder cell = ((TempBuffAdapter) economy.recyclerView.getAdapter()).onCreateViewHolder(economy.recyclerView, 0);
        ((TempBuffAdapter) economy.recyclerView.getAdapter()).bindItem(cell, 0);
        // The boost's effect by the game data's name for it (effect_type_name), not its key
        assertEquals("Output", cell.effectTypeText.getText().toString());
        cell.itemView.performClick();
        shown(TempBuffDialog.class).getView().findViewById(ViewIds2.button_purchase).performClick();
        GameStart.waitUntil("the buy_guild_boost answer did not come", () -> ActiveBuffBoost.countBuffs("temporary_guild_town_boost") == 1);
        // The active boosts (the Boosts dialog's count) list it; a tap on it asks to cancel it, and
        // confirmed (cancel_guild_boost) it ends: gone from the list and from the base's boosts
        GameStart.waitUntil("the active boosts do not show", () -> boosts.activeBoostsText.getVisibility() == View.VISIBLE);
        // of the two the base may run at once (the login's max_active_guild_boosts)
        assertEquals("Active boosts: 1/2", boosts.activeBoostsText.getText().toString());
        boosts.activeBoostsText.performClick();
        ActiveBuffsDialog active = shown(ActiveBuffsDialog.class);
        assertEquals(1, active.adapter.getItemCount());
        assertEquals("Active boosts: 1/2", active.activeBoostsText.getText().toString());
        BuffAdapter.BuffViewHolder boost = active.adapter.onCreateViewHolder(active.getView().findViewById(ViewIds2.recycler_view), 0);
        active.adapter.bindItem(boost, 0);
        boost.itemView.performClick();
        shown(ConfirmDialogFragment.class).getView().findViewById(R.id.confirm_button).performClick();
        GameStart.waitUntil("the cancel_guild_boost answer did not come", () -> active.adapter.getItemCount() == 0);
        assertEquals(0, ActiveBuffBoost.countBuffs("temporary_guild_town_boost"));
        GameStart.waitUntil("the base still counts the boost", () -> boosts.activeBoostsText.getVisibility() == View.GONE);
        active.dismiss();
        // The back key closes the Boosts dialog for good
        boosts.handleBack();
        GameStart.waitUntil("the Boosts dialog stayed", () -> HCDialogFragment.findByClass(TempBuffStoreDialog.class) == null);
        idle();
        assertNull(HCDialogFragment.findByClass(TempBuffStoreDialog.class));

        // The Status dialog: the next level and its upgrade (upgrade_guild_building)
        plotItem(townScene, 1, 0, 1);
        GuildBuildingUpgradeDialog status = shown(GuildBuildingUpgradeDialog.class);
        View next = status.getView().findViewById(ViewIds2.next_relativelayout);
        assertEquals(activity.getString(StringIds.string_362, 2), ((TextView) next.findViewById(ViewIds2.level_textview)).getText().toString());
        status.getView().findViewById(ViewIds2.upgrade_button).performClick();
        GameStart.waitUntil("the upgrade_guild_building answer did not come", () -> "upgrading".equals(town.getBuilding(1, 0).state));

        // A section 0 plot's store lists that section's guild buildings, none of the player's
        HCDialogFragment.dismissAll();
        idle();
        plotItem(townScene, 0, 0, 0);
        GuildBuildingStoreDialog sectionStore = shown(GuildBuildingStoreDialog.class);
        GameStart.waitUntil("the guild building store lists nothing", () -> sectionStore.tileList.getAdapter() != null);
        List<?> listed = ((AbstractNTileAdapter<?>) sectionStore.tileList.getAdapter()).getData();
        assertFalse(listed.isEmpty());
        for (Object building : listed) {
            assertEquals(0, ((Building) building).sectionId);
            assertNotNull(HCBaseApplication.currentComponentRegistry().getGuildBuildingModel(((Building) building).id));
        }

        // The Refinery, built there, makes 20 composite of the player's iron and oil (100 each a
        // batch of 10: start_resource_production); its production's speed-up finishes it
        // (speedup_resource_production) and the composite reaches the guild's bank
        build(activity, town, sectionStore, 0, 0, "Refinery");
        double oil = HCApplication.getDataStore().player.resources.getAmountOrZero(2);
        plotItem(townScene, 0, 0, 0);
        GuildResourceBuildingDialog refinery = shown(GuildResourceBuildingDialog.class);
        GuildResourceBuildingDialog.ResourceCellViewHolder recipe = refinery.adapter.onCreateViewHolder(refinery.getView().findViewById(ViewIds2.recycler_view), 0);
        refinery.adapter.bindItem(recipe, 0);
        recipe.seekBar.setProgress(20);
        recipe.itemView.performClick();
        GameStart.waitUntil("the start_resource_production answer did not come", () -> town.getBuilding(0, 0).production.resourceAmount == 20);
        GameStart.waitUntil("the oil was not paid", () -> HCApplication.getDataStore().player.resources.getAmountOrZero(2) == oil - 200);
        // A change of the player comes on the event thread: the bar's cells change on the UI thread
        List<?> cells = refinery.resourcesBar.adapter.items;
        EventManager.getInstance().sendEvent("onPlayerChanged");
        shadowOf(EventManager.getInstance().handler.getLooper()).idle();
        assertSame(cells, refinery.resourcesBar.adapter.items);
        idle();
        assertNotSame(cells, refinery.resourcesBar.adapter.items);
        GameStart.waitUntil("the production does not show", () -> refinery.productionPanel.root.getVisibility() == View.VISIBLE);
        refinery.productionPanel.speedUpButton.performClick();
        AdapterView<?> hour = shown(GuildBuildingSpeedUpDialog.class).getView().findViewById(R.id.speed_up_horizontal_listview);
        GameStart.waitUntil("no speed-up items", () -> hour.getAdapter() != null && hour.getAdapter().getCount() > 1);
        hour.getAdapter().getView(hour.getAdapter().getCount() - 1, null, hour).performClick();
        shown(ConfirmDialogFragment.class).getView().findViewById(R.id.confirm_button).performClick();
        GameStart.waitUntil("the composite did not reach the bank", () -> HCApplication.getDataStore().getGuild().resources.getAmount(8) == 20);

        // The Workshop presses the bank's composite and iron into three plates (construct_guild_material),
        // which the uplink brings to the bank once their time has passed
        buildOnPlot(activity, town, townScene, 0, 1, "Workshop");
        MaterialBuildingDialog workshop = shown(MaterialBuildingDialog.class);
        GuildBuildingProductionFragment produce = (GuildBuildingProductionFragment) tab(workshop, workshop.tabTitles[0]);
        MaterialProduceAdapter.ProduceViewHolder plate = produce.adapter.onCreateViewHolder(produce.getView().findViewById(ViewIds2.recycler_view), 0);
        produce.adapter.onBindViewHolder(plate, 0);
        plate.amountSeekBar.setProgress(3);
        plate.itemView.performClick();
        GameStart.waitUntil("the construct_guild_material answer did not come", () -> town.getBuilding(0, 1).production.resourceAmount == 3);
        GameStart.waitUntil("the bank did not pay", () -> HCApplication.getDataStore().getGuild().resources.getAmount(8) == 5);
        server.passTime(900);
        GameStart.waitUntil("the plates did not reach the bank", () -> HCApplication.getDataStore().getGuild().resources.getAmount(7201) == 3);

        // The Academy's research: its tree's tech is researched at the player's lab (start_research)
        buildOnPlot(activity, town, townScene, 1, 1, "Academy");
        ResearchSelectDialog academy = shown(ResearchSelectDialog.class);
        GameStart.waitUntil("no research tree", () -> academy.getChildFragmentManager().getFragments().stream().anyMatch(tab -> tab instanceof ResearchTab && tab.getView() != null));
        RecyclerView techs = academy.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.items_recycler_view);
        GameStart.waitUntil("no techs", () -> techs.findViewHolderForAdapterPosition(0) != null);
        techs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.backing_panel_group).performClick();
        TextView research = shown(PowerRewardDialog.class).getView().findViewById(R.id.research_button);
        GameStart.waitUntil("no research button", () -> research.isShown());
        research.performClick();
        GameStart.waitUntil("the research did not start", () -> PlayerBuildings.getInstance().findLab().techResearch != null);
        assertEquals(70041, PlayerBuildings.getInstance().findLab().techResearch.techId);

        // The Monument lists its next level's plate and composite from the bank, and is raised with them
        buildOnPlot(activity, town, townScene, 0, 2, "Monument");
        GuildMonumentDialog monument = shown(GuildMonumentDialog.class);
        assertEquals(1, monument.itemAdapter.getItemCount());
        monument.getView().findViewById(ViewIds2.upgrade_button).performClick();
        GameStart.waitUntil("the upgrade_guild_building answer did not come", () -> "upgrading".equals(town.getBuilding(0, 2).state));
        // The Monument stands on the last plot of section 0: the town shows its upgrade over it
        TownPlot monumentPlot = townScene.townLayer.townLayout.entries.get(0).plots.get(2);
        GameStart.waitUntil("the upgrade does not show over the Monument", () -> townScene.townLayer.infoPanel.isVisible()
                && townScene.townLayer.infoPanel.getPosition().x == monumentPlot.x * 2f);
        server.passTime(3600);
        town.refreshRank(activity, false, true);
        GameStart.waitUntil("the monument was not raised", () -> town.getBuilding(0, 2).upgradeRank == 2);
        assertEquals(0, town.getBuilding(0, 2).upgradesLeft);

        // The Boost Center, raised meanwhile to its last level (2): its Status shows it as the last
        HCDialogFragment.dismissAll();
        idle();
        GameStart.waitUntil("the Boost Center was not raised", () -> town.getBuilding(1, 0).upgradeRank == 2);
        plotItem(townScene, 1, 0, 1);
        assertTrue(shown(GuildBuildingUpgradeDialog.class).getView().findViewById(ViewIds2.max_level_textview).isShown());

        // The Workshop's Combine lists the bank's two plates left, and combines them into one (fuse_guild_materials)
        HCDialogFragment.dismissAll();
        idle();
        plotItem(townScene, 0, 1, 1);
        MaterialBuildingDialog combine = shown(MaterialBuildingDialog.class);
        MaterialCombineAdapter materials = ((GuildResourcesFragment) tab(combine, combine.tabTitles[1])).adapter;
        MaterialCombineAdapter.MaterialCombineViewHolder plates = materials.onCreateViewHolder(new LinearLayout(activity), 0);
        materials.bindItem(plates, 0);
        assertEquals(activity.getString(StringIds.string_728, "2"), plates.quantityView.getText().toString());
        plates.itemView.performClick();
        shown(MaterialCombineDialog.class).getView().findViewById(ViewIds2.combine_button).performClick();
        GameStart.waitUntil("the fuse_guild_materials answer did not come", () -> HCApplication.getDataStore().getGuild().resources.getAmount(7202) == 1);
        assertEquals(0, HCApplication.getDataStore().getGuild().resources.getAmount(7201));
    }

    /**
     * The base town's shadow atlas is its secondary one: when it fails after the buildings' atlas
     * loaded, the town still opens with the buildings (WoNTownLayer then draws no shadows).
     */
    @Test
    public void aFailedShadowAtlasStillLoadsTheBuildings() {
        GuildTownViewAssetLoader loader = new GuildTownViewAssetLoader();
        List<Object> reports = new ArrayList<>();
        loader.atlasesCallback = new GuildTownViewAssetLoader.AtlasesLoaded() {
            public void onAtlasesLoaded(Map atlases) { reports.add(atlases); }
            public void onAtlasesFailed() { reports.add("failed"); }
        };
        loader.loadedAtlases = new HashMap();
        loader.queueAtlasPairs();
        new GuildTownAtlasCallback(loader).onAtlasReady(GuildTownViewAssetLoader.buildingsTextureKey, GuildTownViewAssetLoader.buildingsAtlasKey, null, null);
        new GuildTownAtlasCallback(loader).onAtlasLoadFailed(GuildTownViewAssetLoader.shadowsTextureKey, GuildTownViewAssetLoader.shadowsAtlasKey);
        assertEquals(Collections.singletonList(Collections.singletonMap(GuildTownViewAssetLoader.buildingsTextureKey, null)), reports);
    }

    /** From the map, the empty plot's store builds the named guild building; the plot then opens it. */
    private void buildOnPlot(WoNActivity activity, GuildTownManager town, TownMapRenderer townScene, int section, int spot, String name) throws InterruptedException {
        HCDialogFragment.dismissAll();
        idle();
        plotItem(townScene, section, spot, 0);
        build(activity, town, shown(GuildBuildingStoreDialog.class), section, spot, name);
        plotItem(townScene, section, spot, 0);
    }

    /** Builds the named guild building from the plot's open store; time passes until it stands. */
    private void build(WoNActivity activity, GuildTownManager town, GuildBuildingStoreDialog store, int section, int spot, String name) throws InterruptedException {
        GameStart.waitUntil("the guild building store lists nothing", () -> store.tileList.getAdapter() != null);
        List<?> buildings = ((AbstractNTileAdapter<?>) store.tileList.getAdapter()).getData();
        int at = 0;
        while (!name.equals(((Building) buildings.get(at)).name)) {
            at++;
        }
        ((ViewGroup) store.tileList.getAdapter().getView(at / 2, null, store.tileList)).getChildAt(at % 2).performClick();
        shown(BuildingPurchaseDialog.class).getView().findViewById(ViewIds2.build_button).performClick();
        GameStart.waitUntil("the construct_guild_building answer did not come", () -> town.getBuilding(section, spot) != null);
        server.passTime(3600);
        town.refreshRank(activity, false, true);
        GameStart.waitUntil("the building did not stand", () -> "Idle".equals(town.getBuilding(section, spot).state));
        HCDialogFragment.dismissAll();
        idle();
    }

    /** Taps a plot and the item of its menu at the index. */
    private static void plotItem(TownMapRenderer townScene, int section, int spot, int item) throws InterruptedException {
        tapPlot(townScene, section, spot);
        LinearLayout items = shown(MenuDialog.class).getView().findViewById(R.id.town_menu_items);
        items.getChildAt(item).performClick();
    }

    /**
     * The button of the build dialog, pressed once it shows (each phase's dialog is a new one,
     * whose ButtonClickListener lets its first click through).
     */
    private static void pressButton(GuildTownBuildDialog dialog) {
        assertEquals(View.VISIBLE, dialog.button.getVisibility());
        dialog.button.performClick();
    }

    /** The town layer's own tap handler, just above the plot's anchor in scene coordinates. */
    private static void tapPlot(TownMapRenderer townScene, int section, int spot) {
        TownPlot plot = townScene.townLayer.townLayout.entries.get(section).plots.get(spot);
        townScene.onTileTapped(new PointF(plot.x * 2, plot.y * 2 + 1));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }}
