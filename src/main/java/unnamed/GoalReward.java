/*
 * Turns goal reward data into lists of GoalReward wrappers and resolves each wrapped Reward into
 * display data. The list builders read a goal's six resource amounts, its item JSON, its buff id
 * and its reward group, then create Reward rows for the first three and append the group's stored
 * rows from the component registry. The instance getters look the reward's targetId up in that
 * registry according to rewardType, so each call reflects the registry at that moment. Zero
 * amounts are skipped; negative ones are kept.
 */
package unnamed;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Achievement;
import jp.talveren.warofnations.data.databaserow.Buff;
import jp.talveren.warofnations.data.databaserow.Goal;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databaserow.ResourceType;
import jp.talveren.warofnations.data.databaserow.Reward;
import jp.talveren.warofnations.data.databaserow.WorldEventBuff;
import jp.talveren.warofnations.data.json.ClientActiveGoal;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.util.ItemUtils;
import jp.talveren.warofnations.util.ResourceHelper;

/**
 * Wraps a {@link jp.talveren.warofnations.data.databaserow.Reward} and builds the reward lists of
 * server goals and client goals.
 */
public class GoalReward {

	/**
	 * getResourceType and getIconPath read this directly, and getName does so through
	 * getResourceType, so these need it non-null; the other getters return empty values for null.
	 */
	public final Reward reward;

	public GoalReward(Reward reward) {
		this.reward = reward;
	}

	/**
	 * Builds a resource Reward with an empty name and the resource id as its targetId, so
	 * getResourceType finds it and getName falls through to the resource's displayName; money 500
	 * becomes quantity 500, type resource, target MONEY's id.
	 */
	public static GoalReward createGoalReward(Goal goal, int quantity, int claimType) {
		Reward reward = new Reward(goal.rewardGroupId, -1, quantity, "", "resource", claimType);
		return new GoalReward(reward);
	}
	
	public static GoalReward createClientGoalReward(ClientActiveGoal goal, int quantity, int claimType) {
		// Same as createGoalReward, except the first Reward argument is fixed at 1 instead of the
		// goal's group id.
		Reward reward = new Reward(1, -1, quantity, "", "resource", claimType);
		
		return new GoalReward(reward);
	}

	/**
	 * Order: the six resources in fixed order, then items, the buff, and the group's stored
	 * rewards.
	 */
	public static List listGoalRewards(Goal goal) {
		List rewards = new ArrayList();

		// Resource rewards
		if (goal.moneyReward != 0) {
			rewards.add(createGoalReward(goal, goal.moneyReward, ResourceHelper.ResourceId.MONEY.getValue()));
		}
		if (goal.foodReward != 0) {
			rewards.add(createGoalReward(goal, goal.foodReward, ResourceHelper.ResourceId.POWER.getValue()));
		}
		if (goal.oilReward != 0) {
			rewards.add(createGoalReward(goal, goal.oilReward, ResourceHelper.ResourceId.OIL.getValue()));
		}
		if (goal.ironReward != 0) {
			rewards.add(createGoalReward(goal, goal.ironReward, ResourceHelper.ResourceId.IRON.getValue()));
		}
		if (goal.titaniumReward != 0) {
			rewards.add(createGoalReward(goal, goal.titaniumReward, ResourceHelper.ResourceId.TITANIUM.getValue()));
		}
		if (goal.uraniumReward != 0) {
			rewards.add(createGoalReward(goal, goal.uraniumReward, ResourceHelper.ResourceId.URANIUM.getValue()));
		}

		// Item rewards
		if (goal.itemRewardJson != null) {
			// The JSON maps item id to quantity; a null parse result skips item rewards without
			// failing.
			SparseIntArray itemRewardMap = JsonParser.parseSparseIntArray(goal.itemRewardJson);
			if (itemRewardMap != null) {
				List<Integer> itemLookups = new ArrayList<Integer>();
				for (int i = 0; i < itemRewardMap.size(); i++) {
					// Ids are collected so the registry resolves all items in one call instead of
					// one per item.
					itemLookups.add(itemRewardMap.keyAt(i));
				}
				List<Item> items = HCBaseApplication.currentComponentRegistry().getItemsInList(itemLookups);
				if (items != null) {
					for (Item item : items) {
						// Items the registry does not return are dropped without a row.
						rewards.add(new GoalReward(new Reward(goal.rewardGroupId, -1, itemRewardMap.get(item.id), item.displayName, "item", item.id)));
					}
				}
			}
		}

		// World buffs
		if (goal.buffReward != 0) {
			BuffEffect buff = HCBaseApplication.currentComponentRegistry().getBuffEffect(goal.buffReward);
			if (buff != null) {
				// Truncates to a whole percent: a value of 0.25 gives 25 and the name "25% "
				// followed by the buff's displayName.
				int buffValue = (int)(buff.getBuff().value * 100);
				String buffRewardName = buffValue + "% " + buff.getBuff().displayName;
				// Buff rows use 1 as the first argument, not the goal's group, and target the
				// buff's own id.
				rewards.add(new GoalReward(new Reward(1, -1, 1, buffRewardName, "world_buff", buff.getBuff().id)));
			}
		}

		// Normal ol' rewards
		List<Reward> oldRewards = HCBaseApplication.currentComponentRegistry().getRewardsForGroup(goal.rewardGroupId);

		// Stored rows are wrapped unchanged and are never deduplicated, so a reward given both as
		// a goal amount and in the group appears twice.
		if (oldRewards != null) {
			for (Reward oldReward : oldRewards) {
				rewards.add(new GoalReward(oldReward));
			}
		}
		return rewards;
	}

