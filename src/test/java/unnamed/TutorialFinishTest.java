package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import gameserver.GameServer;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.WoNActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A new player's tutorial runs on its own canned world and town; its last step's outro tells the
 * server (finish_tutorial), whose login answer replaces them, and the game goes on to the main
 * menu.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TutorialFinishTest {

    @Test
    public void theOutroFinishesTheTutorialWithTheServersLogin() throws Exception {
        try (GameServer server = GameStart.serve()) {
            server.newPlayer();
            WoNActivity activity = GameStart.launch();
            GameStart.waitFor(activity, StartTutorialDialog.class);
            TutorialManager tutorial = HCApplication.currentSettings();
            assertTrue(HCApplication.getDataStore().worldMap instanceof TutorialManager.MapDataProvider);
            assertEquals(6, HCApplication.getDataStore().worldInfo.originX);

            // The last step, as a screen brings it: the congratulations show the outro.
            tutorial.currentSection = tutorial.createSection(3050);
            tutorial.advance(activity);
            TutorialOutroDialog outro = GameStart.waitFor(activity, TutorialOutroDialog.class);
            outro.okayButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();

            GameStart.waitFor(activity, MainMenuDialogFragment.class);
            assertTrue(tutorial.isTutorialDisabled());
            assertTrue(HCApplication.getDataStore().userInfo.isTutorialComplete);
            assertEquals(-1, HCBaseApplication.currentConnectionManager().getInt("tutorialStep", -1));
            // The server's world and town, on the world's map.
            assertFalse(HCApplication.getDataStore().worldMap instanceof TutorialManager.MapDataProvider);
            assertEquals(0, HCApplication.getDataStore().worldInfo.originX);
            assertEquals(1, PlayerBuildings.getInstance().copyBuildings().size());
        }
    }
}
