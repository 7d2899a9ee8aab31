/*
 * Holds one row of the Unit table as an object of 80 public final fields and reads it from query
 * results by column position. The nested ColumnName enum fixes the layout. Its declaration order
 * gives the ordinal that fromCursorAt adds to a starting offset to find each column. COLUMN_NAMES
 * and getAllColumns list the same columns in that same order, so a query projected with them lines
 * up with those ordinals. fromCursor reads from column zero and fromCursorAt from any offset; both
 * pass the values by position to the full constructor, while the no-argument constructor yields a
 * row of zeros, empty strings and false.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

/**
 * A row in the Unit table.
 */
public class Unit extends DatabaseRow {
    /**
     * When an instance is serialized, Java serialization compares this value with the one stored
     * in the stream and rejects the stream when they differ, so changing it makes instances
     * written earlier unreadable.
     */
    private static final long serialVersionUID = 4763039218938256915L;

    // Constructors.
    public Unit() {
        // Every field is final, so Java requires this constructor to assign each one exactly once,
        // and dropping any of these lines stops compilation rather than leaving a field unset.
        // Numbers get 0, flags get false and text gets the empty string rather than null, so
        // strings on a default row can be used without null checks.
        animDrawHeight = (float) 0;
        animHeight = (float) 0;
        animRate = (float) 0;
        animationType = "";
        article = "";
        atlasBaseCacheKey = "";
        attackDamage = 0;
        attackRange = 0;
        attacksPerTurn = 0;
        attackwalkLaunchFrames = "";
        attackwalkLaunchOffsets = "";
        baseCacheKey = "";
        battleMoveSpeed = (float) 0;
        buildingAttackDamage = 0;
        buildingRankRequired = 0;
        capacity = 0;
        damageAssigningPriority = 0;
        damageDealingPriority = 0;
        damageSoakingExponent = (float) 0;
        damageSoakingScalar = (float) 0;
        description = "";
        displayOrder = 0;
        explosionOffset = "";
        flusteredModifierList = "";
        foodConsumed = 0;
        foodCost = 0;
        foodSellCost = 0;
        gloryPointsAwarded = 0;
        goldCost = 0;
        health = 0;
        hitboxMaxX = 0;
        hitboxMaxY = 0;
        hitboxMinX = 0;
        hitboxMinY = 0;
        id = 0;
        inStore = false;
        ironCost = 0;
        ironSellCost = 0;
        isAvailable = false;
        isLaunchSoundLooping = false;
        isScout = false;
        launchFrames = "";
        launchOffsets = "";
        launchSoundBaseCacheKey = "";
        maxOwnable = 0;
        maxRangeDamageScale = (float) 0;
        maxRangeThresholdPercent = (float) 0;
        minClanSize = 0;
        moneyCost = 0;
        moneySellCost = 0;
        moveSpeed = (float) 0;
        movementPriority = 0;
        name = "";
        numAttackFrames = 0;
        numAttackwalkFrames = 0;
        numIdleFrames = 0;
        numWalkFrames = 0;
        oilCost = 0;
        oilSellCost = 0;
        payload = "";
        plural = "";
        projectile = "";
        pvpPayoutQuantity = 0;
        pvpPayoutType = "";
        rangeIncrease = 0;
        rangeType = "";
        requiredTechId = 0;
        secondsToTrain = 0;
        shortDescription = "";
        shortPlural = "";
        titaniumCost = 0;
        titaniumSellCost = 0;
        unitDamageModifierList = "";
        unitTypeId = 0;
        unlockLevel = 0;
        uraniumCost = 0;
        uraniumSellCost = 0;
        // minAttackDamage is the only long field; the int literal 0 widens to 0L here.
        minAttackDamage = 0;
        damageDistributionCount = 0;
        itemId = 0;
    }
    /**
     * Stores each argument as given, with no range or null checks, so a null string passed here
     * stays null in its field. The parameters follow ColumnName declaration order, which lets
     * fromCursorAt pass its locals straight through. Long runs of neighbouring parameters share
     * the type int, float or String, so swapping two of them still compiles and puts values in the
     * wrong fields. Any reordering here must be matched in the call inside fromCursorAt.
     */
    public Unit(float animDrawHeight, float animHeight, float animRate, String animationType, String article,
            String atlasBaseCacheKey, int attackDamage, int attackRange, int attacksPerTurn,
            String attackwalkLaunchFrames, String attackwalkLaunchOffsets, String baseCacheKey,
            float battleMoveSpeed, int buildingAttackDamage, int buildingRankRequired, int capacity,
            int damageAssigningPriority, int damageDealingPriority, float damageSoakingExponent,
            float damageSoakingScalar, String description, int displayOrder, String explosionOffset,
            String flusteredModifierList, int foodConsumed, int foodCost, int foodSellCost,
            int gloryPointsAwarded, int goldCost, int health, int hitboxMaxX, int hitboxMaxY,
            int hitboxMinX, int hitboxMinY, int id, boolean inStore, int ironCost, int ironSellCost,
            boolean isAvailable, boolean isLaunchSoundLooping, boolean isScout, String launchFrames,
            String launchOffsets, String launchSoundBaseCacheKey, int maxOwnable, float maxRangeDamageScale,
            float maxRangeThresholdPercent, int minClanSize, int moneyCost, int moneySellCost,
            float moveSpeed, int movementPriority, String name, int numAttackFrames, int numAttackwalkFrames,
            int numIdleFrames, int numWalkFrames, int oilCost, int oilSellCost, String payload,
            String plural, String projectile, int pvpPayoutQuantity, String pvpPayoutType, int rangeIncrease,
            String rangeType, int requiredTechId, int secondsToTrain, String shortDescription,
            String shortPlural, int titaniumCost, int titaniumSellCost, String unitDamageModifierList,
            int unitTypeId, int unlockLevel, int uraniumCost, int uraniumSellCost, long minAttackDamage,
            int damageDistributionCount, int itemId) {
        // Each assignment copies one parameter into the field of the same name, and no field is
        // read here, so the order of these statements has no effect on the result.
        this.animDrawHeight = animDrawHeight;
        this.animHeight = animHeight;
        this.animRate = animRate;
        this.animationType = animationType;
        this.article = article;
        this.atlasBaseCacheKey = atlasBaseCacheKey;
        this.attackDamage = attackDamage;
        this.attackRange = attackRange;
        this.attacksPerTurn = attacksPerTurn;
        this.attackwalkLaunchFrames = attackwalkLaunchFrames;
        this.attackwalkLaunchOffsets = attackwalkLaunchOffsets;
        this.baseCacheKey = baseCacheKey;
        this.battleMoveSpeed = battleMoveSpeed;
        this.buildingAttackDamage = buildingAttackDamage;
        this.buildingRankRequired = buildingRankRequired;
        this.capacity = capacity;
        this.damageAssigningPriority = damageAssigningPriority;
        this.damageDealingPriority = damageDealingPriority;
        this.damageSoakingExponent = damageSoakingExponent;
        this.damageSoakingScalar = damageSoakingScalar;
        this.description = description;
        this.displayOrder = displayOrder;
        this.explosionOffset = explosionOffset;
        this.flusteredModifierList = flusteredModifierList;
        this.foodConsumed = foodConsumed;
        this.foodCost = foodCost;
        this.foodSellCost = foodSellCost;
        this.gloryPointsAwarded = gloryPointsAwarded;
        this.goldCost = goldCost;
        this.health = health;
        this.hitboxMaxX = hitboxMaxX;
        this.hitboxMaxY = hitboxMaxY;
        this.hitboxMinX = hitboxMinX;
        this.hitboxMinY = hitboxMinY;
        this.id = id;
        this.inStore = inStore;
        this.ironCost = ironCost;
        this.ironSellCost = ironSellCost;
        this.isAvailable = isAvailable;
        this.isLaunchSoundLooping = isLaunchSoundLooping;
        this.isScout = isScout;
        this.launchFrames = launchFrames;
        this.launchOffsets = launchOffsets;
        this.launchSoundBaseCacheKey = launchSoundBaseCacheKey;
        this.maxOwnable = maxOwnable;
        this.maxRangeDamageScale = maxRangeDamageScale;
        this.maxRangeThresholdPercent = maxRangeThresholdPercent;
        this.minClanSize = minClanSize;
        this.moneyCost = moneyCost;
        this.moneySellCost = moneySellCost;
        this.moveSpeed = moveSpeed;
        this.movementPriority = movementPriority;
        this.name = name;
        this.numAttackFrames = numAttackFrames;
        this.numAttackwalkFrames = numAttackwalkFrames;
        this.numIdleFrames = numIdleFrames;
        this.numWalkFrames = numWalkFrames;
        this.oilCost = oilCost;
        this.oilSellCost = oilSellCost;
        this.payload = payload;
        this.plural = plural;
        this.projectile = projectile;
        this.pvpPayoutQuantity = pvpPayoutQuantity;
        this.pvpPayoutType = pvpPayoutType;
        this.rangeIncrease = rangeIncrease;
        this.rangeType = rangeType;
        this.requiredTechId = requiredTechId;
        this.secondsToTrain = secondsToTrain;
        this.shortDescription = shortDescription;
        this.shortPlural = shortPlural;
        this.titaniumCost = titaniumCost;
        this.titaniumSellCost = titaniumSellCost;
        this.unitDamageModifierList = unitDamageModifierList;
        this.unitTypeId = unitTypeId;
        this.unlockLevel = unlockLevel;
        this.uraniumCost = uraniumCost;
        this.uraniumSellCost = uraniumSellCost;
        // Kept at full 64-bit width; attackDamage, by contrast, is an int.
        this.minAttackDamage = minAttackDamage;
        this.damageDistributionCount = damageDistributionCount;
        this.itemId = itemId;
    }

