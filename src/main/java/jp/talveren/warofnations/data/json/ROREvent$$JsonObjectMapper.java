/*
 * Converts ROREvent to and from JSON on the streaming parser. parse walks one object's fields and
 * passes each to parseField, which fills up to three circle locations through the shared
 * MapLocation mapper. serialize writes back only the locations that are set, wrapped in braces
 * only when writeStartAndEnd is true.
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;

public final class ROREvent$$JsonObjectMapper extends JsonMapper<ROREvent> {
  /**
   * Looked up once when the class loads, then reused for all three location fields in both
   * directions.
   */
  private static final JsonMapper<MapLocation> MAP_LOCATION_MAPPER = LoganSquare.mapperFor(MapLocation.class);

  @Override
  public ROREvent parse(com.fasterxml.jackson.core.JsonParser jsonParser) throws java.io.IOException {
    ROREvent instance = new ROREvent();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any value other than an object yields null rather than an empty ROREvent. skipChildren first
    // steps past that value so the caller's parser stays aligned.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass reads a field name, moves onto its value, and then skips any object or array that
    // parseField left unread. Unknown keys, even nested blocks, are passed over without breaking
    // the loop.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(ROREvent instance, String fieldName, com.fasterxml.jackson.core.JsonParser jsonParser) throws java.io.IOException {
    if ("cir_1_loc".equals(fieldName)) {
      instance.circle1Loc = MAP_LOCATION_MAPPER.parse(jsonParser);
    } else if ("cir_2_loc".equals(fieldName)) {
      instance.circle2Loc = MAP_LOCATION_MAPPER.parse(jsonParser);
    } else if ("cir_3_loc".equals(fieldName)) {
      instance.circle3Loc = MAP_LOCATION_MAPPER.parse(jsonParser);
    }
  }

  @Override
  public void serialize(ROREvent object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Null locations are left out rather than written as JSON null, so a round trip keeps them
    // null.
    if (object.circle1Loc != null) {
      jsonGenerator.writeFieldName("cir_1_loc");
      MAP_LOCATION_MAPPER.serialize(object.circle1Loc, jsonGenerator, true);
    }
    if (object.circle2Loc != null) {
      jsonGenerator.writeFieldName("cir_2_loc");
      MAP_LOCATION_MAPPER.serialize(object.circle2Loc, jsonGenerator, true);
    }
    if (object.circle3Loc != null) {
      jsonGenerator.writeFieldName("cir_3_loc");
      MAP_LOCATION_MAPPER.serialize(object.circle3Loc, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
