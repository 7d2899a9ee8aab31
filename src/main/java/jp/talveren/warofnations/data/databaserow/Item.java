/*
 * Maps one row of an item table to an immutable Java object, and supplies the column names a query
 * needs to produce such a row. The nested enum fixes both the column names and, through its
 * declaration order, each column's position. COLUMN_NAMES and allColumns() list the columns in
 * that same order, and fromCursorAt reads each field from the start column plus the field's
 * ordinal. A caller queries with that projection, moves a Cursor onto a row, then calls fromCursor
 * or fromCursorAt. That call reads all 79 columns, turns integer flags into booleans and second
 * counts into Dates, and passes the values to the full constructor.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import java.util.Date;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * Holds every value as a public final field, so an Item never changes after construction. The
 * no-argument constructor gives a placeholder row, and the long constructor is fed either directly
 * or by fromCursorAt.
 */
public class Item extends DatabaseRow {

   /**
    * Each constant pairs with one database column, and its ordinal doubles as that column's offset
    * from the first item column in a cursor. Reordering, inserting or removing a constant shifts
    * every later offset. COLUMN_NAMES, allColumns() and the query that builds the cursor must
    * change with it, or fromCursorAt will read the wrong columns.
    */
   public enum ColumnName {
      /**
       * First constant, ordinal 0: fromCursor reads it from cursor column 0.
       */
      ACTION_TYPE("action_type"),
      ARMOR_BOTTOM_OUTFIT("armor_bottom_outfit"),
      ARMOR_HAT_OUTFIT("armor_hat_outfit"),
      ARMOR_MASK_OUTFIT("armor_mask_outfit"),
      ARMOR_TOP_OUTFIT("armor_top_outfit"),
      ARTICLE("article"),
      ATTACK("attack"),
      ATTACK_ANIM_LIST("attack_anim_list"),
      BASE_CACHE_KEY("base_cache_key"),
      BONUS("bonus"),
      BONUS_ENEMY_TYPE("bonus_enemy_type"),
      BONUS_POINTS_ABS("bonus_points_abs"),
      BUFF_ID("buff_id"),
      BUILDING_TYPE_IDS("building_type_ids"),
      CHARACTER_CLASS_ID("character_class_id"),
      CONSUME_CHANCE("consume_chance"),
      DEFENSE("defense"),
      DESCRIPTION("description"),
      DISPLAY_CATEGORY("display_category"),
      DISPLAY_NAME("display_name"),
      DISPLAY_ORDER("display_order"),
      DURATION("duration"),
      EFFECTIVE_LEVEL("effective_level"),
      ENERGY_PER("energy_per"),
      EXP_ABS("exp_abs"),
      EXP_PER("exp_per"),
      EXPIRATION_DATE("expiration_date"),
      FOOD_COST("food_cost"),
      FULL_REPAIR_MONEY_COST("full_repair_money_cost"),
      GOLD_COST("gold_cost"),
      /**
       * Ordinal 30, counted from ACTION_TYPE at 0, so fromCursorAt(cursor, 5) reads the id from
       * cursor column 35.
       */
      ID("id"),
      IN_GUILD_STORE("in_guild_store"),
      IN_STORE("in_store"),
      IS_AVAILABLE("is_available"),
      IS_CONSUMABLE("is_consumable"),
      IS_GUILD_DONATABLE("is_guild_donatable"),
      IS_LIMITED("is_limited"),
      IS_LOOT("is_loot"),
      IS_QUANTITY_PRICED("is_quantity_priced"),
      IS_REQUESTABLE("is_requestable"),
      IS_SPECIAL("is_special"),
      IS_STREAMABLE("is_streamable"),
      ITEM_COOLDOWN_HOURS("item_cooldown_hours"),
      ITEM_IMMUNITY_HOURS("item_immunity_hours"),
      LIMITED_UI_SUBTITLE("limited_ui_subtitle"),
      LIMITED_UI_TAB_TEXT("limited_ui_tab_text"),
      LIMITED_UI_TITLE("limited_ui_title"),
      LOOT_BASE_CACHE_KEY("loot_base_cache_key"),
      MAX_DURABILITY("max_durability"),
      MIN_CLAN_SIZE("min_clan_size"),
      MONEY_COST("money_cost"),
      MORALE_ABS("morale_abs"),
      NAME("name"),
      PLURAL("plural"),
      PROJECTILE_BASE_CACHE_KEY("projectile_base_cache_key"),
      PVP_BONUS_ATTACK("pvp_bonus_attack"),
      PVP_BONUS_DEFENSE("pvp_bonus_defense"),
      SALE_UI_SUBTITLE("sale_ui_subtitle"),
      SALE_UI_TITLE("sale_ui_title"),
      SHOW_DESCRIPTION_LTQ_EVENT("show_description_ltq_event"),
      SPEEDUP_ABS("speedup_abs"),
      SPEEDUP_PER("speedup_per"),
      SPEEDUP_TYPE("speedup_type"),
      START_DATE("start_date"),
      STORE_CATEGORY("store_category"),
      SUBTYPE("subtype"),
      TYPE("type"),
      UNLOCK_LEVEL("unlock_level"),
      VIP_HOURS("vip_hours"),
      VIP_POINTS("vip_points"),
      /**
       * From here the constants follow the same order as COLUMN_NAMES. The full Item constructor,
       * however, takes commanders straight after commanderTypeId, ahead of medalXpAbs; only the
       * cursor offsets follow this enum order.
       */
      COMMANDER_TYPE_ID("commander_type_id"),
      MEDAL_XP_ABS("medal_xp_abs"),
      SKILL_UPGRADE_ITEM_COST("skill_upgrade_item_cost"),
      COMMANDER_ID("commander_id"),
      COMMANDERS("commanders"),
      ITEM_ID_AS_COST("item_id_as_cost"),
      ITEM_COST_AMOUNT("item_cost_amount"),
      /**
       * The constant name and its column name differ here: string lookups and the SQL projection
       * must use not_sellable, while Java code uses IS_NOT_SELLABLE.
       */
      IS_NOT_SELLABLE("not_sellable"),
      /**
       * Last constant, ordinal 78, so an item spans 79 consecutive columns; a read at offset col
       * needs columns col through col+78 to exist.
       */
      ITEM_LIMIT("item_limit");