    // Constructs Unit correctly if 'cursor' is in the correct state.
    public static Unit fromCursor(Cursor cursor) {
        // Same as fromCursorAt with offset 0, so it fits only a result whose columns start with
        // anim_draw_height in enum order, such as a query projected with COLUMN_NAMES exactly. The
        // cursor is read at its current position and never moved, so the caller must first move it
        // onto a row and still owns it for closing.
        return fromCursorAt(cursor, 0);
    }

    // Constructs Unit from cursor starting at column offset.
    public static Unit fromCursorAt(Cursor cursor, final int offset) {
        // Each column index is offset plus the entry's ordinal in ColumnName. With offset 5,
        // anim_draw_height (ordinal 0) is read from column 5, id (ordinal 34) from column 39 and
        // item_id (ordinal 79) from column 84, so the row takes columns 5 through 84. A nonzero
        // offset lets Unit columns follow other columns in the same result, but the 80 Unit
        // columns must still be contiguous and in enum order. Column names in the cursor are never
        // consulted, so a projection in another order is not caught here and fills fields from the
        // wrong columns.
        float animDrawHeight = cursor.getFloat(offset + ColumnName.ANIM_DRAW_HEIGHT.ordinal());
        float animHeight = cursor.getFloat(offset + ColumnName.ANIM_HEIGHT.ordinal());
        float animRate = cursor.getFloat(offset + ColumnName.ANIM_RATE.ordinal());
        // Strings are kept as the cursor returns them; unlike the no-argument constructor, nothing
        // here swaps a missing value for the empty string.
        String animationType = cursor.getString(offset + ColumnName.ANIMATION_TYPE.ordinal());
        String article = cursor.getString(offset + ColumnName.ARTICLE.ordinal());
        String atlasBaseCacheKey = cursor.getString(offset + ColumnName.ATLAS_BASE_CACHE_KEY.ordinal());
        // Integer columns are read with getInt into 32-bit locals. A column that must hold values
        // beyond the int range needs getLong, as min_attack_damage uses below.
        int attackDamage = cursor.getInt(offset + ColumnName.ATTACK_DAMAGE.ordinal());
        int attackRange = cursor.getInt(offset + ColumnName.ATTACK_RANGE.ordinal());
        int attacksPerTurn = cursor.getInt(offset + ColumnName.ATTACKS_PER_TURN.ordinal());
        String attackwalkLaunchFrames = cursor.getString(offset + ColumnName.ATTACKWALK_LAUNCH_FRAMES.ordinal());
        String attackwalkLaunchOffsets = cursor.getString(offset + ColumnName.ATTACKWALK_LAUNCH_OFFSETS.ordinal());
        String baseCacheKey = cursor.getString(offset + ColumnName.BASE_CACHE_KEY.ordinal());
        float battleMoveSpeed = cursor.getFloat(offset + ColumnName.BATTLE_MOVE_SPEED.ordinal());
        int buildingAttackDamage = cursor.getInt(offset + ColumnName.BUILDING_ATTACK_DAMAGE.ordinal());
        int buildingRankRequired = cursor.getInt(offset + ColumnName.BUILDING_RANK_REQUIRED.ordinal());
        int capacity = cursor.getInt(offset + ColumnName.CAPACITY.ordinal());
        int damageAssigningPriority = cursor.getInt(offset + ColumnName.DAMAGE_ASSIGNING_PRIORITY.ordinal());
        int damageDealingPriority = cursor.getInt(offset + ColumnName.DAMAGE_DEALING_PRIORITY.ordinal());
        float damageSoakingExponent = cursor.getFloat(offset + ColumnName.DAMAGE_SOAKING_EXPONENT.ordinal());
        float damageSoakingScalar = cursor.getFloat(offset + ColumnName.DAMAGE_SOAKING_SCALAR.ordinal());
        String description = cursor.getString(offset + ColumnName.DESCRIPTION.ordinal());
        int displayOrder = cursor.getInt(offset + ColumnName.DISPLAY_ORDER.ordinal());
        String explosionOffset = cursor.getString(offset + ColumnName.EXPLOSION_OFFSET.ordinal());
        String flusteredModifierList = cursor.getString(offset + ColumnName.FLUSTERED_MODIFIER_LIST.ordinal());
        int foodConsumed = cursor.getInt(offset + ColumnName.FOOD_CONSUMED.ordinal());
        int foodCost = cursor.getInt(offset + ColumnName.FOOD_COST.ordinal());
        int foodSellCost = cursor.getInt(offset + ColumnName.FOOD_SELL_COST.ordinal());
        int gloryPointsAwarded = cursor.getInt(offset + ColumnName.GLORY_POINTS_AWARDED.ordinal());
        int goldCost = cursor.getInt(offset + ColumnName.GOLD_COST.ordinal());
        int health = cursor.getInt(offset + ColumnName.HEALTH.ordinal());
        int hitboxMaxX = cursor.getInt(offset + ColumnName.HITBOX_MAX_X.ordinal());
        int hitboxMaxY = cursor.getInt(offset + ColumnName.HITBOX_MAX_Y.ordinal());
        int hitboxMinX = cursor.getInt(offset + ColumnName.HITBOX_MIN_X.ordinal());
        int hitboxMinY = cursor.getInt(offset + ColumnName.HITBOX_MIN_Y.ordinal());
        int id = cursor.getInt(offset + ColumnName.ID.ordinal());
        // The flag is stored as an integer and becomes true for any nonzero value, so 1, -1 and 2
        // all read as true and only 0 reads as false. is_available, is_launch_sound_looping and
        // is_scout follow the same rule.
        boolean inStore = cursor.getInt(offset + ColumnName.IN_STORE.ordinal()) != 0;
        int ironCost = cursor.getInt(offset + ColumnName.IRON_COST.ordinal());
        int ironSellCost = cursor.getInt(offset + ColumnName.IRON_SELL_COST.ordinal());
        boolean isAvailable = cursor.getInt(offset + ColumnName.IS_AVAILABLE.ordinal()) != 0;
        boolean isLaunchSoundLooping = cursor.getInt(offset + ColumnName.IS_LAUNCH_SOUND_LOOPING.ordinal()) != 0;
        boolean isScout = cursor.getInt(offset + ColumnName.IS_SCOUT.ordinal()) != 0;
        String launchFrames = cursor.getString(offset + ColumnName.LAUNCH_FRAMES.ordinal());
        String launchOffsets = cursor.getString(offset + ColumnName.LAUNCH_OFFSETS.ordinal());
        String launchSoundBaseCacheKey = cursor.getString(offset + ColumnName.LAUNCH_SOUND_BASE_CACHE_KEY.ordinal());
        int maxOwnable = cursor.getInt(offset + ColumnName.MAX_OWNABLE.ordinal());
        float maxRangeDamageScale = cursor.getFloat(offset + ColumnName.MAX_RANGE_DAMAGE_SCALE.ordinal());
        float maxRangeThresholdPercent = cursor.getFloat(offset + ColumnName.MAX_RANGE_THRESHOLD_PERCENT.ordinal());
        int minClanSize = cursor.getInt(offset + ColumnName.MIN_CLAN_SIZE.ordinal());
        int moneyCost = cursor.getInt(offset + ColumnName.MONEY_COST.ordinal());
        int moneySellCost = cursor.getInt(offset + ColumnName.MONEY_SELL_COST.ordinal());
        float moveSpeed = cursor.getFloat(offset + ColumnName.MOVE_SPEED.ordinal());
        int movementPriority = cursor.getInt(offset + ColumnName.MOVEMENT_PRIORITY.ordinal());
        String name = cursor.getString(offset + ColumnName.NAME.ordinal());
        int numAttackFrames = cursor.getInt(offset + ColumnName.NUM_ATTACK_FRAMES.ordinal());
        int numAttackwalkFrames = cursor.getInt(offset + ColumnName.NUM_ATTACKWALK_FRAMES.ordinal());
        int numIdleFrames = cursor.getInt(offset + ColumnName.NUM_IDLE_FRAMES.ordinal());
        int numWalkFrames = cursor.getInt(offset + ColumnName.NUM_WALK_FRAMES.ordinal());
        int oilCost = cursor.getInt(offset + ColumnName.OIL_COST.ordinal());
        int oilSellCost = cursor.getInt(offset + ColumnName.OIL_SELL_COST.ordinal());
        String payload = cursor.getString(offset + ColumnName.PAYLOAD.ordinal());
        String plural = cursor.getString(offset + ColumnName.PLURAL.ordinal());
        String projectile = cursor.getString(offset + ColumnName.PROJECTILE.ordinal());
        int pvpPayoutQuantity = cursor.getInt(offset + ColumnName.PVP_PAYOUT_QUANTITY.ordinal());
        String pvpPayoutType = cursor.getString(offset + ColumnName.PVP_PAYOUT_TYPE.ordinal());
        int rangeIncrease = cursor.getInt(offset + ColumnName.RANGE_INCREASE.ordinal());
        String rangeType = cursor.getString(offset + ColumnName.RANGE_TYPE.ordinal());
        int requiredTechId = cursor.getInt(offset + ColumnName.REQUIRED_TECH_ID.ordinal());
        int secondsToTrain = cursor.getInt(offset + ColumnName.SECONDS_TO_TRAIN.ordinal());
        String shortDescription = cursor.getString(offset + ColumnName.SHORT_DESCRIPTION.ordinal());
        String shortPlural = cursor.getString(offset + ColumnName.SHORT_PLURAL.ordinal());
        int titaniumCost = cursor.getInt(offset + ColumnName.TITANIUM_COST.ordinal());
        int titaniumSellCost = cursor.getInt(offset + ColumnName.TITANIUM_SELL_COST.ordinal());
        String unitDamageModifierList = cursor.getString(offset + ColumnName.UNIT_DAMAGE_MODIFIER_LIST.ordinal());
        int unitTypeId = cursor.getInt(offset + ColumnName.UNIT_TYPE_ID.ordinal());
        int unlockLevel = cursor.getInt(offset + ColumnName.UNLOCK_LEVEL.ordinal());
        int uraniumCost = cursor.getInt(offset + ColumnName.URANIUM_COST.ordinal());
        int uraniumSellCost = cursor.getInt(offset + ColumnName.URANIUM_SELL_COST.ordinal());
        // Read with getLong to match the 64-bit field; this is the only column not read through
        // getInt, getFloat or getString.
        long minAttackDamage = cursor.getLong(offset + ColumnName.MIN_ATTACK_DAMAGE.ordinal());
        int damageDistributionCount = cursor.getInt(offset + ColumnName.DAMAGE_DISTRIBUTION_COUNT.ordinal());
        int itemId = cursor.getInt(offset + ColumnName.ITEM_ID.ordinal());
        // Arguments must stay in the exact order of the full constructor's parameters. The
        // compiler checks only types, so two neighbouring int arguments in swapped order still
        // compile and land in each other's fields.
        return new Unit(animDrawHeight, animHeight, animRate, animationType, article, atlasBaseCacheKey,
                attackDamage, attackRange, attacksPerTurn, attackwalkLaunchFrames, attackwalkLaunchOffsets,
                baseCacheKey, battleMoveSpeed, buildingAttackDamage, buildingRankRequired, capacity,
                damageAssigningPriority, damageDealingPriority, damageSoakingExponent, damageSoakingScalar,
                description, displayOrder, explosionOffset, flusteredModifierList, foodConsumed, foodCost,
                foodSellCost, gloryPointsAwarded, goldCost, health, hitboxMaxX, hitboxMaxY, hitboxMinX,
                hitboxMinY, id, inStore, ironCost, ironSellCost, isAvailable, isLaunchSoundLooping,
                isScout, launchFrames, launchOffsets, launchSoundBaseCacheKey, maxOwnable, maxRangeDamageScale,
                maxRangeThresholdPercent, minClanSize, moneyCost, moneySellCost, moveSpeed, movementPriority,
                name, numAttackFrames, numAttackwalkFrames, numIdleFrames, numWalkFrames, oilCost, oilSellCost,
                payload, plural, projectile, pvpPayoutQuantity, pvpPayoutType, rangeIncrease, rangeType,
                requiredTechId, secondsToTrain, shortDescription, shortPlural, titaniumCost, titaniumSellCost,
                unitDamageModifierList, unitTypeId, unlockLevel, uraniumCost, uraniumSellCost, minAttackDamage,
                damageDistributionCount, itemId);
    }

