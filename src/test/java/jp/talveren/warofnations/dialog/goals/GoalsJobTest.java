/*
 * Runs the goals dialog in Robolectric against a game server that is started before the test and
 * closed after it. The test opens the dialog from the HUD and reads the recommended goal and the
 * listed goals. It opens one goal's details and then a limited-time goal's offer. It claims the
 * met goal's reward and checks the money, the items and the active goals that follow. Last, it
 * feeds a hand-built Goal to a GoalRewardsAdapter to count the reward rows. hasGoal scans the
 * manager's active goals by id, and text reads a TextView found under a given view.
 */
package jp.talveren.warofnations.dialog.goals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import jp.talveren.warofnations.data.databaserow.Goal;
import jp.talveren.warofnations.data.json.ClientActiveGoal;
import jp.talveren.warofnations.ui.WrapperView;
import jp.talveren.warofnations.util.GoalManager;
import unnamed.GoalRewardsAdapter;
import unnamed.MainMenuDialogFragment;
import unnamed.ViewIds2;

@RunWith(RobolectricTestRunner.class)
public class GoalsJobTest {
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
     * A veteran opens the goals from the HUD's goals button: the goal met already (a Command
     * Center) is recommended with its claim button, the Iron Mine goal is listed with its
     * progress and opens its details. Claiming the reward gives the money and items, and the goal
     * leaves the list.
     */
    @Test
    public void aMetGoalIsClaimedFromTheGoalsDialogAndItsRewardLands() throws Exception {
        WoNActivity activity = GameStart.launch();
        GameStart.waitFor(activity, MainMenuDialogFragment.class);
        GoalManager goals = GoalManager.getInstance();
        // Goals arrive with a server answer after launch. Finding goal 2 shows they are loaded
        // before the money is read.
        GameStart.waitUntil("no answer brought the goals", () -> goals.findGoal(2) != null);
        // This is the balance before the claim, and the claimed 500 is added to it.
        double money = HCApplication.getDataStore().player.resources.amount5;

        activity.findViewById(R.id.top_goal_container).performClick();
        GoalsDialogFragment dialog = GameStart.waitFor(activity, GoalsDialogFragment.class);
        // The first child of the recommended layout is kept, and the claim button and the final
        // title check below read this same view.
        View recommended = ((LinearLayout) dialog.getView().findViewById(R.id.recommendedItemLayout)).getChildAt(0);
        assertEquals("Hold your Command Center", text(recommended, ViewIds2.goal_list_title_textview));
        ListView list = dialog.getView().findViewById(R.id.listView);
        list.measure(0, 0);
        // The list is laid out by hand so its rows exist as children for getChildAt.
        list.layout(0, 0, 1000, 1000);
        // Two rows are listed, the Iron Mine goal and the limited-time goal, so the recommended
        // goal is not counted among them.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Build an Iron Mine", text(list.getChildAt(0), ViewIds2.goal_list_title_textview));
        assertEquals("0/1 completed", text(list.getChildAt(0), ViewIds2.goal_list_progress_textview));
        // A goal that is not met has its claim button gone.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(ViewIds2.claim_reward_button).getVisibility());
        // A goal not met yet has no claim: its row opens the goal's details.
        ((WrapperView) list.getChildAt(0)).getItem().performClick();
        GoalDetailDialogFragment details = GameStart.waitFor(activity, GoalDetailDialogFragment.class);
        // The name is filled in after the dialog shows, so it is polled.
        GameStart.waitUntil("the goal's details show no name", () -> !text(details.getView(), R.id.goal_name).isEmpty());
        assertEquals("Build an Iron Mine", text(details.getView(), R.id.goal_name));
        assertEquals("0/1 completed", text(details.getView(), R.id.goal_detail_progress_text));
        details.dismiss();
        // The limited-time goal's details count down to its end; their info tells its offer
        GameStart.waitUntil("the details did not close", () -> GameStart.find(activity, GoalDetailDialogFragment.class) == null);
        // The list is laid out again, taller, before its second row is read, because getChildAt
        // finds a row only once it is laid out.
        list.layout(0, 0, 1000, 4000);
        assertEquals("Eyes on the Border", text(list.getChildAt(1), ViewIds2.goal_list_title_textview));
        ((WrapperView) list.getChildAt(1)).getItem().performClick();
        GoalDetailDialogFragment limited = GameStart.waitFor(activity, GoalDetailDialogFragment.class);
        // Only the limited-time goal's details are checked for a visible end timer.
        assertEquals(View.VISIBLE, limited.getView().findViewById(R.id.goal_end_timer).getVisibility());
        limited.getView().findViewById(R.id.goal_detail_info).performClick();
        LimitedTimeGoalDialogFragment offer = GameStart.waitFor(activity, LimitedTimeGoalDialogFragment.class);
        GameStart.waitUntil("the offer shows no text", () -> !text(offer.getView(), R.id.goal_text).isEmpty());
        assertEquals("For three days only: raise a Sensor Tower and watch the border for 1,500 oil.", text(offer.getView(), R.id.goal_text));
        // The offer is dismissed first because it was opened on top of the details.
        offer.dismiss();
        limited.dismiss();

        View claim = recommended.findViewById(ViewIds2.claim_reward_button);
        assertEquals(View.VISIBLE, claim.getVisibility());
        claim.performClick();
        // A claimed goal leaves the active goals once the answer is applied.
        GameStart.waitUntil("the claim_reward answer did not come", () -> !hasGoal(goals, 1));

        assertFalse(hasGoal(goals, 1));
        assertTrue(hasGoal(goals, 2));
        // Resources are doubles, so they are compared within 0.001.
        assertEquals(money + 500, HCApplication.getDataStore().player.resources.amount5, 0.001);
        assertEquals(2, HCApplication.getDataStore().getItemCount(1));
        // The same recommended view now shows the next goal, the Iron Mine.
        assertEquals("Build an Iron Mine", text(recommended, ViewIds2.goal_list_title_textview));

        // A goal whose buff reward the game data does not hold lists its item reward alone
        GoalRewardsAdapter rewards = new GoalRewardsAdapter(activity);
        // The reward JSON in the positional arguments names a single item, item 1 with a count of
        // 2, and that item alone should become an adapter row.
        rewards.setGoal(new Goal("Hold the line.", 0, 0, null, "Build", "Hold the Line", 4, null, null, null, 0, "goal_command_center",
                4, 0, true, 0, false, "{\"1\":2}", null, null, 0, "hold_the_line", 0, 4, 0, false, null, 0, 0, null, 0, 0, 0, 0,
                99, null, null, 0, 0));
        assertEquals(1, rewards.getCount());
    }

    /**
     * Linear scan over the active goals, each cast to ClientActiveGoal. It returns false when the
     * list is empty or no id matches.
     */
    private static boolean hasGoal(GoalManager goals, int goalId) {
        for (Object goal : goals.getActiveGoals()) {
            if (((ClientActiveGoal) goal).goalId == goalId) {
                return true;
            }
        }
        return false;
    }

    private static String text(View row, int id) {
        // Throws if the id is missing under the row or does not belong to a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
