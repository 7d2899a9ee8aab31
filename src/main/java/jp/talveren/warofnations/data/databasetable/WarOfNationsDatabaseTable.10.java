package jp.talveren.warofnations.data.databasetable;

import android.database.Cursor;
import java.util.Date;
import jp.talveren.databasesdk.DatabaseTable;
import jp.talveren.warofnations.data.databaserow.EventLootTable;
import jp.talveren.warofnations.data.databaserow.GameNews;
import jp.talveren.warofnations.data.databaserow.Goal;
import jp.talveren.warofnations.data.databaserow.GoalRequirement;
import jp.talveren.warofnations.data.databaserow.GuildDefaultRankList;
import jp.talveren.warofnations.data.databaserow.InstantSpeedupCost;
import jp.talveren.warofnations.data.databaserow.Invasion;
import jp.talveren.warofnations.data.databaserow.Item;

// Turns database cursor rows into row objects; date columns hold Unix seconds.
public abstract class WarOfNationsDatabaseTable extends DatabaseTable {

    /**
     * Reads the row at the cursor's current position. Each column is found by the ordinal of its
     * ColumnName constant, so the query's projection must list columns in exactly the enum's
     * declaration order. Reordering or inserting a constant shifts every later read onto the wrong
     * column, and nothing raises an error.
     */
    protected EventLootTable convertEventLootTable(Cursor c) {
        String actionType = c.getString(EventLootTable.ColumnName.ACTION_TYPE.ordinal());
        int attackerMaxLevel = c.getInt(EventLootTable.ColumnName.ATTACKER_MAX_LEVEL.ordinal());
        int attackerMinLevel = c.getInt(EventLootTable.ColumnName.ATTACKER_MIN_LEVEL.ordinal());
        String buildingType = c.getString(EventLootTable.ColumnName.BUILDING_TYPE.ordinal());
        int buildingUpgradeLevel = c.getInt(EventLootTable.ColumnName.BUILDING_UPGRADE_LEVEL.ordinal());
        int defenderMaxLevel = c.getInt(EventLootTable.ColumnName.DEFENDER_MAX_LEVEL.ordinal());
        int defenderMinLevel = c.getInt(EventLootTable.ColumnName.DEFENDER_MIN_LEVEL.ordinal());
        int durationHours = c.getInt(EventLootTable.ColumnName.DURATION_HOURS.ordinal());
        int eventId = c.getInt(EventLootTable.ColumnName.EVENT_ID.ordinal());
        int id = c.getInt(EventLootTable.ColumnName.ID.ordinal());
        // Any nonzero value, negative ones included, reads as true. Only 0 reads as false.
        boolean isAvailable = c.getInt(EventLootTable.ColumnName.IS_AVAILABLE.ordinal()) != 0;
        int lootGroup = c.getInt(EventLootTable.ColumnName.LOOT_GROUP_ID.ordinal());
        int sourceId = c.getInt(EventLootTable.ColumnName.SOURCE_ID.ordinal());
        long unixSeconds = c.getLong(EventLootTable.ColumnName.START_DATE.ordinal());
        // unixSeconds is a long, so 1000 is widened and the product is computed in long
        // arithmetic. For example, 1,400,000,000 s becomes 1,400,000,000,000 ms. With an int
        // operand, anything above 2,147,483 s would overflow. A stored 0 gives the epoch, not an
        // absent date.
        Date startDate = new Date(1000 * unixSeconds);
        // Arguments are positional and must follow the EventLootTable constructor's order. The
        // attacker and defender level bounds are adjacent ints, so a swapped pair still compiles.
        return new EventLootTable(actionType, attackerMaxLevel, attackerMinLevel, buildingType, buildingUpgradeLevel,
                defenderMaxLevel, defenderMinLevel, durationHours, eventId, id, isAvailable, lootGroup, sourceId,
                startDate);
    }

