package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.dialog.globalconquest.GlobalConquestBattleDeployDialog;
import jp.talveren.warofnations.dialog.helicarrier.LoadTroopsDialogFragment;
import jp.talveren.warofnations.dialog.helicarrier.ViewEditArmyDialogFragment;
import jp.talveren.warofnations.models.globalconquest.GlobalConquestModel;

/**
 * The global conquest: the player's new alliance goes to war (the uplink's
 * GLOBAL_CONQUEST_WAR_START: a toast, and the sync brings the war); the main menu's Helicarrier
 * opens the conquest map with the player's stamina and the opponent; a guild mate's stamina gift
 * is told (global_conquest_stamina_gift) and counted on the map; a node's attack deploys the
 * helicarrier's army (get_helicarrier_armies), whose settings lead to its load troops' town tabs,
 * and its battle (attack_node) shows won, with its details, and spends the stamina; when the war's
 * hour is over its summary shows (global_conquest_war_end) and the map closes.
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
            // Its "?": the conquest's help page
            map.getView().findViewById(ViewIds2.info_button).performClick();
            HelpDialogFragment help = GameStart.waitFor(activity, HelpDialogFragment.class);
            assertEquals("http://localhost:" + server.port() + "/help/global_conquest?lang=en-us",
                    shadowOf((WebView) help.getView().findViewById(ViewIds2.help_webview)).getLastLoadedUrl());
            help.dismiss();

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

            // Its settings: the army's view, its load troops and the home town's tab of reserves
            army.findViewById(ViewIds2.settings_button).performClick();
            ViewEditArmyDialogFragment settings = GameStart.waitFor(activity, ViewEditArmyDialogFragment.class);
            assertEquals("View Army", settings.titleText.getText().toString());
            assertEquals("Units: 200/200", settings.unitCountText.getText().toString());
            settings.loadTroopsButton.performClick();
            LoadTroopsDialogFragment load = GameStart.waitFor(activity, LoadTroopsDialogFragment.class);
            assertEquals(1, load.tabLayout.getTabCount());
            assertEquals("Homebase", load.tabLayout.getCurrentTabTag());
            load.dismiss();
            settings.dismiss();

            army.performClick();
            deploy.deployButton.performClick();
            BattleRewardsDialog rewards = GameStart.waitFor(activity, BattleRewardsDialog.class);
            assertEquals("You Won", ((TextView) rewards.getView().findViewById(ViewIds2.title)).getText().toString());
            GameStart.waitUntil("the attack's stamina is not spent", () -> "50/100".equals(map.staminaText.getText().toString()));
            rewards.viewDetailsButton.performClick();
            BattleResultDialog details = GameStart.waitFor(activity, BattleResultDialog.class);
            details.attackerList.measure(0, 0);
            details.attackerList.layout(0, 0, 500, 1000);
            assertEquals("Total attack: 2000", text(details.attackerList.getChildAt(0)));
            details.dismiss();
            rewards.dismiss();

            server.passTime(3600);
            GameStart.waitFor(activity, GlobalConquestSummaryDialog.class);
            GameStart.waitUntil("the map stays open", () -> GameStart.find(activity, GlobalConquestMapDialog.class) == null);
        }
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
