package jp.talveren.warofnations.data.databasetable;

import android.content.ContentValues;
import jp.talveren.databasesdk.DatabaseTable;
import jp.talveren.warofnations.data.databaserow.InstantSpeedupCost;
import jp.talveren.warofnations.data.databaserow.Invasion;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databaserow.ItemQuantityPrice;
import jp.talveren.warofnations.data.databaserow.ItemSale;
import jp.talveren.warofnations.data.databaserow.Level;

// Builds a ContentValues set from each row type (speedup cost, invasion, item, item price,
// item sale and level), mapping every row field to its column name.
public abstract class WarOfNationsDatabaseTable extends DatabaseTable {

    /**
     * Creates ContentValues based off of the data from an InstantSpeedupCost
     */
    protected ContentValues getContentValues(InstantSpeedupCost instantSpeedupCost) {
        // Each call builds a fresh ContentValues, so the result can go straight to an insert or
        // update without keys left over from another row. Keys come from the ColumnName enum
        // rather than string literals, so renaming a column only touches that enum. The argument
        // is dereferenced on every put, so passing null throws NullPointerException before
        // anything is returned.
        ContentValues cv = new ContentValues();

        // ContentValues is keyed by column name, so the order of the puts has no effect; the
        // alphabetical order only makes checking against ColumnName easier. Putting the same
        // column name twice would silently replace the earlier value with the later one.
        cv.put(InstantSpeedupCost.ColumnName.COST.getName(), instantSpeedupCost.mCost);
        // The id is copied too, so the stored row carries the identifier taken from the source
        // object rather than leaving that column empty.
        cv.put(InstantSpeedupCost.ColumnName.ID.getName(), instantSpeedupCost.mId);
        cv.put(InstantSpeedupCost.ColumnName.MAX_COST.getName(), instantSpeedupCost.mMaxCost);
        cv.put(InstantSpeedupCost.ColumnName.MIN_COST.getName(), instantSpeedupCost.mMinCost);

        return cv;
    }

    /**
     * Creates ContentValues based off of the data from an Invasion
     */
    protected ContentValues getContentValues(Invasion invasion) {
        // Every Invasion field is copied one to one. A field added to Invasion is not stored until
        // it has both a ColumnName entry and a put here.
        ContentValues cv = new ContentValues();

        cv.put(Invasion.ColumnName.COMMANDER_WITH_STATS_ID.getName(), invasion.mCommanderWithStatsId);
        cv.put(Invasion.ColumnName.ID.getName(), invasion.mId);
        cv.put(Invasion.ColumnName.INVASION_ID.getName(), invasion.mInvasionId);
        cv.put(Invasion.ColumnName.IS_AVAILABLE.getName(), invasion.mIsAvailable);
        cv.put(Invasion.ColumnName.MAX_SECONDS_TO_ARRIVE.getName(), invasion.mMaxSecondsToArrive);
        cv.put(Invasion.ColumnName.MIN_SECONDS_TO_ARRIVE.getName(), invasion.mMinSecondsToArrive);
        cv.put(Invasion.ColumnName.POINTS_AWARDED.getName(), invasion.mPointsAwarded);
        cv.put(Invasion.ColumnName.UNITS.getName(), invasion.mUnits);
        cv.put(Invasion.ColumnName.WAVE_ID.getName(), invasion.mWaveId);

        return cv;
    }

