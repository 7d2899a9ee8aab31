/*
 * Reads and writes MapObject JSON with LoganSquare's mapper contract. parse fills positionList,
 * scaleList and stateKey through parseField. Once the closing brace is reached it calls
 * unpackPositionAndScale, so the float fields match the lists whatever the key order. serialize
 * writes only the raw lists and stateKey, not x, y, scaleX or scaleY.
 */
package jp.talveren.warofnations.models.town;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class MapObject$$JsonObjectMapper extends JsonMapper<MapObject> {

  @Override
  public MapObject parse(JsonParser jsonParser) throws IOException {
    MapObject instance = new MapObject();
    // Advances a fresh parser to its first token. Anything other than an object is skipped and
    // gives null.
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
      // Skips any unread nested value, so unknown object or array keys do not break the loop.
      jsonParser.skipChildren();
    }
    instance.unpackPositionAndScale();
    return instance;
  }

  @Override
  public void parseField(MapObject instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("position".equals(fieldName)) {
      // A non-array value, such as a JSON null or a number, sets the list to null, which leaves
      // the defaults in place after unpacking.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Float> collection1 = new ArrayList<Float>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // JSON nulls are kept as null entries, so list positions match the source array.
          // unpackPositionAndScale then ignores any pair that contains one.
          Float collection1_item = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : new Float(jsonParser.getValueAsDouble());
          collection1.add(collection1_item);
        }
        instance.positionList = collection1;
      } else {
        instance.positionList = null;
      }
    } else if ("scale".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Float> collection2 = new ArrayList<Float>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          Float collection2_item = jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : new Float(jsonParser.getValueAsDouble());
          collection2.add(collection2_item);
        }
        instance.scaleList = collection2;
      } else {
        instance.scaleList = null;
      }
    } else if ("stateKey".equals(fieldName)) {
      // Jackson returns the given default of null for a JSON null, object or array.
      instance.stateKey = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(MapObject object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    
    // A null list produces no key at all rather than an empty array.
    if (object.positionList != null) {
      jsonGenerator.writeFieldName("position");
      jsonGenerator.writeStartArray();
      
      for (Float _item : (List<Float>) object.positionList) {
        // Null items are dropped, so [1.0, null, 2.0] is written as [1.0, 2.0] and later entries
        // move up one place.
        if (_item != null) {
          jsonGenerator.writeNumber(_item.floatValue());
        }
      }
      
      jsonGenerator.writeEndArray();
    }
    
    if (object.scaleList != null) {
      jsonGenerator.writeFieldName("scale");
      jsonGenerator.writeStartArray();
      
      for (Float _item : (List<Float>) object.scaleList) {
        if (_item != null) {
          jsonGenerator.writeNumber(_item.floatValue());
        }
      }
      
      jsonGenerator.writeEndArray();
    }
    if (object.stateKey != null) {
      jsonGenerator.writeStringField("stateKey", object.stateKey);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
