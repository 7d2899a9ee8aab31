/*
 * Turns one commander row of a cursor into an immutable Commander with sixteen columns. ColumnName
 * links each key string to a position: fromCursorAt adds the caller's offset to the constant's
 * ordinal and reads that index. columnNames and allColumns repeat the declaration order, so a
 * query projecting columnNames lines its result up with those ordinals. Three integer flags become
 * booleans, and the other columns are copied as int or String without parsing.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class Commander extends DatabaseRow {

   /**
    * Java serialization checks this id when it reads a stored instance, so changing it makes
    * copies written earlier fail to load.
    */
   private static final long serialVersionUID = 7863448556305986959L;

   /**
    * Ordinals run from 0 for BASE_CACHE_KEY to 15 for IS_PAID_COMMANDER, so a cursor read at
    * offset 0 needs at least sixteen columns. Inserting a constant in the middle moves every later
    * read.
    */
   public enum ColumnName {
      BASE_CACHE_KEY("base_cache_key"),
      GLORY_POINTS_AWARDED("glory_points_awarded"),
      ID("id"),
      IS_AVAILABLE("is_available"),
      MAX_SOCKET_COUNT("max_socket_count"),
      NAME("name"),
      UNLOCK_LEVEL("unlock_level"),
      COMMANDER_TYPE_ID("commander_type_id"),
      IS_MUTANT("is_mutant"),
      COMPATIBLE_COMMANDER_JSON("compatible_commander_json"),
      MEDAL_XP_GROUP_ID("medal_xp_group_id"),
      EVOLVE_PAYLOAD("evolve_payload"),
      EVOLVE_TIER("evolve_tier"),
      /**
       * The constant name is plural but the key string is applicable_event. columnNames uses the
       * key string, so any projection built from it names the column applicable_event.
       */
      APPLICABLE_EVENTS("applicable_event"),
      CLASS_ID("class_id"),
      IS_PAID_COMMANDER("is_paid_commander");

      public final String key;

      private ColumnName(String key) {
         this.key = key;
      }

      public String getKey() {
         return key;
      }

      /**
       * Returns a new array on every call, in declaration order, so a caller can change it freely.
       */
      public static ColumnName[] allColumns() {
          return new ColumnName[] {
                  BASE_CACHE_KEY,
                  GLORY_POINTS_AWARDED,
                  ID,
                  IS_AVAILABLE,
                  MAX_SOCKET_COUNT,
                  NAME,
                  UNLOCK_LEVEL,
                  COMMANDER_TYPE_ID,
                  IS_MUTANT,
                  COMPATIBLE_COMMANDER_JSON,
                  MEDAL_XP_GROUP_ID,
                  EVOLVE_PAYLOAD,
                  EVOLVE_TIER,
                  APPLICABLE_EVENTS,
                  CLASS_ID,
                  IS_PAID_COMMANDER,
          };
      }
   }

   /**
    * Entry i holds the key of the constant whose ordinal is i, which keeps a projection from this
    * array consistent with the reads in fromCursorAt.
    */
   public static final String[] columnNames = new String[] {
      ColumnName.BASE_CACHE_KEY.getKey(),
      ColumnName.GLORY_POINTS_AWARDED.getKey(),
      ColumnName.ID.getKey(),
      ColumnName.IS_AVAILABLE.getKey(),
      ColumnName.MAX_SOCKET_COUNT.getKey(),
      ColumnName.NAME.getKey(),
      ColumnName.UNLOCK_LEVEL.getKey(),
      ColumnName.COMMANDER_TYPE_ID.getKey(),
      ColumnName.IS_MUTANT.getKey(),
      ColumnName.COMPATIBLE_COMMANDER_JSON.getKey(),
      ColumnName.MEDAL_XP_GROUP_ID.getKey(),
      ColumnName.EVOLVE_PAYLOAD.getKey(),
      ColumnName.EVOLVE_TIER.getKey(),
      ColumnName.APPLICABLE_EVENTS.getKey(),
      ColumnName.CLASS_ID.getKey(),
      ColumnName.IS_PAID_COMMANDER.getKey(),
   };

   public final String     baseCacheKey;
   public final int        gloryPointsAwarded;
   public final int        id;
   public final boolean    isAvailable;
   public final int        maxSocketCount;
   public final String     name;
   public final int        unlockLevel;
   public final int commanderTypeId;
   public final boolean isMutant;
   /**
    * The JSON, payload and events columns are kept as the raw stored strings; nothing in this
    * class parses them.
    */
   public final String compatibleCommanderJson;
   public final int medalXpGroupId;
   public final String evolvePayload;
   public final int evolveTier;
   public final String applicableEvents;
   public final int classId;
   public final boolean isPaidCommander;

   public Commander(String baseCacheKey, int gloryPointsAwarded, int id, boolean isAvailable, int maxSocketCount, String name, int unlockLevel, int commanderTypeId, boolean isMutant, String compatibleCommanderJson, int medalXpGroupId, String evolvePayload, int evolveTier, String applicableEvents, int classId, boolean isPaidCommander) {
      this.baseCacheKey = baseCacheKey;
      this.gloryPointsAwarded = gloryPointsAwarded;
      this.id = id;
      this.isAvailable = isAvailable;
      this.maxSocketCount = maxSocketCount;
      this.name = name;
      this.unlockLevel = unlockLevel;
      this.commanderTypeId = commanderTypeId;
      this.isMutant = isMutant;
      this.compatibleCommanderJson = compatibleCommanderJson;
      this.medalXpGroupId = medalXpGroupId;
      this.evolvePayload = evolvePayload;
      this.evolveTier = evolveTier;
      this.applicableEvents = applicableEvents;
      this.classId = classId;
      this.isPaidCommander = isPaidCommander;
   }

   public static Commander fromCursor(Cursor cursor) {
     return Commander.fromCursorAt(cursor, 0);
    }

    /**
     * colOffset lets this row sit after other columns in the same cursor. With colOffset 3, ID
     * (ordinal 2) is read from index 5 and CLASS_ID (ordinal 14) from index 17.
     */
    public static Commander fromCursorAt(Cursor cursor, int colOffset) {
        String baseCacheKey;
        int gloryPointsAwarded;
        int id;
        boolean isAvailable;
        int maxSocketCount;
        String name;
        int unlockLevel;
        int commanderTypeId;
        boolean isMutant;
        String compatibleCommanderJson;
        int medalXpGroupId;
        String evolvePayload;
        int evolveTier;
        String applicableEvents;
        int classId;
        boolean isPaidCommander;

        baseCacheKey =  cursor.getString(ColumnName.BASE_CACHE_KEY.ordinal() + colOffset);
        gloryPointsAwarded = cursor.getInt(ColumnName.GLORY_POINTS_AWARDED.ordinal() + colOffset);
        id = cursor.getInt(ColumnName.ID.ordinal() + colOffset);
        // Any nonzero integer gives true and only 0 gives false; the same rule applies to isMutant
        // and isPaidCommander below.
        isAvailable = ( cursor.getInt(ColumnName.IS_AVAILABLE.ordinal() + colOffset) == 0 ) ? false : true;
        maxSocketCount = cursor.getInt(ColumnName.MAX_SOCKET_COUNT.ordinal() + colOffset);
        name =  cursor.getString(ColumnName.NAME.ordinal() + colOffset);
        unlockLevel = cursor.getInt(ColumnName.UNLOCK_LEVEL.ordinal() + colOffset);
      commanderTypeId = cursor.getInt(ColumnName.COMMANDER_TYPE_ID.ordinal() + colOffset);
      isMutant = ( cursor.getInt(ColumnName.IS_MUTANT.ordinal() + colOffset) == 0 ) ? false : true;
      compatibleCommanderJson =  cursor.getString(ColumnName.COMPATIBLE_COMMANDER_JSON.ordinal() + colOffset);
      medalXpGroupId = cursor.getInt(ColumnName.MEDAL_XP_GROUP_ID.ordinal() + colOffset);
      evolvePayload =  cursor.getString(ColumnName.EVOLVE_PAYLOAD.ordinal() + colOffset);
      evolveTier = cursor.getInt(ColumnName.EVOLVE_TIER.ordinal() + colOffset);
      applicableEvents =  cursor.getString(ColumnName.APPLICABLE_EVENTS.ordinal() + colOffset);
      classId = cursor.getInt(ColumnName.CLASS_ID.ordinal() + colOffset);
      isPaidCommander = ( cursor.getInt(ColumnName.IS_PAID_COMMANDER.ordinal() + colOffset) == 0 ) ? false : true;
      // The argument order follows the constructor signature, which here matches the column order.
      // Swapping two neighbouring ints such as medalXpGroupId and evolveTier would still compile
      // but would put each value in the wrong field.
      return new Commander(baseCacheKey, gloryPointsAwarded, id, isAvailable, maxSocketCount, name, unlockLevel, commanderTypeId, isMutant, compatibleCommanderJson, medalXpGroupId, evolvePayload, evolveTier, applicableEvents, classId, isPaidCommander);
   }
}
