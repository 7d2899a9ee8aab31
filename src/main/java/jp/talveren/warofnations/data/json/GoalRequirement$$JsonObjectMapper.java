/*
 * Maps GoalRequirement to and from JSON for LoganSquare using Jackson's streaming parser and
 * generator. parse reads keys until the closing brace and passes each value to parseField, which
 * sets the matching field. serialize writes all four fields back out.
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GoalRequirement$$JsonObjectMapper extends JsonMapper<GoalRequirement> {
  @Override
  public GoalRequirement parse(com.fasterxml.jackson.core.JsonParser jsonParser) throws IOException {
    GoalRequirement instance = new GoalRequirement();
    // The parser is advanced once when it has not been started; a value that is not an object is
    // skipped and parsed as null.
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
    return instance;
  }

  @Override
  public void parseField(GoalRequirement instance, String fieldName, com.fasterxml.jackson.core.JsonParser jsonParser) throws IOException {
    // Unknown keys fall through every branch and leave the instance unchanged; skipChildren in
    // parse then steps past any nested value.
    if ("claim_reward".equals(fieldName)) {
      instance.claimReward = jsonParser.getValueAsBoolean();
    } else if ("is_countdown".equals(fieldName)) {
      instance.isCountdown = jsonParser.getValueAsBoolean();
    } else if ("num_completed".equals(fieldName)) {
      instance.numCompleted = jsonParser.getValueAsInt();
    } else if ("num_required".equals(fieldName)) {
      instance.numRequired = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(GoalRequirement object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    // Fields are written unconditionally, so a key that was absent and left false or 0 comes back
    // out as an explicit false or 0.
    jsonGenerator.writeBooleanField("claim_reward", object.claimReward);
    jsonGenerator.writeBooleanField("is_countdown", object.isCountdown);
    jsonGenerator.writeNumberField("num_completed", object.numCompleted);
    jsonGenerator.writeNumberField("num_required", object.numRequired);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
