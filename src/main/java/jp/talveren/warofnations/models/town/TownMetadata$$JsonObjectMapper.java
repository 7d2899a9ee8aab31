/*
 * Reads and writes TownMetadata JSON with LoganSquare's mapper contract. Only the "size" key is
 * read, into sizeList. parse calls unpackSize after the whole object is consumed, so width and
 * height follow the list. serialize writes only sizeList, never width or height.
 */
package jp.talveren.warofnations.models.town;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class TownMetadata$$JsonObjectMapper extends JsonMapper<TownMetadata> {

  @Override
  public TownMetadata parse(JsonParser jsonParser) throws IOException {
    TownMetadata instance = new TownMetadata();
    // A fresh parser is advanced once, and a non-object value is skipped and gives null.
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
      // Skips the body of any unknown object or array value.
      jsonParser.skipChildren();
    }
    instance.unpackSize();
    return instance;
  }

  @Override
  public void parseField(TownMetadata instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("size".equals(fieldName)) {
      // A non-array value sets sizeList to null, so width and height stay 0. JSON nulls inside the
      // array are kept as null entries.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Float> collection1 = new ArrayList<Float>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Float collection1_item = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : new Float(jsonParser.getValueAsDouble());
          collection1.add(collection1_item);
        }
        instance.sizeList = collection1;
      } else {
        instance.sizeList = null;
      }
    }
  }

  @Override
  public void serialize(TownMetadata object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    
    if (object.sizeList != null) {
      jsonGenerator.writeFieldName("size");
      jsonGenerator.writeStartArray();
      
      for (Float _item : (List<Float>) object.sizeList) {
        // Null items are left out of the written array, which shifts later entries forward.
        if (_item != null) {
          jsonGenerator.writeNumber(_item.floatValue());
        }
      }
      
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
