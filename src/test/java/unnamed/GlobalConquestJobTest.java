package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.dialog.ErrorPopupDialogFragment;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.dialog.globalconquest.GlobalConquestBattleDeployDialog;
import jp.talveren.warofnations.dialog.globalconquest.ParticipationFragment;
import jp.talveren.warofnations.dialog.globalconquest.StaminaRefillPopupDialog;
import jp.talveren.warofnations.dialog.helicarrier.BattleDeployDialogFragment;
import jp.talveren.warofnations.dialog.helicarrier.ConfirmLoadTroopsDialogFragment;
import jp.talveren.warofnations.dialog.helicarrier.HelicarrierUnitAdapter;
import jp.talveren.warofnations.dialog.helicarrier.LoadTroopsDialogFragment;
import jp.talveren.warofnations.dialog.helicarrier.ViewEditArmyDialogFragment;
import jp.talveren.warofnations.models.globalconquest.GlobalConquestModel;

/**
 * The global conquest: the player's new alliance goes to war (the uplink's
 * GLOBAL_CONQUEST_WAR_START: a toast, and the sync brings the war); the main menu's Helicarrier
 * opens the conquest map with the player's stamina and the opponent; a guild mate's stamina gift
 * is told (global_conquest_stamina_gift) and counted on the map; a node's attack deploys the
 * helicarrier's army (get_helicarrier_armies, named by its slot), whose settings load the home
 * town's Riflemen and Scouts into the helicarrier (load_troops) and save the army (update_army);
 * its battle (attack_node) shows won, with the commander's experience and the details, spends the
 * stamina and costs the army a Rifleman, whose Repair (repair_army) and Upgrade (upgrade_army) are
 * answered; the stamina bar's refills (buy_guild_stamina, buy_player_stamina) fill the stamina, and a
 * member's leaving reprices the open popup's alliance refill; when the war's hour is over its summary
 * (global_conquest_war_end) and the conquest's end notice show, the map closes, a refill from the
 * popup left open is refused (NO_ACTIVE_WAR), and the summary's alliance contribution lists the
 * members with what each gave (get_participation_leaderboard).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class GlobalConquestJobTest {

    @Test
    public void theAllianceWarsInTheGlobalConquest() throws Exception {
        try (GameServer server = GameStart.serve()) {
            WoNActivity activity = GameStart.launch();
            GuildScreens.createWithMembers(activity).getView().findViewById(ViewIds2.close_button).performClick();
            GameStart.waitUntil("the guild dialog closes", () -> GameStart.find(activity, GuildDialogFragment.class) == null);

            server.startConquestWar();
            GameStart.waitUntil("no war toast", () -> toast(activity).contains("The war has started!"));
            GameStart.waitUntil("the sync does not bring the war", GlobalConquestModel::isLoaded);

            // The menu comes back as the alliance closes: the player taps the Helicarrier until the map opens.
            GameStart.waitUntil("the Helicarrier does not open the map", () -> {
                if (GameStart.find(activity, GlobalConquestMapDialog.class) != null) {
                    return true;
                }
                try {
                    GameStart.menuCell(GameStart.waitFor(activity, MainMenuDialogFragment.class), DrawableResources.helicarrier_icon).performClick();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                return false;
            });
            GlobalConquestMapDialog map = GameStart.find(activity, GlobalConquestMapDialog.class);
            GameStart.waitUntil("the map shows no stamina", () -> map.staminaText != null && "50/100".equals(map.staminaText.getText().toString()));
            assertEquals("Night Owls of Frontier", map.opponentInfoText.getText().toString());

            server.giftConquestStamina();
            GameStart.waitUntil("no gift toast", () -> toast(activity).contains("Drifter sent you 10 stamina."));
            GameStart.waitUntil("the map leaves out the gift", () -> "60/100".equals(map.staminaText.getText().toString()));

            // The first node's attack: the deploy dialog lists the helicarrier's army the stand-in keeps
            ((View) map.controller.nodeViews.get(1)).performClick();
            GlobalConquestBattleDeployDialog deploy = GameStart.waitFor(activity, GlobalConquestBattleDeployDialog.class);
            GameStart.waitUntil("no helicarrier army to deploy", () -> deploy.scsArmies.getAdapter().getItemCount() == 1);
            deploy.scsArmies.measure(0, 0);
            deploy.scsArmies.layout(0, 0, 1000, 500);
            View army = deploy.scsArmies.getChildAt(0);
            assertEquals("20k/20k", ((TextView) army.findViewById(ViewIds2.health_textview)).getText().toString());
            // named by its army slot
            assertEquals("Army 1", ((TextView) army.findViewById(ViewIds2.name_textview)).getText().toString());

            // Its settings: the army's view, its load troops and the home town's tab of reserves
            army.findViewById(ViewIds2.settings_button).performClick();
            ViewEditArmyDialogFragment settings = GameStart.waitFor(activity, ViewEditArmyDialogFragment.class);
            assertEquals("View Army", settings.titleText.getText().toString());
            assertEquals("Units: 200/200", settings.unitCountText.getText().toString());
            settings.loadTroopsButton.performClick();
            LoadTroopsDialogFragment load = GameStart.waitFor(activity, LoadTroopsDialogFragment.class);
            assertEquals(1, load.tabLayout.getTabCount());
            assertEquals("Homebase", load.tabLayout.getCurrentTabTag());
            // Its rows offer the town's reserves: its 500 Riflemen (200 aboard) and its 10 Scouts (none aboard)
            RecyclerView reserves = load.getView().findViewById(ViewIds2.recycler_view);
            assertEquals("x500 | x10", text(cell(reserves, 0).sourceAmountView) + " | " + text(cell(reserves, 1).sourceAmountView));
            // 300 Riflemen (more than are aboard) and the 10 Scouts transferred: the confirmation counts the
            // unit value the town loses (300 x 20 iron and 50 cash, 10 x 10 iron and 10 cash) and the fuel they
            // no longer burn (a Rifleman burns none, a Scout 1)
            cell(reserves, 0).onDialogNumberSet(0, 300, 0, false, 300);
            cell(reserves, 1).onDialogNumberSet(0, 10, 0, false, 10);
            load.transferButton.performClick();
            ConfirmLoadTroopsDialogFragment confirmLoad = GameStart.waitFor(activity, ConfirmLoadTroopsDialogFragment.class);
            assertEquals("-21.2k | -10", ((TextView) confirmLoad.getView().findViewById(ViewIds2.uv_lost)).getText() + " | "
                    + ((TextView) confirmLoad.getView().findViewById(ViewIds2.fuel_consumption_reduction)).getText());
            confirmLoad.okButton.performClick();
            GameStart.waitUntil("the load troops stays open", () -> GameStart.find(activity, LoadTroopsDialogFragment.class) == null);
            // (load_troops) the helicarrier holds 500 Riflemen, the town 200 more
            settings.loadTroopsButton.performClick();
            load = GameStart.waitFor(activity, LoadTroopsDialogFragment.class);
            HelicarrierUnitAdapter.UnitAmountViewHolder rifleman = cell(load.getView().findViewById(ViewIds2.recycler_view), 0);
            assertEquals("500/1000 x200", text(rifleman.itemView.findViewById(ViewIds2.helicarrier_amount_textview)) + " " + text(rifleman.sourceAmountView));
            load.dismiss();

            // Its edit: 150 Riflemen saved (update_army)
            settings.editButton.performClick();
            cell(settings.recyclerView, 0).onDialogNumberSet(0, 150, 0, false, 150);
            settings.rightButton.performClick();
            GameStart.waitUntil("the army is not saved", () -> "Units: 150/200".equals(settings.unitCountText.getText().toString())
                    && "View Army".equals(settings.titleText.getText().toString()));
            // whole in health, it is edited again, not repaired
            assertTrue(settings.editButton.isEnabled() && !settings.rightButton.isEnabled());
            settings.dismiss();

            army.performClick();
            deploy.deployButton.performClick();
            BattleRewardsDialog rewards = GameStart.waitFor(activity, BattleRewardsDialog.class);
            assertEquals("You Won", ((TextView) rewards.getView().findViewById(ViewIds2.title)).getText().toString());
            // Its commander gains the enemy health the army destroyed
            assertEquals("+1,000 XP", ((TextView) rewards.getView().findViewById(ViewIds2.xp_rewarded)).getText().toString());
            GameStart.waitUntil("the attack's stamina is not spent", () -> "50/100".equals(map.staminaText.getText().toString()));
            rewards.viewDetailsButton.performClick();
            BattleResultDialog details = GameStart.waitFor(activity, BattleResultDialog.class);
            details.attackerList.measure(0, 0);
            details.attackerList.layout(0, 0, 500, 1000);
            assertEquals("Total attack: 1500", text(details.attackerList.getChildAt(0)));
            details.dismiss();
            rewards.dismiss();

            // The battle cost the army a Rifleman: its Repair buys a speed-up (repair_army) that repairs it
            ((View) map.controller.nodeViews.get(2)).performClick();
            BattleDeployDialogFragment deploy2 = GameStart.waitFor(activity, GlobalConquestBattleDeployDialog.class);
            GameStart.waitUntil("no helicarrier army to deploy again", () -> deploy2.scsArmies.getAdapter().getItemCount() == 1);
            deploy2.scsArmies.measure(0, 0);
            deploy2.scsArmies.layout(0, 0, 1000, 500);
            deploy2.scsArmies.getChildAt(0).findViewById(ViewIds2.settings_button).performClick();
            ViewEditArmyDialogFragment hurt = GameStart.waitFor(activity, ViewEditArmyDialogFragment.class);
            assertEquals("Units: 149/200", hurt.unitCountText.getText().toString());
            assertTrue(hurt.rightButton.isEnabled());
            hurt.rightButton.performClick();
            ArmyRepairDialogFragment repair = GameStart.waitFor(activity, ArmyRepairDialogFragment.class);
            assertEquals("Army 1", repair.nameText.getText().toString());
            GameStart.waitUntil("no speed-ups", () -> row(repair, "Speed Up 5m") != null);
            row(repair, "Speed Up 5m").performClick();
            GameStart.waitFor(activity, ConfirmDialogFragment.class).getView().findViewById(ViewIds2.confirm_button).performClick();
            GameStart.waitUntil("the army is not repaired", () -> GameStart.find(activity, ArmyRepairDialogFragment.class) == null
                    && "Units: 150/200".equals(hurt.unitCountText.getText().toString()));
            // whole again, it is edited again, not repaired
            assertTrue(hurt.editButton.isEnabled() && !hurt.rightButton.isEnabled());

            // Its Upgrade: the army's tree, whose Army Drill is bought for 500 iron (upgrade_army)
            double iron = HCApplication.getDataStore().player.resources.getAmountOrZero(1);
            hurt.leftButton.performClick();
            firstTech(GameStart.waitFor(activity, ResearchSelectDialog.class)).performClick();
            ArmyUpgradeFragment upgrade = GuildScreens.shown(ArmyUpgradeFragment.class);
            upgrade.actionButton.performClick();
            GameStart.waitUntil("the army is not upgraded", () -> HCDialogFragment.findByClass(ArmyUpgradeFragment.class) == null
                    && HCApplication.getDataStore().player.resources.getAmountOrZero(1) == iron - 500);
            HCDialogFragment.findByClass(ResearchSelectDialog.class).dismiss();
            hurt.leftButton.performClick();
            firstTech(GameStart.waitFor(activity, ResearchSelectDialog.class)).performClick();
            upgrade = GuildScreens.shown(ArmyUpgradeFragment.class);
            assertEquals("Level 1", text(upgrade.getView().findViewById(ViewIds2.current_level_textview)));
            assertEquals(View.GONE, upgrade.actionButton.getVisibility());
            upgrade.dismiss();
            HCDialogFragment.findByClass(ResearchSelectDialog.class).dismiss();
            hurt.dismiss();
            deploy2.dismiss();

            // The stamina bar's refills: 10 for each of the alliance's four members (buy_guild_stamina),
            // then the 40 missing for the player (buy_player_stamina)
            map.getView().findViewById(ViewIds2.stamina_bar).performClick();
            StaminaRefillPopupDialog refill = GameStart.waitFor(activity, StaminaRefillPopupDialog.class);
            GameStart.waitUntil("the refills are not priced", () -> "Buy 10Each for 50".equals(text(refill.leftGuildButton))
                    && "Buy 100For 75".equals(text(refill.buySelfButton)));
            refill.leftGuildButton.performClick();
            GameStart.waitFor(activity, ConfirmDialogFragment.class).getView().findViewById(ViewIds2.confirm_button).performClick();
            GameStart.waitUntil("the alliance's refill is not bought", () -> "60/100".equals(map.staminaText.getText().toString()));
            map.getView().findViewById(ViewIds2.stamina_bar).performClick();
            StaminaRefillPopupDialog refill2 = GameStart.waitFor(activity, StaminaRefillPopupDialog.class);
            GameStart.waitUntil("the refill is not priced", () -> "Buy 100For 60".equals(text(refill2.buySelfButton))
                    && "Buy 10Each for 50".equals(text(refill2.leftGuildButton)));
            // a member leaves the alliance, the popup open: the sync's alliance conquest prices its refill for three
            server.allyLeaves();
            GameStart.waitUntil("the alliance's refill keeps its price", () -> "Buy 10Each for 38".equals(text(refill2.leftGuildButton)));
            refill2.buySelfButton.performClick();
            GameStart.waitFor(activity, ConfirmDialogFragment.class).getView().findViewById(ViewIds2.confirm_button).performClick();
            GameStart.waitUntil("the refill is not bought", () -> "100/100".equals(map.staminaText.getText().toString()));

            // The war's end, the refill popup open again: its summary, and the conquest's end notice (the
            // conquest's state after its event)
            map.getView().findViewById(ViewIds2.stamina_bar).performClick();
            StaminaRefillPopupDialog late = GameStart.waitFor(activity, StaminaRefillPopupDialog.class);
            server.passTime(3600);
            GlobalConquestSummaryDialog summary = GameStart.waitFor(activity, GlobalConquestSummaryDialog.class);
            GlobalConquestInfoDialog over = GameStart.waitFor(activity, GlobalConquestInfoDialog.class);
            GameStart.waitUntil("no end notice", () -> over.getView() != null);
            assertEquals("Global Conquest Over", text(over.getView().findViewById(ViewIds.title)));
            GameStart.waitUntil("the map stays open", () -> GameStart.find(activity, GlobalConquestMapDialog.class) == null);
            // an alliance refill from the popup left open is refused (buy_guild_stamina: NO_ACTIVE_WAR) in words
            late.leftGuildButton.performClick();
            GameStart.waitFor(activity, ConfirmDialogFragment.class).getView().findViewById(ViewIds2.confirm_button).performClick();
            ErrorPopupDialogFragment refused = GameStart.waitFor(activity, ErrorPopupDialogFragment.class);
            GameStart.waitUntil("the refusal's popup did not show", () -> refused.getView() != null);
            assertEquals("Your alliance's war is over. Stamina can be refilled only while a war is on.",
                    text(refused.getView().findViewById(jp.talveren.warofnations.R.id.description_text)));

            // The summary's alliance contribution (get_participation_leaderboard): the members left, with the
            // player's attack, points and node taken (rank, name, attacks, points, power, average)
            summary.allianceButton.performClick();
            AllianceContributionDialog contribution = GameStart.waitFor(activity, AllianceContributionDialog.class);
            GameStart.waitUntil("no members listed", () -> GameStart.find(contribution, ParticipationFragment.class) != null
                    && GameStart.find(contribution, ParticipationFragment.class).adapter.getItemCount() == 3);
            View tab = GameStart.find(contribution, ParticipationFragment.class).getView();
            assertEquals(View.GONE, tab.findViewById(ViewIds2.progress_bar).getVisibility());
            RecyclerView members = tab.findViewById(ViewIds2.participation_recyclerview);
            members.measure(0, 0);
            members.layout(0, 0, 1000, 1000);
            assertEquals("1 Commander 1 100 0 1.0 | 2 Drifter 0 0 0 0.0 | 3 Nomad 0 0 0 0.0",
                    cells(members, 0) + " | " + cells(members, 1) + " | " + cells(members, 2));
        }
    }

    /** The unit cell at that position of a unit list, laid out. */
    private static HelicarrierUnitAdapter.UnitAmountViewHolder cell(RecyclerView list, int position) throws InterruptedException {
        GameStart.waitUntil("no units listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return (HelicarrierUnitAdapter.UnitAmountViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /** The repair's speed-up row of that name. */
    private static View row(ArmyRepairDialogFragment repair, String name) {
        for (int i = 0; i < repair.itemList.getAdapter().getCount(); i++) {
            View row = repair.itemList.getAdapter().getView(i, null, repair.itemList);
            if (text(row).toLowerCase().contains(name.toLowerCase())) {
                return row;
            }
        }
        return null;
    }

    /** The panel of the first tech of the tree's tab, once it shows. */
    private static View firstTech(ResearchSelectDialog tree) throws InterruptedException {
        GameStart.waitUntil("the tree shows no tech", () -> {
            ResearchTab tab = GameStart.find(tree, ResearchTab.class);
            RecyclerView techs = tab == null || tab.getView() == null ? null : tab.getView().findViewById(ViewIds2.items_recycler_view);
            return techs != null && techs.findViewHolderForAdapterPosition(0) != null;
        });
        RecyclerView techs = GameStart.find(tree, ResearchTab.class).getView().findViewById(ViewIds2.items_recycler_view);
        return techs.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds2.backing_panel_group);
    }

    /** The texts of a list's row, one by one. */
    private static String cells(RecyclerView list, int position) {
        ViewGroup row = (ViewGroup) list.findViewHolderForAdapterPosition(position).itemView;
        StringBuilder cells = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            cells.append(i == 0 ? "" : " ").append(text(row.getChildAt(i)));
        }
        return cells.toString();
    }

    private static String toast(WoNActivity activity) {
        return activity.toast == null ? "" : text(activity.toast.getView());
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }
}
