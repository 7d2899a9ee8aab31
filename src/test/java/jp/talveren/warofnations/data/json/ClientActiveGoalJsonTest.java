/*
 * Parses a two-goal JSON array into ClientActiveGoal objects with LoganSquare and checks plain
 * fields, the nested requirement list, leniently typed values and a null list. The first goal is
 * then serialized and parsed back, checking that its requirements and chain id survive the round
 * trip.
 */
package jp.talveren.warofnations.data.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bluelinelabs.logansquare.LoganSquare;

import java.util.List;

import org.junit.Test;

/** The server's active goals read through LoganSquare and Jackson, as the game reads them. */
public class ClientActiveGoalJsonTest {

    @Test
    public void goalsAndTheirRequirementsAreReadFromTheServerAnswer() throws Exception {
        List<ClientActiveGoal> goals = LoganSquare.parseList("["
                + "{\"goal_id\":12,\"name\":\"Train troops\",\"chain_id\":3,\"money_reward\":500,"
                + "\"extra\":{\"nested\":[1,2,{\"deep\":true}]},"
                + "\"requirements\":[{\"num_required\":10,\"num_completed\":\"4\",\"is_countdown\":true},"
                + "{\"num_required\":1,\"claim_reward\":\"maybe\"}],\"oil_reward\":25},"
                + "{\"goal_id\":13,\"requirements\":null}]", ClientActiveGoal.class);

        assertEquals(2, goals.size());
        ClientActiveGoal goal = goals.get(0);
        assertEquals(12, goal.goalId);
        assertEquals("Train troops", goal.name);
        assertEquals(500, goal.moneyReward);
        // The unknown nested key before the list is skipped whole; fields after it are still read.
        assertEquals(25, goal.oilReward);
        GoalRequirement first = (GoalRequirement) goal.requirements.get(0);
        assertEquals(10, first.numRequired);
        // num_completed arrives as the string "4" yet reads as the int 4.
        assertEquals(4, first.numCompleted);
        assertTrue(first.isCountdown);
        // claim_reward holds the non-boolean string maybe, which reads as false.
        assertFalse(((GoalRequirement) goal.requirements.get(1)).claimReward);
        // An explicit null requirements list stays null rather than becoming an empty list.
        assertNull(goals.get(1).requirements);

        ClientActiveGoal again = LoganSquare.parse(LoganSquare.serialize(goal), ClientActiveGoal.class);
        assertEquals(2, again.requirements.size());
        assertEquals(3, again.chainId);
    }
}
