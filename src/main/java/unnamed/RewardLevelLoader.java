/*
 * Database task that looks up the level-up rewards for one level and then shows them in the
 * level-up dialog's reward layout. execute does the lookup through the adapter and stores the
 * parsed reward map and item list in fields. onSuccess reads those fields, so it depends on
 * execute having run first.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Level;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.dialog.levelUp.LevelUpDialogFragment;

public class RewardLevelLoader extends DatabaseAgent.VoidTask {

    public final LevelUpDialogFragment owner;
    public final View view;
    public final int level;
    public SparseIntArray rewardMap;
    public List rewards;

    public RewardLevelLoader(LevelUpDialogFragment owner, DatabaseAgent agent, int level, View view) {
        // Qualified super call: the task is an inner class of DatabaseAgent and must be bound to
        // the given agent.
        agent.super();
        this.owner = owner;
        this.level = level;
        this.view = view;
    }

    @Override
    public void execute(DatabaseAdapter adapter) {
        Level levelDef = HCBaseApplication.currentComponentRegistry().getLevel(adapter, level);
        if (levelDef != null) {
            rewardMap = JsonParser.parseSparseIntArray(levelDef.itemRewardList);
            // rewards stays null when the level row is missing or parsing yields null, and
            // onSuccess then shows nothing.
            if (rewardMap != null) {
                this.rewards = LevelUpDialogFragment.getRewardItems(owner, rewardMap);
            }
        }
    }

    @Override
    public void onSuccess() {
        if (rewards != null) {
            LinearLayout levelUpRewardLayout = view.findViewById(ViewIds2.level_up_reward_linearlayout);
            // The stored list only gates this call; the items shown are built again from
            // rewardMap.
            LevelUpDialogFragment.showRewards(owner, levelUpRewardLayout, LevelUpDialogFragment.getRewardItems(owner, rewardMap), rewardMap);
        }
    }
}
