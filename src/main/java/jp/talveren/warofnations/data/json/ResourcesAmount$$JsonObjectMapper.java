/*
 * Streams ResourcesAmount to and from JSON. parse walks one object, and parseField sets quantity,
 * resource_id and resource_type by key. serialize always writes the two numbers and writes the
 * type only when it is present.
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;

public final class ResourcesAmount$$JsonObjectMapper extends JsonMapper<ResourcesAmount> {
  @Override
  public ResourcesAmount parse(com.fasterxml.jackson.core.JsonParser jsonParser) throws java.io.IOException {
    ResourcesAmount instance = new ResourcesAmount();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A non-object value such as null or a number yields null. skipChildren leaves the parser
    // positioned past it.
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
  public void parseField(ResourcesAmount instance, String fieldName, com.fasterxml.jackson.core.JsonParser jsonParser) throws java.io.IOException {
    if ("quantity".equals(fieldName)) {
      instance.quantity = jsonParser.getValueAsLong();
    } else if ("resource_id".equals(fieldName)) {
      instance.resourceId = jsonParser.getValueAsInt();
    } else if ("resource_type".equals(fieldName)) {
      // A JSON null here gives a null field rather than the text "null".
      instance.resourceType = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ResourcesAmount object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    jsonGenerator.writeNumberField("quantity", object.quantity);
    jsonGenerator.writeNumberField("resource_id", object.resourceId);
    // Leaving out a null type means a round trip keeps it null. quantity and resource_id are
    // primitives that default to 0, so they are always written.
    if (object.resourceType != null) {
      jsonGenerator.writeStringField("resource_type", object.resourceType);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