    // Column names.
    public enum ColumnName {
        /**
         * Declaration order is the column layout. fromCursorAt uses ordinal() as the column
         * position relative to its offset, so inserting, removing or reordering an entry shifts
         * every later ordinal. Any such change must be mirrored in the query projection,
         * COLUMN_NAMES, getAllColumns and the constructor parameter order. ANIM_DRAW_HEIGHT has
         * ordinal 0.
         */
        ANIM_DRAW_HEIGHT("anim_draw_height"),
        ANIM_HEIGHT("anim_height"),
        ANIM_RATE("anim_rate"),
        ANIMATION_TYPE("animation_type"),
        ARTICLE("article"),
        ATLAS_BASE_CACHE_KEY("atlas_base_cache_key"),
        ATTACK_DAMAGE("attack_damage"),
        ATTACK_RANGE("attack_range"),
        ATTACKS_PER_TURN("attacks_per_turn"),
        ATTACKWALK_LAUNCH_FRAMES("attackwalk_launch_frames"),
        ATTACKWALK_LAUNCH_OFFSETS("attackwalk_launch_offsets"),
        BASE_CACHE_KEY("base_cache_key"),
        BATTLE_MOVE_SPEED("battle_move_speed"),
        BUILDING_ATTACK_DAMAGE("building_attack_damage"),
        BUILDING_RANK_REQUIRED("building_rank_required"),
        CAPACITY("capacity"),
        DAMAGE_ASSIGNING_PRIORITY("damage_assigning_priority"),
        DAMAGE_DEALING_PRIORITY("damage_dealing_priority"),
        DAMAGE_SOAKING_EXPONENT("damage_soaking_exponent"),
        DAMAGE_SOAKING_SCALAR("damage_soaking_scalar"),
        DESCRIPTION("description"),
        DISPLAY_ORDER("display_order"),
        EXPLOSION_OFFSET("explosion_offset"),
        FLUSTERED_MODIFIER_LIST("flustered_modifier_list"),
        FOOD_CONSUMED("food_consumed"),
        FOOD_COST("food_cost"),
        FOOD_SELL_COST("food_sell_cost"),
        GLORY_POINTS_AWARDED("glory_points_awarded"),
        GOLD_COST("gold_cost"),
        HEALTH("health"),
        HITBOX_MAX_X("hitbox_max_x"),
        HITBOX_MAX_Y("hitbox_max_y"),
        HITBOX_MIN_X("hitbox_min_x"),
        HITBOX_MIN_Y("hitbox_min_y"),
        /**
         * ID has ordinal 34, so with offset 0 the id is read from column 34.
         */
        ID("id"),
        IN_STORE("in_store"),
        IRON_COST("iron_cost"),
        IRON_SELL_COST("iron_sell_cost"),
        IS_AVAILABLE("is_available"),
        IS_LAUNCH_SOUND_LOOPING("is_launch_sound_looping"),
        IS_SCOUT("is_scout"),
        LAUNCH_FRAMES("launch_frames"),
        LAUNCH_OFFSETS("launch_offsets"),
        LAUNCH_SOUND_BASE_CACHE_KEY("launch_sound_base_cache_key"),
        MAX_OWNABLE("max_ownable"),
        MAX_RANGE_DAMAGE_SCALE("max_range_damage_scale"),
        MAX_RANGE_THRESHOLD_PERCENT("max_range_threshold_percent"),
        MIN_CLAN_SIZE("min_clan_size"),
        MONEY_COST("money_cost"),
        MONEY_SELL_COST("money_sell_cost"),
        MOVE_SPEED("move_speed"),
        MOVEMENT_PRIORITY("movement_priority"),
        NAME("name"),
        NUM_ATTACK_FRAMES("num_attack_frames"),
        NUM_ATTACKWALK_FRAMES("num_attackwalk_frames"),
        NUM_IDLE_FRAMES("num_idle_frames"),
        NUM_WALK_FRAMES("num_walk_frames"),
        OIL_COST("oil_cost"),
        OIL_SELL_COST("oil_sell_cost"),
        PAYLOAD("payload"),
        PLURAL("plural"),
        PROJECTILE("projectile"),
        PVP_PAYOUT_QUANTITY("pvp_payout_quantity"),
        PVP_PAYOUT_TYPE("pvp_payout_type"),
        RANGE_INCREASE("range_increase"),
        RANGE_TYPE("range_type"),
        REQUIRED_TECH_ID("required_tech_id"),
        SECONDS_TO_TRAIN("seconds_to_train"),
        SHORT_DESCRIPTION("short_description"),
        SHORT_PLURAL("short_plural"),
        TITANIUM_COST("titanium_cost"),
        TITANIUM_SELL_COST("titanium_sell_cost"),
        UNIT_DAMAGE_MODIFIER_LIST("unit_damage_modifier_list"),
        UNIT_TYPE_ID("unit_type_id"),
        UNLOCK_LEVEL("unlock_level"),
        URANIUM_COST("uranium_cost"),
        URANIUM_SELL_COST("uranium_sell_cost"),
        /**
         * These last three entries break the alphabetical run above, with ordinals 77, 78 and 79.
         * Keeping new entries at the end leaves the ordinals 0 to 76 of all earlier entries
         * unchanged, so existing column positions stay valid.
         */
        MIN_ATTACK_DAMAGE("min_attack_damage"),
        DAMAGE_DISTRIBUTION_COUNT("damage_distribution_count"),
        /**
         * ITEM_ID is the last constant, so a row read by fromCursorAt spans 80 columns from its
         * offset.
         */
        ITEM_ID("item_id");
        
