/*
 * Reads and writes the object that wraps a TownMetadata under the "TownLayoutGuildtownMetadata"
 * key. parseField hands that key's value to the TownMetadata mapper held in a static field, which
 * also runs unpackSize. serialize writes the key and the nested object only when metadata is
 * non-null.
 */
package jp.talveren.warofnations.models.town;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class TownMetadataWrapper$$JsonObjectMapper extends JsonMapper<TownMetadataWrapper> {
  /**
   * Looked up from LoganSquare once, when this class is initialized, and reused by every parse and
   * serialize call.
   */
  private static final JsonMapper<TownMetadata> JP_GREE_WAROFNATIONS_MODELS_TOWN_TOWNMETADATA__JSONOBJECTMAPPER = LoganSquare.mapperFor(TownMetadata.class);

  @Override
  public TownMetadataWrapper parse(JsonParser jsonParser) throws IOException {
    TownMetadataWrapper instance = new TownMetadataWrapper();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      // Non-object input is skipped and gives null.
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
  public void parseField(TownMetadataWrapper instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("TownLayoutGuildtownMetadata".equals(fieldName)) {
      // The nested mapper returns null for a non-object value, so metadata can end up null.
      instance.metadata = JP_GREE_WAROFNATIONS_MODELS_TOWN_TOWNMETADATA__JSONOBJECTMAPPER.parse(jsonParser);
    }
  }

  @Override
  public void serialize(TownMetadataWrapper object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    
    if (object.metadata != null) {
      jsonGenerator.writeFieldName("TownLayoutGuildtownMetadata");
      // Passes true so the nested mapper writes its own braces.
      JP_GREE_WAROFNATIONS_MODELS_TOWN_TOWNMETADATA__JSONOBJECTMAPPER.serialize(object.metadata, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