      //  The database column name of this entry.
      public final String mColumnName;

      /**
       * Runs once per constant when the enum class initialises; the stored name cannot change
       * afterwards because the field is final.
       */
      private ColumnName(String columnName) {
         mColumnName = columnName;
      }

      /**
       * Returns the same value as the public mColumnName field, which is the SQL column name and
       * not the constant's own name (IS_NOT_SELLABLE yields not_sellable).
       */
      public String getColumnName() {
         return mColumnName;
      }

      /**
       * Builds a new array on every call, so a caller can modify the result without affecting
       * other callers. Its elements follow declaration order, which equals ordinal order, so index
       * i holds the constant whose ordinal is i.
       */
      public static ColumnName[] allColumns() {
         return new ColumnName[]{ACTION_TYPE, ARMOR_BOTTOM_OUTFIT, ARMOR_HAT_OUTFIT, ARMOR_MASK_OUTFIT, ARMOR_TOP_OUTFIT,
            ARTICLE, ATTACK, ATTACK_ANIM_LIST, BASE_CACHE_KEY, BONUS, BONUS_ENEMY_TYPE, BONUS_POINTS_ABS, BUFF_ID,
            BUILDING_TYPE_IDS, CHARACTER_CLASS_ID, CONSUME_CHANCE, DEFENSE, DESCRIPTION, DISPLAY_CATEGORY, DISPLAY_NAME,
            DISPLAY_ORDER, DURATION, EFFECTIVE_LEVEL, ENERGY_PER, EXP_ABS, EXP_PER, EXPIRATION_DATE, FOOD_COST,
            FULL_REPAIR_MONEY_COST, GOLD_COST, ID, IN_GUILD_STORE, IN_STORE, IS_AVAILABLE, IS_CONSUMABLE, IS_GUILD_DONATABLE,
            IS_LIMITED, IS_LOOT, IS_QUANTITY_PRICED, IS_REQUESTABLE, IS_SPECIAL, IS_STREAMABLE, ITEM_COOLDOWN_HOURS,
            ITEM_IMMUNITY_HOURS, LIMITED_UI_SUBTITLE, LIMITED_UI_TAB_TEXT, LIMITED_UI_TITLE, LOOT_BASE_CACHE_KEY,
            MAX_DURABILITY, MIN_CLAN_SIZE, MONEY_COST, MORALE_ABS, NAME, PLURAL, PROJECTILE_BASE_CACHE_KEY,
            PVP_BONUS_ATTACK, PVP_BONUS_DEFENSE, SALE_UI_SUBTITLE, SALE_UI_TITLE, SHOW_DESCRIPTION_LTQ_EVENT,
            SPEEDUP_ABS, SPEEDUP_PER, SPEEDUP_TYPE, START_DATE, STORE_CATEGORY, SUBTYPE, TYPE, UNLOCK_LEVEL, VIP_HOURS,
            VIP_POINTS, COMMANDER_TYPE_ID, MEDAL_XP_ABS, SKILL_UPGRADE_ITEM_COST, COMMANDER_ID, COMMANDERS,
            ITEM_ID_AS_COST, ITEM_COST_AMOUNT, IS_NOT_SELLABLE, ITEM_LIMIT};
      }
   }

   /**
    * Java serialization compares this value with the one written into a stream; changing it makes
    * Items serialized before the change fail to deserialize.
    */
   private static final long serialVersionUID = 4712486895283188829L;