    /**
     * Creates ContentValues based off of the data from an Item
     */
    protected ContentValues getContentValues(Item item) {
        // This is the widest mapping. A field added to Item needs a ColumnName entry and a put
        // here, or it is left out of the row without any error. Only the two date fields are
        // converted before storing; every other value goes in with the type of its field.
        ContentValues cv = new ContentValues();

        cv.put(Item.ColumnName.ACTION_TYPE.getName(), item.mActionType);
        cv.put(Item.ColumnName.ARMOR_BOTTOM_OUTFIT.getName(), item.mArmorBottomOutfit);
        cv.put(Item.ColumnName.ARMOR_HAT_OUTFIT.getName(), item.mArmorHatOutfit);
        cv.put(Item.ColumnName.ARMOR_MASK_OUTFIT.getName(), item.mArmorMaskOutfit);
        cv.put(Item.ColumnName.ARMOR_TOP_OUTFIT.getName(), item.mArmorTopOutfit);
        cv.put(Item.ColumnName.ARTICLE.getName(), item.mArticle);
        cv.put(Item.ColumnName.ATTACK.getName(), item.mAttack);
        cv.put(Item.ColumnName.ATTACK_ANIM_LIST.getName(), item.mAttackAnimList);
        cv.put(Item.ColumnName.BASE_CACHE_KEY.getName(), item.mBaseCacheKey);
        cv.put(Item.ColumnName.BONUS.getName(), item.mBonus);
        cv.put(Item.ColumnName.BONUS_ENEMY_TYPE.getName(), item.mBonusEnemyType);
        cv.put(Item.ColumnName.BONUS_POINTS_ABS.getName(), item.mBonusPointsAbs);
        cv.put(Item.ColumnName.BUFF_ID.getName(), item.mBuffId);
        cv.put(Item.ColumnName.BUILDING_TYPE_IDS.getName(), item.mBuildingTypeIds);
        cv.put(Item.ColumnName.CHARACTER_CLASS_ID.getName(), item.mCharacterClassId);
        cv.put(Item.ColumnName.CONSUME_CHANCE.getName(), item.mConsumeChance);
        cv.put(Item.ColumnName.DEFENSE.getName(), item.mDefense);
        cv.put(Item.ColumnName.DESCRIPTION.getName(), item.mDescription);
        cv.put(Item.ColumnName.DISPLAY_CATEGORY.getName(), item.mDisplayCategory);
        cv.put(Item.ColumnName.DISPLAY_NAME.getName(), item.mDisplayName);
        cv.put(Item.ColumnName.DISPLAY_ORDER.getName(), item.mDisplayOrder);
        cv.put(Item.ColumnName.DURATION.getName(), item.mDuration);
        cv.put(Item.ColumnName.EFFECTIVE_LEVEL.getName(), item.mEffectiveLevel);
        cv.put(Item.ColumnName.ENERGY_PER.getName(), item.mEnergyPer);
        cv.put(Item.ColumnName.EXP_ABS.getName(), item.mExpAbs);
        cv.put(Item.ColumnName.EXP_PER.getName(), item.mExpPer);
        // The date is stored as the text its toString() returns, so whatever reads this column
        // back has to parse that same format. A null mExpirationDate throws NullPointerException
        // here, so every Item passed in must carry an expiration date.
        cv.put(Item.ColumnName.EXPIRATION_DATE.getName(), item.mExpirationDate.toString());
        cv.put(Item.ColumnName.FOOD_COST.getName(), item.mFoodCost);
        cv.put(Item.ColumnName.FULL_REPAIR_MONEY_COST.getName(), item.mFullRepairMoneyCost);
        cv.put(Item.ColumnName.GOLD_COST.getName(), item.mGoldCost);
        cv.put(Item.ColumnName.ID.getName(), item.mId);
        cv.put(Item.ColumnName.IN_GUILD_STORE.getName(), item.mInGuildStore);
        cv.put(Item.ColumnName.IN_STORE.getName(), item.mInStore);
        cv.put(Item.ColumnName.IS_AVAILABLE.getName(), item.mIsAvailable);
        cv.put(Item.ColumnName.IS_BUYABLE.getName(), item.mIsBuyable);
        cv.put(Item.ColumnName.IS_CONSUMABLE.getName(), item.mIsConsumable);
        cv.put(Item.ColumnName.IS_GUILD_DONATABLE.getName(), item.mIsGuildDonatable);
        cv.put(Item.ColumnName.IS_LIMITED.getName(), item.mIsLimited);
        cv.put(Item.ColumnName.IS_LOOT.getName(), item.mIsLoot);
        cv.put(Item.ColumnName.IS_QUANTITY_PRICED.getName(), item.mIsQuantityPriced);
        cv.put(Item.ColumnName.IS_REQUESTABLE.getName(), item.mIsRequestable);
        cv.put(Item.ColumnName.IS_SPECIAL.getName(), item.mIsSpecial);
        cv.put(Item.ColumnName.IS_STREAMABLE.getName(), item.mIsStreamable);
        cv.put(Item.ColumnName.ITEM_COOLDOWN_HOURS.getName(), item.mItemCooldownHours);
        cv.put(Item.ColumnName.ITEM_IMMUNITY_HOURS.getName(), item.mItemImmunityHours);
        cv.put(Item.ColumnName.LIMITED_UI_SUBTITLE.getName(), item.mLimitedUiSubtitle);
        cv.put(Item.ColumnName.LIMITED_UI_TAB_TEXT.getName(), item.mLimitedUiTabText);
        cv.put(Item.ColumnName.LIMITED_UI_TITLE.getName(), item.mLimitedUiTitle);
        cv.put(Item.ColumnName.LOOT_BASE_CACHE_KEY.getName(), item.mLootBaseCacheKey);
        cv.put(Item.ColumnName.MAX_DURABILITY.getName(), item.mMaxDurability);
        cv.put(Item.ColumnName.MIN_CLAN_SIZE.getName(), item.mMinClanSize);
        cv.put(Item.ColumnName.MONEY_COST.getName(), item.mMoneyCost);
        cv.put(Item.ColumnName.MORALE_ABS.getName(), item.mMoraleAbs);
        cv.put(Item.ColumnName.NAME.getName(), item.mName);
        cv.put(Item.ColumnName.PLURAL.getName(), item.mPlural);
        cv.put(Item.ColumnName.PROJECTILE_BASE_CACHE_KEY.getName(), item.mProjectileBaseCacheKey);
        cv.put(Item.ColumnName.PVP_BONUS_ATTACK.getName(), item.mPvpBonusAttack);
        cv.put(Item.ColumnName.PVP_BONUS_DEFENSE.getName(), item.mPvpBonusDefense);
        cv.put(Item.ColumnName.SALE_UI_SUBTITLE.getName(), item.mSaleUiSubtitle);
        cv.put(Item.ColumnName.SALE_UI_TITLE.getName(), item.mSaleUiTitle);
        cv.put(Item.ColumnName.SHOW_DESCRIPTION_LTQ_EVENT.getName(), item.mShowDescriptionLtqEvent);
        cv.put(Item.ColumnName.SPEEDUP_ABS.getName(), item.mSpeedupAbs);
        cv.put(Item.ColumnName.SPEEDUP_PER.getName(), item.mSpeedupPer);
        cv.put(Item.ColumnName.SPEEDUP_TYPE.getName(), item.mSpeedupType);
        // The same rule as the expiration date applies: mStartDate must not be null, and it is
        // written in its toString() form.
        cv.put(Item.ColumnName.START_DATE.getName(), item.mStartDate.toString());
        cv.put(Item.ColumnName.STORE_CATEGORY.getName(), item.mStoreCategory);
        cv.put(Item.ColumnName.SUBTYPE.getName(), item.mSubtype);
        cv.put(Item.ColumnName.TYPE.getName(), item.mType);
        cv.put(Item.ColumnName.UNLOCK_LEVEL.getName(), item.mUnlockLevel);

        return cv;
    }

