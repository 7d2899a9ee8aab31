/*
 * Maps the root JSON of a server response onto a ServiceResult by walking a Jackson token stream.
 * It hands "metadata" to the Metadata mapper and "responses" to ServiceResult.CallbackConverter.
 * Serialization ends in CallbackConverter.serialize, which always throws
 * UnsupportedOperationException.
 */
package jp.talveren.warofnations.data.json.uplink;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

import jp.talveren.warofnations.data.json.Metadata;

public final class ServiceResult$$JsonObjectMapper extends JsonMapper<ServiceResult> {
  protected static final ServiceResult.CallbackConverter JP_GREE_WAROFNATIONS_DATA_JSON_UPLINK_SERVICERESULT_CALLBACKCONVERTER = new ServiceResult.CallbackConverter();
  private static final JsonMapper<Metadata> JP_GREE_WAROFNATIONS_DATA_JSON_METADATA__JSONOBJECTMAPPER = LoganSquare.mapperFor(Metadata.class);

public ServiceResult parse(JsonParser jp) throws IOException {
  ServiceResult object = new ServiceResult();
  // A fresh parser has no current token yet, so it is advanced once to reach the opening brace.
  if (jp.getCurrentToken() == null) {
  jp.nextToken();
  }
  // Any value that is not an object is skipped whole, and null is returned instead of a
  // ServiceResult.
  if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
    jp.skipChildren();
    return null;
  }
  while (jp.nextToken() != JsonToken.END_OBJECT) {
    String fieldName = jp.getCurrentName();
    // Moves from the field name onto its value before dispatching.
    jp.nextToken();
    parseField(object, fieldName, jp);
    // Unknown fields are left unread at their start token, and skipChildren jumps over their whole
    // subtree so the loop lands on the next field name. For fields already parsed, the parser sits
    // on an end token and this call does nothing.
    jp.skipChildren();
  }
  return object;
}

/**
 * Field names other than metadata and responses are ignored.
 */
public void parseField(ServiceResult object, String fieldName, JsonParser jp) throws IOException {
  if ("metadata".equals(fieldName)) {
    object.metadata = JP_GREE_WAROFNATIONS_DATA_JSON_METADATA__JSONOBJECTMAPPER.parse(jp);
  } else if ("responses".equals(fieldName)) {
    object.responses = JP_GREE_WAROFNATIONS_DATA_JSON_UPLINK_SERVICERESULT_CALLBACKCONVERTER.parse(jp);
  }
}

public void serialize(ServiceResult object, JsonGenerator jgen, boolean writeStartAndEnd) throws IOException {
  if (writeStartAndEnd) {
    jgen.writeStartObject();
  }
  // A null metadata is omitted rather than written as JSON null.
  if (object.metadata != null) {
    jgen.writeFieldName("metadata");
    JP_GREE_WAROFNATIONS_DATA_JSON_METADATA__JSONOBJECTMAPPER.serialize(object.metadata, jgen, true);
  }
  JP_GREE_WAROFNATIONS_DATA_JSON_UPLINK_SERVICERESULT_CALLBACKCONVERTER.serialize(object.responses, "responses", true, jgen);
  if (writeStartAndEnd) {
    jgen.writeEndObject();
  }
}
}