    /**
     * Uses the same ordinal-based column lookup as the other converters, so GameNews.ColumnName
     * must mirror the projection order.
     */
    protected GameNews convertGameNews(Cursor c) {
        String actionString = c.getString(GameNews.ColumnName.ACTION.ordinal());
        String bodyText = c.getString(GameNews.ColumnName.BODY.ordinal());
        String buttonText = c.getString(GameNews.ColumnName.BUTTON.ordinal());
        int durationHours = c.getInt(GameNews.ColumnName.DURATION_HOURS.ordinal());
        int id2 = c.getInt(GameNews.ColumnName.ID.ordinal());
        long unixSeconds2 = c.getLong(GameNews.ColumnName.START_TIME.ordinal());
        // Converts seconds to milliseconds in long arithmetic, as in the other date columns.
        Date startTime = new Date(1000 * unixSeconds2);
        String subText = c.getString(GameNews.ColumnName.SUBTITLE.ordinal());
        String titleText = c.getString(GameNews.ColumnName.TITLE.ordinal());
        // Seven of the eight arguments are Strings or ints in a fixed order, so the compiler
        // cannot catch a swap between neighbours of the same type.
        return new GameNews(actionString, bodyText, buttonText, durationHours, id2, startTime, subText, titleText);
    }

    /**
     * This is the widest mapping after Item. Every reward amount is read as an int, and each flag
     * except IS_GUILD becomes a boolean.
     */
    protected Goal convertGoal(Cursor c) {
        String bodyText = c.getString(Goal.ColumnName.BODY_TEXT.ordinal());
        int chainId = c.getInt(Goal.ColumnName.CHAIN_ID.ordinal());
        int chainStep = c.getInt(Goal.ColumnName.CHAIN_STEP.ordinal());
        String completionText = c.getString(Goal.ColumnName.COMPLETION_TEXT.ordinal());
        String displayCategory = c.getString(Goal.ColumnName.DISPLAY_CATEGORY.ordinal());
        String displayName = c.getString(Goal.ColumnName.DISPLAY_NAME.ordinal());
        int displayOrder = c.getInt(Goal.ColumnName.DISPLAY_ORDER.ordinal());
        String facebookAction = c.getString(Goal.ColumnName.FBSTREAM_ACTION.ordinal());
        String facebookObjectId = c.getString(Goal.ColumnName.FBSTREAM_OBJECT_ID.ordinal());
        String facebookObject = c.getString(Goal.ColumnName.FBSTREAM_OBJECT_TYPE.ordinal());
        int foodReward = c.getInt(Goal.ColumnName.FOOD_REWARD.ordinal());
        String icon = c.getString(Goal.ColumnName.ICON.ordinal());
        int id = c.getInt(Goal.ColumnName.ID.ordinal());
        int ironReward = c.getInt(Goal.ColumnName.IRON_REWARD.ordinal());
        boolean isAvailable = c.getInt(Goal.ColumnName.IS_AVAILABLE.ordinal()) != 0;
        // IS_GUILD stays a raw int, while the neighbouring flags are collapsed to booleans. The
        // Goal constructor takes it as an int in this position.
        int isGuild = c.getInt(Goal.ColumnName.IS_GUILD.ordinal());
        boolean isTutorial = c.getInt(Goal.ColumnName.IS_TUTORIAL.ordinal()) != 0;
        String itemRewardJson = c.getString(Goal.ColumnName.ITEM_REWARD_JSON.ordinal());
        String limitedText = c.getString(Goal.ColumnName.LIMITED_TEXT.ordinal());
        String limitedTitle = c.getString(Goal.ColumnName.LIMITED_TITLE_TEXT.ordinal());
        int moneyReward = c.getInt(Goal.ColumnName.MONEY_REWARD.ordinal());
        String name = c.getString(Goal.ColumnName.NAME.ordinal());
        int oilReward = c.getInt(Goal.ColumnName.OIL_REWARD.ordinal());
        int recommendedPriority = c.getInt(Goal.ColumnName.RECOMMENDED_PRIORITY.ordinal());
        boolean suppressLimitedLoginPopup = c.getInt(Goal.ColumnName.SUPPRESS_LIMITED_LOGIN_POPUP.ordinal()) != 0;
        String tickerText = c.getString(Goal.ColumnName.TICKER_TEXT.ordinal());
        int titaniumReward = c.getInt(Goal.ColumnName.TITANIUM_REWARD.ordinal());
        int type = c.getInt(Goal.ColumnName.TYPE.ordinal());
        long unixSeconds = c.getLong(Goal.ColumnName.UNLOCK_DATE.ordinal());
        // UNLOCK_DATE holds seconds, and the long multiplication keeps large values from
        // overflowing.
        Date unlockDate = new Date(1000 * unixSeconds);
        int unlockDurationHours = c.getInt(Goal.ColumnName.UNLOCK_DURATION_HOURS.ordinal());
        int unlockLevel = c.getInt(Goal.ColumnName.UNLOCK_LEVEL.ordinal());
        int uraniumReward = c.getInt(Goal.ColumnName.URANIUM_REWARD.ordinal());
        int xpReward = c.getInt(Goal.ColumnName.XP_REWARD.ordinal());
        // There are 33 positional arguments, and runs of same-typed rewards (food, iron, money,
        // oil, titanium, uranium, xp) sit close together. The order must match the Goal
        // constructor exactly.
        return new Goal(bodyText, chainId, chainStep, completionText, displayCategory, displayName, displayOrder,
                facebookAction, facebookObjectId, facebookObject, foodReward, icon, id, ironReward, isAvailable, isGuild,
                isTutorial, itemRewardJson, limitedText, limitedTitle, moneyReward, name, oilReward,
                recommendedPriority, suppressLimitedLoginPopup, tickerText, titaniumReward, type, unlockDate,
                unlockDurationHours, unlockLevel, uraniumReward, xpReward);
    }

