/*
 * Reads and writes PropSpriteLayerModel trees as JSON with the Jackson streaming API for
 * LoganSquare. parse walks one object, passes each field to parseField, and calls normalize at the
 * end so the derived anchor, position and name fields match what was read. Nested layers and the
 * single sprite go through the mapper LoganSquare returns for the same class, so sprite trees of
 * any depth are handled recursively. serialize writes the raw fields back under their main key
 * names and leaves out the derived fields, which normalize rebuilds on the next parse.
 */
package jp.talveren.warofnations.models.props;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;

public final class PropSpriteLayerModel$$JsonObjectMapper extends JsonMapper<PropSpriteLayerModel> {

  /**
   * Mapper for nested PropSpriteLayerModel values, looked up once when the class loads and shared
   * by parseField and serialize.
   */
  private static final JsonMapper<PropSpriteLayerModel> JP_GREE_WAROFNATIONS_MODELS_PROPS_PROPSPRITELAYERMODEL__JSONOBJECTMAPPER = LoganSquare.mapperFor(PropSpriteLayerModel.class);

  @Override
  public PropSpriteLayerModel parse(JsonParser jsonParser) throws IOException {
    PropSpriteLayerModel instance = new PropSpriteLayerModel();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any value other than an object, such as a JSON null or a number, is skipped whole and gives
    // null instead of an empty model.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // parseField leaves the parser on the value's last token; this steps over an object or array
      // that no branch read, such as one under an unknown key, and does nothing on a scalar or on
      // the end token of a consumed array.
      jsonParser.skipChildren();
    }
    // Runs after every field is read, so the derived fields come from the final lists and name
    // whatever order the keys had in the JSON.
    instance.normalize();
    return instance;
  }

  @Override
  public void parseField(PropSpriteLayerModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("anchorPoint".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Float> collection1 = new ArrayList<Float>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          // A JSON null element is kept as a null entry, so the list has as many entries as the
          // JSON array.
          collection1.add(jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : new Float(jsonParser.getValueAsDouble()));
        }
        instance.anchorPoint = collection1;
      } else {
        instance.anchorPoint = null;
      }
    } else if ("animation".equals(fieldName)) {
      // getValueAsString(null) gives null for a JSON null, which replaces the "" default; the
      // other string fields behave the same way.
      instance.animation = jsonParser.getValueAsString(null);
    } else if ("displayFrameName".equals(fieldName) || "key".equals(fieldName)) {
      // "key" is read as another name for displayFrameName, but serialize writes it back only as
      // "displayFrameName".
      instance.displayFrameName = jsonParser.getValueAsString(null);
    } else if ("frameCount".equals(fieldName)) {
      instance.frameCount = jsonParser.getValueAsInt();
    } else if ("frameDelay".equals(fieldName)) {
      instance.frameDelay = (float)jsonParser.getValueAsDouble();
    } else if ("layers".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<PropSpriteLayerModel> collection1 = new ArrayList<PropSpriteLayerModel>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          PropSpriteLayerModel mappedValue1 = JP_GREE_WAROFNATIONS_MODELS_PROPS_PROPSPRITELAYERMODEL__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(mappedValue1);
        }
        instance.layers = collection1;
      } else {
        // Any non-array value, including JSON null, replaces the default empty list with null.
        instance.layers = null;
      }
    } else if ("particleEffect".equals(fieldName) || "emitter".equals(fieldName)) {
      // "emitter" is read as another name for particleEffect and is written back as
      // "particleEffect".
      instance.particleEffect = jsonParser.getValueAsString(null);
    } else if ("scale".equals(fieldName)) {
      instance.scale = (float)jsonParser.getValueAsDouble();
    } else if ("sprite".equals(fieldName)) {
      instance.sprite = JP_GREE_WAROFNATIONS_MODELS_PROPS_PROPSPRITELAYERMODEL__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("position".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<Float> collection1 = new ArrayList<Float>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          collection1.add(jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : new Float(jsonParser.getValueAsDouble()));
        }
        instance.position = collection1;
      } else {
        instance.position = null;
      }
    } else if ("name".equals(fieldName)) {
      instance.name = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(PropSpriteLayerModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With false, the caller has already opened the object and these fields are added to it;
    // nested values below are always written with their own braces.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.anchorPoint != null) {
      jsonGenerator.writeFieldName("anchorPoint");
      jsonGenerator.writeStartArray();
      // Null elements are dropped on write, so [1, null, 2] comes back as [1, 2] and later entries
      // shift down by one.
      for (Float element1 : object.anchorPoint) {
        if (element1 != null) {
          jsonGenerator.writeNumber(element1.floatValue());
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.animation != null) {
      jsonGenerator.writeStringField("animation", object.animation);
    }
    if (object.displayFrameName != null) {
      jsonGenerator.writeStringField("displayFrameName", object.displayFrameName);
    }
    // The primitive fields have no null state, so they are always written, even at their default
    // values.
    jsonGenerator.writeNumberField("frameCount", object.frameCount);
    jsonGenerator.writeNumberField("frameDelay", object.frameDelay);
    if (object.layers != null) {
      jsonGenerator.writeFieldName("layers");
      jsonGenerator.writeStartArray();
      for (PropSpriteLayerModel element1 : object.layers) {
        if (element1 != null) {
          JP_GREE_WAROFNATIONS_MODELS_PROPS_PROPSPRITELAYERMODEL__JSONOBJECTMAPPER.serialize(element1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.particleEffect != null) {
      jsonGenerator.writeStringField("particleEffect", object.particleEffect);
    }
    jsonGenerator.writeNumberField("scale", object.scale);
    if (object.sprite != null) {
      jsonGenerator.writeFieldName("sprite");
      JP_GREE_WAROFNATIONS_MODELS_PROPS_PROPSPRITELAYERMODEL__JSONOBJECTMAPPER.serialize(object.sprite, jsonGenerator, true);
    }
    if (object.position != null) {
      jsonGenerator.writeFieldName("position");
      jsonGenerator.writeStartArray();
      for (Float element1 : object.position) {
        if (element1 != null) {
          jsonGenerator.writeNumber(element1.floatValue());
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (object.name != null) {
      jsonGenerator.writeStringField("name", object.name);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