        /**
         * Holds the SQL column name, which in each entry above is the constant's name in lower
         * case. The field is public and also has a getter, and both give the same string.
         */
        public final String columnName;
        /**
         * Enum constructors are implicitly private, so the constant list above is the only source
         * of ColumnName values.
         */
        ColumnName(String columnName) { this.columnName = columnName; }
        public String getColumnName() { return columnName; }

        /**
         * Lists the constants in declaration order, the same order values() gives, so index i of
         * the result holds the constant with ordinal i. COLUMN_NAMES holds the getColumnName value
         * of each constant in that same order.
         */
        public static ColumnName[] getAllColumns() {
            // A new array is built on every call, so a caller may reorder or overwrite the result
            // without affecting other callers. The list is written out by hand, so it must be kept
            // in step with the constants above; nothing checks the two against each other.
            return new ColumnName[] {
                ANIM_DRAW_HEIGHT,
                ANIM_HEIGHT,
                ANIM_RATE,
                ANIMATION_TYPE,
                ARTICLE,
                ATLAS_BASE_CACHE_KEY,
                ATTACK_DAMAGE,
                ATTACK_RANGE,
                ATTACKS_PER_TURN,
                ATTACKWALK_LAUNCH_FRAMES,
                ATTACKWALK_LAUNCH_OFFSETS,
                BASE_CACHE_KEY,
                BATTLE_MOVE_SPEED,
                BUILDING_ATTACK_DAMAGE,
                BUILDING_RANK_REQUIRED,
                CAPACITY,
                DAMAGE_ASSIGNING_PRIORITY,
                DAMAGE_DEALING_PRIORITY,
                DAMAGE_SOAKING_EXPONENT,
                DAMAGE_SOAKING_SCALAR,
                DESCRIPTION,
                DISPLAY_ORDER,
                EXPLOSION_OFFSET,
                FLUSTERED_MODIFIER_LIST,
                FOOD_CONSUMED,
                FOOD_COST,
                FOOD_SELL_COST,
                GLORY_POINTS_AWARDED,
                GOLD_COST,
                HEALTH,
                HITBOX_MAX_X,
                HITBOX_MAX_Y,
                HITBOX_MIN_X,
                HITBOX_MIN_Y,
                ID,
                IN_STORE,
                IRON_COST,
                IRON_SELL_COST,
                IS_AVAILABLE,
                IS_LAUNCH_SOUND_LOOPING,
                IS_SCOUT,
                LAUNCH_FRAMES,
                LAUNCH_OFFSETS,
                LAUNCH_SOUND_BASE_CACHE_KEY,
                MAX_OWNABLE,
                MAX_RANGE_DAMAGE_SCALE,
                MAX_RANGE_THRESHOLD_PERCENT,
                MIN_CLAN_SIZE,
                MONEY_COST,
                MONEY_SELL_COST,
                MOVE_SPEED,
                MOVEMENT_PRIORITY,
                NAME,
                NUM_ATTACK_FRAMES,
                NUM_ATTACKWALK_FRAMES,
                NUM_IDLE_FRAMES,
                NUM_WALK_FRAMES,
                OIL_COST,
                OIL_SELL_COST,
                PAYLOAD,
                PLURAL,
                PROJECTILE,
                PVP_PAYOUT_QUANTITY,
                PVP_PAYOUT_TYPE,
                RANGE_INCREASE,
                RANGE_TYPE,
                REQUIRED_TECH_ID,
                SECONDS_TO_TRAIN,
                SHORT_DESCRIPTION,
                SHORT_PLURAL,
                TITANIUM_COST,
                TITANIUM_SELL_COST,
                UNIT_DAMAGE_MODIFIER_LIST,
                UNIT_TYPE_ID,
                UNLOCK_LEVEL,
                URANIUM_COST,
                URANIUM_SELL_COST,
                MIN_ATTACK_DAMAGE,
                DAMAGE_DISTRIBUTION_COUNT,
                ITEM_ID
            };
        }
    }

