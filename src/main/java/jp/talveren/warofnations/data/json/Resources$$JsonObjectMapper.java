/*
 * Streams Resources to and from JSON objects whose keys are the decimal indices "1" to "12". parse
 * fills the twelve amount fields through parseField, then calls refresh so the indexed amounts
 * array matches them. serialize always writes all twelve numbers, so its output can be parsed
 * straight back.
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;

public final class Resources$$JsonObjectMapper extends JsonMapper<Resources> {
  @Override
  public Resources parse(com.fasterxml.jackson.core.JsonParser jsonParser) throws java.io.IOException {
    Resources instance = new Resources();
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
      jsonParser.skipChildren();
    }
    // Needed because new Resources() copied zeros into amounts before any field was set. Without
    // this call, getAmountAt and getAmountOrZero would return 0.0 for every index after parsing.
    instance.refresh();
    return instance;
  }

  @Override
  public void parseField(Resources instance, String fieldName, com.fasterxml.jackson.core.JsonParser jsonParser) throws java.io.IOException {
    // Keys are matched as exact strings, so "01" or "13" is ignored. A value that cannot be read
    // as a number comes out as getValueAsDouble's default of 0.0.
    if ("8".equals(fieldName)) {
      instance.amount8 = jsonParser.getValueAsDouble();
    } else if ("10".equals(fieldName)) {
      instance.amount10 = jsonParser.getValueAsDouble();
    } else if ("7".equals(fieldName)) {
      instance.amount7 = jsonParser.getValueAsDouble();
    } else if ("6".equals(fieldName)) {
      instance.amount6 = jsonParser.getValueAsDouble();
    } else if ("1".equals(fieldName)) {
      instance.amount1 = jsonParser.getValueAsDouble();
    } else if ("5".equals(fieldName)) {
      instance.amount5 = jsonParser.getValueAsDouble();
    } else if ("2".equals(fieldName)) {
      instance.amount2 = jsonParser.getValueAsDouble();
    } else if ("3".equals(fieldName)) {
      instance.amount3 = jsonParser.getValueAsDouble();
    } else if ("4".equals(fieldName)) {
      instance.amount4 = jsonParser.getValueAsDouble();
    } else if ("11".equals(fieldName)) {
      instance.amount11 = jsonParser.getValueAsDouble();
    } else if ("12".equals(fieldName)) {
      instance.amount12 = jsonParser.getValueAsDouble();
    } else if ("9".equals(fieldName)) {
      instance.amount9 = jsonParser.getValueAsDouble();
    }
  }

  @Override
  public void serialize(Resources object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Zero amounts are still written, so the output always has twelve keys. Key order does not
    // matter to parseField.
    jsonGenerator.writeNumberField("8", object.getAmount8());
    jsonGenerator.writeNumberField("10", object.amount10);
    jsonGenerator.writeNumberField("7", object.getAmount7());
    jsonGenerator.writeNumberField("6", object.getAmount6());
    jsonGenerator.writeNumberField("1", object.getAmount1());
    jsonGenerator.writeNumberField("5", object.getAmount5());
    jsonGenerator.writeNumberField("2", object.getAmount2());
    jsonGenerator.writeNumberField("3", object.getAmount3());
    jsonGenerator.writeNumberField("4", object.getAmount4());
    jsonGenerator.writeNumberField("11", object.getAmount11());
    jsonGenerator.writeNumberField("12", object.getAmount12());
    jsonGenerator.writeNumberField("9", object.getAmount9());
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