	/**
	 * Follows the same rules, but adds the buff before items and gives every built row 1 as its
	 * first Reward argument.
	 */
	public static List listClientGoalRewards(ClientActiveGoal goal) {
		List rewards = new ArrayList();

		// Resource rewards
		if (goal.moneyReward != 0) {
			rewards.add(createClientGoalReward(goal, goal.moneyReward, ResourceHelper.ResourceId.MONEY.getValue()));
		}
		if (goal.foodReward != 0) {
			rewards.add(createClientGoalReward(goal, goal.foodReward, ResourceHelper.ResourceId.POWER.getValue()));
		}
		if (goal.oilReward != 0) {
			rewards.add(createClientGoalReward(goal, goal.oilReward, ResourceHelper.ResourceId.OIL.getValue()));
		}
		if (goal.ironReward != 0) {
			rewards.add(createClientGoalReward(goal, goal.ironReward, ResourceHelper.ResourceId.IRON.getValue()));
		}
		if (goal.titaniumReward != 0) {
			rewards.add(createClientGoalReward(goal, goal.titaniumReward, ResourceHelper.ResourceId.TITANIUM.getValue()));
		}
		if (goal.uraniumReward != 0) {
			rewards.add(createClientGoalReward(goal, goal.uraniumReward, ResourceHelper.ResourceId.URANIUM.getValue()));
		}

		// World buffs
		if (goal.buffReward != 0) {
			BuffEffect buff = HCBaseApplication.currentComponentRegistry().getBuffEffect(goal.buffReward);
			if (buff != null) {
				int buffValue = (int)(buff.getBuff().value * 100);
				String buffRewardName = buffValue + "% " + buff.getBuff().displayName;
				rewards.add(new GoalReward(new Reward(1, -1, 1, buffRewardName, "world_buff", buff.getBuff().id)));
			}
		}

		// Item rewards
		if (goal.itemRewardJson != null) {
			SparseIntArray itemRewardMap = JsonParser.parseSparseIntArray(goal.itemRewardJson);
			if (itemRewardMap != null) {
				List<Integer> itemLookups = new ArrayList<Integer>();
				for (int i = 0; i < itemRewardMap.size(); i++) {
					itemLookups.add(itemRewardMap.keyAt(i));
				}
				List<Item> items = HCBaseApplication.currentComponentRegistry().getItemsInList(itemLookups);
				if (items != null) {
					for (Item item : items) {
						rewards.add(new GoalReward(new Reward(1, -1, itemRewardMap.get(item.id), item.displayName, "item", item.id)));
					}
				}
			}
		}

		// Normal ol' rewards
		List<Reward> oldRewards = HCBaseApplication.currentComponentRegistry().getRewardsForGroup(goal.rewardGroupId);
		if (oldRewards != null) {
			for (Reward oldReward : oldRewards) {
				rewards.add(new GoalReward(oldReward));
			}
		}

		return rewards;
	}

	public Achievement getAchievement() {
		Achievement achievement = null;

		Item item = getItem();
		if (item != null) {
			if ("achievement".equals(item.subtype)) {
				// Only items whose subtype is achievement have one, looked up by the item's id.
				achievement = HCBaseApplication.currentComponentRegistry().getAchievement(item.id);
			}
		}

		return achievement;
	}

	/**
	 * Returns null if this goal reward is not associated with an item.
	 */
	public Item getItem() {
		if (reward != null) {
			if ("item".equals(reward.rewardType) || "guild_item".equals(reward.rewardType)) {
				// Guild items resolve through the same item lookup as ordinary items.
				return HCBaseApplication.currentComponentRegistry().getItem(reward.targetId);
			}
		}
		return null;
	}

