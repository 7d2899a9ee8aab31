/*
 * LoganSquare mapper for GoalClaimAll over Jackson's streaming API. parse loops over the object's
 * keys and sends each one to parseField. parseField turns the claimed_goals array into
 * ClientActiveGoal objects through the shared element mapper, and serialize writes that list back
 * out the same way.
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GoalClaimAll$$JsonObjectMapper extends JsonMapper<GoalClaimAll> {
  /**
   * Looked up once when the class loads, then reused for the goal elements in both parse and
   * serialize.
   */
  private static final JsonMapper<ClientActiveGoal> CLIENT_ACTIVE_GOAL_MAPPER = LoganSquare.mapperFor(ClientActiveGoal.class);

  @Override
  public GoalClaimAll parse(com.fasterxml.jackson.core.JsonParser jsonParser) throws IOException {
    GoalClaimAll instance = new GoalClaimAll();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    // Replaces a null list, left by a missing key or a non-array value, with an empty one before
    // returning.
    instance.ensureGoalsList();
    return instance;
  }

  @Override
  public void parseField(GoalClaimAll instance, String fieldName, com.fasterxml.jackson.core.JsonParser jsonParser) throws IOException {
    if ("claimed_goals".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<ClientActiveGoal> claimedGoals = new ArrayList<ClientActiveGoal>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          claimedGoals.add(CLIENT_ACTIVE_GOAL_MAPPER.parse(jsonParser));
        }
        instance.claimedGoals = claimedGoals;
      } else {
        instance.claimedGoals = null;
      }
    }
  }

  @Override
  public void serialize(GoalClaimAll object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    List<ClientActiveGoal> lclaimedGoals = object.claimedGoals;
    if (lclaimedGoals != null) {
      jsonGenerator.writeFieldName("claimed_goals");
      jsonGenerator.writeStartArray();

      for (ClientActiveGoal element1 : lclaimedGoals) {
        // Null elements are skipped, so the written array can be shorter than the list.
        if (element1 != null) {
          CLIENT_ACTIVE_GOAL_MAPPER.serialize(element1, jsonGenerator, true);
        }
      }

      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
