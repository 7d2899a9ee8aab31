/*
 * Reads a command response object with Jackson for LoganSquare. method becomes a string,
 * return_value is turned into an org.json JSONObject by CommandResponse.JSONConverter, and other
 * keys are ignored.
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class CommandResponse$$JsonObjectMapper extends JsonMapper<CommandResponse> {
  protected static final CommandResponse.JSONConverter jsonConverter = new CommandResponse.JSONConverter();
  @Override
  public CommandResponse parse(com.fasterxml.jackson.core.JsonParser jsonParser) throws IOException {
    CommandResponse $result = new CommandResponse();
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
      parseField($result, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    // Runs after every field is read. A response missing either key, or whose return_value
    // conversion gave null, still ends up with an empty method and an empty JSONObject.
    $result.fillDefaults();
    return $result;
  }

  @Override
  public void parseField(CommandResponse instance, String fieldName, com.fasterxml.jackson.core.JsonParser jsonParser) throws IOException {
    if ("method".equals(fieldName)) {
      instance.method = jsonParser.getValueAsString(null);
    } else if ("return_value".equals(fieldName)) {
      instance.returnValue = CommandResponse$$JsonObjectMapper.jsonConverter.parse(jsonParser);
    }
  }

  @Override
  public void serialize(CommandResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.getMethod() != null) {
      jsonGenerator.writeStringField("method", object.getMethod());
    }
    // The converter's serialize always throws UnsupportedOperationException, so this method may
    // open the object and write method but never finishes.
    CommandResponse$$JsonObjectMapper.jsonConverter.serialize(object.returnValue, "return_value", true, jsonGenerator);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
