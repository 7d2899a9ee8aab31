/*
 * Converts Player objects to and from JSON with Jackson's streaming parser and generator, for
 * LoganSquare. parse walks one JSON object key by key and hands each value to parseField.
 * parseField matches the key by name and stores the value into the matching Player field.
 * resources and teak_reward_item go to their own mappers, and every date-typed field goes through
 * one Date converter shared by parsing and writing. serialize writes the same keys back: primitive
 * fields every time, and reference fields only when they are non-null.
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.Date;

public final class Player$$JsonObjectMapper extends JsonMapper<Player> {
  /**
   * Nested mappers are looked up once when the class loads and reused for every nested resources
   * or teak_reward_item value.
   */
  private static final JsonMapper<TeakRewardItem> jp_talveren_warofnations_data_json_TeakRewardItem__JSONOBJECTMAPPER = LoganSquare.mapperFor(TeakRewardItem.class);
  private static final JsonMapper<Resources> jp_talveren_warofnations_data_json_Resources__JSONOBJECTMAPPER = LoganSquare.mapperFor(Resources.class);
  /**
   * Stays null until getDateTypeConverter first runs, so read it only through that method.
   */
  private static TypeConverter<Date> java_util_Date_type_converter;

  @Override
  public Player parse(com.fasterxml.jackson.core.JsonParser jsonParser) throws IOException {
    // The instance is created before the token check, but a non-object input returns null instead
    // of it.
    Player instance = new Player();
    // A fresh parser has no current token yet, so it is advanced once to reach the opening brace.
    // A parser already positioned inside a larger document is left where it is.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything other than an object, such as a JSON null, an array or a scalar, yields null.
    // skipChildren moves past an array so the caller's parser stays in step.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass consumes one key: the loop token is the FIELD_NAME, and the inner nextToken moves
    // onto its value. Keys may arrive in any order, and a later duplicate key overwrites the
    // earlier value.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // If parseField left the parser on the start of an object or array it did not read, as with
      // an unknown key holding a nested value, this skips to the matching end so the next
      // nextToken lands on the following key. For scalars or fully consumed nested objects it does
      // nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(Player instance, String fieldName, com.fasterxml.jackson.core.JsonParser jsonParser) throws IOException {
    if ("achievement_points".equals(fieldName)) {
      instance.achievementPoints = jsonParser.getValueAsInt();
    } else if ("alliance_contribution_lock_time".equals(fieldName)) {
      instance.allianceContributionLockTime = getDateTypeConverter().parse(jsonParser);
    } else if ("alliance_next_pass_refresh_time".equals(fieldName)) {
      instance.allianceNextPassRefreshTime = getDateTypeConverter().parse(jsonParser);
    } else if ("alliance_pass_count".equals(fieldName)) {
      instance.alliancePassCount = jsonParser.getValueAsInt();
    } else if ("did_player_level_up".equals(fieldName)) {
      instance.didPlayerLevelUp = jsonParser.getValueAsBoolean();
    } else if ("excess_item_limit_expiration_date".equals(fieldName)) {
      instance.excessItemLimitExpirationDate = (Date)getDateTypeConverter().parse(jsonParser);
    } else if ("excess_item_limit_expiration_date_ts".equals(fieldName)) {
      instance.excessItemLimitExpirationDateTs = jsonParser.getValueAsLong();
    } else if ("experience".equals(fieldName)) {
      instance.experience = jsonParser.getValueAsLong();
    } else if ("glory_points".equals(fieldName)) {
      instance.gloryPoints = jsonParser.getValueAsLong();
    } else if ("guild_id".equals(fieldName)) {
      instance.guildId = jsonParser.getValueAsLong();
    } else if ("id".equals(fieldName)) {
      // The JSON key id fills recordId, not playerId, which has its own player_id key.
      instance.recordId = jsonParser.getValueAsLong();
    } else if ("immunity_end_time_ts".equals(fieldName)) {
      instance.immunityEndTimeTs = getDateTypeConverter().parse(jsonParser);
    } else if ("immunity_type".equals(fieldName)) {
      instance.immunityType = jsonParser.getValueAsInt();
    } else if ("player_is_online".equals(fieldName)) {
      instance.playerIsOnline = jsonParser.getValueAsBoolean();
    } else if ("item_immunity_cooldown_end_time_ts".equals(fieldName)) {
      instance.itemImmunityCooldownEndTimeTs = getDateTypeConverter().parse(jsonParser);
    } else if ("energy_ts".equals(fieldName)) {
      instance.energyTs = getDateTypeConverter().parse(jsonParser);
    } else if ("league_event_id".equals(fieldName)) {
      instance.leagueEventId = jsonParser.getValueAsInt();
    } else if ("league_id".equals(fieldName)) {
      instance.leagueId = jsonParser.getValueAsInt();
    } else if ("level".equals(fieldName)) {
      instance.level = jsonParser.getValueAsInt();
    } else if ("max_tropy_achieved".equals(fieldName)) {
      instance.maxTropyAchieved = jsonParser.getValueAsInt();
    } else if ("net_food_rate".equals(fieldName)) {
      instance.netFoodRate = jsonParser.getValueAsInt();
    } else if ("player_id".equals(fieldName)) {
      instance.playerId = jsonParser.getValueAsLong();
    } else if ("player_name".equals(fieldName)) {
      // A JSON null, or a nested object or array, gives null here rather than text.
      instance.playerName = jsonParser.getValueAsString(null);
    } else if ("resources".equals(fieldName)) {
      // The nested mapper reads the whole sub-object and stops on its END_OBJECT, so the
      // skipChildren call in parse has nothing left to skip. A JSON null here sets resources to
      // null.
      instance.resources = jp_talveren_warofnations_data_json_Resources__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("stats_number_of_towns".equals(fieldName)) {
      instance.statsNumberOfTowns = jsonParser.getValueAsInt();
    } else if ("stats_total_unit_value_killed".equals(fieldName)) {
      instance.statsTotalUnitValueKilled = jsonParser.getValueAsLong();
    } else if ("subleague_id".equals(fieldName)) {
      instance.subleagueId = jsonParser.getValueAsInt();
    } else if ("user_id".equals(fieldName)) {
      instance.userId = jsonParser.getValueAsLong();
    } else if ("vip_end_time".equals(fieldName)) {
      instance.vipEndTime = (Date)getDateTypeConverter().parse(jsonParser);
    } else if ("vip_level".equals(fieldName)) {
      instance.vipLevel = jsonParser.getValueAsInt();
    } else if ("vip_points".equals(fieldName)) {
      instance.vipPoints = jsonParser.getValueAsInt();
    } else if ("wd_player_id".equals(fieldName)) {
      instance.wdPlayerId = jsonParser.getValueAsLong();
    } else if ("world_id".equals(fieldName)) {
      instance.worldId = jsonParser.getValueAsLong();
    } else if ("teak_reward_item".equals(fieldName)) {
      instance.teakRewardItem = jp_talveren_warofnations_data_json_TeakRewardItem__JSONOBJECTMAPPER.parse(jsonParser);
    }
  }

  @Override
  public void serialize(Player object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    jsonGenerator.writeNumberField("achievement_points", object.achievementPoints);
    if (object.allianceContributionLockTime != null) {
      // The converter is given the key and told to write it, so it emits both the name and the
      // value.
      getDateTypeConverter().serialize(object.allianceContributionLockTime, "alliance_contribution_lock_time", true, jsonGenerator);
    }
    if (object.allianceNextPassRefreshTime != null) {
      getDateTypeConverter().serialize(object.allianceNextPassRefreshTime, "alliance_next_pass_refresh_time", true, jsonGenerator);
    }
    jsonGenerator.writeNumberField("alliance_pass_count", object.alliancePassCount);
    jsonGenerator.writeBooleanField("did_player_level_up", object.didPlayerLevelUp);
    if (object.excessItemLimitExpirationDate != null) {
      getDateTypeConverter().serialize(object.excessItemLimitExpirationDate, "excess_item_limit_expiration_date", true, jsonGenerator);
    }
    jsonGenerator.writeNumberField("excess_item_limit_expiration_date_ts", object.excessItemLimitExpirationDateTs);
    jsonGenerator.writeNumberField("experience", object.experience);
    jsonGenerator.writeNumberField("glory_points", object.gloryPoints);
    jsonGenerator.writeNumberField("guild_id", object.guildId);
    jsonGenerator.writeNumberField("id", object.recordId);
    if (object.immunityEndTimeTs != null) {
      getDateTypeConverter().serialize(object.immunityEndTimeTs, "immunity_end_time_ts", true, jsonGenerator);
    }
    jsonGenerator.writeNumberField("immunity_type", object.immunityType);
    jsonGenerator.writeBooleanField("player_is_online", object.playerIsOnline);
    if (object.itemImmunityCooldownEndTimeTs != null) {
      getDateTypeConverter().serialize(object.itemImmunityCooldownEndTimeTs, "item_immunity_cooldown_end_time_ts", true, jsonGenerator);
    }
    if (object.energyTs != null) {
      getDateTypeConverter().serialize(object.energyTs, "energy_ts", true, jsonGenerator);
    }
    jsonGenerator.writeNumberField("league_event_id", object.leagueEventId);
    jsonGenerator.writeNumberField("league_id", object.leagueId);
    jsonGenerator.writeNumberField("level", object.level);
    jsonGenerator.writeNumberField("max_tropy_achieved", object.maxTropyAchieved);
    jsonGenerator.writeNumberField("net_food_rate", object.netFoodRate);
    jsonGenerator.writeNumberField("player_id", object.playerId);
    String lpplayerName = object.playerName;
    if (lpplayerName != null) {
      jsonGenerator.writeStringField("player_name", lpplayerName);
    }
    if (object.resources != null) {
      // The key is written here, and the nested mapper is called with true so it opens and closes
      // its own braces, producing "resources":{...}.
      jsonGenerator.writeFieldName("resources");
      jp_talveren_warofnations_data_json_Resources__JSONOBJECTMAPPER.serialize(object.resources, jsonGenerator, true);
    }
    jsonGenerator.writeNumberField("stats_number_of_towns", object.statsNumberOfTowns);
    jsonGenerator.writeNumberField("stats_total_unit_value_killed", object.statsTotalUnitValueKilled);
    jsonGenerator.writeNumberField("subleague_id", object.subleagueId);
    jsonGenerator.writeNumberField("user_id", object.userId);
    if (object.vipEndTime != null) {
      getDateTypeConverter().serialize(object.vipEndTime, "vip_end_time", true, jsonGenerator);
    }
    jsonGenerator.writeNumberField("vip_level", object.vipLevel);
    jsonGenerator.writeNumberField("vip_points", object.vipPoints);
    jsonGenerator.writeNumberField("wd_player_id", object.wdPlayerId);
    jsonGenerator.writeNumberField("world_id", object.worldId);
    if (object.teakRewardItem != null) {
      jsonGenerator.writeFieldName("teak_reward_item");
      jp_talveren_warofnations_data_json_TeakRewardItem__JSONOBJECTMAPPER.serialize(object.teakRewardItem, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

  /**
   * Looks up the Date converter on the first call and caches it in the static field; every later
   * call returns the cached instance. Which converter LoganSquare registers for Date decides the
   * date format on both read and write.
   */
  private final static TypeConverter<Date> getDateTypeConverter() {
    if (java_util_Date_type_converter == null) {
      java_util_Date_type_converter = LoganSquare.typeConverterFor(Date.class);
    }
    return java_util_Date_type_converter;
  }
}
