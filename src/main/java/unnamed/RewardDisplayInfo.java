/*
 * Bundles a reward with its leaderboard reward, world-event buff and buff, and turns the buff data
 * into display text. The world-event buff's fraction becomes a whole percentage, which is
 * formatted with the buff's display name into a localized description in the current locale.
 */
package unnamed;

import java.util.Locale;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Buff;
import jp.talveren.warofnations.data.databaserow.LeaderboardReward;
import jp.talveren.warofnations.data.databaserow.Reward;
import jp.talveren.warofnations.data.databaserow.WorldEventBuff;

public class RewardDisplayInfo {
	public final Buff buff;
	public final LeaderboardReward leaderboardReward;
	public final Reward reward;
	public final WorldEventBuff worldEventBuff;

	public RewardDisplayInfo(Reward reward, LeaderboardReward leaderboardReward, WorldEventBuff worldEventBuff, Buff buff) {
		this.reward = reward;
		this.leaderboardReward = leaderboardReward;
		this.worldEventBuff = worldEventBuff;
		this.buff = buff;
	}

	public static int getBuffPercentage(WorldEventBuff worldEventBuff) {
		if (worldEventBuff != null) {
			// Converts a fraction to a percent, truncating toward zero: 0.155 gives 15.
			return (int) (worldEventBuff.value * 100.0f);
		}
		// A missing world-event buff shows as 0 percent rather than failing.
		return 0;
	}

	public static String getDescription(RewardDisplayInfo rewardDisplayInfo) {
		return buildDescription(rewardDisplayInfo.worldEventBuff, rewardDisplayInfo.buff);
	}

	public static String buildDescription(WorldEventBuff worldEventBuff, Buff buff) {
		String format = HCBaseApplication.currentContext().getString(StringIds.buff_description_with_percentage);
		int percentage = getBuffPercentage(worldEventBuff);
		Locale locale = LocaleManager.getCurrentLocale();
		// Arguments are passed percentage first, then the buff's display name; a null buff throws
		// NullPointerException here.
		return String.format(locale, format, new Object[]{Integer.valueOf(percentage), buff.displayName});
	}

	public int getWorldBuffPercentage() {
		return getBuffPercentage(this.worldEventBuff);
	}
}
