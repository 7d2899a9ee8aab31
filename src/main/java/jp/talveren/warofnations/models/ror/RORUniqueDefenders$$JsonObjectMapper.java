/*
 * Converts RORUniqueDefenders records to and from JSON through LoganSquare's streaming mapper
 * contract. parse checks for an opening object, then hands each key to parseField, which copies
 * the matching value into a public field. serialize writes the same keys back in a fixed order.
 * Both Date fields go through one Date type converter, held in a static field and fetched on first
 * use by getjava_util_Date_type_converter.
 */
package jp.talveren.warofnations.models.ror;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.Date;

public final class RORUniqueDefenders$$JsonObjectMapper extends JsonMapper<RORUniqueDefenders> {
  
  /**
   * Cached Date converter shared by every instance of this mapper. It stays null until a date
   * field is first parsed or written.
   */
  private static TypeConverter<Date> java_util_Date_type_converter;
  
  @Override
  public RORUniqueDefenders parse(JsonParser jsonParser) throws IOException {
    RORUniqueDefenders instance = new RORUniqueDefenders();
    // A fresh parser has no current token yet, so it is advanced once to reach the opening brace.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any non-object value, such as a JSON null or an array, is skipped whole and yields null
    // instead of an instance.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Skips the rest of any object or array value that parseField did not consume, so an unknown
      // nested key cannot throw off the loop.
      jsonParser.skipChildren();
    }
    return instance;
  }
  
  @Override
  public void parseField(RORUniqueDefenders instance, String fieldName, JsonParser jsonParser) throws IOException {
    // Unknown keys fall through every branch and are ignored, and "id" fills rowId. Jackson's
    // getValueAsLong and getValueAsInt return 0 for values they cannot convert.
    if ("database_id".equals(fieldName)) {
      instance.databaseId = jsonParser.getValueAsLong();
    } else if ("defender_player_id".equals(fieldName)) {
      instance.defenderPlayerId = jsonParser.getValueAsLong();
    } else if ("id".equals(fieldName)) {
      instance.rowId = jsonParser.getValueAsLong();
    } else if ("player_id".equals(fieldName)) {
      instance.playerId = jsonParser.getValueAsLong();
    } else if ("time_created".equals(fieldName)) {
      instance.timeCreated = getjava_util_Date_type_converter().parse(jsonParser);
    } else if ("time_updated".equals(fieldName)) {
      instance.timeUpdated = getjava_util_Date_type_converter().parse(jsonParser);
    } else if ("unique_id".equals(fieldName)) {
      instance.uniqueId = jsonParser.getValueAsInt();
    } else if ("version".equals(fieldName)) {
      instance.version = jsonParser.getValueAsLong();
    }
  }

  @Override
  public void serialize(RORUniqueDefenders object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    
    // The numeric fields are primitives, so they are always written, as 0 when never set. The two
    // dates are written only when non-null.
    jsonGenerator.writeNumberField("database_id", object.databaseId);
    jsonGenerator.writeNumberField("defender_player_id", object.defenderPlayerId);
    jsonGenerator.writeNumberField("id", object.rowId);
    jsonGenerator.writeNumberField("player_id", object.playerId);
    if (object.timeCreated != null) {
      // Passing true tells the converter to write the "time_created" field name before the value.
      getjava_util_Date_type_converter().serialize(object.timeCreated, "time_created", true, jsonGenerator);
    }
    if (object.timeUpdated != null) {
      getjava_util_Date_type_converter().serialize(object.timeUpdated, "time_updated", true, jsonGenerator);
    }
    jsonGenerator.writeNumberField("unique_id", object.uniqueId);
    jsonGenerator.writeNumberField("version", object.version);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
  
  /**
   * Looks the converter up from LoganSquare on the first call and returns the cached one after
   * that.
   */
  private final static TypeConverter<Date> getjava_util_Date_type_converter() {
    if (java_util_Date_type_converter == null) {
      java_util_Date_type_converter = LoganSquare.typeConverterFor(Date.class);
    }
    return java_util_Date_type_converter;
  }
}
