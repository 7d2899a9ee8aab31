/*
 * Starts the test game server, launches the game and waits for the main menu, so the logged-in
 * player's model is loaded. It then builds a battle record from JSON in which that player attacks
 * with attack type 2 and winner 1, and checks the history line the helper writes for it.
 */
package jp.talveren.warofnations.data.json.helper;

import static org.junit.Assert.assertEquals;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.data.json.PlayerMinimalBattle;
import unnamed.MainMenuDialogFragment;

/** The battle history's line for the player's own outpost claim tells whether the claim held. */
@RunWith(RobolectricTestRunner.class)
public class OutpostClaimReportTest {
    @Test
    public void aLostClaimIsToldAsFailed() throws Exception {
        try (GameServer server = GameStart.serve()) {
            WoNActivity activity = GameStart.launch();
            GameStart.waitFor(activity, MainMenuDialogFragment.class);
            // The attacker id comes from the logged-in player's model, read only after the main
            // menu shows, so the record is the player's own claim.
            PlayerMinimalBattle lost = new PlayerMinimalBattle(new JSONObject().put("attack_type", 2).put("winner", 1)
                    .put("attacker_player_id", HCApplication.gameModel().player.playerId).put("x", 4).put("y", 6));
            // The expected sentence is compared whole, coordinates included, as the helper formats
            // them from the record.
            assertEquals("Your attempt to establish an outpost at 7, 6 failed.", PlayerMinimalBattleHelper.getBattleDescription(lost, activity));
        }
    }
}