    /**
     * Several "show me" columns are read as they are stored. No range or consistency check happens
     * here.
     */
    protected GoalRequirement convertGoalRequirement(Cursor c) {
        int areaId = c.getInt(GoalRequirement.ColumnName.AREA_ID.ordinal());
        String description = c.getString(GoalRequirement.ColumnName.DESCRIPTION.ordinal());
        int fbCreditCost = c.getInt(GoalRequirement.ColumnName.FB_CREDIT_COST.ordinal());
        int goalId = c.getInt(GoalRequirement.ColumnName.GOAL_ID.ordinal());
        int goldCost = c.getInt(GoalRequirement.ColumnName.GOLD_COST.ordinal());
        String icon = c.getString(GoalRequirement.ColumnName.ICON.ordinal());
        int id = c.getInt(GoalRequirement.ColumnName.ID.ordinal());
        boolean isConsumed = c.getInt(GoalRequirement.ColumnName.IS_CONSUMED.ordinal()) != 0;
        int numRequired = c.getInt(GoalRequirement.ColumnName.NUM_REQUIRED.ordinal());
        int requiredValue = c.getInt(GoalRequirement.ColumnName.REQUIRED_VALUE.ordinal());
        int showMeDistance = c.getInt(GoalRequirement.ColumnName.SHOWME_DISTANCE_FROM_CENTER.ordinal());
        boolean showMeIsExperimental = c.getInt(GoalRequirement.ColumnName.SHOWME_IS_EXPERIMENTAL.ordinal()) != 0;
        boolean showMeIsNpc = c.getInt(GoalRequirement.ColumnName.SHOWME_IS_NPC.ordinal()) != 0;
        int showMeLevel = c.getInt(GoalRequirement.ColumnName.SHOWME_LEVEL.ordinal());
        String showMeTargetId = c.getString(GoalRequirement.ColumnName.SHOWME_TARGET_ID.ordinal());
        String showMeText = c.getString(GoalRequirement.ColumnName.SHOWME_TEXT.ordinal());
        String showMeType = c.getString(GoalRequirement.ColumnName.SHOWME_TYPE.ordinal());
        // SHOWME_ZOOM is fractional, so it is read with getFloat. getInt would drop the fraction.
        float showMeZoom = c.getFloat(GoalRequirement.ColumnName.SHOWME_ZOOM.ordinal());
        int targetArrowId = c.getInt(GoalRequirement.ColumnName.TARGET_ARROW_ID.ordinal());
        int targetId = c.getInt(GoalRequirement.ColumnName.TARGET_ID.ordinal());
        String targetJson = c.getString(GoalRequirement.ColumnName.TARGET_JSON.ordinal());
        String targetType = c.getString(GoalRequirement.ColumnName.TARGET_TYPE.ordinal());
        String type = c.getString(GoalRequirement.ColumnName.TYPE.ordinal());
        // The argument order must track the GoalRequirement constructor. targetArrowId and
        // targetId are adjacent ints and would swap silently.
        return new GoalRequirement(areaId, description, fbCreditCost, goalId, goldCost, icon, id, isConsumed,
                numRequired, requiredValue, showMeDistance, showMeIsExperimental, showMeIsNpc, showMeLevel,
                showMeTargetId, showMeText, showMeType, showMeZoom, targetArrowId, targetId, targetJson, targetType,
                type);
    }