    /**
     * Creates ContentValues based off of the data from an ItemQuantityPrice
     */
    protected ContentValues getContentValues(ItemQuantityPrice itemQuantityPrice) {
        // Each resource cost gets its own column, so a new cost type needs a new field, a
        // ColumnName entry and a put here.
        ContentValues cv = new ContentValues();

        cv.put(ItemQuantityPrice.ColumnName.CURRENT_QUANTITY.getName(), itemQuantityPrice.mCurrentQuantity);
        cv.put(ItemQuantityPrice.ColumnName.FOOD_COST.getName(), itemQuantityPrice.mFoodCost);
        cv.put(ItemQuantityPrice.ColumnName.ID.getName(), itemQuantityPrice.mId);
        cv.put(ItemQuantityPrice.ColumnName.IRON_COST.getName(), itemQuantityPrice.mIronCost);
        cv.put(ItemQuantityPrice.ColumnName.IS_AVAILABLE.getName(), itemQuantityPrice.mIsAvailable);
        cv.put(ItemQuantityPrice.ColumnName.ITEM_ID.getName(), itemQuantityPrice.mItemId);
        cv.put(ItemQuantityPrice.ColumnName.ITEM_REQUIREMENT.getName(), itemQuantityPrice.mItemRequirement);
        cv.put(ItemQuantityPrice.ColumnName.MONEY_COST.getName(), itemQuantityPrice.mMoneyCost);
        cv.put(ItemQuantityPrice.ColumnName.OIL_COST.getName(), itemQuantityPrice.mOilCost);
        cv.put(ItemQuantityPrice.ColumnName.TITANIUM_COST.getName(), itemQuantityPrice.mTitaniumCost);
        cv.put(ItemQuantityPrice.ColumnName.URANIUM_COST.getName(), itemQuantityPrice.mUraniumCost);

        return cv;
    }

    /**
     * Creates ContentValues based off of the data from an ItemSale
     */
    protected ContentValues getContentValues(ItemSale itemSale) {
        // An ItemSale maps to only five columns, but one of them needs a conversion, so this
        // method is not a plain field copy.
        ContentValues cv = new ContentValues();

        cv.put(ItemSale.ColumnName.ID.getName(), itemSale.mId);
        cv.put(ItemSale.ColumnName.ITEM_ID.getName(), itemSale.mItemId);
        cv.put(ItemSale.ColumnName.SALE_DURATION_HOURS.getName(), itemSale.mSaleDurationHours);
        cv.put(ItemSale.ColumnName.SALE_GOLD_COST.getName(), itemSale.mSaleGoldCost);
        // mSaleStartTime is saved as its toString() text rather than as a number, and a null value
        // throws NullPointerException. Every ItemSale passed in must therefore have a start time
        // set.
        cv.put(ItemSale.ColumnName.SALE_START_TIME.getName(), itemSale.mSaleStartTime.toString());

        return cv;
    }

