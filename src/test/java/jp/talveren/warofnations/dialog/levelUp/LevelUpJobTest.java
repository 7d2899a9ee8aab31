/*
 * Claims the goals dialog's recommended goal for a level-1 player and checks the level-up that
 * follows: the dialog's level text, its single reward row, the reward item now held and the HUD's
 * level text. The goals must be loaded into GoalManager before the top goal container is tapped.
 */
package jp.talveren.warofnations.dialog.levelUp;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.talveren.warofnations.GameStart;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.R;
import jp.talveren.warofnations.WoNActivity;
import jp.talveren.warofnations.dialog.goals.GoalsDialogFragment;
import jp.talveren.warofnations.util.GoalManager;

import unnamed.MainMenuDialogFragment;
import unnamed.ViewIds2;

@RunWith(RobolectricTestRunner.class)
public class LevelUpJobTest {
    /**
     * Item id under which the level's reward is counted in the data store.
     */
    private static final int GOLD_BAR = 5;

    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = GameStart.serve();
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * A veteran claims a goal whose experience reaches level 2: the answer's player rises a level,
     * the level-up screen shows the new level and its reward (a Gold Bar), which the player now
     * owns, and the HUD shows the level.
     */
    @Test
    public void aGoalsExperienceRaisesTheLevelAndTheLevelUpScreenShowsItsReward() throws Exception {
        WoNActivity activity = GameStart.launch();
        GameStart.waitFor(activity, MainMenuDialogFragment.class);
        // Goal 1 becoming known is the sign that the goal list has loaded, which the claim below
        // needs.
        GameStart.waitUntil("the goals are known", () -> GoalManager.getInstance().findGoal(1) != null);
        assertEquals(1, HCApplication.getDataStore().player.level);

        activity.findViewById(R.id.top_goal_container).performClick();
        GoalsDialogFragment goals = GameStart.waitFor(activity, GoalsDialogFragment.class);
        // Child 0 of the recommended layout is the goal whose claimed experience reaches level 2.
        View recommended = ((LinearLayout) goals.getView().findViewById(R.id.recommendedItemLayout)).getChildAt(0);
        recommended.findViewById(ViewIds2.claim_reward_button).performClick();

        LevelUpDialogFragment levelUp = GameStart.waitFor(activity, LevelUpDialogFragment.class);
        assertEquals("2", ((TextView) levelUp.getView().findViewById(R.id.player_level)).getText().toString());
        LinearLayout rewards = levelUp.getView().findViewById(ViewIds2.level_up_reward_linearlayout);
        // Reward rows are added after the dialog opens, so the single row is awaited before it is
        // read.
        GameStart.waitUntil("the level's rewards show", () -> rewards.getChildCount() == 1);
        assertEquals("GOLD BAR", ((TextView) rewards.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // Checked once the reward row is shown: going from level 1 to 2 leaves exactly one Gold
        // Bar held.
        assertEquals(1, HCApplication.getDataStore().getItemCount(GOLD_BAR));
        assertEquals("2", ((TextView) activity.findViewById(ViewIds2.hud_level_textview)).getText().toString());
    }
}
