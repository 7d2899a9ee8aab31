/*
 * Reads and writes PlayerAugment as a JSON object with the keys augment_id and quantity, using
 * Jackson's streaming API for LoganSquare.
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class PlayerAugment$$JsonObjectMapper extends JsonMapper<PlayerAugment> {

  @Override
  public PlayerAugment parse(com.fasterxml.jackson.core.JsonParser jsonParser) throws IOException {
    PlayerAugment instance = new PlayerAugment();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value returns null instead of an augment.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips any object or array under an unknown key so the loop resumes on the next key.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(PlayerAugment instance, String fieldName, com.fasterxml.jackson.core.JsonParser jsonParser) throws IOException {
    if ("augment_id".equals(fieldName)) {
      instance.augmentId = jsonParser.getValueAsInt();
    } else if ("quantity".equals(fieldName)) {
      instance.quantity = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(PlayerAugment object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    jsonGenerator.writeNumberField("augment_id", object.augmentId);
    jsonGenerator.writeNumberField("quantity", object.quantity);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
