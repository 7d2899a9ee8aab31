/*
 * Immutable snapshot of one attribute entry from a battle report, read field by field from a JSON
 * object.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;

import org.json.JSONObject;

public class AttributeInfo implements Serializable {

   public final boolean applied;
   public final int side;
   public final int traitBuff;
   public final int statBuff;
   public final String attributePayload;

   public final boolean isSuperformActivated;
   /**
    * BattleParticipant treats a classId of 0 as an entry with no attribute and moves on to the
    * next candidate key.
    */
   public final int classId;
   public final int attributeLevel;
   public final double totalEnemyHealthLost;
   public final int damageIncreased;
   /**
    * message comes from the "message" key, while shortMessage comes from the separate "msg" key.
    */
   public final String message;
   public final String shortMessage;

   public AttributeInfo(JSONObject data) {
      this.applied = JsonParser.optBoolean(data, "applied");
      this.side = JsonParser.optInt(data, "side");
      this.traitBuff = JsonParser.optInt(data, "trait_buff");
      this.statBuff = JsonParser.optInt(data, "stat_buff");
      this.attributePayload = JsonParser.optString(data, "attribute_payload");
      this.isSuperformActivated = JsonParser.optBoolean(data, "is_superform_activated");
      this.classId = JsonParser.optInt(data, "class_id");
      this.attributeLevel = JsonParser.optInt(data, "attribute_level");
      this.totalEnemyHealthLost = JsonParser.optDouble(data, "total_enemy_health_lost");
      this.damageIncreased = JsonParser.optInt(data, "damage_increased");
      this.message = JsonParser.optString(data, "message");
      this.shortMessage = JsonParser.optString(data, "msg");
   }
}
