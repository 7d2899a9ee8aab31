/*
 * Reads and writes MutedChatData as a JSON object whose "cat" key fills category and whose
 * "timestamp" key fills timestamp. parse checks for an object start, then loops over the fields
 * through parseField, skipping the value of any other key; a non-object value gives null.
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class MutedChatData$$JsonObjectMapper extends JsonMapper<MutedChatData> {

  @Override
  public MutedChatData parse(JsonParser jsonParser) throws IOException {
    MutedChatData instance = new MutedChatData();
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
  public void parseField(MutedChatData instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("cat".equals(fieldName)) {
      instance.category = jsonParser.getValueAsString(null);
    } else if ("timestamp".equals(fieldName)) {
      // A missing or unconvertible timestamp stays 0, and serialize always writes it, so a parse
      // without the key writes back "timestamp": 0.
      instance.timestamp = jsonParser.getValueAsLong();
    }
  }

  @Override
  public void serialize(MutedChatData object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null category is omitted rather than written as JSON null.
    if (object.category != null) {
      jsonGenerator.writeStringField("cat", object.category);
    }
    jsonGenerator.writeNumberField("timestamp", object.timestamp);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
