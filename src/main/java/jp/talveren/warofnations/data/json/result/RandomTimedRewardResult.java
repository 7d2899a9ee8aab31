/*
 * Parses the reply to claiming a random timed reward. It carries the player's updated reward
 * state, the granted rewards and the loot. The reward state is null when absent, but rewards and
 * loot always fall back to empty default instances.
 */
package jp.talveren.warofnations.data.json.result;

import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.Loot;
import jp.talveren.warofnations.data.json.PlayerRandomTimedReward;

import org.json.JSONObject;

/*
 * Result type for the RandomTimedReward command
 */
public class RandomTimedRewardResult extends ReturnValue {
    public final PlayerRandomTimedReward playerRandomTimedReward;
    public final Rewards                 rewards;
    public final Loot                    loot;

    public RandomTimedRewardResult(JSONObject jso) {
        super(jso);

        JSONObject prtrJso = JsonParser.optJSONObject(jso, "player_random_timed_reward");
        if (prtrJso != null) {
            this.playerRandomTimedReward = new PlayerRandomTimedReward(prtrJso);
        } else {
            this.playerRandomTimedReward = null;
        }

        // Unlike playerRandomTimedReward, rewards is never null: a missing object gives a default
        // Rewards whose resources are also default.
        JSONObject rewardsJso = JsonParser.optJSONObject(jso, "rewards");
        if (rewardsJso != null) {
            this.rewards = new Rewards(rewardsJso);
        } else {
            this.rewards = new Rewards();
        }

        // Loot follows the same rule and falls back to a no-argument Loot.
        JSONObject lootJso = JsonParser.optJSONObject(jso, "loot");
        if (lootJso != null) {
            this.loot = new Loot(lootJso);
        } else {
            this.loot = new Loot();
        }
    }
}