    /**
     * Creates ContentValues based off of the data from a Level
     */
    protected ContentValues getContentValues(Level level) {
        // Every Level field is copied unchanged, with no conversion. This keeps the stored row a
        // direct image of the object, and a new field needs a ColumnName entry and a put here.
        ContentValues cv = new ContentValues();

        cv.put(Level.ColumnName.ATTACKER_REQUIRED_UNIT_VALUE.getName(), level.mAttackerRequiredUnitValue);
        cv.put(Level.ColumnName.AVG_FIGHT_ENERGY_COST.getName(), level.mAvgFightEnergyCost);
        cv.put(Level.ColumnName.AVG_FIGHT_STAMINA_COST.getName(), level.mAvgFightStaminaCost);
        cv.put(Level.ColumnName.AVG_JOB_ENERGY_COST.getName(), level.mAvgJobEnergyCost);
        cv.put(Level.ColumnName.AVG_JOB_MONEY_PAYOUT.getName(), level.mAvgJobMoneyPayout);
        cv.put(Level.ColumnName.AVG_PLAYER_MAX_ENERGY.getName(), level.mAvgPlayerMaxEnergy);
        cv.put(Level.ColumnName.AVG_PLAYER_MAX_STAMINA.getName(), level.mAvgPlayerMaxStamina);
        cv.put(Level.ColumnName.DEFENDER_MAX_STOLEN_AMOUNT.getName(), level.mDefenderMaxStolenAmount);
        cv.put(Level.ColumnName.DEFENDER_REQUIRED_UNIT_VALUE.getName(), level.mDefenderRequiredUnitValue);
        cv.put(Level.ColumnName.DEFENDER_STARTING_STOLEN_PERCENT.getName(), level.mDefenderStartingStolenPercent);
        cv.put(Level.ColumnName.EXP_INCREMENT.getName(), level.mExpIncrement);
        cv.put(Level.ColumnName.EXP_TOTAL.getName(), level.mExpTotal);
        cv.put(Level.ColumnName.FIGHT_CAP_BATTLE_LIST.getName(), level.mFightCapBattleList);
        cv.put(Level.ColumnName.FIGHT_CAP_DEFEND.getName(), level.mFightCapDefend);
        cv.put(Level.ColumnName.FIGHT_CAP_HOURS.getName(), level.mFightCapHours);
        cv.put(Level.ColumnName.FIGHT_XP_MAX.getName(), level.mFightXpMax);
        cv.put(Level.ColumnName.FIGHT_XP_MIN.getName(), level.mFightXpMin);
        cv.put(Level.ColumnName.ID.getName(), level.mId);
        cv.put(Level.ColumnName.IMMUNITY_HOURS.getName(), level.mImmunityHours);
        cv.put(Level.ColumnName.ITEM_REWARD_LIST.getName(), level.mItemRewardList);
        cv.put(Level.ColumnName.LEVEL.getName(), level.mLevel);
        cv.put(Level.ColumnName.MAX_ENERGY.getName(), level.mMaxEnergy);
        cv.put(Level.ColumnName.MAX_MAFIA_BATTLE_LIST.getName(), level.mMaxMafiaBattleList);
        cv.put(Level.ColumnName.MAX_MONEY_DROP_AMOUNT.getName(), level.mMaxMoneyDropAmount);
        cv.put(Level.ColumnName.MAX_REPAIRS_PER_FRIEND.getName(), level.mMaxRepairsPerFriend);
        cv.put(Level.ColumnName.MIN_MAFIA_BATTLE_LIST.getName(), level.mMinMafiaBattleList);
        cv.put(Level.ColumnName.PCT_BUILDING_IMMUNE.getName(), level.mPctBuildingImmune);
        cv.put(Level.ColumnName.PCT_UNIT_IMMUNE.getName(), level.mPctUnitImmune);
        cv.put(Level.ColumnName.PHANTOM_ITEM_CAP.getName(), level.mPhantomItemCap);
        cv.put(Level.ColumnName.PHANTOM_ITEM_POWER.getName(), level.mPhantomItemPower);
        cv.put(Level.ColumnName.PHANTOM_ITEM_POWER_DECREMENT.getName(), level.mPhantomItemPowerDecrement);
        cv.put(Level.ColumnName.PHANTOM_ITEM_POWER_MIN.getName(), level.mPhantomItemPowerMin);
        cv.put(Level.ColumnName.PVP_ATTACK_SCALE.getName(), level.mPvpAttackScale);
        cv.put(Level.ColumnName.PVP_DEFENSE_SCALE.getName(), level.mPvpDefenseScale);
        cv.put(Level.ColumnName.RECOMMENDED_ENERGY.getName(), level.mRecommendedEnergy);
        cv.put(Level.ColumnName.RECOMMENDED_MAFIA_SIZE.getName(), level.mRecommendedMafiaSize);
        cv.put(Level.ColumnName.RECOMMENDED_STAMINA.getName(), level.mRecommendedStamina);

        return cv;
    }
}
