/*
 * Holds one immutable snapshot of the game settings sent by the server, filled in a single pass by
 * the constructor from a JSONObject. Nearly every field is set by a JsonParser helper keyed by a
 * snake_case name, with the helper chosen by the field's type: int, long, double, boolean, string,
 * int list, string list, int map or date. Most values are stored exactly as the helper returns
 * them. A few are fixed, defaulted or converted in code, and several string fields carry world
 * lists or JSON text that this class does not parse. Construction also writes the map theme value
 * into the application's current connection manager, so building an instance changes state outside
 * the object.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

import jp.talveren.warofnations.HCBaseApplication;

import org.json.JSONObject;

import unnamed.TimeDisplayHelper;

/**
 * An object for holding shared game properties
 */
public class SharedGameProperty implements Serializable {

	/**
	 * Fixed identifier for Java serialization. While it stays the same, a stream written before a
	 * field was added can still be read, and the missing fields come back as zero, false or null.
	 * Deserialization does not run the JSONObject constructor. On that path the slot-count
	 * fallback, the privacy URL fallback and the theme preference write are all skipped, and every
	 * value comes from the stream alone.
	 */
	private static final long serialVersionUID = 7232968771419623545L;

	/**
	 * Set at its declaration and never read from JSON, so it is 5 whatever the server sends. It
	 * has no link to the literal 5 used as the defense commander slot fallback in the constructor,
	 * so changing one leaves the other as it is.
	 */
	public final int baseValue = 5;
	/**
	 * Each final field here must be assigned exactly once in the constructor, or the class will
	 * not compile. A new setting therefore needs both a declaration and a read, and the reads
	 * follow the same order as these declarations. No range check is made on this level cap or on
	 * any other number in the class.
	 */
	public final int maxLevel;
	/**
	 * Plain string settings like this one get no fallback, unlike privacyPolicyUrl, so callers
	 * must cope with whatever optString gives for a missing or non-string key.
	 */
	public final String androidStoreUrl;
	/**
	 * Doubles come from optDouble and keep their fractions. No unit conversion is applied, so this
	 * time is in whatever unit the server uses.
	 */
	public final double androidZoomUiFadeTime;
	/**
	 * The three appirater counts are plain ints read from keys of matching names. Nothing in this
	 * class checks them against enableAppirater.
	 */
	public final int appiraterDaysUntilPrompt;
	public final int appiraterTimeBeforeReminding;
	public final int appiraterUsesUntilPrompt;
	/**
	 * Read from attacker_offset_pixels. Its counterpart defenderOffsetPixels is declared further
	 * down because the fields follow the alphabetical order of their keys, not their pairing.
	 */
	public final int attackerOffsetPixels;
	public final double battleAnimTurnTime;
	public final int buildingBattleAnimOffset;
	public final int clientMapCachedSegments;
	/**
	 * The uplink heartbeat, reconnection attempt and reconnection time values are ints taken as
	 * sent. A zero or negative value is not rejected here, so any retry or timer logic built on
	 * them must handle those cases itself.
	 */
	public final int clientUplinkHeartbeatTime;
	public final int clientUplinkReconnectionAttempts;
	public final int clientUplinkReconnectionTime;
	/**
	 * Commander formula inputs: the divisors and exponents are ints, while the health scalar, the
	 * enhance and fusion scalars and commanderLeadershipSecondDivisor are doubles. None of them is
	 * checked for zero here, so a caller that divides by one of these divisors must guard that
	 * case itself.
	 */
	public final int commanderBonusPointsDivisor;
	public final int commanderDamageDivisor;
	public final int commanderDamageExponent;
	public final double commanderDamageHealthScalar;
	public final int commanderEnhanceBonusPointsCurrentLevel;
	public final int commanderEnhanceBonusPointsMaxLevel;
	public final double commanderEnhanceBonusPointsScalar;
	public final double commanderFusionBonusPointBoostScalar;
	public final int commanderGearDivisor;
	public final int commanderHealthDivisor;
	public final int commanderHealthExponent;
	public final int commanderLeadershipDivisor;
	public final int commanderLeadershipExponent;
	public final double commanderLeadershipSecondDivisor;
	public final int defenderOffsetPixels;
	/**
	 * Both destroyed-building time scales are ints, so they can hold only whole scale values. A
	 * scale such as one and a half cannot be represented in these fields.
	 */
	public final int destroyedBuildingResearchTimeScale;
	public final int destroyedBuildingTrainingTimeScale;
	/**
	 * Feature switches read from enable_* keys, each with plain optBoolean. enableSpecialBoost,
	 * further down, is the only switch read through optBooleanWithDefault with an explicit true.
	 */
	public final boolean enableAlliedSpeedup;
	public final boolean enableAppirater;
	public final boolean enableBroadcastBattleReports;
	public final boolean enableCchqAttack;
	public final boolean enableChatHistory;
	public final boolean enableChatInfo;
	public final boolean enableChatWhisper;
	public final boolean enableChatWhisperHistory;
	public final boolean enableForceNameChange;
	public final boolean enableFreeGoldHudButton;
	public final boolean enableGameCenter;
	public final boolean enableGnrGoldSales;
	public final boolean enableGnrLeaderboard;
	public final boolean enableGoalDisplayName;
	public final boolean enableGoalTicker;
	public final boolean enableGoldDrip;
	public final boolean enableGuildBattleReports;
	public final boolean enableGuildBoosts;
	public final boolean enableGuildGifts;
	public final boolean enableGuildShowLastOnline;
	public final boolean enableIapBundles;
	public final boolean enableInProgressSpeedup;
	public final boolean enableLeaderboardEvent;
	public final boolean enableOutpostTeleport;
	public final boolean enablePlayerBuffs;
	public final boolean enableRandomTimedReward;
	public final boolean enableRequestJoinAllGuilds;
	public final boolean enableWorldDomination;
    public final boolean encryptChatHyperlinks;
	/**
	 * The cooldowns named in hours (event leaderboard, limited goal, limited item, login popup and
	 * rejoin same guild) are ints taken as sent. They are kept in whole hours and are not
	 * converted to another unit here.
	 */
	public final int eventLeaderboardPopupCooldownHours;
	public final double floatingTextFadeStartTime;
	public final double floatingTextFadeTime;
	public final double floatingTextRiseRate;
	public final double floatingTextScaleTime;
	public final double floatingTextStartScale;
	public final double flusteredPenaltyCoefficient;
	/**
	 * One of seven resource-to-value ratios (food, gold, iron, money, oil, titanium and uranium),
	 * which are spread through the list by alphabetical order. All seven are ints read from
	 * matching *_to_value_ratio keys, so each ratio can only be a whole number.
	 */
	public final int foodToValueRatio;
	/**
	 * One of several round counts, along with shortBattleRounds, wdBattleRounds and
	 * totalRorRounds. Each is read from its own key, and no value here is derived from another.
	 */
	public final int fullBattleRounds;
	public final int goldToValueRatio;
	public final int guildBattleReportsNpcThreshold;
	public final int guildTagMaxLength;
	/**
	 * General help link. The feature help URLs declared later are separate keys, and none of them
	 * falls back to this value when empty.
	 */
	public final String helpUrl;
	public final int iapNetworkFailureRetries;
	public final int iapRemoveFailedTransactions;
	/**
	 * interactableZoomLevel and tapZoomLevel are both doubles from their own keys. Nothing here
	 * orders one relative to the other.
	 */
	public final double interactableZoomLevel;
	public final int ironToValueRatio;
	/**
	 * The max is declared before the min only because of alphabetical order. Nothing here checks
	 * that joinGuildHudButtonMinLevel is at most this value.
	 */
	public final int joinGuildHudButtonMaxLevel;
	public final int joinGuildHudButtonMinLevel;
	public final int limitedGoalPopupCooldownHours;
	public final int limitedItemPopupCooldownHours;
	/**
	 * Login chat history counts for general chat and for whispers are separate ints. This class
	 * does not check them against enableChatHistory or enableChatWhisperHistory.
	 */
	public final int loginChatHistoryMessages;
	public final int loginPopupCooldownHours;
	public final int loginPopupLimit;
	public final int loginPopupMinLevel;
	public final String loginPopupUrl;
	public final int loginReminderPushNotificationHours;
	public final int loginWhisperChatHistoryMessages;
	/**
	 * longBattleAnimScale is a double scale, while longDistanceBattle and shortDistanceBattle are
	 * ints read from their own keys.
	 */
	public final double longBattleAnimScale;
	public final int longDistanceBattle;
	/**
	 * Raw List filled by optIntList. Because the type is raw, callers must cast its elements. Java
	 * serialization of this object also needs the list instance to be serializable at runtime, or
	 * writing it throws NotSerializableException.
	 */
	public final List lootGroupModifier;
	/**
	 * The sync intervals for the map, the player and the wd info are ints stored as sent. Their
	 * unit is the server's, and no conversion happens in the constructor.
	 */
	public final int mapSyncInterval;
	public final int maxDeployedArmyUnitCount;
	public final int maxGuildWallPosts;
	public final int maxLeaderboardEntries;
	/**
	 * The per-hour limit, the per-period limit and the period length in hours are three
	 * independent ints. Nothing here ties the per-period maximum to
	 * nonbattlePushNotificationPeriodHours or checks that the numbers agree.
	 */
	public final int maxNonbattlePushNotificationsPerHour;
	public final int maxNonbattlePushNotificationsPerPeriod;
	public final int maxRandomTimedRewardPushNotificationsPerPeriod;
	/**
	 * A boolean placed among the max* counts. The constructor reads it at the same position, which
	 * keeps declarations and reads aligned.
	 */
	public final boolean enableRadarLibrary;
	public final int maxStoredBattleReports;
	public final int maxStoredGuildBattleReports;
	public final int maxTrainingQueueUnitCount;
	public final int minChatMessageIntervalSeconds;
	public final int moneyToValueRatio;
	/**
	 * The morale regeneration rates for players and NPCs are doubles, while the morale lost per
	 * occupation battle is an int for both, so regeneration can be fractional but each loss is
	 * whole.
	 */
	public final double moraleHourlyRegenRate;
	public final int moraleLostPerOccupationBattle;
	public final int nameChangeCooldownDays;
	/**
	 * New-player immunity has a duration in hours and a town limit. autoImmunityMaxTowns is a
	 * separate key and is not derived from newPlayerImmunityMaxTowns.
	 */
	public final int newPlayerImmunityHours;
	public final int newPlayerImmunityMaxTowns;
	public final int autoImmunityMaxTowns;
	public final int nonbattlePushNotificationPeriodHours;
	public final double notFullResourcePatchOutputScale;
	public final double npcMoraleHourlyRegenRate;
	public final int npcMoraleLostPerOccupationBattle;
	public final int occupyNextBattle;
	public final int oilToValueRatio;
	public final boolean onlyShowFreeGoldHudButtonToNonspenders;
	public final boolean onlyShowReferFriendToNonspenders;
	public final int playerSyncInterval;
	public final int randomTimedRewardPushNotificationPeriodHours;
	public final int rejoinSameGuildCooldownHours;
	public final int reservoirRefillTime;
	/**
	 * The five resourceHarvestFloatingText values mirror the five floatingText values above, key
	 * for key, but are read from their own resource_harvest_ keys. The two sets can therefore
	 * differ.
	 */
	public final double resourceHarvestFloatingTextFadeStartTime;
	public final double resourceHarvestFloatingTextFadeTime;
	public final double resourceHarvestFloatingTextRiseRate;
	public final double resourceHarvestFloatingTextScaleTime;
	public final double resourceHarvestFloatingTextStartScale;
	public final int resourceHarvestInterval;
	public final int sensorTowerNotificationLevel;
	public final int sensorTowerRadiusLevel0;
	/**
	 * Server clock value read once as a long. Being final, it does not advance after construction,
	 * so any elapsed-time reasoning must account for when this snapshot was built.
	 */
	public final long serverTime;
	/**
	 * For short battles, the attack power percents are ints while the death percents and the
	 * initial unit scale are doubles. Percent values therefore mix whole and fractional forms.
	 */
	public final int shortBattleDefenderAttackPowerPercent;
	public final double shortBattleDefenderDeathPercent;
	public final double shortBattleInitUnitScale;
	public final int shortBattleOffenderAttackPowerPercent;
	public final double shortBattleOffenderDeathPercent;
	public final int shortBattleRounds;
	public final int shortDistanceBattle;
	/**
	 * showBadgeBundle, showBadgeSale and showDataDownloadError are ints rather than booleans, so
	 * callers must compare them as numbers.
	 */
	public final int showBadgeBundle;
	public final int showBadgeSale;
	public final int showDataDownloadError;
	public final int showMeGoalGrowlTextSeconds;
	/**
	 * starvationPercentage is a double and starvationTime is an int. They are read independently,
	 * with no unit applied to the time.
	 */
	public final double starvationPercentage;
	public final int starvationTime;
	public final double tapZoomLevel;
	/**
	 * techProductionScaleFactor and unitProductionScaleFactor are whole-number ints.
	 * productionMultiplier, near the end, is a separate double.
	 */
	public final int techProductionScaleFactor;
	public final int titaniumToValueRatio;
	public final String tosUrl;
	public final int unitFoodConsumed;
	public final int unitProductionScaleFactor;
	public final double unitTravelSpeedScalar;
	public final int uraniumToValueRatio;
	/**
	 * userSaleSuffix is stored as raw text, and validSaleDiscounts, just below, is a single int
	 * rather than a list.
	 */
	public final String userSaleSuffix;
	public final int validSaleDiscounts;
	/**
	 * Settings read from wd_* keys. Damage boosts, stamina costs, battle rounds and attack power
	 * percents are ints, except wdAttackTypePowerDamageBoost and wdFlusteredPenaltyCoefficient,
	 * which are doubles.
	 */
	public final int wdAttackTypeNormalDamageBoost;
	public final int wdAttackTypeNormalStaminaLost;
	public final double wdAttackTypePowerDamageBoost;
	public final int wdAttackTypePowerStaminaLost;
	public final int wdBattleDefenderAttackPowerPercent;
	public final int wdBattleOffenderAttackPowerPercent;
	public final int wdBattleRounds;
	public final int wdBuffNormalizationLogBase;
	public final int wdDelayBeforeBattleInSecs;
	public final double wdFlusteredPenaltyCoefficient;
	public final int wdInfoSyncInterval;
	public final int wdInitialStamina;
	public final int wdMaxCommandersPerBattle;
	public final int wdMaxDefenseLeaders;
	/**
	 * A separate limit from maxStoredBattleReports and maxStoredGuildBattleReports. Each is read
	 * from its own key.
	 */
	public final int wdMaxStoredBattleReports;
	public final int wdMinRemainingMinutesToDeclareWar;
	public final int wdMinStandingDefenseLeaders;
	/**
	 * Base, max and min points gained are read independently. Nothing here enforces that min is at
	 * most base and base is at most max.
	 */
	public final int wdPvpPointsGainedBase;
	public final int wdPvpPointsGainedMax;
	public final int wdPvpPointsGainedMin;
	public final int wdStaminaRegenPerHour;
	public final boolean parallelRequestsStartup;
	public final boolean enableLinkedDeviceReward;
	/**
	 * The threshold and gold amount are plain ints. This class does not check them against
	 * enableLinkedDeviceReward.
	 */
	public final int linkedDeviceRewardThreshold;
	public final int linkedDeviceRewardGold;
	public final boolean enableCacheBusting;
	public final boolean enablePerformanceReporting;
	public final boolean enableWarRoom;
	/**
	 * The only boolean here read through optBooleanWithDefault, with true as the extra argument.
	 * Every other switch uses plain optBoolean.
	 */
	public final boolean enableSpecialBoost;
	/**
	 * The initial formation count and the maximum formation count are independent ints. Nothing
	 * here checks that the initial count does not exceed the maximum.
	 */
	public final int initialWarRoomFormations;
	public final int maximumWarRoomFormations;
	public final int formationInventoryExpansionValue;
	public final int initialGeneralInventorySize;
	public final int generalInventoryExpansionValue;
	/**
	 * Each war room help URL comes from its own key. The differing indentation of these lines has
	 * no effect.
	 */
	public final String warRoomMainHelpUrl;
    	public final String warRoomGeneralsHelpUrl;
    	public final String warRoomUpgradeHelpUrl;
    	public final String warRoomPromotionHelpUrl;
    	public final String warRoomEnemyHelpUrl;
	public final String dungeonHelpUrl;
	public final boolean enableDungeonsV2;
	public final boolean enableWorldEvents;
	/**
	 * Dungeon energy regeneration is an int per hour. The tutorial dungeon and the energy refill
	 * item are identified by int ids taken as sent.
	 */
	public final int dungeonEnergyHourlyRegen;
	public final int tutorialDungeonId;
	public final int dungeonEnergyRefillItemId;
	public final boolean disallowBuffStacking;
	public final boolean enableGuildTown;
	public final boolean enableGuildTownView;
	/**
	 * An int number of seconds read from x_min_instant_speedup_time_in_sec. It is not converted to
	 * another unit.
	 */
	public final int xMinInstantSpeedupTimeInSec;
	public final String vipHelpUrl;
	public final boolean vipFeatureIsEnabled;
	public final String guildTownHelpUrl;
	public final int buildingEventDefaultMaxDurationHours;
	public final int maxActiveGuildBoosts;
	/**
	 * The base, classic and delta calendar URLs are three separate keys. None falls back to
	 * another when empty.
	 */
	public final String eventCalendarUrl;
	public final String eventCalendarUrlClassic;
	public final String eventCalendarUrlDelta;
	public final String scsHelpUrl;
	/**
	 * Kept as the long sent under player_army_repair_interval_secs, with no conversion. This
	 * differs from globalConquestDataRefreshRateInSeconds, which the constructor converts.
	 */
	public final long playerArmyRepairIntervalSecs;
	/**
	 * The low and high army health percentages are doubles read independently. Nothing here checks
	 * that low is below high.
	 */
	public final double playerArmyHealthLowPercentage;
	public final double playerArmyHealthHighPercentage;
	public final String guildProfileHelpUrl;
	public final String playerProfileHelpUrl;
	public final String worldEventHelpUrl;
	public final double dungeonsMinArmyHealthDeployPercentage;
	public final String specialBoostHelpUrl;
	/**
	 * Settings read from global_conquest_* keys, stored as sent except
	 * globalConquestDataRefreshRateInSeconds, which the constructor passes through a conversion.
	 */
	public final int globalConquestNumNodesPerScreen;
	public final int globalConquestWarStartStamina;
	public final int globalConquestAttackStaminaCost;
	public final int globalConquestStaminaUnitGoldCost;
	public final int globalConquestStaminaRegenRateInMinutes;
	public final int globalConquestMaxStamina;
	public final int globalConquestInitialWarInvitations;
	public final int globalConquestMaxWarInvitations;
	public final int globalConquestWarInvitationsRegenRateInMinutes;
	/**
	 * The player and guild refill premium costs are doubles. The per-member guild refill amounts
	 * come in three int tiers (base, medium and high) from separate keys.
	 */
	public final double globalConquestStaminaPlayerRefillPremiumGoldCostPercentage;
	public final double globalConquestStaminaGuildRefillPremiumGoldCostPercentage;
	public final int globalConquestStaminaGuildRefillAmountPerMember;
	public final int globalConquestStaminaGuildRefillAmountPerMemberMedium;
	public final int globalConquestStaminaGuildRefillAmountPerMemberHigh;
	public final String globalConquestHelpUrl;
	public final boolean enableGlobalConquest;
	/**
	 * Despite its name, this holds the result of TimeDisplayHelper.secondsToMillis applied to the
	 * server value, not the raw seconds. Code reading it must use the converted unit.
	 */
	public final long globalConquestDataRefreshRateInSeconds;
	public final int globalConquestMinimumAttackArmyDeployHealth;
	public final double globalConquestNodesDefeatedRewardHealthPercentage;
	public final int globalConquestNodesDefeatedRewardStamina;
	public final int globalConquestMatchStartHeartbeatSeconds;
	public final boolean enableAchievements;
	public final boolean enableScs;
	public final int globalConquestMinimumTimeRemainingToStartWarInSeconds;
	public final boolean enableUplinkStatusLogging;
	/**
	 * A long, so it can hold soft currency values beyond the int range used by most other counts
	 * here.
	 */
	public final long itemTradeInSoftCurrencyValue;
	/**
	 * Crate open counts for standard and delta worlds are separate ints. The delta count does not
	 * fall back to the base count.
	 */
	public final int baseCrateOpenCount;
	public final int deltaBaseCrateOpenCount;
	/**
	 * An int, not a boolean. The constructor also hands this exact value to setIntByKey under
	 * theme_key_pref.
	 */
	public final int enableChristmasThemeForMap;
	public final String missileHelpUrl;
	/**
	 * Positive after the JSON constructor returns, because a zero or negative value read from the
	 * server is replaced by 5.
	 */
	public final int defenseCommanderSlotsCount;
	/**
	 * The only non-final field. The constructor reassigns it when the read value is null or empty,
	 * and code holding the object can still overwrite it later.
	 */
	public String privacyPolicyUrl;
	/**
	 * Set to 1 in the constructor rather than read from JSON.
	 */
	public final int defaultOne;
	/**
	 * The mutation level cap, the mutation merge level cap and the legendary merge limit are
	 * independent ints. Nothing here orders one against another.
	 */
	public final int mutationLevelCap;
	public final int mutationMergeLevelCap;
	public final int maxMergeLevelForLegendary;
	public final int fourthImplantEligibleLevelForLegendaryAndAbove;
	public final int globalDominationMaxAttackingComm;
	/**
	 * The superbase conversion switch, distance requirement, token item id and maximum conversions
	 * are read independently. None is gated on another here.
	 */
	public final boolean enableOutpostConversionToSuperbase;
	public final int distanceRequirementForSuperbaseConversion;
	public final int tokenItemIdForSuperbaseConversion;
	public final int maxConvertedSuperbaseAllowed;
	public final boolean enablePrimaryWorldSelectionForMerge;
	/**
	 * Kept as raw JSON text, as is excludedWorldsJson below. Callers must parse these strings
	 * themselves.
	 */
	public final String worldMergeCombinationJson;
	public final boolean enableSnowAnimation;
	public final boolean enableGuildNameChange;
	/**
	 * mergeWorldList, classicWorlds and deltaWorlds are kept as single strings. Splitting them
	 * into world entries is left to callers.
	 */
	public final String mergeWorldList;
	public final int clientMapCacheSegmentSize;
	public final String classicWorlds;
	public final String deltaWorlds;
	public final String deltaSurveyFeedbackTitle;
	/**
	 * Per-feature disable switches for classic worlds, each read by plain optBoolean from
	 * should_disable_classic_* keys. They are independent of the delta set below.
	 */
	public final boolean shouldDisableClassicWarcom;
	public final boolean shouldDisableClassicExperimentalUpgrade;
	public final boolean shouldDisableClassicMissile;
	public final boolean shouldDisableClassicSynthesis;
	public final boolean shouldDisableClassicAllianceBase;
	public final boolean shouldDisableClassicAllianceBoosts;
	public final boolean shouldDisableClassicWorldBoosts;
	public final boolean shouldDisableClassicPlayerBoosts;
	public final boolean shouldDisableClassicWarcomBoosts;
	public final boolean shouldDisableClassicVipBoosts;
	public final boolean shouldDisableClassicAllianceBoostsPurchase;
	public final boolean shouldDisableClassicGdCommanderSettings;
	/**
	 * A boolean read among the classic disable switches. It is not derived from any of them.
	 */
	public final boolean restrictOldUsersToClassic;
	public final boolean shouldDisableClassicEvolution;
	/**
	 * Per-feature disable switches for delta worlds, each read by plain optBoolean from
	 * should_disable_delta_* keys. This set includes switches such as total boosts, merge and
	 * goldstore that the classic set lacks.
	 */
	public final boolean shouldDisableDeltaWarcom;
	public final boolean shouldDisableDeltaExperimentalUpgrade;
	public final boolean shouldDisableDeltaMissile;
	public final boolean shouldDisableDeltaAllianceBase;
	public final boolean shouldDisableDeltaAllianceBoosts;
	public final boolean shouldDisableDeltaWorldBoosts;
	public final boolean shouldDisableDeltaTotalBoosts;
	public final boolean shouldDisableDeltaPlayerBoosts;
	public final boolean shouldDisableDeltaWarcomBoosts;
	public final boolean shouldDisableDeltaVipBoosts;
	public final boolean shouldDisableDeltaAllianceBoostsPurchase;
	public final boolean shouldDisableDeltaGdCommanderSettings;
	public final boolean shouldDisableDeltaSynthesis;
	public final boolean shouldDisableDeltaEvolution;
	public final boolean shouldDisableDeltaMerge;
	public final boolean shouldDisableDeltaAdmintool;
	public final boolean shouldDisableDeltaAlliance;
	public final boolean shouldDisableDeltaCampaigns;
	public final boolean shouldDisableDeltaGoldstore;
	public final boolean shouldDisableDeltaStrikeCarrier;
	public final boolean shouldDisableDeltaResearch;
	public final boolean shouldDisableDeltaAchievement;
	public final boolean shouldDisableDeltaAlliedBattles;
	public final boolean shouldDisableDeltaEventCalendar;
	public final boolean shouldDisableDeltaPastEvents;
	public final boolean shouldDisableDeltaCaptureAttack;
	public final boolean shouldDisableDeltaFreeSpeedup;
	public final boolean isDeltaWorldEventActive;
	public final boolean enablePrimaryWorldSelectionForDelta;
	/**
	 * Whole hours read as an int. It is not converted to another unit here.
	 */
	public final int deltaWorldEntryDurationHours;
	public final boolean shouldDisableDeltaVipFeature;
	public final boolean shouldDisableDeltaBuildOutpost;
	public final int eligibleMinPlayerLevelForDelta;
	/**
	 * Survey links and titles exist for the delta, regular and classic worlds. The delta title is
	 * declared and read earlier, next to the world lists.
	 */
	public final String deltaSurveyFeedbackLink;
	public final String regularSurveyFeedbackLink;
	public final String classicSurveyFeedbackLink;
	public final String regularSurveyFeedbackTitle;
	public final String classicSurveyFeedbackTitle;
	/**
	 * The availability flags cover only regular and classic feedback. No delta flag is read.
	 */
	public final boolean isRegularFeedbackAvailable;
	public final boolean isClassicFeedbackAvailable;
	/**
	 * Training limits per world type are three independent ints. None is derived from
	 * maxTrainingQueueUnitCount.
	 */
	public final int maxTrainUnitsAllowedInDeltaWorld;
	public final int maxTrainUnitsAllowedInClassicWorld;
	public final int maxTrainUnitsAllowedInRegularWorld;
	/**
	 * The PvP loadout switches for classic and delta are separate from enablePvpEvent. Each is
	 * read by plain optBoolean.
	 */
	public final boolean enableClassicPvpLoadout;
	public final boolean enableDeltaPvpLoadout;
	public final boolean enablePvpEvent;
	public final String pvpHelpUrl;
	public final long pvpPlayerArmyRepairIntervalSecs;
	/**
	 * The energy item and trophy item are int ids taken as sent. The energy bar maximum and the
	 * minimum energy for battle are not checked against each other.
	 */
	public final int pvpEnergyItemId;
	public final int pvpMaxEnergyInBar;
	public final int pvpMinEnergyForBattle;
	public final int pvpTrophyItemId;
	public final int minsNeededForEnergyGeneration;
	public final int maxRegnenEnergy;
	/**
	 * The regeneration interval in seconds and the amount per interval are two ints read from
	 * separate keys.
	 */
	public final int commanderEnergyRegenerationSecs;
	   public final int commanderEnergyRegenerationAmount;
	/**
	 * Stored as raw text, with no fallback like the one privacyPolicyUrl gets.
	 */
	public final String discordUrl;
	public final String batchCommanderTrainingHelpUrl;
	public final int loadingScreenVersion;
	/**
	 * The pass count is an int, but the refresh days and the contribution lock days that follow
	 * are read with optString and kept as text.
	 */
	public final int initialAlliancePassCount;
	public final String alliancePassRefreshDays;
	public final String playerAllianceContributionLockDays;
	/**
	 * A long day count read with optLong and stored as sent.
	 */
	public final long allianceBaseProductionBuildMaxDays;
	/**
	 * The deployment and reinforcement buff percents are whole-number ints.
	 */
	public final int ascendentDeploymentBuffPercent;
	public final int ascendentReinforcementBuffPercent;
	public final int totalRorRounds;
	public final int attackWinCommanderId;
	/**
	 * minAttackCount and classicMinAttackCount are separate keys. The classic value does not fall
	 * back to the general one.
	 */
	public final int minAttackCount;
	public final int classicMinAttackCount;
	public final int unlockClassicMasteryCommanderLevel;
	/**
	 * Raw Map produced by parseIntMap from a string value. Callers must cast its keys and values,
	 * and for serialization the map instance itself must be serializable.
	 */
	public final Map privonorPayExtraRewardPercent;
	public final int oneUsdGoldValue;
	public final int privonorPayCallbackWaitSec;
	public final boolean privonorRookEnabled;
	public final boolean privonorPayForced;
	/**
	 * A whole-number percent read as an int. Nothing here limits it to 0 through 100.
	 */
	public final int privonorPayAbPercent;
	/**
	 * Raw List filled by optStringList. The same casting and serialization conditions apply as for
	 * lootGroupModifier.
	 */
	public final List webstoreAllowedCountries;
	/**
	 * costMultiplier is an int, whereas productionMultiplier, read later, is a double.
	 */
	public final int costMultiplier;
	/**
	 * The first, second, filtered and hidden world id sets are each kept as one raw string.
	 * Parsing them is left to callers.
	 */
	public final String firstWorldIds;
	public final String secondWorldIds;
	public final String excludedWorldsJson;
	public final String filteredWorldIds;
	public final String hiddenWorldIds;
	/**
	 * HUD and view switches read with plain optBoolean. None of them depends on another in this
	 * class.
	 */
	public final boolean compactProfileHudEnabled;
	public final boolean alternateHudEnabled;
	public final boolean buildingAttacksEnabled;
	public final boolean commandQueueEnabled;
	public final boolean mapEnabled;
	/**
	 * An int delay taken as sent, with no unit conversion.
	 */
	public final int mapDataDelay;
	public final double productionMultiplier;
	/**
	 * Filled by optDate. final fixes only the reference, and java.util.Date is itself mutable, so
	 * callers should not modify the shared instance.
	 */
	public final Date defaultEndDate;
	/**
	 * Each news tab has its own hidden flag, separate from newsTabOff. None of them is derived
	 * from another.
	 */
	public final boolean firstNewsTabHidden;
	public final boolean secondNewsTabHidden;
	public final boolean thirdNewsTabHidden;
	public final boolean newsTabOff;
	/**
	 * Off and hidden are two independent flags for the same feature, read from separate keys.
	 */
	public final boolean globalDominationOff;
	public final boolean globalDominationHidden;
	public final boolean hideRightMostStatusWidget;
	public final boolean helicarrierButtonHidden;
	public final String contactUsUrl;
	public final boolean hidePrimaryWorldSelection;
	public final boolean worldFilterEnabled;
	public final boolean optionalGuildTabEnabled;
	/**
	 * Refresh intervals stored as the longs sent, with no conversion. This differs from
	 * globalConquestDataRefreshRateInSeconds.
	 */
	public final long tosRefreshInterval;
	public final long defaultRefreshInterval;
	public final long localEventRefreshInterval;
	/**
	 * Three report badge switches, each read independently with plain optBoolean.
	 */
	public final boolean refreshingReportBadge;
	public final boolean defaultReportBadge;
	public final boolean initializedReportBadge;


