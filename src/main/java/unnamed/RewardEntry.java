/*
 * Goal reward entry holding either a reward row or plain text; getText maps missing text to an
 * empty string.
 */
package unnamed;

import jp.talveren.warofnations.data.databaserow.Reward;

public class RewardEntry extends GoalReward {

    public final String text;

    public RewardEntry(Reward reward) {
        super(reward);
        this.text = null;
    }

    public RewardEntry(String text) {
        super(null);
        this.text = text;
    }

    public String getText() {
        String str = this.text;
        return str == null ? "" : str;
    }

    public int getRewardCount() {
        // Text-only entries have no reward, so they count 0; reward entries count 1.
        if (this.reward == null) {
            return 0;
        }
        return 1;
    }
}