   /**
    * Index i holds the SQL name of the column whose ordinal is i. Passing this array as a query
    * projection therefore gives a cursor whose first 79 columns are laid out as fromCursor
    * expects. The list is written out rather than derived from the enum, so any reorder of the
    * constants must be mirrored here by hand.
    */
   public static final String[] COLUMN_NAMES = {ColumnName.ACTION_TYPE.getColumnName(), ColumnName.ARMOR_BOTTOM_OUTFIT.getColumnName(), ColumnName.ARMOR_HAT_OUTFIT.getColumnName(), ColumnName.ARMOR_MASK_OUTFIT.getColumnName(), ColumnName.ARMOR_TOP_OUTFIT.getColumnName(), ColumnName.ARTICLE.getColumnName(), ColumnName.ATTACK.getColumnName(), ColumnName.ATTACK_ANIM_LIST.getColumnName(), ColumnName.BASE_CACHE_KEY.getColumnName(), ColumnName.BONUS.getColumnName(), ColumnName.BONUS_ENEMY_TYPE.getColumnName(), ColumnName.BONUS_POINTS_ABS.getColumnName(), ColumnName.BUFF_ID.getColumnName(), ColumnName.BUILDING_TYPE_IDS.getColumnName(), ColumnName.CHARACTER_CLASS_ID.getColumnName(), ColumnName.CONSUME_CHANCE.getColumnName(), ColumnName.DEFENSE.getColumnName(), ColumnName.DESCRIPTION.getColumnName(), ColumnName.DISPLAY_CATEGORY.getColumnName(), ColumnName.DISPLAY_NAME.getColumnName(), ColumnName.DISPLAY_ORDER.getColumnName(), ColumnName.DURATION.getColumnName(), ColumnName.EFFECTIVE_LEVEL.getColumnName(), ColumnName.ENERGY_PER.getColumnName(), ColumnName.EXP_ABS.getColumnName(), ColumnName.EXP_PER.getColumnName(), ColumnName.EXPIRATION_DATE.getColumnName(), ColumnName.FOOD_COST.getColumnName(), ColumnName.FULL_REPAIR_MONEY_COST.getColumnName(), ColumnName.GOLD_COST.getColumnName(), ColumnName.ID.getColumnName(), ColumnName.IN_GUILD_STORE.getColumnName(), ColumnName.IN_STORE.getColumnName(), ColumnName.IS_AVAILABLE.getColumnName(), ColumnName.IS_CONSUMABLE.getColumnName(), ColumnName.IS_GUILD_DONATABLE.getColumnName(), ColumnName.IS_LIMITED.getColumnName(), ColumnName.IS_LOOT.getColumnName(), ColumnName.IS_QUANTITY_PRICED.getColumnName(), ColumnName.IS_REQUESTABLE.getColumnName(), ColumnName.IS_SPECIAL.getColumnName(), ColumnName.IS_STREAMABLE.getColumnName(), ColumnName.ITEM_COOLDOWN_HOURS.getColumnName(), ColumnName.ITEM_IMMUNITY_HOURS.getColumnName(), ColumnName.LIMITED_UI_SUBTITLE.getColumnName(), ColumnName.LIMITED_UI_TAB_TEXT.getColumnName(), ColumnName.LIMITED_UI_TITLE.getColumnName(), ColumnName.LOOT_BASE_CACHE_KEY.getColumnName(), ColumnName.MAX_DURABILITY.getColumnName(), ColumnName.MIN_CLAN_SIZE.getColumnName(), ColumnName.MONEY_COST.getColumnName(), ColumnName.MORALE_ABS.getColumnName(), ColumnName.NAME.getColumnName(), ColumnName.PLURAL.getColumnName(), ColumnName.PROJECTILE_BASE_CACHE_KEY.getColumnName(), ColumnName.PVP_BONUS_ATTACK.getColumnName(), ColumnName.PVP_BONUS_DEFENSE.getColumnName(), ColumnName.SALE_UI_SUBTITLE.getColumnName(), ColumnName.SALE_UI_TITLE.getColumnName(), ColumnName.SHOW_DESCRIPTION_LTQ_EVENT.getColumnName(), ColumnName.SPEEDUP_ABS.getColumnName(), ColumnName.SPEEDUP_PER.getColumnName(), ColumnName.SPEEDUP_TYPE.getColumnName(), ColumnName.START_DATE.getColumnName(), ColumnName.STORE_CATEGORY.getColumnName(), ColumnName.SUBTYPE.getColumnName(), ColumnName.TYPE.getColumnName(), ColumnName.UNLOCK_LEVEL.getColumnName(), ColumnName.VIP_HOURS.getColumnName(), ColumnName.VIP_POINTS.getColumnName(), ColumnName.COMMANDER_TYPE_ID.getColumnName(), ColumnName.MEDAL_XP_ABS.getColumnName(), ColumnName.SKILL_UPGRADE_ITEM_COST.getColumnName(), ColumnName.COMMANDER_ID.getColumnName(), ColumnName.COMMANDERS.getColumnName(), ColumnName.ITEM_ID_AS_COST.getColumnName(), ColumnName.ITEM_COST_AMOUNT.getColumnName(), ColumnName.IS_NOT_SELLABLE.getColumnName(), ColumnName.ITEM_LIMIT.getColumnName()};

