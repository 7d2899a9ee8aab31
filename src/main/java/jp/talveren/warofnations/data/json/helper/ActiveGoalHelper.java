package jp.talveren.warofnations.data.json.helper;

import java.util.List;

import jp.talveren.warofnations.data.json.ClientActiveGoal;
import jp.talveren.warofnations.data.json.GoalRequirement;

public class ActiveGoalHelper {

    /**
     * Sums mNumCompleted over all requirements. A null or empty list gives 0.
     */
    public static int getAmountCompleted(List<GoalRequirement> requirements) {
        int completeProgress = 0;
        if (requirements != null) {
            for (GoalRequirement requirement : requirements) {
                completeProgress += requirement.mNumCompleted;
            }
        }
        return completeProgress;
    }

    public static int getAmountRequired(List<GoalRequirement> requirements) {
        int maxProgress = 0;
        if (requirements != null) {
            for (GoalRequirement requirement : requirements) {
                maxProgress += requirement.mNumRequired;
            }
        }
        return maxProgress;
    }

    public static boolean checkGoalComplete(ClientActiveGoal clientActiveGoal) {
        List<GoalRequirement> requirements = clientActiveGoal.mRequirements;
        boolean isComplete = true;
        if (requirements == null) {
            return isComplete;
        }
        // The goal counts as complete only when every requirement has mClaimReward set. A null or
        // empty list counts as complete. clientActiveGoal itself must not be null.
        for (GoalRequirement requirement : requirements) {
            if (!requirement.mClaimReward) {
                isComplete = false;
                break;
            }
        }
        return isComplete;
    }

}
