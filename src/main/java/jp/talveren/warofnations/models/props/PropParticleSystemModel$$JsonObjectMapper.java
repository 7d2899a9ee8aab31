/*
 * Reads and writes a PropParticleSystemModel as JSON through LoganSquare's streaming mapper: parse
 * walks the fields of one object and hands each name to parseField, and serialize writes the same
 * three fields back. offsetX and offsetY are neither read nor written here, so after parse they
 * keep their default of 0.
 */
package jp.talveren.warofnations.models.props;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class PropParticleSystemModel$$JsonObjectMapper extends JsonMapper<PropParticleSystemModel> {

  @Override
  public PropParticleSystemModel parse(JsonParser jsonParser) throws IOException {
    PropParticleSystemModel instance = new PropParticleSystemModel();
    // A parser that has not yet advanced has no current token, so it steps onto the first one.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Anything other than an object is skipped whole and yields null rather than an empty model.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // For a field whose value is an object or array, this steps past the rest of that value, so
      // the loop resumes at the next field name.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(PropParticleSystemModel instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("particleCount".equals(fieldName)) {
      // Numbers are read as double and narrowed to float; unknown field names fall through and
      // leave the defaults.
      instance.particleCount = (float) jsonParser.getValueAsDouble();
    } else if ("batchKeyPrimary".equals(fieldName)) {
      instance.batchKeyPrimary = (float) jsonParser.getValueAsDouble();
    } else if ("batchKeySecondary".equals(fieldName)) {
      instance.batchKeySecondary = (float) jsonParser.getValueAsDouble();
    }
  }

  @Override
  public void serialize(PropParticleSystemModel object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // With false, a caller can write these fields into an object it opened itself.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    jsonGenerator.writeNumberField("particleCount", object.particleCount);
    jsonGenerator.writeNumberField("batchKeyPrimary", object.batchKeyPrimary);
    jsonGenerator.writeNumberField("batchKeySecondary", object.batchKeySecondary);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