   /**
    * Every field is public and final: readers access fields directly, and each field is assigned
    * exactly once, by whichever constructor runs.
    */
   public final String actionType;
   public final String armorBottomOutfit;
   public final String armorHatOutfit;
   public final String armorMaskOutfit;
   public final String armorTopOutfit;
   public final String article;
   public final int attack;
   public final String attackAnimList;
   public final String baseCacheKey;
   public final int bonus;
   public final int bonusEnemyType;
   public final int bonusPointsAbs;
   public final int buffId;
   public final String buildingTypeIds;
   public final int characterClassId;
   /**
    * This and the other float fields are read with Cursor.getFloat, so a column holding a double
    * is narrowed to float precision.
    */
   public final float consumeChance;
   public final int defense;
   public final String description;
   public final String displayCategory;
   public final String displayName;
   public final int displayOrder;
   public final int duration;
   public final int effectiveLevel;
   public final float energyPer;
   public final int expAbs;
   public final float expPer;
   /**
    * Comes from a column holding seconds since the epoch; fromCursorAt multiplies by 1000 because
    * Date counts milliseconds.
    */
   public final Date expirationDate;
   /**
    * foodCost, goldCost and moneyCost are longs read with getLong, whereas fullRepairMoneyCost is
    * an int read with getInt.
    */
   public final long foodCost;
   public final int fullRepairMoneyCost;
   public final long goldCost;
   /**
    * Read like any other int column; this class enforces no uniqueness, and the default
    * constructor leaves it at 0.
    */
   public final int id;
   /**
    * This and the other boolean fields come from integer columns: fromCursorAt maps 0 to false and
    * any other value to true.
    */
   public final boolean inGuildStore;
   public final boolean inStore;
   public final boolean isAvailable;
   public final boolean isConsumable;
   public final boolean isGuildDonatable;
   public final boolean isLimited;
   public final boolean isLoot;
   public final boolean isQuantityPriced;
   public final boolean isRequestable;
   public final boolean isSpecial;
   public final boolean isStreamable;
   /**
    * Stored as a float, so fractional hours such as 0.5 are kept rather than truncated.
    */
   public final float itemCooldownHours;
   public final float itemImmunityHours;
   public final String limitedUiSubtitle;
   public final String limitedUiTabText;
   public final String limitedUiTitle;
   public final String lootBaseCacheKey;
   public final int maxDurability;
   public final int minClanSize;
   public final long moneyCost;
   public final int moraleAbs;
   public final String name;
   public final String plural;
   public final String projectileBaseCacheKey;
   public final int pvpBonusAttack;
   public final int pvpBonusDefense;
   public final String saleUiSubtitle;
   public final String saleUiTitle;
   public final boolean showDescriptionLtqEvent;
   public final int speedupAbs;
   public final float speedupPer;
   public final String speedupType;
   /**
    * Uses the same seconds-to-milliseconds conversion as expirationDate.
    */
   public final Date startDate;
   public final String storeCategory;
   public final String subtype;
   public final String type;
   public final int unlockLevel;
   public final float vipHours;
   public final int vipPoints;
   public final int commanderTypeId;
   public final int medalXpAbs;
   public final int skillUpgradeItemCost;
   public final int commanderId;
   /**
    * Kept as the raw column string; this class does not parse it.
    */
   public final String commanders;
   public final int itemIdAsCost;
   public final int itemCostAmount;
   /**
    * Read from the not_sellable column. Unlike every other boolean, it is set to true by the
    * no-argument constructor.
    */
   public final boolean isNotSellable;
   public final int itemLimit;

   /**
    * Produces a placeholder row: strings become empty, numbers zero, booleans false except
    * isNotSellable, and both dates take the current time. No field is left null, so code reading a
    * default Item can call String or Date methods on it directly.
    */
   public Item() {
      actionType = "";
      armorBottomOutfit = "";
      armorHatOutfit = "";
      armorMaskOutfit = "";
      armorTopOutfit = "";
      article = "";
      attack = 0;
      attackAnimList = "";
      baseCacheKey = "";
      bonus = 0;
      bonusEnemyType = 0;
      bonusPointsAbs = 0;
      buffId = 0;
      buildingTypeIds = "";
      characterClassId = 0;
      consumeChance = (float) 0.0;
      defense = 0;
      description = "";
      displayCategory = "";
      displayName = "";
      displayOrder = 0;
      duration = 0;
      effectiveLevel = 0;
      energyPer = (float) 0.0;
      expAbs = 0;
      expPer = (float) 0.0;
      // new Date() records the moment of construction, so default Items made at different times
      // carry different dates.
      expirationDate = new Date();
      foodCost = 0;
      fullRepairMoneyCost = 0;
      goldCost = 0;
      id = 0;
      inGuildStore = false;
      inStore = false;
      isAvailable = false;
      isConsumable = false;
      isGuildDonatable = false;
      isLimited = false;
      isLoot = false;
      isQuantityPriced = false;
      isRequestable = false;
      isSpecial = false;
      isStreamable = false;
      itemCooldownHours = (float) 0.0;
      itemImmunityHours = (float) 0.0;
      limitedUiSubtitle = "";
      limitedUiTabText = "";
      limitedUiTitle = "";
      lootBaseCacheKey = "";
      maxDurability = 0;
      minClanSize = 0;
      moneyCost = 0;
      moraleAbs = 0;
      name = "";
      plural = "";
      projectileBaseCacheKey = "";
      pvpBonusAttack = 0;
      pvpBonusDefense = 0;
      saleUiSubtitle = "";
      saleUiTitle = "";
      showDescriptionLtqEvent = false;
      speedupAbs = 0;
      speedupPer = (float) 0.0;
      speedupType = "";
      startDate = new Date();
      storeCategory = "";
      subtype = "";
      type = "";
      unlockLevel = 0;
      vipHours = (float) 0.0;
      vipPoints = 0;
      commanderTypeId = 0;
      medalXpAbs = 0;
      skillUpgradeItemCost = 0;
      commanderId = 0;
      commanders = "";
      itemIdAsCost = 0;
      itemCostAmount = 0;
      // The only default flag set to true, so a placeholder item counts as not sellable.
      isNotSellable = true;
      itemLimit = 0;
   }