    /**
     * PERMISSIONS is passed on as the raw stored string without any parsing here.
     */
    protected GuildDefaultRankList convertGuildDefaultRankList(Cursor c) {
        String description = c.getString(GuildDefaultRankList.ColumnName.DESCRIPTION.ordinal());
        int id = c.getInt(GuildDefaultRankList.ColumnName.ID.ordinal());
        boolean isDefault = c.getInt(GuildDefaultRankList.ColumnName.IS_DEFAULT.ordinal()) != 0;
        String permissions = c.getString(GuildDefaultRankList.ColumnName.PERMISSIONS.ordinal());
        int rankOrder = c.getInt(GuildDefaultRankList.ColumnName.RANK_ORDER.ordinal());
        String rankTag = c.getString(GuildDefaultRankList.ColumnName.RANK_TAG.ordinal());
        return new GuildDefaultRankList(description, id, isDefault, permissions, rankOrder, rankTag);
    }

    /**
     * minCost and maxCost are read independently. Nothing here enforces minCost <= maxCost.
     */
    protected InstantSpeedupCost convertInstantSpeedupCost(Cursor c) {
        int cost = c.getInt(InstantSpeedupCost.ColumnName.COST.ordinal());
        int id = c.getInt(InstantSpeedupCost.ColumnName.ID.ordinal());
        int maxCost = c.getInt(InstantSpeedupCost.ColumnName.MAX_COST.ordinal());
        int minCost = c.getInt(InstantSpeedupCost.ColumnName.MIN_COST.ordinal());
        return new InstantSpeedupCost(cost, id, maxCost, minCost);
    }

    protected Invasion convertInvasion(Cursor c) {
        int commanderWithStatsId = c.getInt(Invasion.ColumnName.COMMANDER_WITH_STATS_ID.ordinal());
        int id = c.getInt(Invasion.ColumnName.ID.ordinal());
        int invasionId = c.getInt(Invasion.ColumnName.INVASION_ID.ordinal());
        // IS_AVAILABLE is kept as an int here, while the other converters turn the same column
        // name into a boolean. The Invasion constructor takes an int.
        int isAvailable = c.getInt(Invasion.ColumnName.IS_AVAILABLE.ordinal());
        // The arrival window is copied as stored. No check is made that the minimum does not
        // exceed the maximum.
        int maxSeconds = c.getInt(Invasion.ColumnName.MAX_SECONDS_TO_ARRIVE.ordinal());
        int minSeconds = c.getInt(Invasion.ColumnName.MIN_SECONDS_TO_ARRIVE.ordinal());
        int pointsAwarded = c.getInt(Invasion.ColumnName.POINTS_AWARDED.ordinal());
        // UNITS is passed on as the raw stored string.
        String units = c.getString(Invasion.ColumnName.UNITS.ordinal());
        int waveId = c.getInt(Invasion.ColumnName.WAVE_ID.ordinal());
        return new Invasion(commanderWithStatsId, id, invasionId, isAvailable, maxSeconds, minSeconds, pointsAwarded,
                units, waveId);
    }

