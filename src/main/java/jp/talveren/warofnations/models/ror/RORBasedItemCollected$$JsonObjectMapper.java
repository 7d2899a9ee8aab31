/*
 * Maps RORBasedItemCollected to and from a JSON object whose keys are the numbers "1" to "16",
 * each holding a count stored in the Long field with the same number. parse reads one object and
 * passes each field to parseField; serialize writes the non-null fields back. A field stays null
 * when its key is absent or its value is JSON null, so null and 0 stay distinct through a round
 * trip.
 */
package jp.talveren.warofnations.models.ror;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class RORBasedItemCollected$$JsonObjectMapper extends JsonMapper<RORBasedItemCollected> {

  @Override
  public RORBasedItemCollected parse(JsonParser jsonParser) throws IOException {
    RORBasedItemCollected instance = new RORBasedItemCollected();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A JSON null or any non-object value gives null rather than an instance with every count
    // null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Steps over a nested object or array under any key so the loop stays on the top-level
      // fields; after a scalar it does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(RORBasedItemCollected instance, String fieldName, JsonParser jsonParser) throws IOException {
    // The branches follow the string order of the keys ("1", "10" to "16", then "2" to "9"), not
    // numeric order; any other key, such as "0" or "17", is ignored.
    if ("1".equals(fieldName)) {
      // JSON null is checked first so the field stays null; other values go through
      // getValueAsLong, which parses a string that holds a number and gives 0 for a value it
      // cannot read as one.
      instance.item1 = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsLong() : null;
    } else if ("10".equals(fieldName)) {
      instance.item10 = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsLong() : null;
    } else if ("11".equals(fieldName)) {
      instance.item11 = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsLong() : null;
    } else if ("12".equals(fieldName)) {
      instance.item12 = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsLong() : null;
    } else if ("13".equals(fieldName)) {
      instance.item13 = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsLong() : null;
    } else if ("14".equals(fieldName)) {
      instance.item14 = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsLong() : null;
    } else if ("15".equals(fieldName)) {
      instance.item15 = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsLong() : null;
    } else if ("16".equals(fieldName)) {
      instance.item16 = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsLong() : null;
    } else if ("2".equals(fieldName)) {
      instance.item2 = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsLong() : null;
    } else if ("3".equals(fieldName)) {
      instance.item3 = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsLong() : null;
    } else if ("4".equals(fieldName)) {
      instance.item4 = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsLong() : null;
    } else if ("5".equals(fieldName)) {
      instance.item5 = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsLong() : null;
    } else if ("6".equals(fieldName)) {
      instance.item6 = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsLong() : null;
    } else if ("7".equals(fieldName)) {
      instance.item7 = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsLong() : null;
    } else if ("8".equals(fieldName)) {
      instance.item8 = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsLong() : null;
    } else if ("9".equals(fieldName)) {
      instance.item9 = jsonParser.getCurrentToken() != JsonToken.VALUE_NULL ? jsonParser.getValueAsLong() : null;
    }
  }

  @Override
  public void serialize(RORBasedItemCollected object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With false, the caller has already opened the object and these keys are added to it.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Null fields are left out, so parsing the output leaves them null again, while a count of 0
    // is written as 0.
    if (object.item1 != null) {
      jsonGenerator.writeNumberField("1", object.item1);
    }
    if (object.item10 != null) {
      jsonGenerator.writeNumberField("10", object.item10);
    }
    if (object.item11 != null) {
      jsonGenerator.writeNumberField("11", object.item11);
    }
    if (object.item12 != null) {
      jsonGenerator.writeNumberField("12", object.item12);
    }
    if (object.item13 != null) {
      jsonGenerator.writeNumberField("13", object.item13);
    }
    if (object.item14 != null) {
      jsonGenerator.writeNumberField("14", object.item14);
    }
    if (object.item15 != null) {
      jsonGenerator.writeNumberField("15", object.item15);
    }
    if (object.item16 != null) {
      jsonGenerator.writeNumberField("16", object.item16);
    }
    if (object.item2 != null) {
      jsonGenerator.writeNumberField("2", object.item2);
    }
    if (object.item3 != null) {
      jsonGenerator.writeNumberField("3", object.item3);
    }
    if (object.item4 != null) {
      jsonGenerator.writeNumberField("4", object.item4);
    }
    if (object.item5 != null) {
      jsonGenerator.writeNumberField("5", object.item5);
    }
    if (object.item6 != null) {
      jsonGenerator.writeNumberField("6", object.item6);
    }
    if (object.item7 != null) {
      jsonGenerator.writeNumberField("7", object.item7);
    }
    if (object.item8 != null) {
      jsonGenerator.writeNumberField("8", object.item8);
    }
    if (object.item9 != null) {
      jsonGenerator.writeNumberField("9", object.item9);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
