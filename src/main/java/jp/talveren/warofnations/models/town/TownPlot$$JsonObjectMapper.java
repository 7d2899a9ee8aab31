/*
 * Reads and writes TownPlot JSON with LoganSquare's mapper contract. parseField fills the three
 * state keys and the raw position list. parse calls unpackPosition once the closing brace is
 * reached, so x and y follow the list whatever the key order. serialize writes only the keys and
 * the raw list, leaving out x and y, and skips any null key or list.
 */
package jp.talveren.warofnations.models.town;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class TownPlot$$JsonObjectMapper extends JsonMapper<TownPlot> {

  @Override
  public TownPlot parse(JsonParser jsonParser) throws IOException {
    TownPlot instance = new TownPlot();
    // A fresh parser is advanced once to reach the opening brace.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any value other than an object, such as a JSON null, is skipped and gives null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips the unread nested values of unknown keys, so the loop stays on the outer object.
      jsonParser.skipChildren();
    }
    instance.unpackPosition();
    return instance;
  }

  @Override
  public void parseField(TownPlot instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("plotLockedStateKey".equals(fieldName)) {
      // Jackson's getValueAsString(null) returns null for a JSON null, object or array.
      instance.plotLockedStateKey = jsonParser.getValueAsString(null);
    } else if ("plotUsedStateKey".equals(fieldName)) {
      instance.plotUsedStateKey = jsonParser.getValueAsString(null);
    } else if ("stateKey".equals(fieldName)) {
      instance.stateKey = jsonParser.getValueAsString(null);
    } else if ("position".equals(fieldName)) {
      // A non-array position sets the list to null, so unpackPosition leaves x and y at 0.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Float> collection1 = new ArrayList<Float>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // JSON nulls stay in the list as null entries.
          Float collection1_item = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : new Float(jsonParser.getValueAsDouble());
          collection1.add(collection1_item);
        }
        instance.position = collection1;
      } else {
        instance.position = null;
      }
    }
  }

  @Override
  public void serialize(TownPlot object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.plotLockedStateKey != null) {
      jsonGenerator.writeStringField("plotLockedStateKey", object.plotLockedStateKey);
    }
    if (object.plotUsedStateKey != null) {
      jsonGenerator.writeStringField("plotUsedStateKey", object.plotUsedStateKey);
    }
    if (object.stateKey != null) {
      jsonGenerator.writeStringField("stateKey", object.stateKey);
    }
    
    if (object.position != null) {
      jsonGenerator.writeFieldName("position");
      jsonGenerator.writeStartArray();
      
      for (Float _item : (List<Float>) object.position) {
        // Null items are dropped, so [3.0, null] is written as [3.0].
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