   /**
    * Copies each argument into its field as given, with no validation: null strings or dates stay
    * null, and negative or out-of-range numbers are kept. Parameter order follows the enum except
    * that commanders comes right after commanderTypeId. Many neighbouring parameters share a type,
    * so two swapped arguments still compile and silently land in the wrong fields.
    */
   public Item(String actionType, String armorBottomOutfit, String armorHatOutfit, String armorMaskOutfit, String armorTopOutfit, String article, int attack, String attackAnimList, String baseCacheKey, int bonus, int bonusEnemyType, int bonusPointsAbs, int buffId, String buildingTypeIds, int characterClassId, float consumeChance, int defense, String description, String displayCategory, String displayName, int displayOrder, int duration, int effectiveLevel, float energyPer, int expAbs, float expPer, Date expirationDate, long foodCost, int fullRepairMoneyCost, long goldCost, int id, boolean inGuildStore, boolean inStore, boolean isAvailable, boolean isConsumable, boolean isGuildDonatable, boolean isLimited, boolean isLoot, boolean isQuantityPriced, boolean isRequestable, boolean isSpecial, boolean isStreamable, float itemCooldownHours, float itemImmunityHours, String limitedUiSubtitle, String limitedUiTabText, String limitedUiTitle, String lootBaseCacheKey, int maxDurability, int minClanSize, long moneyCost, int moraleAbs, String name, String plural, String projectileBaseCacheKey, int pvpBonusAttack, int pvpBonusDefense, String saleUiSubtitle, String saleUiTitle, boolean showDescriptionLtqEvent, int speedupAbs, float speedupPer, String speedupType, Date startDate, String storeCategory, String subtype, String type, int unlockLevel, float vipHours, int vipPoints, int commanderTypeId, String commanders, int medalXpAbs, int skillUpgradeItemCost, int commanderId, int itemIdAsCost, int itemCostAmount, boolean isNotSellable, int itemLimit) {
      this.actionType = actionType;
      this.armorBottomOutfit = armorBottomOutfit;
      this.armorHatOutfit = armorHatOutfit;
      this.armorMaskOutfit = armorMaskOutfit;
      this.armorTopOutfit = armorTopOutfit;
      this.article = article;
      this.attack = attack;
      this.attackAnimList = attackAnimList;
      this.baseCacheKey = baseCacheKey;
      this.bonus = bonus;
      this.bonusEnemyType = bonusEnemyType;
      this.bonusPointsAbs = bonusPointsAbs;
      this.buffId = buffId;
      this.buildingTypeIds = buildingTypeIds;
      this.characterClassId = characterClassId;
      this.consumeChance = consumeChance;
      this.defense = defense;
      this.description = description;
      this.displayCategory = displayCategory;
      this.displayName = displayName;
      this.displayOrder = displayOrder;
      this.duration = duration;
      this.effectiveLevel = effectiveLevel;
      this.energyPer = energyPer;
      this.expAbs = expAbs;
      this.expPer = expPer;
      this.expirationDate = expirationDate;
      this.foodCost = foodCost;
      this.fullRepairMoneyCost = fullRepairMoneyCost;
      this.goldCost = goldCost;
      this.id = id;
      this.inGuildStore = inGuildStore;
      this.inStore = inStore;
      this.isAvailable = isAvailable;
      this.isConsumable = isConsumable;
      this.isGuildDonatable = isGuildDonatable;
      this.isLimited = isLimited;
      this.isLoot = isLoot;
      this.isQuantityPriced = isQuantityPriced;
      this.isRequestable = isRequestable;
      this.isSpecial = isSpecial;
      this.isStreamable = isStreamable;
      this.itemCooldownHours = itemCooldownHours;
      this.itemImmunityHours = itemImmunityHours;
      this.limitedUiSubtitle = limitedUiSubtitle;
      this.limitedUiTabText = limitedUiTabText;
      this.limitedUiTitle = limitedUiTitle;
      this.lootBaseCacheKey = lootBaseCacheKey;
      this.maxDurability = maxDurability;
      this.minClanSize = minClanSize;
      this.moneyCost = moneyCost;
      this.moraleAbs = moraleAbs;
      this.name = name;
      this.plural = plural;
      this.projectileBaseCacheKey = projectileBaseCacheKey;
      this.pvpBonusAttack = pvpBonusAttack;
      this.pvpBonusDefense = pvpBonusDefense;
      this.saleUiSubtitle = saleUiSubtitle;
      this.saleUiTitle = saleUiTitle;
      this.showDescriptionLtqEvent = showDescriptionLtqEvent;
      this.speedupAbs = speedupAbs;
      this.speedupPer = speedupPer;
      this.speedupType = speedupType;
      this.startDate = startDate;
      this.storeCategory = storeCategory;
      this.subtype = subtype;
      this.type = type;
      this.unlockLevel = unlockLevel;
      this.vipHours = vipHours;
      this.vipPoints = vipPoints;
      this.commanderTypeId = commanderTypeId;
      this.medalXpAbs = medalXpAbs;
      this.skillUpgradeItemCost = skillUpgradeItemCost;
      this.commanderId = commanderId;
      // Assigned in enum order even though its parameter sits earlier in the list; the order of
      // these assignments has no effect, since no field depends on another.
      this.commanders = commanders;
      this.itemIdAsCost = itemIdAsCost;
      this.itemCostAmount = itemCostAmount;
      this.isNotSellable = isNotSellable;
      this.itemLimit = itemLimit;
   }