    /**
     * Reads every setting from json in one pass, assigning each final field exactly once. The two
     * fields with fallbacks assign on every path so that the compiler accepts them. This code does
     * not require any key itself; what a missing or mistyped key produces is decided by
     * JsonParser. The constructor also calls HCBaseApplication.currentConnectionManager() midway,
     * so that manager must be obtainable whenever an instance is built.
     */
    public SharedGameProperty(JSONObject json) {
        // Reads appear in the same order as the field declarations. Keeping new reads at the
        // matching position makes it easy to confirm that every field has exactly one assignment.
        this.maxLevel = JsonParser.optInt(json, "max_level");
        this.androidStoreUrl = JsonParser.optString(json, "android_store_url");
        this.androidZoomUiFadeTime = JsonParser.optDouble(json, "android_zoom_ui_fade_time");
        this.appiraterDaysUntilPrompt = JsonParser.optInt(json, "appirater_days_until_prompt");
        this.appiraterTimeBeforeReminding = JsonParser.optInt(json, "appirater_time_before_reminding");
        this.appiraterUsesUntilPrompt = JsonParser.optInt(json, "appirater_uses_until_prompt");
        this.attackerOffsetPixels = JsonParser.optInt(json, "attacker_offset_pixels");
        this.battleAnimTurnTime = JsonParser.optDouble(json, "battle_anim_turn_time");
        this.buildingBattleAnimOffset = JsonParser.optInt(json, "building_battle_anim_offset");
        this.clientMapCachedSegments = JsonParser.optInt(json, "client_map_cached_segments");
        this.clientUplinkHeartbeatTime = JsonParser.optInt(json, "client_uplink_heartbeat_time");
        this.clientUplinkReconnectionAttempts = JsonParser.optInt(json, "client_uplink_reconnection_attempts");
        this.clientUplinkReconnectionTime = JsonParser.optInt(json, "client_uplink_reconnection_time");
        this.commanderBonusPointsDivisor = JsonParser.optInt(json, "commander_bonus_points_divisor");
        this.commanderDamageDivisor = JsonParser.optInt(json, "commander_damage_divisor");
        this.commanderDamageExponent = JsonParser.optInt(json, "commander_damage_exponent");
        this.commanderDamageHealthScalar = JsonParser.optDouble(json, "commander_damage_health_scalar");
        this.commanderEnhanceBonusPointsCurrentLevel = JsonParser.optInt(json, "commander_enhance_bonus_points_current_level");
        this.commanderEnhanceBonusPointsMaxLevel = JsonParser.optInt(json, "commander_enhance_bonus_points_max_level");
        this.commanderEnhanceBonusPointsScalar = JsonParser.optDouble(json, "commander_enhance_bonus_points_scalar");
        this.commanderFusionBonusPointBoostScalar = JsonParser.optDouble(json, "commander_fusion_bonus_point_boost_scalar");
        this.commanderGearDivisor = JsonParser.optInt(json, "commander_gear_divisor");
        this.commanderHealthDivisor = JsonParser.optInt(json, "commander_health_divisor");
        this.commanderHealthExponent = JsonParser.optInt(json, "commander_health_exponent");
        this.commanderLeadershipDivisor = JsonParser.optInt(json, "commander_leadership_divisor");
        this.commanderLeadershipExponent = JsonParser.optInt(json, "commander_leadership_exponent");
        this.commanderLeadershipSecondDivisor = JsonParser.optDouble(json, "commander_leadership_second_divisor");
        this.defenderOffsetPixels = JsonParser.optInt(json, "defender_offset_pixels");
        this.destroyedBuildingResearchTimeScale = JsonParser.optInt(json, "destroyed_building_research_time_scale");
        this.destroyedBuildingTrainingTimeScale = JsonParser.optInt(json, "destroyed_building_training_time_scale");
        // Each enable_* switch is read with plain optBoolean, supplying no default of its own.
        this.enableAlliedSpeedup = JsonParser.optBoolean(json, "enable_allied_speedup");
        this.enableAppirater = JsonParser.optBoolean(json, "enable_appirater");
        this.enableBroadcastBattleReports = JsonParser.optBoolean(json, "enable_broadcast_battle_reports");
        this.enableCchqAttack = JsonParser.optBoolean(json, "enable_cchq_attack");
        this.enableChatHistory = JsonParser.optBoolean(json, "enable_chat_history");
        this.enableChatInfo = JsonParser.optBoolean(json, "enable_chat_info");
        this.enableChatWhisper = JsonParser.optBoolean(json, "enable_chat_whisper");
        this.enableChatWhisperHistory = JsonParser.optBoolean(json, "enable_chat_whisper_history");
        this.enableForceNameChange = JsonParser.optBoolean(json, "enable_force_name_change");
        this.enableFreeGoldHudButton = JsonParser.optBoolean(json, "enable_free_gold_hud_button");
        this.enableGameCenter = JsonParser.optBoolean(json, "enable_game_center");
        this.enableGnrGoldSales = JsonParser.optBoolean(json, "enable_gnr_gold_sales");
        this.enableGnrLeaderboard = JsonParser.optBoolean(json, "enable_gnr_leaderboard");
        this.enableGoalDisplayName = JsonParser.optBoolean(json, "enable_goal_display_name");
        this.enableGoalTicker = JsonParser.optBoolean(json, "enable_goal_ticker");
        this.enableGoldDrip = JsonParser.optBoolean(json, "enable_gold_drip");
        this.enableGuildBattleReports = JsonParser.optBoolean(json, "enable_guild_battle_reports");
        this.enableGuildBoosts = JsonParser.optBoolean(json, "enable_guild_boosts");
        this.enableGuildGifts = JsonParser.optBoolean(json, "enable_guild_gifts");
        this.enableGuildShowLastOnline = JsonParser.optBoolean(json, "enable_guild_show_last_online");
        this.enableIapBundles = JsonParser.optBoolean(json, "enable_iap_bundles");
        this.enableInProgressSpeedup = JsonParser.optBoolean(json, "enable_in_progress_speedup");
        this.enableLeaderboardEvent = JsonParser.optBoolean(json, "enable_leaderboard_event");
        this.enableOutpostTeleport = JsonParser.optBoolean(json, "enable_outpost_teleport");
        this.enablePlayerBuffs = JsonParser.optBoolean(json, "enable_player_buffs");
        this.enableRandomTimedReward = JsonParser.optBoolean(json, "enable_random_timed_reward");
        this.enableRequestJoinAllGuilds = JsonParser.optBoolean(json, "enable_request_join_all_guilds");
        this.enableWorldDomination = JsonParser.optBoolean(json, "enable_world_domination");
        this.encryptChatHyperlinks = JsonParser.optBoolean(json, "encrypt_chat_hyperlinks");
        this.eventLeaderboardPopupCooldownHours = JsonParser.optInt(json, "event_leaderboard_popup_cooldown_hours");
        this.floatingTextFadeStartTime = JsonParser.optDouble(json, "floating_text_fade_start_time");
        this.floatingTextFadeTime = JsonParser.optDouble(json, "floating_text_fade_time");
        this.floatingTextRiseRate = JsonParser.optDouble(json, "floating_text_rise_rate");
        this.floatingTextScaleTime = JsonParser.optDouble(json, "floating_text_scale_time");
        this.floatingTextStartScale = JsonParser.optDouble(json, "floating_text_start_scale");
        this.flusteredPenaltyCoefficient = JsonParser.optDouble(json, "flustered_penalty_coefficient");
        this.foodToValueRatio = JsonParser.optInt(json, "food_to_value_ratio");
        this.fullBattleRounds = JsonParser.optInt(json, "full_battle_rounds");
        this.goldToValueRatio = JsonParser.optInt(json, "gold_to_value_ratio");
        this.guildBattleReportsNpcThreshold = JsonParser.optInt(json, "guild_battle_reports_npc_threshold");
        this.guildTagMaxLength = JsonParser.optInt(json, "guild_tag_max_length");
        this.helpUrl = JsonParser.optString(json, "help_url");
        this.iapNetworkFailureRetries = JsonParser.optInt(json, "iap_network_failure_retries");
        this.iapRemoveFailedTransactions = JsonParser.optInt(json, "iap_remove_failed_transactions");
        this.interactableZoomLevel = JsonParser.optDouble(json, "interactable_zoom_level");
        this.ironToValueRatio = JsonParser.optInt(json, "iron_to_value_ratio");
        this.joinGuildHudButtonMaxLevel = JsonParser.optInt(json, "join_guild_hud_button_max_level");
        this.joinGuildHudButtonMinLevel = JsonParser.optInt(json, "join_guild_hud_button_min_level");
        this.limitedGoalPopupCooldownHours = JsonParser.optInt(json, "limited_goal_popup_cooldown_hours");
        this.limitedItemPopupCooldownHours = JsonParser.optInt(json, "limited_item_popup_cooldown_hours");
        this.loginChatHistoryMessages = JsonParser.optInt(json, "login_chat_history_messages");
        this.loginPopupCooldownHours = JsonParser.optInt(json, "login_popup_cooldown_hours");
        this.loginPopupLimit = JsonParser.optInt(json, "login_popup_limit");
        this.loginPopupMinLevel = JsonParser.optInt(json, "login_popup_min_level");
        this.loginPopupUrl = JsonParser.optString(json, "login_popup_url");
        this.loginReminderPushNotificationHours = JsonParser.optInt(json, "login_reminder_push_notification_hours");
        this.loginWhisperChatHistoryMessages = JsonParser.optInt(json, "login_whisper_chat_history_messages");
        this.longBattleAnimScale = JsonParser.optDouble(json, "long_battle_anim_scale");
        this.longDistanceBattle = JsonParser.optInt(json, "long_distance_battle");
        // The whole list is built by optIntList from loot_group_modifier. What it yields for an
        // absent key is left to JsonParser.
        this.lootGroupModifier = JsonParser.optIntList(json, "loot_group_modifier");
        this.mapSyncInterval = JsonParser.optInt(json, "map_sync_interval");
        this.maxDeployedArmyUnitCount = JsonParser.optInt(json, "max_deployed_army_unit_count");
        this.maxGuildWallPosts = JsonParser.optInt(json, "max_guild_wall_posts");
        this.maxLeaderboardEntries = JsonParser.optInt(json, "max_leaderboard_entries");
        this.maxNonbattlePushNotificationsPerHour = JsonParser.optInt(json, "max_nonbattle_push_notifications_per_hour");
        this.maxNonbattlePushNotificationsPerPeriod = JsonParser.optInt(json, "max_nonbattle_push_notifications_per_period");
        this.maxRandomTimedRewardPushNotificationsPerPeriod = JsonParser.optInt(json, "max_random_timed_reward_push_notifications_per_period");
        this.enableRadarLibrary = JsonParser.optBoolean(json, "enable_radar_library");
        this.maxStoredBattleReports = JsonParser.optInt(json, "max_stored_battle_reports");
        this.maxStoredGuildBattleReports = JsonParser.optInt(json, "max_stored_guild_battle_reports");
        this.maxTrainingQueueUnitCount = JsonParser.optInt(json, "max_training_queue_unit_count");
        this.minChatMessageIntervalSeconds = JsonParser.optInt(json, "min_chat_message_interval_seconds");
        this.moneyToValueRatio = JsonParser.optInt(json, "money_to_value_ratio");
        this.moraleHourlyRegenRate = JsonParser.optDouble(json, "morale_hourly_regen_rate");
        this.moraleLostPerOccupationBattle = JsonParser.optInt(json, "morale_lost_per_occupation_battle");
        this.nameChangeCooldownDays = JsonParser.optInt(json, "name_change_cooldown_days");
        this.newPlayerImmunityHours = JsonParser.optInt(json, "new_player_immunity_hours");
        this.newPlayerImmunityMaxTowns = JsonParser.optInt(json, "new_player_immunity_max_towns");
        this.autoImmunityMaxTowns = JsonParser.optInt(json, "auto_immunity_max_towns");
        this.nonbattlePushNotificationPeriodHours = JsonParser.optInt(json, "nonbattle_push_notification_period_hours");
        this.notFullResourcePatchOutputScale = JsonParser.optDouble(json, "not_full_resource_patch_output_scale");
        this.npcMoraleHourlyRegenRate = JsonParser.optDouble(json, "npc_morale_hourly_regen_rate");
        this.npcMoraleLostPerOccupationBattle = JsonParser.optInt(json, "npc_morale_lost_per_occupation_battle");
        this.occupyNextBattle = JsonParser.optInt(json, "occupy_next_battle");
        this.oilToValueRatio = JsonParser.optInt(json, "oil_to_value_ratio");
        this.onlyShowFreeGoldHudButtonToNonspenders = JsonParser.optBoolean(json, "only_show_free_gold_hud_button_to_nonspenders");
        this.onlyShowReferFriendToNonspenders = JsonParser.optBoolean(json, "only_show_refer_friend_to_nonspenders");
        this.playerSyncInterval = JsonParser.optInt(json, "player_sync_interval");
        this.randomTimedRewardPushNotificationPeriodHours = JsonParser.optInt(json, "random_timed_reward_push_notification_period_hours");
        this.rejoinSameGuildCooldownHours = JsonParser.optInt(json, "rejoin_same_guild_cooldown_hours");
        this.reservoirRefillTime = JsonParser.optInt(json, "reservoir_refill_time");
        this.resourceHarvestFloatingTextFadeStartTime = JsonParser.optDouble(json, "resource_harvest_floating_text_fade_start_time");
        this.resourceHarvestFloatingTextFadeTime = JsonParser.optDouble(json, "resource_harvest_floating_text_fade_time");
        this.resourceHarvestFloatingTextRiseRate = JsonParser.optDouble(json, "resource_harvest_floating_text_rise_rate");
        this.resourceHarvestFloatingTextScaleTime = JsonParser.optDouble(json, "resource_harvest_floating_text_scale_time");
        this.resourceHarvestFloatingTextStartScale = JsonParser.optDouble(json, "resource_harvest_floating_text_start_scale");
        this.resourceHarvestInterval = JsonParser.optInt(json, "resource_harvest_interval");
        this.sensorTowerNotificationLevel = JsonParser.optInt(json, "sensor_tower_notification_level");
        this.sensorTowerRadiusLevel0 = JsonParser.optInt(json, "sensor_tower_radius_level_0");
        // Read as a long so that large clock values are not narrowed to int.
        this.serverTime = JsonParser.optLong(json, "server_time");
        this.shortBattleDefenderAttackPowerPercent = JsonParser.optInt(json, "short_battle_defender_attack_power_percent");
        this.shortBattleDefenderDeathPercent = JsonParser.optDouble(json, "short_battle_defender_death_percent");
        this.shortBattleInitUnitScale = JsonParser.optDouble(json, "short_battle_init_unit_scale");
        this.shortBattleOffenderAttackPowerPercent = JsonParser.optInt(json, "short_battle_offender_attack_power_percent");
        this.shortBattleOffenderDeathPercent = JsonParser.optDouble(json, "short_battle_offender_death_percent");
        this.shortBattleRounds = JsonParser.optInt(json, "short_battle_rounds");
        this.shortDistanceBattle = JsonParser.optInt(json, "short_distance_battle");
        this.showBadgeBundle = JsonParser.optInt(json, "show_badge_bundle");
        this.showBadgeSale = JsonParser.optInt(json, "show_badge_sale");
        this.showDataDownloadError = JsonParser.optInt(json, "show_data_download_error");
        this.showMeGoalGrowlTextSeconds = JsonParser.optInt(json, "show_me_goal_growl_text_seconds");
        this.starvationPercentage = JsonParser.optDouble(json, "starvation_percentage");
        this.starvationTime = JsonParser.optInt(json, "starvation_time");
        this.tapZoomLevel = JsonParser.optDouble(json, "tap_zoom_level");
        this.techProductionScaleFactor = JsonParser.optInt(json, "tech_production_scale_factor");
        this.titaniumToValueRatio = JsonParser.optInt(json, "titanium_to_value_ratio");
        this.tosUrl = JsonParser.optString(json, "tos_url");
        this.unitFoodConsumed = JsonParser.optInt(json, "unit_food_consumed");
        this.unitProductionScaleFactor = JsonParser.optInt(json, "unit_production_scale_factor");
        this.unitTravelSpeedScalar = JsonParser.optDouble(json, "unit_travel_speed_scalar");
        this.uraniumToValueRatio = JsonParser.optInt(json, "uranium_to_value_ratio");
        this.userSaleSuffix = JsonParser.optString(json, "user_sale_suffix");
        this.validSaleDiscounts = JsonParser.optInt(json, "valid_sale_discounts");
        this.wdAttackTypeNormalDamageBoost = JsonParser.optInt(json, "wd_attack_type_normal_damage_boost");
        this.wdAttackTypeNormalStaminaLost = JsonParser.optInt(json, "wd_attack_type_normal_stamina_lost");
        this.wdAttackTypePowerDamageBoost = JsonParser.optDouble(json, "wd_attack_type_power_damage_boost");
        this.wdAttackTypePowerStaminaLost = JsonParser.optInt(json, "wd_attack_type_power_stamina_lost");
        this.wdBattleDefenderAttackPowerPercent = JsonParser.optInt(json, "wd_battle_defender_attack_power_percent");
        this.wdBattleOffenderAttackPowerPercent = JsonParser.optInt(json, "wd_battle_offender_attack_power_percent");
        this.wdBattleRounds = JsonParser.optInt(json, "wd_battle_rounds");
        this.wdBuffNormalizationLogBase = JsonParser.optInt(json, "wd_buff_normalization_log_base");
        this.wdDelayBeforeBattleInSecs = JsonParser.optInt(json, "wd_delay_before_battle_in_secs");
        this.wdFlusteredPenaltyCoefficient = JsonParser.optDouble(json, "wd_flustered_penalty_coefficient");
        this.wdInfoSyncInterval = JsonParser.optInt(json, "wd_info_sync_interval");
        this.wdInitialStamina = JsonParser.optInt(json, "wd_initial_stamina");
        this.wdMaxCommandersPerBattle = JsonParser.optInt(json, "wd_max_commanders_per_battle");
        this.wdMaxDefenseLeaders = JsonParser.optInt(json, "wd_max_defense_leaders");
        this.wdMaxStoredBattleReports = JsonParser.optInt(json, "wd_max_stored_battle_reports");
        this.wdMinRemainingMinutesToDeclareWar = JsonParser.optInt(json, "wd_min_remaining_minutes_to_declare_war");
        this.wdMinStandingDefenseLeaders = JsonParser.optInt(json, "wd_min_standing_defense_leaders");
        this.wdPvpPointsGainedBase = JsonParser.optInt(json, "wd_pvp_points_gained_base");
        this.wdPvpPointsGainedMax = JsonParser.optInt(json, "wd_pvp_points_gained_max");
        this.wdPvpPointsGainedMin = JsonParser.optInt(json, "wd_pvp_points_gained_min");
        this.wdStaminaRegenPerHour = JsonParser.optInt(json, "wd_stamina_regen_per_hour");
        this.parallelRequestsStartup = JsonParser.optBoolean(json, "parallel_requests_startup");
        this.enableLinkedDeviceReward = JsonParser.optBoolean(json, "enable_linked_device_reward");
        this.linkedDeviceRewardThreshold = JsonParser.optInt(json, "linked_device_reward_threshold");
        this.linkedDeviceRewardGold = JsonParser.optInt(json, "linked_device_reward_gold");
        this.enableCacheBusting = JsonParser.optBoolean(json, "enable_cache_busting");
        this.enablePerformanceReporting = JsonParser.optBoolean(json, "enable_performance_reporting");
        this.enableWarRoom = JsonParser.optBoolean(json, "enable_war_room");
        // The only boolean read that passes a third argument. The true given here is an explicit
        // default that none of the plain optBoolean reads supplies.
        this.enableSpecialBoost = JsonParser.optBooleanWithDefault(json, "enable_special_boost", true);
        this.initialWarRoomFormations = JsonParser.optInt(json, "initial_war_room_formations");
        this.maximumWarRoomFormations = JsonParser.optInt(json, "maximum_war_room_formations");
        this.formationInventoryExpansionValue = JsonParser.optInt(json, "formation_inventory_expansion_value");
        this.initialGeneralInventorySize = JsonParser.optInt(json, "initial_general_inventory_size");
        this.generalInventoryExpansionValue = JsonParser.optInt(json, "general_inventory_expansion_value");
        this.warRoomMainHelpUrl = JsonParser.optString(json, "war_room_main_help_url");
        this.warRoomGeneralsHelpUrl = JsonParser.optString(json, "war_room_generals_help_url");
        this.warRoomUpgradeHelpUrl = JsonParser.optString(json, "war_room_upgrade_help_url");
        this.warRoomPromotionHelpUrl = JsonParser.optString(json, "war_room_promotion_help_url");
        this.warRoomEnemyHelpUrl = JsonParser.optString(json, "war_room_enemy_help_url");
        this.dungeonHelpUrl = JsonParser.optString(json, "dungeon_help_url");
        this.enableDungeonsV2 = JsonParser.optBoolean(json, "enable_dungeons_v2");
        this.enableWorldEvents = JsonParser.optBoolean(json, "enable_world_events");
        this.dungeonEnergyHourlyRegen = JsonParser.optInt(json, "dungeon_energy_hourly_regen");
        this.tutorialDungeonId = JsonParser.optInt(json, "tutorial_dungeon_id");
        this.dungeonEnergyRefillItemId = JsonParser.optInt(json, "dungeon_energy_refill_item_id");
        this.disallowBuffStacking = JsonParser.optBoolean(json, "disallow_buff_stacking");
        this.enableGuildTown = JsonParser.optBoolean(json, "enable_guild_town");
        this.enableGuildTownView = JsonParser.optBoolean(json, "enable_guild_town_view");
        this.xMinInstantSpeedupTimeInSec = JsonParser.optInt(json, "x_min_instant_speedup_time_in_sec");
        this.vipHelpUrl = JsonParser.optString(json, "vip_help_url");
        this.vipFeatureIsEnabled = JsonParser.optBoolean(json, "vip_feature_is_enabled");
        this.guildTownHelpUrl = JsonParser.optString(json, "guild_town_help_url");
        this.buildingEventDefaultMaxDurationHours = JsonParser.optInt(json, "building_event_default_max_duration_hours");
        this.maxActiveGuildBoosts = JsonParser.optInt(json, "max_active_guild_boosts");
        this.eventCalendarUrl = JsonParser.optString(json, "event_calendar_url");
        this.eventCalendarUrlClassic = JsonParser.optString(json, "event_calendar_url_classic");
        this.eventCalendarUrlDelta = JsonParser.optString(json, "event_calendar_url_delta");
	   this.scsHelpUrl = JsonParser.optString(json, "scs_help_url");
        // Read with optLong and stored without conversion, unlike the global conquest refresh rate
        // read a few lines below.
        this.playerArmyRepairIntervalSecs = JsonParser.optLong(json, "player_army_repair_interval_secs");
        this.playerArmyHealthLowPercentage = JsonParser.optDouble(json, "player_army_health_low_percentage");
        this.playerArmyHealthHighPercentage = JsonParser.optDouble(json, "player_army_health_high_percentage");
        this.guildProfileHelpUrl = JsonParser.optString(json, "guild_profile_help_url");
        this.playerProfileHelpUrl = JsonParser.optString(json, "player_profile_help_url");
        this.worldEventHelpUrl = JsonParser.optString(json, "world_event_help_url");
        this.dungeonsMinArmyHealthDeployPercentage = JsonParser.optDouble(json, "dungeons_min_army_health_deploy_percentage");
        this.specialBoostHelpUrl = JsonParser.optString(json, "special_boost_help_url");
        this.globalConquestNumNodesPerScreen = JsonParser.optInt(json, "global_conquest_num_nodes_per_screen");
        this.globalConquestWarStartStamina = JsonParser.optInt(json, "global_conquest_war_start_stamina");
        this.globalConquestAttackStaminaCost = JsonParser.optInt(json, "global_conquest_attack_stamina_cost");
        this.globalConquestStaminaUnitGoldCost = JsonParser.optInt(json, "global_conquest_stamina_unit_gold_cost");
        this.globalConquestStaminaRegenRateInMinutes = JsonParser.optInt(json, "global_conquest_stamina_regen_rate_in_minutes");
        this.globalConquestMaxStamina = JsonParser.optInt(json, "global_conquest_max_stamina");
        this.globalConquestInitialWarInvitations = JsonParser.optInt(json, "global_conquest_initial_war_invitations");
        this.globalConquestMaxWarInvitations = JsonParser.optInt(json, "global_conquest_max_war_invitations");
        this.globalConquestWarInvitationsRegenRateInMinutes = JsonParser.optInt(json, "global_conquest_war_invitations_regen_rate_in_minutes");
        this.globalConquestStaminaPlayerRefillPremiumGoldCostPercentage = JsonParser.optDouble(json, "global_conquest_stamina_player_refill_premium_gold_cost_percentage");
        this.globalConquestStaminaGuildRefillPremiumGoldCostPercentage = JsonParser.optDouble(json, "global_conquest_stamina_guild_refill_premium_gold_cost_percentage");
        this.globalConquestStaminaGuildRefillAmountPerMember = JsonParser.optInt(json, "global_conquest_stamina_guild_refill_amount_per_member");
        this.globalConquestStaminaGuildRefillAmountPerMemberMedium = JsonParser.optInt(json, "global_conquest_stamina_guild_refill_amount_per_member_medium");
        this.globalConquestStaminaGuildRefillAmountPerMemberHigh = JsonParser.optInt(json, "global_conquest_stamina_guild_refill_amount_per_member_high");
        this.globalConquestHelpUrl = JsonParser.optString(json, "global_conquest_help_url");
        this.enableGlobalConquest = JsonParser.optBoolean(json, "enable_global_conquest");
        // Reads the seconds value as a long and stores it only after
        // TimeDisplayHelper.secondsToMillis, so the field holds the converted figure. Every other
        // interval in this constructor is stored as sent.
        this.globalConquestDataRefreshRateInSeconds = TimeDisplayHelper.secondsToMillis(JsonParser.optLong(json, "global_conquest_data_refresh_rate_in_seconds"));
        this.globalConquestMinimumAttackArmyDeployHealth = JsonParser.optInt(json, "global_conquest_minimum_attack_army_deploy_health");
        this.globalConquestNodesDefeatedRewardHealthPercentage = JsonParser.optDouble(json, "global_conquest_nodes_defeated_reward_health_percentage");
        this.globalConquestNodesDefeatedRewardStamina = JsonParser.optInt(json, "global_conquest_nodes_defeated_reward_stamina");
        this.globalConquestMatchStartHeartbeatSeconds = JsonParser.optInt(json, "global_conquest_match_start_heartbeat_seconds");
        this.enableAchievements = JsonParser.optBoolean(json, "enable_achievements");
        this.enableScs = JsonParser.optBoolean(json, "enable_scs");
        this.globalConquestMinimumTimeRemainingToStartWarInSeconds = JsonParser.optInt(json, "global_conquest_minimum_time_remaining_to_start_war_in_seconds");
        this.enableUplinkStatusLogging = JsonParser.optBoolean(json, "enable_uplink_status_logging");
        this.itemTradeInSoftCurrencyValue = JsonParser.optLong(json, "item_trade_in_soft_currency_value");
        this.baseCrateOpenCount = JsonParser.optInt(json, "base_crate_open_count");
        this.deltaBaseCrateOpenCount = JsonParser.optInt(json, "delta_base_crate_open_count");
        // Assigned before the preference write below, so the field and the connection manager
        // receive the same int.
        this.enableChristmasThemeForMap = JsonParser.optInt(json, "enable_christmas_theme_for_map");
        // Store the Christmas map theme flag as a preference
        HCBaseApplication.currentConnectionManager().setIntByKey("theme_key_pref", this.enableChristmasThemeForMap);
        this.missileHelpUrl   = JsonParser.optString(json, "missile_help_url");
        // Fall back to five slots when the count is missing or not positive
        int slotsCount = JsonParser.optInt(json, "defense_commander_slots_count");
        // Worked cases: a value of 3 is kept as 3, while 0 or -2 becomes 5. Both branches assign
        // the field because a final field must be definitely assigned on every path.
        if(slotsCount > 0) {
            this.defenseCommanderSlotsCount = slotsCount;
        }else{
            this.defenseCommanderSlotsCount = 5;
        }
        // Use the default URL when none is given
        this.privacyPolicyUrl = JsonParser.optString(json, "privacy_policy_url");
        // Null is tested before isEmpty, so a null result does not throw. A string of spaces is
        // neither null nor empty, so it is kept as is.
        if(this.privacyPolicyUrl == null || this.privacyPolicyUrl.isEmpty()){
            // This second assignment compiles only because privacyPolicyUrl is not final. On
            // return from the constructor, the field is neither null nor empty.
            this.privacyPolicyUrl = "https://game-host.example/privacy-policy/";
        }

	   // A constant assigned in code. It does not depend on json.
	   this.defaultOne = 1;
	   this.mutationLevelCap = JsonParser.optInt(json, "mutation_level_cap");
	   this.mutationMergeLevelCap = JsonParser.optInt(json, "mutation_merge_level_cap");
	   this.maxMergeLevelForLegendary = JsonParser.optInt(json, "max_merge_level_for_legendary");
	   this.fourthImplantEligibleLevelForLegendaryAndAbove = JsonParser.optInt(json, "fourth_implant_eligible_level_forlegendaryandabove");

	   this.globalDominationMaxAttackingComm = JsonParser.optInt(json, "global_domination_max_attacking_comm");
	   this.enableOutpostConversionToSuperbase = JsonParser.optBoolean(json, "enable_outpost_conversion_to_superbase");
	   this.distanceRequirementForSuperbaseConversion = JsonParser.optInt(json, "distance_requirement_for_superbase_conversion");
	   this.tokenItemIdForSuperbaseConversion = JsonParser.optInt(json, "token_item_id_for_superbase_conversion");
	   this.maxConvertedSuperbaseAllowed = JsonParser.optInt(json, "max_converted_superbase_allowed");

	   this.enablePrimaryWorldSelectionForMerge = JsonParser.optBoolean(json, "enable_primary_world_selection_for_merge");
	   // Stored as text. No JSON parsing of the combination data happens here.
	   this.worldMergeCombinationJson = JsonParser.optString(json, "world_merge_combination_json");

	   this.enableSnowAnimation = JsonParser.optBoolean(json, "enable_snow_animation");
	   this.enableGuildNameChange = JsonParser.optBoolean(json, "enable_guild_name_change");
	   this.mergeWorldList = JsonParser.optString(json, "merge_world_list");
	   this.clientMapCacheSegmentSize = JsonParser.optInt(json, "client_map_cache_segment_size");

	   this.classicWorlds = JsonParser.optString(json, "classic_worlds");
	   this.deltaWorlds = JsonParser.optString(json, "delta_worlds");
	   this.deltaSurveyFeedbackTitle = JsonParser.optString(json, "delta_survey_feedback_title");

	   // The classic disable switches are read in one block, in the same order as their
	   // declarations.
	   this.shouldDisableClassicWarcom = JsonParser.optBoolean(json, "should_disable_classic_warcom");
	   this.shouldDisableClassicExperimentalUpgrade = JsonParser.optBoolean(json, "should_disable_classic_experimental_upgrade");
	   this.shouldDisableClassicMissile = JsonParser.optBoolean(json, "should_disable_classic_missile");
	   this.shouldDisableClassicSynthesis = JsonParser.optBoolean(json, "should_disable_classic_synthesis");
	   this.shouldDisableClassicAllianceBase = JsonParser.optBoolean(json, "should_disable_classic_alliance_base");
	   this.shouldDisableClassicAllianceBoosts = JsonParser.optBoolean(json, "should_disable_classic_alliance_boosts");
	   this.shouldDisableClassicWorldBoosts = JsonParser.optBoolean(json, "should_disable_classic_world_boosts");
	   this.shouldDisableClassicPlayerBoosts = JsonParser.optBoolean(json, "should_disable_classic_player_boosts");
	   this.shouldDisableClassicWarcomBoosts = JsonParser.optBoolean(json, "should_disable_classic_warcom_boosts");
	   this.shouldDisableClassicVipBoosts = JsonParser.optBoolean(json, "should_disable_classic_vip_boosts");
	   this.shouldDisableClassicAllianceBoostsPurchase = JsonParser.optBoolean(json, "should_disable_classic_alliance_boosts_purchase");
	   this.shouldDisableClassicGdCommanderSettings = JsonParser.optBoolean(json, "should_disable_classic_gd_commander_settings");
	   this.restrictOldUsersToClassic = JsonParser.optBoolean(json, "restrict_old_users_to_classic");
	   this.shouldDisableClassicEvolution = JsonParser.optBoolean(json, "should_disable_classic_evolution");

	   // The delta disable switches are read in one block, in the same order as their
	   // declarations.
	   this.shouldDisableDeltaWarcom = JsonParser.optBoolean(json, "should_disable_delta_warcom");
	   this.shouldDisableDeltaExperimentalUpgrade = JsonParser.optBoolean(json, "should_disable_delta_experimental_upgrade");
	   this.shouldDisableDeltaMissile = JsonParser.optBoolean(json, "should_disable_delta_missile");
	   this.shouldDisableDeltaAllianceBase = JsonParser.optBoolean(json, "should_disable_delta_alliance_base");
	   this.shouldDisableDeltaAllianceBoosts = JsonParser.optBoolean(json, "should_disable_delta_alliance_boosts");
	   this.shouldDisableDeltaWorldBoosts = JsonParser.optBoolean(json, "should_disable_delta_world_boosts");
	   this.shouldDisableDeltaTotalBoosts = JsonParser.optBoolean(json, "should_disable_delta_total_boosts");
	   this.shouldDisableDeltaPlayerBoosts = JsonParser.optBoolean(json, "should_disable_delta_player_boosts");
	   this.shouldDisableDeltaWarcomBoosts = JsonParser.optBoolean(json, "should_disable_delta_warcom_boosts");
	   this.shouldDisableDeltaVipBoosts = JsonParser.optBoolean(json, "should_disable_delta_vip_boosts");
	   this.shouldDisableDeltaAllianceBoostsPurchase = JsonParser.optBoolean(json, "should_disable_delta_alliance_boosts_purchase");
	   this.shouldDisableDeltaGdCommanderSettings = JsonParser.optBoolean(json, "should_disable_delta_gd_commander_settings");
	   this.shouldDisableDeltaSynthesis = JsonParser.optBoolean(json, "should_disable_delta_synthesis");
	   this.shouldDisableDeltaEvolution = JsonParser.optBoolean(json, "should_disable_delta_evolution");
	   this.shouldDisableDeltaMerge = JsonParser.optBoolean(json, "should_disable_delta_merge");
	   this.shouldDisableDeltaAdmintool = JsonParser.optBoolean(json, "should_disable_delta_admintool");
	   this.shouldDisableDeltaAlliance  = JsonParser.optBoolean(json, "should_disable_delta_alliance");
	   this.shouldDisableDeltaCampaigns = JsonParser.optBoolean(json, "should_disable_delta_campaigns");
	   this.shouldDisableDeltaGoldstore = JsonParser.optBoolean(json, "should_disable_delta_goldstore");
	   this.shouldDisableDeltaStrikeCarrier = JsonParser.optBoolean(json, "should_disable_delta_strike_carrier");
	   this.shouldDisableDeltaResearch = JsonParser.optBoolean(json, "should_disable_delta_research");
	   this.shouldDisableDeltaAchievement = JsonParser.optBoolean(json, "should_disable_delta_achievement");
	   this.shouldDisableDeltaAlliedBattles = JsonParser.optBoolean(json, "should_disable_delta_allied_battles");
	   this.shouldDisableDeltaEventCalendar = JsonParser.optBoolean(json, "should_disable_delta_event_calendar");
	   this.shouldDisableDeltaPastEvents = JsonParser.optBoolean(json, "should_disable_delta_past_events");
	   this.shouldDisableDeltaCaptureAttack = JsonParser.optBoolean(json, "should_disable_delta_capture_attack");
	   this.shouldDisableDeltaFreeSpeedup = JsonParser.optBoolean(json, "should_disable_delta_free_speedup");
	   this.isDeltaWorldEventActive = JsonParser.optBoolean(json, "is_delta_world_event_active");
	   this.enablePrimaryWorldSelectionForDelta = JsonParser.optBoolean(json, "enable_primary_world_selection_for_delta");
	   this.deltaWorldEntryDurationHours = JsonParser.optInt(json, "delta_world_entry_duration_hours");

	   this.shouldDisableDeltaVipFeature = JsonParser.optBoolean(json, "should_disable_delta_vip_feature");
	   this.shouldDisableDeltaBuildOutpost = JsonParser.optBoolean(json, "should_disable_delta_build_outpost");

	   this.eligibleMinPlayerLevelForDelta = JsonParser.optInt(json, "eligible_min_player_level_for_delta");
	   this.deltaSurveyFeedbackLink = JsonParser.optString(json, "delta_survey_feedback_link");
	   this.regularSurveyFeedbackLink = JsonParser.optString(json, "regular_survey_feedback_link");
	   this.classicSurveyFeedbackLink = JsonParser.optString(json, "classic_survey_feedback_link");
	   this.regularSurveyFeedbackTitle = JsonParser.optString(json, "regular_survey_feedback_title");
	   this.classicSurveyFeedbackTitle = JsonParser.optString(json, "classic_survey_feedback_title");
	   this.isRegularFeedbackAvailable = JsonParser.optBoolean(json, "is_regular_feedback_available");
	   this.isClassicFeedbackAvailable = JsonParser.optBoolean(json, "is_classic_feedback_available");
	   this.maxTrainUnitsAllowedInDeltaWorld = JsonParser.optInt(json, "max_train_units_allowed_in_delta_world");
	   this.maxTrainUnitsAllowedInClassicWorld = JsonParser.optInt(json, "max_train_units_allowed_in_classic_world");
	   this.maxTrainUnitsAllowedInRegularWorld = JsonParser.optInt(json, "max_train_units_allowed_in_regular_world");

	   this.enableClassicPvpLoadout = JsonParser.optBoolean(json, "enable_classic_pvp_loadout");
	   this.enableDeltaPvpLoadout = JsonParser.optBoolean(json, "enable_delta_pvp_loadout");
	   this.enablePvpEvent = JsonParser.optBoolean(json, "enable_pvp_event");
	   this.pvpHelpUrl = JsonParser.optString(json, "pvp_help_url");
	   this.pvpPlayerArmyRepairIntervalSecs = JsonParser.optLong(json, "player_army_repair_interval_secs");
	   this.pvpEnergyItemId = JsonParser.optInt(json, "pvp_energy_item_id");
	   this.pvpMaxEnergyInBar = JsonParser.optInt(json, "pvp_max_energy_in_bar");
	   this.pvpMinEnergyForBattle = JsonParser.optInt(json, "pvp_min_energy_for_battle");
	   this.pvpTrophyItemId = JsonParser.optInt(json, "pvp_trophy_item_id");
	   this.minsNeededForEnergyGeneration = JsonParser.optInt(json, "mins_needed_for_energy_generation");
	   this.maxRegnenEnergy = JsonParser.optInt(json, "max_regnen_enegy");
	    this.commanderEnergyRegenerationSecs = JsonParser.optInt(json, "commander_energy_regeneration_secs");
	    this.commanderEnergyRegenerationAmount = JsonParser.optInt(json, "commander_energy_regeneration_amount");
	    this.discordUrl  = JsonParser.optString(json, "discord_url");
	    this.batchCommanderTrainingHelpUrl  = JsonParser.optString(json, "batch_commander_training_help_url");
	   this.loadingScreenVersion = JsonParser.optInt(json, "loading_screen_version");

	   this.initialAlliancePassCount = JsonParser.optInt(json, "initial_alliance_pass_count");
	   // Read with optString, so the day values remain text for callers to convert.
	   this.alliancePassRefreshDays = JsonParser.optString(json, "alliance_pass_refresh_days");
	   this.playerAllianceContributionLockDays = JsonParser.optString(json, "player_alliance_contribution_lock_days");
	   this.allianceBaseProductionBuildMaxDays = JsonParser.optLong(json, "alliance_base_production_build_max_days");

	   this.ascendentDeploymentBuffPercent = JsonParser.optInt(json, "ascendent_deployment_buff_percent");
	   this.ascendentReinforcementBuffPercent = JsonParser.optInt(json, "ascendent_reinforcement_buff_percent");

       this.totalRorRounds = JsonParser.optInt(json, "total_ror_rounds");

       this.attackWinCommanderId = JsonParser.optInt(json, "attack_win_commander_id");

	   this.minAttackCount = JsonParser.optInt(json, "min_attack_count");
	   this.classicMinAttackCount = JsonParser.optInt(json, "classic_min_attack_count");
	    this.unlockClassicMasteryCommanderLevel = JsonParser.optInt(json, "unlock_classic_mastery_commander_level");

	   // The map is taken from the string form of the value, via optString, and then handed to
	   // parseIntMap. No nested JSONObject lookup is made for this key.
	   this.privonorPayExtraRewardPercent = JsonParser.parseIntMap(JsonParser.optString(json, "privonor_pay_extra_reward_percent"));
	   this.oneUsdGoldValue = JsonParser.optInt(json, "_1_usd_gold_value");
	   this.privonorPayCallbackWaitSec = JsonParser.optInt(json, "privonor_pay_callback_wait_sec");
	   this.privonorRookEnabled = JsonParser.optBoolean(json, "privonor_rook_enabled");
	   this.privonorPayForced = JsonParser.optBoolean(json, "privonor_pay_forced");
	   this.privonorPayAbPercent = JsonParser.optInt(json, "privonor_pay_ab_percent");

	    // The list of allowed countries is built by optStringList and stored as returned.
	    this.webstoreAllowedCountries = JsonParser.optStringList(json, "webstore_allowed_countries");

	    this.costMultiplier = JsonParser.optInt(json, "cost_multiplier");
	    this.firstWorldIds = JsonParser.optString(json, "first_world_ids");
	    this.secondWorldIds = JsonParser.optString(json, "second_world_ids");
	    this.excludedWorldsJson = JsonParser.optString(json, "excluded_worlds_json");
	    this.filteredWorldIds = JsonParser.optString(json, "filtered_world_ids");
	    this.hiddenWorldIds = JsonParser.optString(json, "hidden_world_ids");
	    this.compactProfileHudEnabled = JsonParser.optBoolean(json, "compact_profile_hud_enabled");
	    this.alternateHudEnabled = JsonParser.optBoolean(json, "alternate_hud_enabled");
	    this.buildingAttacksEnabled = JsonParser.optBoolean(json, "building_attacks_enabled");
	    this.commandQueueEnabled = JsonParser.optBoolean(json, "command_queue_enabled");
	    this.mapEnabled = JsonParser.optBoolean(json, "map_enabled");
	    this.mapDataDelay = JsonParser.optInt(json, "map_data_delay");
	    // Read with optDouble, so a fractional multiplier is kept.
	    this.productionMultiplier = JsonParser.optDouble(json, "production_multiplier");
	    // The date is built by optDate. The field keeps whatever Date instance that helper
	    // returns.
	    this.defaultEndDate = JsonParser.optDate(json, "default_end_date");
	    this.firstNewsTabHidden = JsonParser.optBoolean(json, "first_news_tab_hidden");
	    this.secondNewsTabHidden = JsonParser.optBoolean(json, "second_news_tab_hidden");
	    this.thirdNewsTabHidden = JsonParser.optBoolean(json, "third_news_tab_hidden");
	    this.newsTabOff = JsonParser.optBoolean(json, "news_tab_off");
	    this.globalDominationOff = JsonParser.optBoolean(json, "global_domination_off");
	    this.globalDominationHidden = JsonParser.optBoolean(json, "global_domination_hidden");
	    this.hideRightMostStatusWidget = JsonParser.optBoolean(json, "hide_right_most_status_widget");
	    this.helicarrierButtonHidden = JsonParser.optBoolean(json, "helicarrier_button_hidden");
	    this.contactUsUrl = JsonParser.optString(json, "contact_us_url");
	    this.hidePrimaryWorldSelection = JsonParser.optBoolean(json, "hide_primary_world_selection");
	    this.worldFilterEnabled = JsonParser.optBoolean(json, "world_filter_enabled");
	    this.optionalGuildTabEnabled = JsonParser.optBoolean(json, "optional_guild_tab_enabled");
	    // These three intervals are read with optLong and stored as sent, in the server's unit.
	    this.tosRefreshInterval = JsonParser.optLong(json, "tos_refresh_interval");
	    this.defaultRefreshInterval = JsonParser.optLong(json, "default_refresh_interval");
	    this.localEventRefreshInterval = JsonParser.optLong(json, "local_event_refresh_interval");
	    this.refreshingReportBadge = JsonParser.optBoolean(json, "refreshing_report_badge");
	    this.defaultReportBadge = JsonParser.optBoolean(json, "default_report_badge");
	    // The last read. After it, every final field has been assigned once, and privacyPolicyUrl
	    // holds its read value or the built-in default.
	    this.initializedReportBadge = JsonParser.optBoolean(json, "initialized_report_badge");
    }
}
