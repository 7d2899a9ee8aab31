/*
 * Converts between JSON and GoalSetUpdate with Jackson's streaming parser and generator. parse
 * checks that the stream is on an object, moves onto each key's value and hands it to parseField,
 * which fills the matching list. serialize writes the two lists back under the same keys. Both
 * directions use the one ClientActiveGoal mapper held in the static field.
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Streaming mapper for GoalSetUpdate. The goal elements are delegated to the ClientActiveGoal
 * mapper; a key whose value is not an array leaves its list null.
 */
public final class GoalSetUpdate$$JsonObjectMapper extends JsonMapper<GoalSetUpdate> {
  private static final JsonMapper<ClientActiveGoal> CLIENT_ACTIVE_GOAL_MAPPER = LoganSquare.mapperFor(ClientActiveGoal.class);

  @Override
  public GoalSetUpdate parse(com.fasterxml.jackson.core.JsonParser jsonParser) throws IOException {
    GoalSetUpdate instance = new GoalSetUpdate();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A value that is not an object, such as JSON null or an array, is skipped whole and gives
    // null, not an empty instance.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // This passes over a nested value that parseField did not read, such as an unknown key's
      // object, so the next token is the next key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(GoalSetUpdate instance, String fieldName, com.fasterxml.jackson.core.JsonParser jsonParser) throws IOException {
    if ("active_goals".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<ClientActiveGoal> activeGoals = new ArrayList<ClientActiveGoal>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // Each element's own token is current here; a JSON null element makes the mapper return
          // null, which is added to the list as it is.
          activeGoals.add(CLIENT_ACTIVE_GOAL_MAPPER.parse(jsonParser));
        }
        instance.activeGoals = activeGoals;
      } else {
        instance.activeGoals = null;
      }
    } else if ("completed_dependencies_goals".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Integer> completedDependenciesGoals = new ArrayList<Integer>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // A numeric string such as "7" becomes 7, and a value getValueAsInt cannot convert
          // becomes 0.
          completedDependenciesGoals.add(jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : Integer.valueOf(jsonParser.getValueAsInt()));
        }
        instance.completedDependenciesGoals = completedDependenciesGoals;
      } else {
        instance.completedDependenciesGoals = null;
      }
    }
  }

  @Override
  public void serialize(GoalSetUpdate object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.activeGoals != null) {
      jsonGenerator.writeFieldName("active_goals");
      jsonGenerator.writeStartArray();
      for (ClientActiveGoal element1 : object.activeGoals) {
        // Null elements are dropped rather than written as JSON null, so a list [a, null, b] is
        // written with two goals.
        if (element1 != null) {
          CLIENT_ACTIVE_GOAL_MAPPER.serialize(element1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.completedDependenciesGoals != null) {
      jsonGenerator.writeFieldName("completed_dependencies_goals");
      jsonGenerator.writeStartArray();
      for (Integer element1 : object.completedDependenciesGoals) {
        if (element1 != null) {
          jsonGenerator.writeNumber(element1);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