   /**
    * Shorthand for fromCursorAt with offset 0, for cursors whose item columns start at the first
    * column, such as one queried with COLUMN_NAMES as its projection.
    */
   public static Item fromCursor(Cursor cursor) {
      return Item.fromCursorAt(cursor, 0);
   }

   /**
    * Reads the row the cursor currently points at and never moves it, so the caller must position
    * the cursor first (for example with moveToFirst or moveToNext). col is the index of the column
    * holding action_type, and each field is read from col plus its ordinal, which lets a joined
    * query place the item columns after others. Example: with col = 3, ITEM_LIMIT (ordinal 78) is
    * read from column 81.
    */
   public static Item fromCursorAt(Cursor cursor, int col) {
      // Every value goes into a local first and the object is built in one constructor call at the
      // end, because the fields are final and can only be set there.
      final String tmpActionType = cursor.getString(col + ColumnName.ACTION_TYPE.ordinal());
      final String tmpArmorBottomOutfit = cursor.getString(col + ColumnName.ARMOR_BOTTOM_OUTFIT.ordinal());
      final String tmpArmorHatOutfit = cursor.getString(col + ColumnName.ARMOR_HAT_OUTFIT.ordinal());
      final String tmpArmorMaskOutfit = cursor.getString(col + ColumnName.ARMOR_MASK_OUTFIT.ordinal());
      final String tmpArmorTopOutfit = cursor.getString(col + ColumnName.ARMOR_TOP_OUTFIT.ordinal());
      final String tmpArticle = cursor.getString(col + ColumnName.ARTICLE.ordinal());
      final int tmpAttack = cursor.getInt(col + ColumnName.ATTACK.ordinal());
      final String tmpAttackAnimList = cursor.getString(col + ColumnName.ATTACK_ANIM_LIST.ordinal());
      final String tmpBaseCacheKey = cursor.getString(col + ColumnName.BASE_CACHE_KEY.ordinal());
      final int tmpBonus = cursor.getInt(col + ColumnName.BONUS.ordinal());
      final int tmpBonusEnemyType = cursor.getInt(col + ColumnName.BONUS_ENEMY_TYPE.ordinal());
      final int tmpBonusPointsAbs = cursor.getInt(col + ColumnName.BONUS_POINTS_ABS.ordinal());
      final int tmpBuffId = cursor.getInt(col + ColumnName.BUFF_ID.ordinal());
      final String tmpBuildingTypeIds = cursor.getString(col + ColumnName.BUILDING_TYPE_IDS.ordinal());
      final int tmpCharacterClassId = cursor.getInt(col + ColumnName.CHARACTER_CLASS_ID.ordinal());
      final float tmpConsumeChance = cursor.getFloat(col + ColumnName.CONSUME_CHANCE.ordinal());
      final int tmpDefense = cursor.getInt(col + ColumnName.DEFENSE.ordinal());
      final String tmpDescription = cursor.getString(col + ColumnName.DESCRIPTION.ordinal());
      final String tmpDisplayCategory = cursor.getString(col + ColumnName.DISPLAY_CATEGORY.ordinal());
      final String tmpDisplayName = cursor.getString(col + ColumnName.DISPLAY_NAME.ordinal());
      final int tmpDisplayOrder = cursor.getInt(col + ColumnName.DISPLAY_ORDER.ordinal());
      final int tmpDuration = cursor.getInt(col + ColumnName.DURATION.ordinal());
      final int tmpEffectiveLevel = cursor.getInt(col + ColumnName.EFFECTIVE_LEVEL.ordinal());
      final float tmpEnergyPer = cursor.getFloat(col + ColumnName.ENERGY_PER.ordinal());
      final int tmpExpAbs = cursor.getInt(col + ColumnName.EXP_ABS.ordinal());
      final float tmpExpPer = cursor.getFloat(col + ColumnName.EXP_PER.ordinal());
      // The column holds whole seconds; multiplying by 1000L in long arithmetic gives the
      // milliseconds Date expects. Example: a stored 90 becomes 90000 ms, which is 90 seconds
      // after the epoch.
      final Date tmpExpirationDate = new Date(cursor.getLong(col + ColumnName.EXPIRATION_DATE.ordinal())*1000L);
      // Read with getLong to match the long field; the other two cost columns typed long follow
      // the same pattern.
      final long tmpFoodCost = cursor.getLong(col + ColumnName.FOOD_COST.ordinal());
      final int tmpFullRepairMoneyCost = cursor.getInt(col + ColumnName.FULL_REPAIR_MONEY_COST.ordinal());
      final long tmpGoldCost = cursor.getLong(col + ColumnName.GOLD_COST.ordinal());
      final int tmpId = cursor.getInt(col + ColumnName.ID.ordinal());
      // Any non-zero integer counts as true: a stored 1, 2 or -1 all give true, and only 0 gives
      // false.
      final boolean tmpInGuildStore = cursor.getInt(col + ColumnName.IN_GUILD_STORE.ordinal()) == 0 ? false : true;
      final boolean tmpInStore = cursor.getInt(col + ColumnName.IN_STORE.ordinal()) == 0 ? false : true;
      final boolean tmpIsAvailable = cursor.getInt(col + ColumnName.IS_AVAILABLE.ordinal()) == 0 ? false : true;
      final boolean tmpIsConsumable = cursor.getInt(col + ColumnName.IS_CONSUMABLE.ordinal()) == 0 ? false : true;
      final boolean tmpIsGuildDonatable = cursor.getInt(col + ColumnName.IS_GUILD_DONATABLE.ordinal()) == 0 ? false : true;
      final boolean tmpIsLimited = cursor.getInt(col + ColumnName.IS_LIMITED.ordinal()) == 0 ? false : true;
      final boolean tmpIsLoot = cursor.getInt(col + ColumnName.IS_LOOT.ordinal()) == 0 ? false : true;
      final boolean tmpIsQuantityPriced = cursor.getInt(col + ColumnName.IS_QUANTITY_PRICED.ordinal()) == 0 ? false : true;
      final boolean tmpIsRequestable = cursor.getInt(col + ColumnName.IS_REQUESTABLE.ordinal()) == 0 ? false : true;
      final boolean tmpIsSpecial = cursor.getInt(col + ColumnName.IS_SPECIAL.ordinal()) == 0 ? false : true;
      final boolean tmpIsStreamable = cursor.getInt(col + ColumnName.IS_STREAMABLE.ordinal()) == 0 ? false : true;
      final float tmpItemCooldownHours = cursor.getFloat(col + ColumnName.ITEM_COOLDOWN_HOURS.ordinal());
      final float tmpItemImmunityHours = cursor.getFloat(col + ColumnName.ITEM_IMMUNITY_HOURS.ordinal());
      final String tmpLimitedUiSubtitle = cursor.getString(col + ColumnName.LIMITED_UI_SUBTITLE.ordinal());
      final String tmpLimitedUiTabText = cursor.getString(col + ColumnName.LIMITED_UI_TAB_TEXT.ordinal());
      final String tmpLimitedUiTitle = cursor.getString(col + ColumnName.LIMITED_UI_TITLE.ordinal());
      final String tmpLootBaseCacheKey = cursor.getString(col + ColumnName.LOOT_BASE_CACHE_KEY.ordinal());
      final int tmpMaxDurability = cursor.getInt(col + ColumnName.MAX_DURABILITY.ordinal());
      final int tmpMinClanSize = cursor.getInt(col + ColumnName.MIN_CLAN_SIZE.ordinal());
      final long tmpMoneyCost = cursor.getLong(col + ColumnName.MONEY_COST.ordinal());
      final int tmpMoraleAbs = cursor.getInt(col + ColumnName.MORALE_ABS.ordinal());
      final String tmpName = cursor.getString(col + ColumnName.NAME.ordinal());
      final String tmpPlural = cursor.getString(col + ColumnName.PLURAL.ordinal());
      final String tmpProjectileBaseCacheKey = cursor.getString(col + ColumnName.PROJECTILE_BASE_CACHE_KEY.ordinal());
      final int tmpPvpBonusAttack = cursor.getInt(col + ColumnName.PVP_BONUS_ATTACK.ordinal());
      final int tmpPvpBonusDefense = cursor.getInt(col + ColumnName.PVP_BONUS_DEFENSE.ordinal());
      final String tmpSaleUiSubtitle = cursor.getString(col + ColumnName.SALE_UI_SUBTITLE.ordinal());
      final String tmpSaleUiTitle = cursor.getString(col + ColumnName.SALE_UI_TITLE.ordinal());
      final boolean tmpShowDescriptionLtqEvent = cursor.getInt(col + ColumnName.SHOW_DESCRIPTION_LTQ_EVENT.ordinal()) == 0 ? false : true;
      final int tmpSpeedupAbs = cursor.getInt(col + ColumnName.SPEEDUP_ABS.ordinal());
      final float tmpSpeedupPer = cursor.getFloat(col + ColumnName.SPEEDUP_PER.ordinal());
      final String tmpSpeedupType = cursor.getString(col + ColumnName.SPEEDUP_TYPE.ordinal());
      // Same conversion as expirationDate: the stored seconds times 1000 give milliseconds.
      final Date tmpStartDate = new Date(cursor.getLong(col + ColumnName.START_DATE.ordinal())*1000L);
      final String tmpStoreCategory = cursor.getString(col + ColumnName.STORE_CATEGORY.ordinal());
      final String tmpSubtype = cursor.getString(col + ColumnName.SUBTYPE.ordinal());
      final String tmpType = cursor.getString(col + ColumnName.TYPE.ordinal());
      final int tmpUnlockLevel = cursor.getInt(col + ColumnName.UNLOCK_LEVEL.ordinal());
      final float tmpVipHours = cursor.getFloat(col + ColumnName.VIP_HOURS.ordinal());
      final int tmpVipPoints = cursor.getInt(col + ColumnName.VIP_POINTS.ordinal());
      final int tmpCommanderTypeId = cursor.getInt(col + ColumnName.COMMANDER_TYPE_ID.ordinal());
      final int tmpMedalXpAbs = cursor.getInt(col + ColumnName.MEDAL_XP_ABS.ordinal());
      final int tmpSkillUpgradeItemCost = cursor.getInt(col + ColumnName.SKILL_UPGRADE_ITEM_COST.ordinal());
      final int tmpCommanderId = cursor.getInt(col + ColumnName.COMMANDER_ID.ordinal());
      // Read in enum order, right after COMMANDER_ID, but handed to the constructor straight after
      // commanderTypeId to match its signature.
      final String tmpCommanders = cursor.getString(col + ColumnName.COMMANDERS.ordinal());
      final int tmpItemIdAsCost = cursor.getInt(col + ColumnName.ITEM_ID_AS_COST.ordinal());
      final int tmpItemCostAmount = cursor.getInt(col + ColumnName.ITEM_COST_AMOUNT.ordinal());
      // Reads the not_sellable column; a stored 0 yields false, the opposite of the default
      // constructor's true.
      final boolean tmpIsNotSellable = cursor.getInt(col + ColumnName.IS_NOT_SELLABLE.ordinal()) == 0 ? false : true;
      final int tmpItemLimit = cursor.getInt(col + ColumnName.ITEM_LIMIT.ordinal());

      // The arguments follow the constructor's signature, which differs from the enum order only
      // in where tmpCommanders appears. Adding a column needs six matching changes: an enum
      // constant, a COLUMN_NAMES entry, a field, a constructor parameter, a read above and an
      // argument here.
      return new Item(tmpActionType, tmpArmorBottomOutfit, tmpArmorHatOutfit, tmpArmorMaskOutfit, tmpArmorTopOutfit, tmpArticle, tmpAttack, tmpAttackAnimList, tmpBaseCacheKey, tmpBonus, tmpBonusEnemyType, tmpBonusPointsAbs, tmpBuffId, tmpBuildingTypeIds, tmpCharacterClassId, tmpConsumeChance, tmpDefense, tmpDescription, tmpDisplayCategory, tmpDisplayName, tmpDisplayOrder, tmpDuration, tmpEffectiveLevel, tmpEnergyPer, tmpExpAbs, tmpExpPer, tmpExpirationDate, tmpFoodCost, tmpFullRepairMoneyCost, tmpGoldCost, tmpId, tmpInGuildStore, tmpInStore, tmpIsAvailable, tmpIsConsumable, tmpIsGuildDonatable, tmpIsLimited, tmpIsLoot, tmpIsQuantityPriced, tmpIsRequestable, tmpIsSpecial, tmpIsStreamable, tmpItemCooldownHours, tmpItemImmunityHours, tmpLimitedUiSubtitle, tmpLimitedUiTabText, tmpLimitedUiTitle, tmpLootBaseCacheKey, tmpMaxDurability, tmpMinClanSize, tmpMoneyCost, tmpMoraleAbs, tmpName, tmpPlural, tmpProjectileBaseCacheKey, tmpPvpBonusAttack, tmpPvpBonusDefense, tmpSaleUiSubtitle, tmpSaleUiTitle, tmpShowDescriptionLtqEvent, tmpSpeedupAbs, tmpSpeedupPer, tmpSpeedupType, tmpStartDate, tmpStoreCategory, tmpSubtype, tmpType, tmpUnlockLevel, tmpVipHours, tmpVipPoints, tmpCommanderTypeId, tmpCommanders, tmpMedalXpAbs, tmpSkillUpgradeItemCost, tmpCommanderId, tmpItemIdAsCost, tmpItemCostAmount, tmpIsNotSellable, tmpItemLimit);
   }
}
