/*
 * Reads and writes a User as a JSON object whose only key is the numeric "id", through Jackson's
 * streaming parser and generator. parse walks the keys and passes each value to parseField;
 * serialize writes the id back.
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Streaming mapper for User: its one key, "id".
 */
public final class User$$JsonObjectMapper extends JsonMapper<User> {

  @Override
  public User parse(com.fasterxml.jackson.core.JsonParser jsonParser) throws IOException {
    User instance = new User();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A value that is not an object is skipped and gives null.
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
  public void parseField(User instance, String fieldName, com.fasterxml.jackson.core.JsonParser jsonParser) throws IOException {
    if ("id".equals(fieldName)) {
      // A numeric string becomes its number, and a value that cannot be converted, such as JSON
      // null, becomes 0.
      instance.id = jsonParser.getValueAsLong();
    }
  }

  @Override
  public void serialize(User object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // id is a primitive, so it is always written, as 0 when it was never set.
    jsonGenerator.writeNumberField("id", object.id);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
