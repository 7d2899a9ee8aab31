/*
 * Maps one row of the commander medal experience level table to an immutable object with medal
 * experience amounts, skill group and type strings, an unlock level, two flags and a payload
 * string. fromCursor calls fromCursorWithOffset with offset zero. The offset form reads each value
 * at offset plus its ColumnName ordinal, so the thirteen columns must appear contiguously in enum
 * order. The reads run in a different sequence from the declarations, which does no harm because
 * each one is addressed by index.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class CommanderMedalXPLevel extends DatabaseRow {
    private static final long serialVersionUID = 7863448556305986960L;

    /**
     * Matches enum order. The SQL name for LEGENDARY_ACTIVE is active, so a query built from this
     * array asks for active, not legendary_active.
     */
    public static final String[] columnNames = new String[]{ColumnName.ID.getColumnName(), ColumnName.MEDAL_XP_GROUP_ID.getColumnName(), ColumnName.LEVEL.getColumnName(), ColumnName.MEDAL_XP_INC.getColumnName(), ColumnName.MEDAL_XP_TOTAL.getColumnName(), ColumnName.SKILL_GROUP_ID.getColumnName(), ColumnName.SKILL_BUFF_TYPE.getColumnName(), ColumnName.SKILL_APPLICATION_TYPE.getColumnName(), ColumnName.MEDAL_UNLOCK_COMMANDER_MAXLEVEL.getColumnName(), ColumnName.IS_AVAILABLE.getColumnName(), ColumnName.SKILL_MAX_LEVEL.getColumnName(), ColumnName.LEGENDARY_ACTIVE.getColumnName(), ColumnName.PAYLOAD.getColumnName()};

    public final int id;

    public final int medalXpGroupId;

    public final int level;

    public final int medalXpInc;

    public final int medalXpTotal;

    public final int skillGroupId;

    public final String skillBuffType;

    public final String skillApplicationType;

    public final int medalUnlockCommanderMaxlevel;

    public final boolean isAvailable;

    public final int skillMaxLevel;

    /**
     * Filled from the column named active.
     */
    public final boolean legendaryActive;

    public final String payload;

    /**
     * The constructor's order differs from the read order in fromCursorWithOffset, because
     * isAvailable comes before skillMaxLevel here. Arguments must follow this signature, not the
     * order in which the values were read.
     */
    public CommanderMedalXPLevel(int id, int medalXpGroupId, int level, int medalXpInc, int medalXpTotal, int skillGroupId, String skillBuffType, String skillApplicationType, int medalUnlockCommanderMaxlevel, boolean isAvailable, int skillMaxLevel, boolean legendaryActive,  String payload) {
        this.id = id;
        this.medalXpGroupId = medalXpGroupId;
        this.level = level;
        this.medalXpInc = medalXpInc;
        this.medalXpTotal = medalXpTotal;
        this.skillGroupId = skillGroupId;
        this.skillBuffType = skillBuffType;
        this.skillApplicationType = skillApplicationType;
        this.medalUnlockCommanderMaxlevel = medalUnlockCommanderMaxlevel;
        this.isAvailable = isAvailable;
        this.skillMaxLevel = skillMaxLevel;
        this.legendaryActive = legendaryActive;
        this.payload = payload;
    }

    public static CommanderMedalXPLevel fromCursor(Cursor cursor) {
        return fromCursorWithOffset(cursor, 0);
    }

    /**
     * With offset 6, IS_AVAILABLE (ordinal 9) is read from column 15 and PAYLOAD (ordinal 12) from
     * column 18, so the cursor needs at least offset plus 13 columns.
     */
    public static CommanderMedalXPLevel fromCursorWithOffset(Cursor cursor, int offset) {
        int id = cursor.getInt(offset + ColumnName.ID.ordinal());
        int medalXpGroupId = cursor.getInt(offset + ColumnName.MEDAL_XP_GROUP_ID.ordinal());
        int level = cursor.getInt(offset + ColumnName.LEVEL.ordinal());
        int medalXpInc = cursor.getInt(offset + ColumnName.MEDAL_XP_INC.ordinal());
        int medalXpTotal = cursor.getInt(offset + ColumnName.MEDAL_XP_TOTAL.ordinal());
        int skillGroupId = cursor.getInt(offset + ColumnName.SKILL_GROUP_ID.ordinal());
        int skillMaxLevel = cursor.getInt(offset + ColumnName.SKILL_MAX_LEVEL.ordinal());
        String skillBuffType = cursor.getString(offset + ColumnName.SKILL_BUFF_TYPE.ordinal());
        String skillApplicationType = cursor.getString(offset + ColumnName.SKILL_APPLICATION_TYPE.ordinal());
        int medalUnlockCommanderMaxlevel = cursor.getInt(offset + ColumnName.MEDAL_UNLOCK_COMMANDER_MAXLEVEL.ordinal());
        // Both flags treat any nonzero integer as true.
        boolean legendaryActive = cursor.getInt(offset + ColumnName.LEGENDARY_ACTIVE.ordinal()) != 0;
        boolean isAvailable = cursor.getInt(offset + ColumnName.IS_AVAILABLE.ordinal()) != 0;
        // The payload is kept as the raw string; nothing here interprets it.
        String payload = cursor.getString(offset + ColumnName.PAYLOAD.ordinal());
        return new CommanderMedalXPLevel(id, medalXpGroupId, level, medalXpInc, medalXpTotal, skillGroupId, skillBuffType, skillApplicationType, medalUnlockCommanderMaxlevel, isAvailable, skillMaxLevel, legendaryActive, payload);
    }

    public static enum ColumnName {
        ID("id"),
        MEDAL_XP_GROUP_ID("medal_xp_group_id"),
        LEVEL("level"),
        MEDAL_XP_INC("medal_xp_inc"),
        MEDAL_XP_TOTAL("medal_xp_total"),
        SKILL_GROUP_ID("skill_group_id"),
        SKILL_BUFF_TYPE("skill_buff_type"),
        SKILL_APPLICATION_TYPE("skill_application_type"),
        MEDAL_UNLOCK_COMMANDER_MAXLEVEL("medal_unlock_commander_maxlevel"),
        IS_AVAILABLE("is_available"),
        SKILL_MAX_LEVEL("skill_max_level"),
        LEGENDARY_ACTIVE("active"),
        PAYLOAD("payload");

        public final String columnName;

        private ColumnName(String columnName) {
            this.columnName = columnName;
        }

        /**
         * Returns a fresh array on each call, in declaration order.
         */
        public static ColumnName[] allColumns() {
            return new ColumnName[]{ID, MEDAL_XP_GROUP_ID, LEVEL, MEDAL_XP_INC, MEDAL_XP_TOTAL, SKILL_GROUP_ID, SKILL_BUFF_TYPE, SKILL_APPLICATION_TYPE, MEDAL_UNLOCK_COMMANDER_MAXLEVEL, IS_AVAILABLE, SKILL_MAX_LEVEL, LEGENDARY_ACTIVE, PAYLOAD};
        }

        public String getColumnName() {
            return columnName;
        }
    }
}
