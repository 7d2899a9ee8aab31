/*
 * Converts Metadata objects to and from JSON with the streaming Jackson parser and generator, as a
 * LoganSquare JsonMapper. parse walks the top-level object one field at a time and hands each name
 * and value to parseField. parseField matches the name to a Metadata field and passes nested
 * objects and list elements to the mappers held in the static fields. After the loop, parse calls
 * Metadata.initDefaults, so most list fields and userIdHashed come back empty instead of null.
 * serialize goes the other way, writing each non-null field under the same JSON names parseField
 * reads, and always writing the four primitive fields.
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;

import jp.talveren.warofnations.models.ror.RORBasedToken;
import jp.talveren.warofnations.models.ror.RORUniqueDefenders;

public final class Metadata$$JsonObjectMapper extends JsonMapper<Metadata> {
  /**
   * Nested-object and element mappers are fetched once, when the class is initialized, and shared
   * by every parse and serialize call; each one both reads and writes its field.
   */
  private static final JsonMapper<Player> PLAYER__JSONOBJECTMAPPER = LoganSquare.mapperFor(Player.class);
  private static final JsonMapper<User> USER__JSONOBJECTMAPPER = LoganSquare.mapperFor(User.class);
  private static final JsonMapper<AllDefenseCommandersJson> ALLDEFENSECOMMANDERSJSON__JSONOBJECTMAPPER = LoganSquare.mapperFor(AllDefenseCommandersJson.class);
  private static final JsonMapper<RORBasedToken> RORBASEDTOKEN__JSONOBJECTMAPPER = LoganSquare.mapperFor(RORBasedToken.class);
  private static final JsonMapper<UserInfo> USERINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(UserInfo.class);
  private static final JsonMapper<PlayerAugment> PLAYERAUGMENT__JSONOBJECTMAPPER = LoganSquare.mapperFor(PlayerAugment.class);
  private static final JsonMapper<GuildResourcesWrapper> GUILDRESOURCESWRAPPER__JSONOBJECTMAPPER = LoganSquare.mapperFor(GuildResourcesWrapper.class);
  private static final JsonMapper<GoalSetUpdate> GOALSETUPDATE__JSONOBJECTMAPPER = LoganSquare.mapperFor(GoalSetUpdate.class);
  private static final JsonMapper<RORUniqueDefenders> RORUNIQUEDEFENDERS__JSONOBJECTMAPPER = LoganSquare.mapperFor(RORUniqueDefenders.class);
  private static final JsonMapper<ActiveBuff> ACTIVEBUFF__JSONOBJECTMAPPER = LoganSquare.mapperFor(ActiveBuff.class);
  private static final JsonMapper<PlayerItem> PLAYERITEM__JSONOBJECTMAPPER = LoganSquare.mapperFor(PlayerItem.class);
  private static final JsonMapper<PvpCompletedReward> PVPCOMPLETEDREWARD__JSONOBJECTMAPPER = LoganSquare.mapperFor(PvpCompletedReward.class);
  private static final JsonMapper<ROREvent> ROREVENT__JSONOBJECTMAPPER = LoganSquare.mapperFor(ROREvent.class);

  @Override
  public Metadata parse(JsonParser jsonParser) throws IOException {
    Metadata instance = new Metadata();
    // A parser that has not been advanced yet has no current token, so it is moved onto the first
    // token; a parser already sitting on the object's START_OBJECT is left in place.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any value that is not an object, such as JSON null or a number, yields null; skipChildren
    // steps past the whole value when it is an array so the caller's parser stays aligned.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass leaves the parser on a field name, moves it to the value and lets parseField
    // consume it. skipChildren then skips the entire value of an unknown field that is an object
    // or array; for known fields the nested read has already ended on the closing token, where
    // skipChildren does nothing.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    // Runs only after the whole object is read, so a field that was absent or set to null gets its
    // default here; activeBuffs, wdCommanders and the single-object fields are not touched and can
    // stay null.
    instance.initDefaults();
    return instance;
  }

  @Override
  public void parseField(Metadata instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Names are matched exactly and case-sensitively, and an unmatched name leaves the instance
    // unchanged. getValueAsString(null) gives null for a JSON null, object or array, and the text
    // of any scalar, so "game_data_version": 12 becomes "12".
    if ("active_buffs_hash".equals(fieldName)) {
      instance.activeBuffsHash = jsonParser.getValueAsString(null);
    } else if ("active_temp_buffs_hash".equals(fieldName)) {
      instance.activeTempBuffsHash = jsonParser.getValueAsString(null);
    } else if ("game_data_version".equals(fieldName)) {
      instance.gameDataVersion = jsonParser.getValueAsString(null);
    } else if ("active_buffs".equals(fieldName)) {
      // The parser is on the value's first token. Anything other than an array, including JSON
      // null, stores null, which initDefaults leaves as null for activeBuffs. Each element is
      // handed to the element mapper while the parser is on that element's first token, and the
      // loop stops on the array's END_ARRAY.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<ActiveBuff> activeBuffs = new ArrayList<ActiveBuff>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          activeBuffs.add(ACTIVEBUFF__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.activeBuffs = activeBuffs;
      } else {
        instance.activeBuffs = null;
      }
    } else if ("active_temp_buffs".equals(fieldName)) {
      // Same array handling as active_buffs, except that a null stored here is replaced with an
      // empty list by initDefaults.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<ActiveBuff> activeTempBuffs = new ArrayList<ActiveBuff>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          activeTempBuffs.add(ACTIVEBUFF__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.activeTempBuffs = activeTempBuffs;
      } else {
        instance.activeTempBuffs = null;
      }
    } else if ("defence_commanders".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<AllDefenseCommandersJson> defenceCommanders = new ArrayList<AllDefenseCommandersJson>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          defenceCommanders.add(ALLDEFENSECOMMANDERSJSON__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.defenceCommanders = defenceCommanders;
      } else {
        instance.defenceCommanders = null;
      }
    } else if ("wd_commanders".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Integer> wdCommanders = new ArrayList<Integer>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // JSON null elements are kept as null entries, and other scalars go through
          // getValueAsInt, so [5, null, "7"] becomes [5, null, 7], while a string that is not a
          // number becomes 0.
          wdCommanders.add(jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : Integer.valueOf(jsonParser.getValueAsInt()));
        }
        instance.wdCommanders = wdCommanders;
      } else {
        instance.wdCommanders = null;
      }
    } else if ("goals".equals(fieldName)) {
      // A single nested object is read whole by its mapper, starting from the value's first token,
      // and whatever that mapper returns, including null, replaces the field.
      instance.goals = GOALSETUPDATE__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("guild".equals(fieldName)) {
      instance.guild = GUILDRESOURCESWRAPPER__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("player".equals(fieldName)) {
      instance.player = PLAYER__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("player_augments".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<PlayerAugment> playerAugments = new ArrayList<PlayerAugment>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          playerAugments.add(PLAYERAUGMENT__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.playerAugments = playerAugments;
      } else {
        instance.playerAugments = null;
      }
    } else if ("player_items".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<PlayerItem> playerItems = new ArrayList<PlayerItem>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          playerItems.add(PLAYERITEM__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.playerItems = playerItems;
      } else {
        instance.playerItems = null;
      }
    } else if ("pvp_completed_reward".equals(fieldName)) {
      instance.pvpCompletedReward = PVPCOMPLETEDREWARD__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("round_based_tokens".equals(fieldName)) {
      instance.roundBasedTokens = RORBASEDTOKEN__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("ror_event".equals(fieldName)) {
      instance.rorEvent = ROREVENT__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("ror_multiplier".equals(fieldName)) {
      // A missing key leaves a primitive at its Java default. getValueAsDouble and getValueAsLong
      // give 0 for values they cannot convert, and getValueAsBoolean is true only for JSON true, a
      // non-zero integer or the string "true".
      instance.rorMultiplier = jsonParser.getValueAsDouble();
    } else if ("ror_pvp_enabled".equals(fieldName)) {
      instance.rorPvpEnabled = jsonParser.getValueAsBoolean();
    } else if ("ror_unique_defenders".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<RORUniqueDefenders> rorUniqueDefenders = new ArrayList<RORUniqueDefenders>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          rorUniqueDefenders.add(RORUNIQUEDEFENDERS__JSONOBJECTMAPPER.parse(jsonParser));
        }
        instance.rorUniqueDefenders = rorUniqueDefenders;
      } else {
        instance.rorUniqueDefenders = null;
      }
    } else if ("rook_privonor_enabled".equals(fieldName)) {
      instance.rookPrivonorEnabled = jsonParser.getValueAsBoolean();
    } else if ("server_time".equals(fieldName)) {
      instance.serverTime = jsonParser.getValueAsLong();
    } else if ("user".equals(fieldName)) {
      instance.user = USER__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("user_id_hashed".equals(fieldName)) {
      instance.userIdHashed = jsonParser.getValueAsString(null);
    } else if ("user_info".equals(fieldName)) {
      instance.userInfo = USERINFO__JSONOBJECTMAPPER.parse(jsonParser);
    }
  }

  @Override
  public void serialize(Metadata object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With writeStartAndEnd false, the fields go into an object the caller has already opened and
    // will close itself.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null field is left out rather than written as JSON null, so the next parse gives it null
    // again, or the empty default from initDefaults.
    if (object.activeBuffsHash != null) {
      jsonGenerator.writeStringField("active_buffs_hash", object.activeBuffsHash);
    }
    if (object.activeTempBuffsHash != null) {
      jsonGenerator.writeStringField("active_temp_buffs_hash", object.activeTempBuffsHash);
    }
    if (object.gameDataVersion != null) {
      jsonGenerator.writeStringField("game_data_version", object.gameDataVersion);
    }
    java.util.List<ActiveBuff> lcontextBuffs = object.activeBuffs;
    if (lcontextBuffs != null) {
      jsonGenerator.writeFieldName("active_buffs");
      jsonGenerator.writeStartArray();
      // Null elements are dropped, so a list holding [a, null, b] is written as a two-element
      // array, and parsing it again gives a shorter list.
      for (ActiveBuff element : lcontextBuffs) {
        if (element != null) {
          ACTIVEBUFF__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    java.util.List<ActiveBuff> lcontextTempBuffs = object.activeTempBuffs;
    if (lcontextTempBuffs != null) {
      jsonGenerator.writeFieldName("active_temp_buffs");
      jsonGenerator.writeStartArray();
      for (ActiveBuff element : lcontextTempBuffs) {
        if (element != null) {
          ACTIVEBUFF__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    java.util.List<AllDefenseCommandersJson> lcontextDefenceCommandersallDefenseCommanders = object.defenceCommanders;
    if (lcontextDefenceCommandersallDefenseCommanders != null) {
      jsonGenerator.writeFieldName("defence_commanders");
      jsonGenerator.writeStartArray();
      for (AllDefenseCommandersJson element : lcontextDefenceCommandersallDefenseCommanders) {
        if (element != null) {
          ALLDEFENSECOMMANDERSJSON__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    java.util.List<Integer> lcontextWDCommanders = object.wdCommanders;
    if (lcontextWDCommanders != null) {
      jsonGenerator.writeFieldName("wd_commanders");
      jsonGenerator.writeStartArray();
      // Null ids are skipped as well, so a list parsed from [5, null, 7] is written back as [5,
      // 7].
      for (Integer element : lcontextWDCommanders) {
        if (element != null) {
          jsonGenerator.writeNumber(element.intValue());
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.goals != null) {
      jsonGenerator.writeFieldName("goals");
      // Each nested object is written with its own braces because writeStartAndEnd is passed as
      // true.
      GOALSETUPDATE__JSONOBJECTMAPPER.serialize(object.goals, jsonGenerator, true);
    }
    if (object.guild != null) {
      jsonGenerator.writeFieldName("guild");
      GUILDRESOURCESWRAPPER__JSONOBJECTMAPPER.serialize(object.guild, jsonGenerator, true);
    }
    if (object.player != null) {
      jsonGenerator.writeFieldName("player");
      PLAYER__JSONOBJECTMAPPER.serialize(object.player, jsonGenerator, true);
    }
    java.util.List<PlayerAugment> lcontextPlayerAugments = object.playerAugments;
    if (lcontextPlayerAugments != null) {
      jsonGenerator.writeFieldName("player_augments");
      jsonGenerator.writeStartArray();
      for (PlayerAugment element : lcontextPlayerAugments) {
        if (element != null) {
          PLAYERAUGMENT__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    java.util.List<PlayerItem> lcontextPlayerItems = object.playerItems;
    if (lcontextPlayerItems != null) {
      jsonGenerator.writeFieldName("player_items");
      jsonGenerator.writeStartArray();
      for (PlayerItem element : lcontextPlayerItems) {
        if (element != null) {
          PLAYERITEM__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.pvpCompletedReward != null) {
      jsonGenerator.writeFieldName("pvp_completed_reward");
      PVPCOMPLETEDREWARD__JSONOBJECTMAPPER.serialize(object.pvpCompletedReward, jsonGenerator, true);
    }
    if (object.roundBasedTokens != null) {
      jsonGenerator.writeFieldName("round_based_tokens");
      RORBASEDTOKEN__JSONOBJECTMAPPER.serialize(object.roundBasedTokens, jsonGenerator, true);
    }
    if (object.rorEvent != null) {
      jsonGenerator.writeFieldName("ror_event");
      ROREVENT__JSONOBJECTMAPPER.serialize(object.rorEvent, jsonGenerator, true);
    }
    // Primitives are always written. A parse that lacked ror_multiplier, ror_pvp_enabled,
    // rook_privonor_enabled or server_time writes them back as 0.0, false, false and 0.
    jsonGenerator.writeNumberField("ror_multiplier", object.rorMultiplier);
    jsonGenerator.writeBooleanField("ror_pvp_enabled", object.rorPvpEnabled);
    java.util.List<RORUniqueDefenders> object1RorUniqueDefenders = object.rorUniqueDefenders;
    if (object1RorUniqueDefenders != null) {
      jsonGenerator.writeFieldName("ror_unique_defenders");
      jsonGenerator.writeStartArray();
      for (RORUniqueDefenders element : object1RorUniqueDefenders) {
        if (element != null) {
          RORUNIQUEDEFENDERS__JSONOBJECTMAPPER.serialize(element, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    jsonGenerator.writeBooleanField("rook_privonor_enabled", object.rookPrivonorEnabled);
    jsonGenerator.writeNumberField("server_time", object.serverTime);
    if (object.user != null) {
      jsonGenerator.writeFieldName("user");
      USER__JSONOBJECTMAPPER.serialize(object.user, jsonGenerator, true);
    }
    if (object.userIdHashed != null) {
      jsonGenerator.writeStringField("user_id_hashed", object.userIdHashed);
    }
    if (object.userInfo != null) {
      jsonGenerator.writeFieldName("user_info");
      USERINFO__JSONOBJECTMAPPER.serialize(object.userInfo, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
