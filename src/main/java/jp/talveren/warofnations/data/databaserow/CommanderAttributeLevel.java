/*
 * Turns one commander attribute level row of a cursor into an immutable CommanderAttributeLevel
 * with seventeen columns. ColumnName supplies both the key strings and the read positions:
 * fromCursorAt adds the caller's offset to each constant's ordinal and reads that index.
 * columnNames and allColumns list the constants in declaration order, so a projection built from
 * columnNames gives the layout the reader expects. Only is_available is converted, from integer to
 * boolean. The text and payload columns stay strings, and the buff and requirement numbers stay
 * ints.
 */
package jp.talveren.warofnations.data.databaserow;

import android.database.Cursor;

import jp.talveren.databasesdk.DatabaseRow;

public class CommanderAttributeLevel extends DatabaseRow {

   /**
    * Ordinals run from 0 for BASE_CACHE_KEY to 16 for REQ_ITEM_COUNT, so a cursor read at
    * colOffset needs at least colOffset + 17 columns. Moving a constant moves its read index.
    */
   public enum ColumnName {
      BASE_CACHE_KEY("base_cache_key"),
      ATTRIBUTE_ID("attribute_id"),
      ID("id"),
      ATTRIBUTE_LEVEL("attribute_level"),
      IS_AVAILABLE("is_available"),
      DESCRIPTION("description"),
      DISPLAY_NAME("display_name"),
      COMMANDER_ID("commander_id"),
      TRAIT_BUFF("trait_buff"),
      STAT_BUFF("stat_buff"),
      ATTRIBUTE_PAYLOAD("attribute_payload"),
      ATTRIBUTE_SUPERFORM_PAYLOAD("attribute_superform_payload"),
      SUPERFORM_TRAIT_BUFF("superform_trait_buff"),
      SUPERFORM_STAT_BUFF("superform_stat_buff"),
      BUFF_TYPE("buff_type"),
      REQ_ITEM_ID("req_item_id"),
      REQ_ITEM_COUNT("req_item_count"),
      ;

      public final String key;

      private ColumnName(String key) {
         this.key = key;
      }

      public String getKey() {
         return key;
      }

      /**
       * Returns a new array on every call, in declaration order, so callers can change it without
       * affecting anyone else.
       */
      public static ColumnName[] allColumns() {
          return new ColumnName[] {
                  BASE_CACHE_KEY,
                  ATTRIBUTE_ID,
                  ID,
                  ATTRIBUTE_LEVEL,
                  IS_AVAILABLE,
                  DESCRIPTION,
                  DISPLAY_NAME,
                  COMMANDER_ID,
                  TRAIT_BUFF,
                  STAT_BUFF,
                  ATTRIBUTE_PAYLOAD,
                  ATTRIBUTE_SUPERFORM_PAYLOAD,
                  SUPERFORM_TRAIT_BUFF,
                  SUPERFORM_STAT_BUFF,
                  BUFF_TYPE,
                  REQ_ITEM_ID,
                  REQ_ITEM_COUNT,
          };
      }
   }

   /**
    * Entry i is the key of the constant with ordinal i. This is what keeps a query projecting this
    * array aligned with fromCursorAt.
    */
   public static final String[] columnNames = new String[] {
      ColumnName.BASE_CACHE_KEY.getKey(),
      ColumnName.ATTRIBUTE_ID.getKey(),
      ColumnName.ID.getKey(),
      ColumnName.ATTRIBUTE_LEVEL.getKey(),
      ColumnName.IS_AVAILABLE.getKey(),
      ColumnName.DESCRIPTION.getKey(),
      ColumnName.DISPLAY_NAME.getKey(),
      ColumnName.COMMANDER_ID.getKey(),
      ColumnName.TRAIT_BUFF.getKey(),
      ColumnName.STAT_BUFF.getKey(),
      ColumnName.ATTRIBUTE_PAYLOAD.getKey(),
      ColumnName.ATTRIBUTE_SUPERFORM_PAYLOAD.getKey(),
      ColumnName.SUPERFORM_TRAIT_BUFF.getKey(),
      ColumnName.SUPERFORM_STAT_BUFF.getKey(),
      ColumnName.BUFF_TYPE.getKey(),
      ColumnName.REQ_ITEM_ID.getKey(),
      ColumnName.REQ_ITEM_COUNT.getKey(),
   };

   /**
    * Field order, constructor parameter order and column order are the same in this class.
    */
   public final String     baseCacheKey;
   public final int        attributeId;
   public final int        id;
   public final int        attributeLevel;
   public final boolean    isAvailable;
   public final String        description;
   public final String     displayName;
   public final int        commanderId;
   /**
    * The buff values and their superform counterparts are plain ints copied from the row; nothing
    * here scales or checks them.
    */
   public final int        traitBuff;
   public final int        statBuff;
   /**
    * Both payload columns are kept as the raw stored strings, and nothing in this class parses
    * them.
    */
   public final String     attributePayload;
   public final String     attributeSuperformPayload;
   public final int        superformTraitBuff;
   public final int        superformStatBuff;
   public final String     buffType;
   public final int        reqItemId;
   public final int        reqItemCount;

