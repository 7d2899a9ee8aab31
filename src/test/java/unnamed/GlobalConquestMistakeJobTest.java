package unnamed;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.RealTabHost;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.dialog.ErrorPopupDialogFragment;
import jp.talveren.warofnations.dialog.globalconquest.StaminaRefillPopupDialog;
import jp.talveren.warofnations.models.globalconquest.GlobalConquestModel;

/**
 * The stamina bar's refill popup stays open while the alliance's war ends (the map closes): the
 * player's refill then (buy_player_stamina) is refused NO_ACTIVE_WAR, and the popup shows the game
 * data's message for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class GlobalConquestMistakeJobTest {

    @Test
    public void aRefillAfterTheWarEndedIsRefusedWithItsMessage() throws Exception {
        try (GameServer server = GameStart.serve()) {
            WoNActivity activity = GameStart.launch();
            GuildScreens.createWithMembers(activity).getView().findViewById(ViewIds2.close_button).performClick();
            GameStart.waitUntil("the guild dialog closes", () -> GameStart.find(activity, GuildDialogFragment.class) == null);
            server.startConquestWar();
            GameStart.waitUntil("the sync does not bring the war", GlobalConquestModel::isLoaded);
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
            GameStart.waitUntil("the map shows no stamina", () -> map.getView() != null && map.staminaText != null);
            map.getView().findViewById(ViewIds2.stamina_bar).performClick();
            StaminaRefillPopupDialog refill = GameStart.waitFor(activity, StaminaRefillPopupDialog.class);

            // The war's hour passes with the popup open: the map closes, the popup stays
            server.passTime(3600);
            GameStart.waitUntil("the map stays open", () -> GameStart.find(activity, GlobalConquestMapDialog.class) == null);
            refill.buySelfButton.performClick();
            GameStart.waitFor(activity, ConfirmDialogFragment.class).getView().findViewById(ViewIds2.confirm_button).performClick();
            ErrorPopupDialogFragment error = GameStart.waitFor(activity, ErrorPopupDialogFragment.class);
            GameStart.waitUntil("the refusal's popup did not show", () -> error.getView() != null);
            assertEquals("Your alliance's war is over. Stamina can be refilled only while a war is on.",
                    ((TextView) error.getView().findViewById(jp.talveren.warofnations.R.id.description_text)).getText().toString());
        }
    }
}
