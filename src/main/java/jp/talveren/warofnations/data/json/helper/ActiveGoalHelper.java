package jp.talveren.warofnations.data.json.helper;

import java.util.List;

import jp.talveren.warofnations.data.json.ClientActiveGoal;
import jp.talveren.warofnations.data.json.GoalRequirement;

public class ActiveGoalHelper {

    /**
     * Sums numCompleted over all requirements. A null or empty list gives 0.
     */
    public static int getAmountCompleted(List<GoalRequirement> requirements) {
        int completeProgress = 0;
        if (requirements != null) {
            for (GoalRequirement requirement : requirements) {
                completeProgress += requirement.numCompleted;
            }
        }
        return completeProgress;
    }

    public static int getAmountRequired(List<GoalRequirement> requirements) {
        int maxProgress = 0;
        if (requirements != null) {
            for (GoalRequirement requirement : requirements) {
                maxProgress += requirement.numRequired;
            }
        }
        return maxProgress;
    }

    public static boolean checkGoalComplete(ClientActiveGoal clientActiveGoal) {
        List<GoalRequirement> requirements = clientActiveGoal.requirements;
        boolean isComplete = true;
        if (requirements == null) {
            return isComplete;
        }
        // The goal counts as complete only when every requirement has claimReward set. A null or
        // empty list counts as complete. clientActiveGoal itself must not be null.
        for (GoalRequirement requirement : requirements) {
            if (!requirement.claimReward) {
                isComplete = false;
                break;
            }
        }
        return isComplete;
    }

    /**
     * True when a requirement counts down (its amount shows as what is left of the target).
     */
    public static boolean isCountdown(List<GoalRequirement> requirements) {
        if (requirements != null) {
            for (GoalRequirement requirement : requirements) {
                if (requirement.isCountdown) {
                    return true;
                }
            }
        }
        return false;
    }

}