   /**
    * There are seventeen positional parameters, several of them neighbouring ints such as
    * traitBuff, statBuff, superformTraitBuff and superformStatBuff. Only the argument order tells
    * these apart.
    */
   public CommanderAttributeLevel(String baseCacheKey, int attributeId, int id, int attributeLevel, boolean isAvailable, String description, String displayName, int commanderId, int traitBuff, int statBuff, String attributePayload, String attributeSuperformPayload, int superformTraitBuff, int superformStatBuff, String buffType, int reqItemId, int reqItemCount) {
      this.baseCacheKey = baseCacheKey;
      this.attributeId = attributeId;
      this.id = id;
      this.attributeLevel = attributeLevel;
      this.isAvailable = isAvailable;
      this.description = description;
      this.displayName = displayName;
      this.commanderId = commanderId;
      this.traitBuff = traitBuff;
      this.statBuff = statBuff;
      this.attributePayload = attributePayload;
      this.attributeSuperformPayload = attributeSuperformPayload;
      this.superformTraitBuff = superformTraitBuff;
      this.superformStatBuff = superformStatBuff;
      this.buffType = buffType;
      this.reqItemId = reqItemId;
      this.reqItemCount = reqItemCount;
   }

   public static CommanderAttributeLevel fromCursor(Cursor cursor) {
     return CommanderAttributeLevel.fromCursorAt(cursor, 0);
    }

    /**
     * With colOffset 2, ATTRIBUTE_LEVEL (ordinal 3) is read from index 5 and REQ_ITEM_COUNT
     * (ordinal 16) from index 18.
     */
    public static CommanderAttributeLevel fromCursorAt(Cursor cursor, int colOffset) {
        String baseCacheKey;
        int attributeId;
        int id;
        int attributeLevel;
        boolean isAvailable;
        String description;
        String displayName;
        int commanderId;
        int traitBuff;
        int statBuff;
        String attributePayload;
        String attributeSuperformPayload;
        int superformTraitBuff;
        int superformStatBuff;
        String buffType;
        int reqItemId;
        int reqItemCount;

        baseCacheKey =  cursor.getString(ColumnName.BASE_CACHE_KEY.ordinal() + colOffset);
        attributeId = cursor.getInt(ColumnName.ATTRIBUTE_ID.ordinal() + colOffset);
        id = cursor.getInt(ColumnName.ID.ordinal() + colOffset);
        attributeLevel = cursor.getInt(ColumnName.ATTRIBUTE_LEVEL.ordinal() + colOffset);
        // Any nonzero integer gives true and only 0 gives false.
        isAvailable = ( cursor.getInt(ColumnName.IS_AVAILABLE.ordinal() + colOffset) == 0 ) ? false : true;
        description =  cursor.getString(ColumnName.DESCRIPTION.ordinal() + colOffset);
        displayName =  cursor.getString(ColumnName.DISPLAY_NAME.ordinal() + colOffset);
        commanderId = cursor.getInt(ColumnName.COMMANDER_ID.ordinal() + colOffset);
        traitBuff = cursor.getInt(ColumnName.TRAIT_BUFF.ordinal() + colOffset);
        statBuff = cursor.getInt(ColumnName.STAT_BUFF.ordinal() + colOffset);
        attributePayload =  cursor.getString(ColumnName.ATTRIBUTE_PAYLOAD.ordinal() + colOffset);
        attributeSuperformPayload =  cursor.getString(ColumnName.ATTRIBUTE_SUPERFORM_PAYLOAD.ordinal() + colOffset);
        superformTraitBuff = cursor.getInt(ColumnName.SUPERFORM_TRAIT_BUFF.ordinal() + colOffset);
        superformStatBuff = cursor.getInt(ColumnName.SUPERFORM_STAT_BUFF.ordinal() + colOffset);
        buffType =  cursor.getString(ColumnName.BUFF_TYPE.ordinal() + colOffset);
        reqItemId = cursor.getInt(ColumnName.REQ_ITEM_ID.ordinal() + colOffset);
        reqItemCount = cursor.getInt(ColumnName.REQ_ITEM_COUNT.ordinal() + colOffset);
      // The arguments follow the constructor order, which matches the column order here.
      return new CommanderAttributeLevel(baseCacheKey, attributeId, id, attributeLevel, isAvailable, description, displayName, commanderId, traitBuff, statBuff, attributePayload, attributeSuperformPayload, superformTraitBuff, superformStatBuff, buffType, reqItemId, reqItemCount);
   }
}
