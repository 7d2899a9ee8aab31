/*
 * Streams a ClientActiveGoal to and from JSON with Jackson for LoganSquare. parse walks one object
 * token by token, passing each field name and its value to parseField. parseField matches the
 * snake_case keys to the goal's fields and hands requirement elements to the GoalRequirement
 * mapper. serialize writes the same keys back, leaving out null strings, dates and lists. Dates go
 * through the Date TypeConverter registered with LoganSquare, which is looked up on first use.
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class ClientActiveGoal$$JsonObjectMapper extends JsonMapper<ClientActiveGoal> {

  /**
   * Looked up once when the class loads, then shared by parsing and writing of the requirements
   * array.
   */
  private static final JsonMapper<GoalRequirement> goalRequirementMapper = LoganSquare.mapperFor(GoalRequirement.class);

  @Override
  public ClientActiveGoal parse(com.fasterxml.jackson.core.JsonParser jsonParser) throws IOException {
    ClientActiveGoal clientActiveGoal = new ClientActiveGoal();

    // A fresh parser has no current token yet, so it is moved onto the first one before the type
    // check.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }

    // Any value other than an object, such as a JSON null or an array, is skipped whole and yields
    // null instead of a goal.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }

    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();

      jsonParser.nextToken();
      parseField(clientActiveGoal, fieldName, jsonParser);
      // After parseField, an unread nested object or array under an unknown key is skipped, so the
      // next nextToken lands on the following field name. For scalars, and for the requirements
      // array already read to its end, this does nothing.
      jsonParser.skipChildren();
    }

    return clientActiveGoal;
  }

  @Override
  public void parseField(ClientActiveGoal clientActiveGoal, String fieldName, com.fasterxml.jackson.core.JsonParser jsonParser) throws IOException {
    // Keys not listed here are ignored. getValueAsInt yields 0 for values it cannot convert, and
    // getValueAsString(null) yields null for non-scalar values.
    if ("body_text".equals(fieldName)) {
      clientActiveGoal.bodyText = jsonParser.getValueAsString(null);
    }
    else if ("buff_reward".equals(fieldName)) {
      clientActiveGoal.buffReward = jsonParser.getValueAsInt();
    }
    else if ("chain_id".equals(fieldName)) {
      clientActiveGoal.chainId = jsonParser.getValueAsInt();
    }
    else if ("display_order".equals(fieldName)) {
      clientActiveGoal.displayOrder = jsonParser.getValueAsInt();
    }
    else if ("end_date".equals(fieldName)) {
      clientActiveGoal.endDate = getDateTypeConverter().parse(jsonParser);
    }
    else if ("food_reward".equals(fieldName)) {
      clientActiveGoal.foodReward = jsonParser.getValueAsInt();
    }
    else if ("goal_id".equals(fieldName)) {
      clientActiveGoal.goalId = jsonParser.getValueAsInt();
    }
    else if ("icon".equals(fieldName)) {
      clientActiveGoal.icon = jsonParser.getValueAsString(null);
    }
    else if ("iron_reward".equals(fieldName)) {
      clientActiveGoal.ironReward = jsonParser.getValueAsInt();
    }
    else if ("item_reward_json".equals(fieldName)) {
      clientActiveGoal.itemRewardJson = jsonParser.getValueAsString(null);
    }
    else if ("money_reward".equals(fieldName)) {
      clientActiveGoal.moneyReward = jsonParser.getValueAsInt();
    }
    else if ("name".equals(fieldName)) {
      clientActiveGoal.name = jsonParser.getValueAsString(null);
    }
    else if ("oil_reward".equals(fieldName)) {
      clientActiveGoal.oilReward = jsonParser.getValueAsInt();
    }
    else if ("requirements".equals(fieldName)) {
      // Only an array fills the list, with each element parsed by the GoalRequirement mapper from
      // that element's token. Any other value, including JSON null, sets requirements to null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<GoalRequirement> requirements = new ArrayList<GoalRequirement>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          requirements.add(goalRequirementMapper.parse(jsonParser));
        }
        clientActiveGoal.requirements = requirements;
      } else {
        clientActiveGoal.requirements = null;
      }
    }
    else if ("reward_group_id".equals(fieldName)) {
      clientActiveGoal.rewardGroupId = jsonParser.getValueAsInt();
    }
    else if ("titanium_reward".equals(fieldName)) {
      clientActiveGoal.titaniumReward = jsonParser.getValueAsInt();
    }
    else if ("uranium_reward".equals(fieldName)) {
      clientActiveGoal.uraniumReward = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(ClientActiveGoal object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With writeStartAndEnd false, the fields are written into an object the caller has already
    // opened and will close.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // String, date and list fields are written only when non-null. Int fields are always written,
    // so a 0 still appears in the output.
    if (object.bodyText != null) {
      jsonGenerator.writeStringField("body_text", object.bodyText);
    }
    jsonGenerator.writeNumberField("buff_reward", object.buffReward);
    jsonGenerator.writeNumberField("chain_id", object.chainId);
    jsonGenerator.writeNumberField("display_order", object.displayOrder);
    if (object.endDate != null) {
      getDateTypeConverter().serialize(object.endDate, "end_date", true, jsonGenerator);
    }
    jsonGenerator.writeNumberField("food_reward", object.foodReward);
    jsonGenerator.writeNumberField("goal_id", object.goalId);
    if (object.icon != null) {
      jsonGenerator.writeStringField("icon", object.icon);
    }
    jsonGenerator.writeNumberField("iron_reward", object.ironReward);
    if (object.itemRewardJson != null) {
      jsonGenerator.writeStringField("item_reward_json", object.itemRewardJson);
    }
    jsonGenerator.writeNumberField("money_reward", object.moneyReward);
    if (object.name != null) {
      jsonGenerator.writeStringField("name", object.name);
    }
    jsonGenerator.writeNumberField("oil_reward", object.oilReward);

    List<GoalRequirement> list = object.requirements;
    if (list != null) {
      jsonGenerator.writeFieldName("requirements");
      jsonGenerator.writeStartArray();

      // Null entries are dropped, so a list [a, null, b] is written as a two-element array.
      for (GoalRequirement lanInfo : list) {
        if (lanInfo != null) {
          goalRequirementMapper.serialize(lanInfo, jsonGenerator, true);
        }
      }

      jsonGenerator.writeEndArray();
    }

    jsonGenerator.writeNumberField("reward_group_id", object.rewardGroupId);
    jsonGenerator.writeNumberField("titanium_reward", object.titaniumReward);
    jsonGenerator.writeNumberField("uranium_reward", object.uraniumReward);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }

  /**
   * The first call fetches the Date converter from LoganSquare and caches it in the static field
   * below; later calls reuse it.
   */
  private static final TypeConverter<Date> getDateTypeConverter() {
    if (dateTypeConverter == null) {
      dateTypeConverter = LoganSquare.typeConverterFor(Date.class);
    }
    return dateTypeConverter;
  }

  private static TypeConverter<Date> dateTypeConverter;
}