    // Column names array.
    public static final String[] COLUMN_NAMES = {
        ColumnName.ANIM_DRAW_HEIGHT.getColumnName(),
        ColumnName.ANIM_HEIGHT.getColumnName(),
        ColumnName.ANIM_RATE.getColumnName(),
        ColumnName.ANIMATION_TYPE.getColumnName(),
        ColumnName.ARTICLE.getColumnName(),
        ColumnName.ATLAS_BASE_CACHE_KEY.getColumnName(),
        ColumnName.ATTACK_DAMAGE.getColumnName(),
        ColumnName.ATTACK_RANGE.getColumnName(),
        ColumnName.ATTACKS_PER_TURN.getColumnName(),
        ColumnName.ATTACKWALK_LAUNCH_FRAMES.getColumnName(),
        ColumnName.ATTACKWALK_LAUNCH_OFFSETS.getColumnName(),
        ColumnName.BASE_CACHE_KEY.getColumnName(),
        ColumnName.BATTLE_MOVE_SPEED.getColumnName(),
        ColumnName.BUILDING_ATTACK_DAMAGE.getColumnName(),
        ColumnName.BUILDING_RANK_REQUIRED.getColumnName(),
        ColumnName.CAPACITY.getColumnName(),
        ColumnName.DAMAGE_ASSIGNING_PRIORITY.getColumnName(),
        ColumnName.DAMAGE_DEALING_PRIORITY.getColumnName(),
        ColumnName.DAMAGE_SOAKING_EXPONENT.getColumnName(),
        ColumnName.DAMAGE_SOAKING_SCALAR.getColumnName(),
        ColumnName.DESCRIPTION.getColumnName(),
        ColumnName.DISPLAY_ORDER.getColumnName(),
        ColumnName.EXPLOSION_OFFSET.getColumnName(),
        ColumnName.FLUSTERED_MODIFIER_LIST.getColumnName(),
        ColumnName.FOOD_CONSUMED.getColumnName(),
        ColumnName.FOOD_COST.getColumnName(),
        ColumnName.FOOD_SELL_COST.getColumnName(),
        ColumnName.GLORY_POINTS_AWARDED.getColumnName(),
        ColumnName.GOLD_COST.getColumnName(),
        ColumnName.HEALTH.getColumnName(),
        ColumnName.HITBOX_MAX_X.getColumnName(),
        ColumnName.HITBOX_MAX_Y.getColumnName(),
        ColumnName.HITBOX_MIN_X.getColumnName(),
        ColumnName.HITBOX_MIN_Y.getColumnName(),
        ColumnName.ID.getColumnName(),
        ColumnName.IN_STORE.getColumnName(),
        ColumnName.IRON_COST.getColumnName(),
        ColumnName.IRON_SELL_COST.getColumnName(),
        ColumnName.IS_AVAILABLE.getColumnName(),
        ColumnName.IS_LAUNCH_SOUND_LOOPING.getColumnName(),
        ColumnName.IS_SCOUT.getColumnName(),
        ColumnName.LAUNCH_FRAMES.getColumnName(),
        ColumnName.LAUNCH_OFFSETS.getColumnName(),
        ColumnName.LAUNCH_SOUND_BASE_CACHE_KEY.getColumnName(),
        ColumnName.MAX_OWNABLE.getColumnName(),
        ColumnName.MAX_RANGE_DAMAGE_SCALE.getColumnName(),
        ColumnName.MAX_RANGE_THRESHOLD_PERCENT.getColumnName(),
        ColumnName.MIN_CLAN_SIZE.getColumnName(),
        ColumnName.MONEY_COST.getColumnName(),
        ColumnName.MONEY_SELL_COST.getColumnName(),
        ColumnName.MOVE_SPEED.getColumnName(),
        ColumnName.MOVEMENT_PRIORITY.getColumnName(),
        ColumnName.NAME.getColumnName(),
        ColumnName.NUM_ATTACK_FRAMES.getColumnName(),
        ColumnName.NUM_ATTACKWALK_FRAMES.getColumnName(),
        ColumnName.NUM_IDLE_FRAMES.getColumnName(),
        ColumnName.NUM_WALK_FRAMES.getColumnName(),
        ColumnName.OIL_COST.getColumnName(),
        ColumnName.OIL_SELL_COST.getColumnName(),
        ColumnName.PAYLOAD.getColumnName(),
        ColumnName.PLURAL.getColumnName(),
        ColumnName.PROJECTILE.getColumnName(),
        ColumnName.PVP_PAYOUT_QUANTITY.getColumnName(),
        ColumnName.PVP_PAYOUT_TYPE.getColumnName(),
        ColumnName.RANGE_INCREASE.getColumnName(),
        ColumnName.RANGE_TYPE.getColumnName(),
        ColumnName.REQUIRED_TECH_ID.getColumnName(),
        ColumnName.SECONDS_TO_TRAIN.getColumnName(),
        ColumnName.SHORT_DESCRIPTION.getColumnName(),
        ColumnName.SHORT_PLURAL.getColumnName(),
        ColumnName.TITANIUM_COST.getColumnName(),
        ColumnName.TITANIUM_SELL_COST.getColumnName(),
        ColumnName.UNIT_DAMAGE_MODIFIER_LIST.getColumnName(),
        ColumnName.UNIT_TYPE_ID.getColumnName(),
        ColumnName.UNLOCK_LEVEL.getColumnName(),
        ColumnName.URANIUM_COST.getColumnName(),
        ColumnName.URANIUM_SELL_COST.getColumnName(),
        ColumnName.MIN_ATTACK_DAMAGE.getColumnName(),
        ColumnName.DAMAGE_DISTRIBUTION_COUNT.getColumnName(),
        ColumnName.ITEM_ID.getColumnName()
    };

