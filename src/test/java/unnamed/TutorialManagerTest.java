package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.firebase.provider.FirebaseInitProvider;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The tutorial manager's rules as the application holds it (HCApplication.currentSettings(), a
 * PacketFactory over FakeServerData): which step a start resumes at, which moves it takes, what it
 * saves, and how a reset ends it. One application start, so the cases run in one method.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialManagerTest {

    @Test
    public void theTutorialResumesMovesSavesAndEndsByItsRules() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "jp.talveren.warofnations.firebaseinitprovider");
        TutorialManager tutorial = HCApplication.currentSettings();
        WarcomPreferences prefs = HCBaseApplication.currentConnectionManager();

        // A player not known yet starts at the first step, on the tutorial's map and world.
        tutorial.init();
        assertEquals(50, tutorial.currentSection.getSectionId());
        assertTrue(HCApplication.getDataStore().worldMap instanceof TutorialManager.MapDataProvider);
        assertNotNull("the step's town brings its world", HCApplication.getDataStore().worldInfo);
        assertEquals(6, HCApplication.getDataStore().worldInfo.originX);

        // A saved end step while the tutorial is not done resumes at the congratulations step.
        prefs.edit().putInt("tutorialStep", 9999).commit();
        tutorial.init();
        assertEquals(3050, tutorial.currentSection.getSectionId());
        assertFalse(tutorial.isTutorialDisabled());

        // Only a request for the current step moves on; a stale one is ignored.
        tutorial.currentSection = tutorial.createSection(400);
        tutorial.advanceToStep(300);
        assertEquals(400, tutorial.currentSection.getSectionId());
        tutorial.advanceToStep(400);
        assertEquals(500, tutorial.currentSection.getSectionId());
        // Step 500 waits for a tap on the map, so it is where a restart resumes.
        assertEquals(500, prefs.getInt("tutorialStep", -1));
        tutorial.advanceToStep(500);
        assertEquals(600, tutorial.currentSection.getSectionId());
        // Step 600 takes no map tap: the saved step stays.
        assertEquals(500, prefs.getInt("tutorialStep", -1));

        // A screen the step opens brings in the step's town through the start's callback.
        final CommandResponse[] delivered = new CommandResponse[1];
        tutorial.commandCallback = new CommandCallback<CommandResponse>() {
            @Override
            public void onResponse(CommandResponse response) {
                delivered[0] = response;
            }
        };
        tutorial.advance(null);
        assertNotNull(delivered[0].getReturnValue().optJSONArray("player_towns"));

        // Reset ends the tutorial and forgets the step, so the next start begins at the first.
        tutorial.resetTutorial();
        assertTrue(tutorial.isTutorialDisabled());
        assertEquals(-1, prefs.getInt("tutorialStep", -1));
        tutorial.init();
        assertEquals(50, tutorial.currentSection.getSectionId());
        // Once it is over, a screen's move drops the callback, and no step answers reach it.
        tutorial.resetTutorial();
        delivered[0] = null;
        tutorial.advance(null);
        assertNull(tutorial.commandCallback);
        assertNull(delivered[0]);

        // A player who has done it gets the world's map in place of the tutorial's.
        UserInfo done = new UserInfo();
        done.isTutorialComplete = true;
        HCApplication.getDataStore().userInfo = done;
        tutorial.init();
        assertTrue(tutorial.isTutorialDisabled());
        assertFalse(HCApplication.getDataStore().worldMap instanceof TutorialManager.MapDataProvider);
    }
}