    /**
     * Item has the most columns. The three currency costs are read as longs, and the rates,
     * chances and hour counts are read as floats.
     */
    protected Item convertItem(Cursor c) {
        String actionType = c.getString(Item.ColumnName.ACTION_TYPE.ordinal());
        String armorBottomOutfit = c.getString(Item.ColumnName.ARMOR_BOTTOM_OUTFIT.ordinal());
        String armorHatOutfit = c.getString(Item.ColumnName.ARMOR_HAT_OUTFIT.ordinal());
        String armorMaskOutfit = c.getString(Item.ColumnName.ARMOR_MASK_OUTFIT.ordinal());
        String armorTopOutfit = c.getString(Item.ColumnName.ARMOR_TOP_OUTFIT.ordinal());
        String article = c.getString(Item.ColumnName.ARTICLE.ordinal());
        int attack = c.getInt(Item.ColumnName.ATTACK.ordinal());
        String attackOutfitList = c.getString(Item.ColumnName.ATTACK_ANIM_LIST.ordinal());
        String baseCacheKey = c.getString(Item.ColumnName.BASE_CACHE_KEY.ordinal());
        int bonus = c.getInt(Item.ColumnName.BONUS.ordinal());
        int bonusEnemyType = c.getInt(Item.ColumnName.BONUS_ENEMY_TYPE.ordinal());
        int bonusPointsAbsolute = c.getInt(Item.ColumnName.BONUS_POINTS_ABS.ordinal());
        int buffId = c.getInt(Item.ColumnName.BUFF_ID.ordinal());
        String buildingTypeIds = c.getString(Item.ColumnName.BUILDING_TYPE_IDS.ordinal());
        int characterClassId = c.getInt(Item.ColumnName.CHARACTER_CLASS_ID.ordinal());
        // CONSUME_CHANCE is fractional. Reading it with getInt would truncate values such as 0.25
        // to 0.
        float consumeChance = c.getFloat(Item.ColumnName.CONSUME_CHANCE.ordinal());
        int defense = c.getInt(Item.ColumnName.DEFENSE.ordinal());
        String description = c.getString(Item.ColumnName.DESCRIPTION.ordinal());
        String displayCategory = c.getString(Item.ColumnName.DISPLAY_CATEGORY.ordinal());
        String displayName = c.getString(Item.ColumnName.DISPLAY_NAME.ordinal());
        int displayOrder = c.getInt(Item.ColumnName.DISPLAY_ORDER.ordinal());
        int duration = c.getInt(Item.ColumnName.DURATION.ordinal());
        int effectiveLevel = c.getInt(Item.ColumnName.EFFECTIVE_LEVEL.ordinal());
        float energyPer = c.getFloat(Item.ColumnName.ENERGY_PER.ordinal());
        int expAbsolute = c.getInt(Item.ColumnName.EXP_ABS.ordinal());
        float expPercentage = c.getFloat(Item.ColumnName.EXP_PER.ordinal());
        long unixSeconds1 = c.getLong(Item.ColumnName.EXPIRATION_DATE.ordinal());
        // EXPIRATION_DATE is seconds scaled to milliseconds. Because the multiplication is in long
        // arithmetic, it cannot overflow.
        Date expirationDate = new Date(1000 * unixSeconds1);
        // FOOD_COST, GOLD_COST and MONEY_COST are read with getLong. getInt would truncate
        // anything above 2,147,483,647.
        long foodCost = c.getLong(Item.ColumnName.FOOD_COST.ordinal());
        int fullRepairMoneyCost = c.getInt(Item.ColumnName.FULL_REPAIR_MONEY_COST.ordinal());
        long goldCost = c.getLong(Item.ColumnName.GOLD_COST.ordinal());
        int id = c.getInt(Item.ColumnName.ID.ordinal());
        boolean inGuildStore = c.getInt(Item.ColumnName.IN_GUILD_STORE.ordinal()) != 0;
        boolean inStore = c.getInt(Item.ColumnName.IN_STORE.ordinal()) != 0;
        boolean isAvailable = c.getInt(Item.ColumnName.IS_AVAILABLE.ordinal()) != 0;
        boolean isBuyable = c.getInt(Item.ColumnName.IS_BUYABLE.ordinal()) != 0;
        boolean isConsumable = c.getInt(Item.ColumnName.IS_CONSUMABLE.ordinal()) != 0;
        boolean isGuildDonateable = c.getInt(Item.ColumnName.IS_GUILD_DONATABLE.ordinal()) != 0;
        boolean isLimited = c.getInt(Item.ColumnName.IS_LIMITED.ordinal()) != 0;
        boolean isLoot = c.getInt(Item.ColumnName.IS_LOOT.ordinal()) != 0;
        boolean isQuantityPriced = c.getInt(Item.ColumnName.IS_QUANTITY_PRICED.ordinal()) != 0;
        boolean isRequestable = c.getInt(Item.ColumnName.IS_REQUESTABLE.ordinal()) != 0;
        boolean isSpecial = c.getInt(Item.ColumnName.IS_SPECIAL.ordinal()) != 0;
        boolean isStreamable = c.getInt(Item.ColumnName.IS_STREAMABLE.ordinal()) != 0;
        // Cooldown and immunity are fractional hours. For example, 1.5 means ninety minutes, so
        // getFloat keeps the half hour.
        float itemCooldownHours = c.getFloat(Item.ColumnName.ITEM_COOLDOWN_HOURS.ordinal());
        float itemImmunityHours = c.getFloat(Item.ColumnName.ITEM_IMMUNITY_HOURS.ordinal());
        String limitedUiSubtitle = c.getString(Item.ColumnName.LIMITED_UI_SUBTITLE.ordinal());
        String limitedUiTabText = c.getString(Item.ColumnName.LIMITED_UI_TAB_TEXT.ordinal());
        String limitedUiTitle = c.getString(Item.ColumnName.LIMITED_UI_TITLE.ordinal());
        String lootBaseCacheKey = c.getString(Item.ColumnName.LOOT_BASE_CACHE_KEY.ordinal());
        int maxDurability = c.getInt(Item.ColumnName.MAX_DURABILITY.ordinal());
        int minClanSize = c.getInt(Item.ColumnName.MIN_CLAN_SIZE.ordinal());
        long moneyCost = c.getLong(Item.ColumnName.MONEY_COST.ordinal());
        int moraleAbsolute = c.getInt(Item.ColumnName.MORALE_ABS.ordinal());
        String name = c.getString(Item.ColumnName.NAME.ordinal());
        String plural = c.getString(Item.ColumnName.PLURAL.ordinal());
        String projectileBaseCacheKey = c.getString(Item.ColumnName.PROJECTILE_BASE_CACHE_KEY.ordinal());
        int pvpBonusAttack = c.getInt(Item.ColumnName.PVP_BONUS_ATTACK.ordinal());
        int pvpBonusDefense = c.getInt(Item.ColumnName.PVP_BONUS_DEFENSE.ordinal());
        String saleUiSubtitle = c.getString(Item.ColumnName.SALE_UI_SUBTITLE.ordinal());
        String saleUiTitle = c.getString(Item.ColumnName.SALE_UI_TITLE.ordinal());
        boolean showDescriptionLtqEvent = c.getInt(Item.ColumnName.SHOW_DESCRIPTION_LTQ_EVENT.ordinal()) != 0;
        int speedupAbs = c.getInt(Item.ColumnName.SPEEDUP_ABS.ordinal());
        float speedupPer = c.getFloat(Item.ColumnName.SPEEDUP_PER.ordinal());
        String speedupType = c.getString(Item.ColumnName.SPEEDUP_TYPE.ordinal());
        long unixSeconds2 = c.getLong(Item.ColumnName.START_DATE.ordinal());
        // START_DATE is converted the same way as EXPIRATION_DATE.
        Date startDate = new Date(1000 * unixSeconds2);
        String storeCategory = c.getString(Item.ColumnName.STORE_CATEGORY.ordinal());
        String subtype = c.getString(Item.ColumnName.SUBTYPE.ordinal());
        String type = c.getString(Item.ColumnName.TYPE.ordinal());
        int unlockLevel = c.getInt(Item.ColumnName.UNLOCK_LEVEL.ordinal());
        // There are 69 positional arguments. Long runs of booleans and Strings share types, so
        // their order must match the Item constructor one for one.
        return new Item(actionType, armorBottomOutfit, armorHatOutfit, armorMaskOutfit, armorTopOutfit, article,
                attack, attackOutfitList, baseCacheKey, bonus, bonusEnemyType, bonusPointsAbsolute, buffId,
                buildingTypeIds, characterClassId, consumeChance, defense, description, displayCategory, displayName,
                displayOrder, duration, effectiveLevel, energyPer, expAbsolute, expPercentage, expirationDate, foodCost,
                fullRepairMoneyCost, goldCost, id, inGuildStore, inStore, isAvailable, isBuyable, isConsumable,
                isGuildDonateable, isLimited, isLoot, isQuantityPriced, isRequestable, isSpecial, isStreamable,
                itemCooldownHours, itemImmunityHours, limitedUiSubtitle, limitedUiTabText, limitedUiTitle,
                lootBaseCacheKey, maxDurability, minClanSize, moneyCost, moraleAbsolute, name, plural,
                projectileBaseCacheKey, pvpBonusAttack, pvpBonusDefense, saleUiSubtitle, saleUiTitle,
                showDescriptionLtqEvent, speedupAbs, speedupPer, speedupType, startDate, storeCategory, subtype, type,
                unlockLevel);
    }

}
