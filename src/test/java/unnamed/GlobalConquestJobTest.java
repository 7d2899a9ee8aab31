package unnamed;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.models.globalconquest.GlobalConquestModel;

/**
 * The global conquest: the player's new alliance goes to war (the uplink's
 * GLOBAL_CONQUEST_WAR_START: a toast, and the sync brings the war); the main menu's Helicarrier
 * opens the conquest map with the player's stamina and the opponent; a guild mate's stamina gift
 * is told (global_conquest_stamina_gift); when the war's hour is over its summary shows
 * (global_conquest_war_end) and the map closes.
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