	/**
	 * Returns null if this goal reward is not associated with a buff.
	 */
	public Buff getBuff() {
		if (reward != null) {
			if ("world_buff".equals(reward.rewardType)) {
				// Two lookups: targetId selects a world event buff, whose buffId then selects the
				// buff effect; a miss at either step returns null.
				WorldEventBuff wEBuff = HCBaseApplication.currentComponentRegistry().getWorldEventBuff(reward.targetId);
				if (wEBuff != null) {
					BuffEffect buff = HCBaseApplication.currentComponentRegistry().getBuffEffect(wEBuff.buffId);
					if (buff != null) {
						return buff.getBuff();
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns the world buff description, or null if not a world buff reward.
	 */
	public String getWorldBuffDescription() {
		String wEBuffReward = null;
		if (reward != null) {
			if ("world_buff".equals(reward.rewardType)) {
				WorldEventBuff wEBuff = HCBaseApplication.currentComponentRegistry().getWorldEventBuff(reward.targetId);
				if (wEBuff != null) {
					BuffEffect buff = HCBaseApplication.currentComponentRegistry().getBuffEffect(wEBuff.buffId);
					if (buff != null) {
						// Same two-step lookup as getBuff, with the text built from both records.
						wEBuffReward = RewardDisplayInfo.buildDescription(wEBuff, buff.getBuff());
					}
				}
			}
		}
		return wEBuffReward;
	}

	public String getDisplayName() {
		// Precedence: item description, then buff description, then rewardName, or an empty string
		// when there is no reward.
		Item goalItem = getItem();
		Buff goalBuff = getBuff();
		if (goalItem != null) {
			if (ItemUtils.isResource(goalItem)) {
				// Resource items fill the {amount} placeholder: "Gain {amount}" with quantity 500
				// becomes "Gain 500".
				return goalItem.description.replace("{amount}", reward == null ? "1" : String.valueOf(reward.quantity));
			}
			else {
				return goalItem.description;
			}
		}
		else if (goalBuff != null) {
			return goalBuff.buffDescription;
		}
		else if (reward == null) {
			return "";
		}
		else {
			return reward.rewardName;
		}
	}

	public String getImageUrl() {
		Item goalItem = getItem();
		Buff goalBuff = getBuff();

		if (goalItem != null) {
			return ImagePaths.getItemImagePath(goalItem.baseCacheKey);
		}
		else if (goalBuff != null) {
			return ImagePaths.getItemImagePath(goalBuff.baseCacheKey);
		}
		else if (reward == null) {
			return "";
		}
		else {
			// Uses rewardName as the image cache key when neither an item nor a buff is found.
			return ImagePaths.getItemImagePath(reward.rewardName);
		}
	}

	public String getName() {
		// An explicit reward name wins over the world buff, item and resource names
		Item goalItem = getItem();
		String bestReward = getWorldBuffDescription();
		ResourceType goalResource = getResourceType();

		// Precedence: a non-empty rewardName, then the world buff description, item displayName,
		// resource displayName, else "".
		if (reward != null && reward.rewardName != null && !reward.rewardName.isEmpty()) {
			bestReward = reward.rewardName;
		}
		else if (bestReward != null) {
			// keep the world buff description
		}
		else if (goalItem != null) {
			bestReward = goalItem.displayName;
		}
		else if (goalResource != null) {
			bestReward = goalResource.displayName;
		}
		else {
			bestReward = "";
		}

		return bestReward;
	}

	public int getAmount() {
		if (reward == null) {
			return 0;
		}

		return reward.quantity;
	}

	public final ResourceType getResourceType() {
		ResourceType resource = null;

		// Guild and ordinary resources share one resource type lookup by targetId.
		if ("guild_resource".equals(reward.rewardType) || "resource".equals(reward.rewardType)) {
			resource = HCBaseApplication.currentComponentRegistry().getResourceType(reward.targetId);
		}

		return resource;
	}

	/**
	 * Gets the icon Url associated with this reward
	 */
	public String getIconPath() {
		String iconPath = null;

		// A String switch throws NullPointerException when rewardType is null; types without a
		// case, such as world_buff, return null.
		switch (reward.rewardType) {
			case "resource":
			case "guild_resource":
				ResourceType resource = getResourceType();
				if (resource == null) {
					return null;
				}

				iconPath = ImagePaths.getItemImagePath(resource.baseCacheKey);
				break;
			case "item":
			case "guild_item":
				// Item rewards get an icon only when the item is an achievement; other items
				// return null.
				Achievement achievement = getAchievement();
				if (achievement == null) {
					return null;
				}

				iconPath = ImagePaths.getItemImagePath(achievement.iconBaseCacheKey);
				break;
			case "guild_metascore":
				// Guild metascore needs no lookup and uses the fixed influence_icon guild town
				// image.
				iconPath = ImagePaths.getGuildtownImagePath("influence_icon");
				break;
		}

		return iconPath;
	}
}
