/*
 * Callback that receives the updated PlayerRandomTimedReward object whenever it changes.
 */
package jp.talveren.warofnations.models.listener;

import jp.talveren.warofnations.data.json.PlayerRandomTimedReward;

public interface RandomTimeRewardListener {

    public void onRandomTimeRewardUpdate(PlayerRandomTimedReward updatedReward);
}
