/*
 * Maps RORBasedToken to and from a JSON object with snake_case keys. parse reads one object and
 * passes each field to parseField, which hands the nested round_based_items_collected object to
 * the RORBasedItemCollected mapper and last_updated_time to the Date type converter LoganSquare
 * provides. serialize writes the same keys and leaves out only the nested object and the date when
 * they are null.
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

public final class RORBasedToken$$JsonObjectMapper extends JsonMapper<RORBasedToken> {

  private static final JsonMapper<RORBasedItemCollected> JP_GREE_WAROFNATIONS_MODELS_ROR_RORBASEDITEMCOLLECTED__JSONOBJECTMAPPER = LoganSquare.mapperFor(RORBasedItemCollected.class);
  /**
   * Filled by getDateTypeConverter on first use rather than when the class loads.
   */
  private static TypeConverter<Date> DATE_TYPECONVERTER;

  @Override
  public RORBasedToken parse(JsonParser jp) throws IOException {
    RORBasedToken instance = new RORBasedToken();
    if (jp.getCurrentToken() == null) {
      jp.nextToken();
    }
    if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
      jp.skipChildren();
      return null;
    }
    while (jp.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jp.getCurrentName();
      jp.nextToken();
      parseField(instance, fieldName, jp);
      jp.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(RORBasedToken instance, String fieldName, JsonParser jp) throws IOException {
    if ("round_based_items_collected".equals(fieldName)) {
      instance.roundBasedItemsCollected = JP_GREE_WAROFNATIONS_MODELS_ROR_RORBASEDITEMCOLLECTED__JSONOBJECTMAPPER.parse(jp);
    } else if ("current_round".equals(fieldName)) {
      // A missing key leaves the field at its Java default of 0, and a non-numeric value also
      // reads as 0.
      instance.currentRound = jp.getValueAsInt();
    } else if ("id".equals(fieldName)) {
      // The JSON key "id" is stored in recordId.
      instance.recordId = jp.getValueAsLong();
    } else if ("item_holding_points".equals(fieldName)) {
      instance.itemHoldingPoints = jp.getValueAsLong();
    } else if ("items_collected".equals(fieldName)) {
      instance.itemsCollected = jp.getValueAsLong();
    } else if ("player_id".equals(fieldName)) {
      instance.playerId = jp.getValueAsLong();
    } else if ("last_updated_time".equals(fieldName)) {
      instance.lastUpdatedTime = getDateTypeConverter().parse(jp);
    }
  }

  @Override
  public void serialize(RORBasedToken object, JsonGenerator jGen, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jGen.writeStartObject();
    }
    if (object.roundBasedItemsCollected != null) {
      jGen.writeFieldName("round_based_items_collected");
      JP_GREE_WAROFNATIONS_MODELS_ROR_RORBASEDITEMCOLLECTED__JSONOBJECTMAPPER.serialize(object.roundBasedItemsCollected, jGen, true);
    }
    // Primitive fields are always written, so a token parsed without some of these keys is written
    // back with them set to 0.
    jGen.writeNumberField("current_round", object.currentRound);
    jGen.writeNumberField("id", object.recordId);
    jGen.writeNumberField("item_holding_points", object.itemHoldingPoints);
    jGen.writeNumberField("items_collected", object.itemsCollected);
    jGen.writeNumberField("player_id", object.playerId);
    if (object.lastUpdatedTime != null) {
      // Passing true makes the converter write the "last_updated_time" field name itself.
      getDateTypeConverter().serialize(object.lastUpdatedTime, "last_updated_time", true, jGen);
    }
    if (writeStartAndEnd) {
      jGen.writeEndObject();
    }
  }

  private static final TypeConverter<Date> getDateTypeConverter() {
    // The lookup happens on the first date read or written, and the stored converter is reused
    // after that.
    if (DATE_TYPECONVERTER == null) {
      DATE_TYPECONVERTER = LoganSquare.typeConverterFor(Date.class);
    }
    return DATE_TYPECONVERTER;
  }
}