    // Unit member variables.
    public final float animDrawHeight;
    /**
     * All fields are final and set only by a constructor, so no code can change a Unit after
     * construction. A changed row needs a new instance, for example from another fromCursorAt
     * call.
     */
    public final float animHeight;
    public final float animRate;
    /**
     * String fields hold whatever text the full constructor received. Only the no-argument
     * constructor guarantees non-null empty strings.
     */
    public final String animationType;
    public final String article;
    public final String atlasBaseCacheKey;
    /**
     * attackDamage is an int while minAttackDamage further down is a long, and fromCursorAt reads
     * them with different cursor getters.
     */
    public final int attackDamage;
    public final int attackRange;
    public final int attacksPerTurn;
    public final String attackwalkLaunchFrames;
    public final String attackwalkLaunchOffsets;
    public final String baseCacheKey;
    public final float battleMoveSpeed;
    public final int buildingAttackDamage;
    public final int buildingRankRequired;
    public final int capacity;
    public final int damageAssigningPriority;
    public final int damageDealingPriority;
    public final float damageSoakingExponent;
    public final float damageSoakingScalar;
    public final String description;
    public final int displayOrder;
    public final String explosionOffset;
    public final String flusteredModifierList;
    public final int foodConsumed;
    /**
     * Each resource has both a cost field and a sell cost field. The class stores them separately
     * and derives neither from the other.
     */
    public final int foodCost;
    public final int foodSellCost;
    public final int gloryPointsAwarded;
    public final int goldCost;
    public final int health;
    /**
     * The four hitbox bounds are independent ints copied straight from their columns; this class
     * applies no ordering between a minimum and its maximum.
     */
    public final int hitboxMaxX;
    public final int hitboxMaxY;
    public final int hitboxMinX;
    public final int hitboxMinY;
    /**
     * Read with getInt from the id column at ordinal 34; this class does not enforce uniqueness.
     */
    public final int id;
    /**
     * inStore and the three is-prefixed fields are the only boolean fields. Each comes from an
     * integer column through the nonzero test in fromCursorAt.
     */
    public final boolean inStore;
    public final int ironCost;
    public final int ironSellCost;
    public final boolean isAvailable;
    public final boolean isLaunchSoundLooping;
    public final boolean isScout;
    public final String launchFrames;
    public final String launchOffsets;
    public final String launchSoundBaseCacheKey;
    public final int maxOwnable;
    public final float maxRangeDamageScale;
    public final float maxRangeThresholdPercent;
    public final int minClanSize;
    public final int moneyCost;
    public final int moneySellCost;
    public final float moveSpeed;
    public final int movementPriority;
    public final String name;
    public final int numAttackFrames;
    public final int numAttackwalkFrames;
    public final int numIdleFrames;
    public final int numWalkFrames;
    public final int oilCost;
    public final int oilSellCost;
    public final String payload;
    public final String plural;
    public final String projectile;
    public final int pvpPayoutQuantity;
    public final String pvpPayoutType;
    public final int rangeIncrease;
    public final String rangeType;
    public final int requiredTechId;
    public final int secondsToTrain;
    public final String shortDescription;
    public final String shortPlural;
    public final int titaniumCost;
    public final int titaniumSellCost;
    public final String unitDamageModifierList;
    public final int unitTypeId;
    public final int unlockLevel;
    public final int uraniumCost;
    public final int uraniumSellCost;
    /**
     * The only long field, paired with MIN_ATTACK_DAMAGE and the getLong read in fromCursorAt.
     */
    public final long minAttackDamage;
    public final int damageDistributionCount;
    /**
     * The last field, matching ITEM_ID, the last ColumnName entry, and the last constructor
     * parameter. A new column would go after it in each of these places, in COLUMN_NAMES and in
     * getAllColumns.
     */
    public final int itemId;
    
}
