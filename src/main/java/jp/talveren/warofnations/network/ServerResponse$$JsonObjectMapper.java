/*
 * Converts a ServerResponse to and from JSON with streaming Jackson calls. parse walks the
 * top-level keys and sends each value to parseField, which stores the plain string fields directly
 * and passes "gdpr_status", "metadata" and each "responses" entry to the mappers held in static
 * fields. Once every key is read, updateForceUpgrade derives forceUpgrade. serialize writes the
 * same eight keys back, each only when its field is non-null, and never writes forceUpgrade or
 * complete.
 */
package jp.talveren.warofnations.network;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.GDPRStatus;
import jp.talveren.warofnations.data.json.Metadata;

public final class ServerResponse$$JsonObjectMapper extends JsonMapper<ServerResponse> {
  private static final JsonMapper<CommandResponse> JP_GREE_WAROFNATIONS_DATA_JSON_COMMANDRESPONSE__JSONOBJECTMAPPER = LoganSquare.mapperFor(CommandResponse.class);
  private static final JsonMapper<GDPRStatus> JP_GREE_WAROFNATIONS_DATA_JSON_GDPRSTATUS__JSONOBJECTMAPPER = LoganSquare.mapperFor(GDPRStatus.class);
  private static final JsonMapper<Metadata> JP_GREE_WAROFNATIONS_DATA_JSON_METADATA__JSONOBJECTMAPPER = LoganSquare.mapperFor(Metadata.class);

  @Override
  public ServerResponse parse(com.fasterxml.jackson.core.JsonParser jsonParser) throws IOException {
    ServerResponse instance = new ServerResponse();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A top-level value that is not an object, such as null or an array, is skipped whole and
    // gives a null result.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Moves past any object or array parseField left unread, such as the value of an unknown
      // key, so the loop's next token is the following key.
      jsonParser.skipChildren();
    }
    // Runs after the loop so forceUpgrade reflects apiVersionStatus wherever that key appeared;
    // complete is not set here, so a freshly parsed response fails isValid until setComplete(true)
    // is called.
    instance.updateForceUpgrade();
    return instance;
  }

  @Override
  public void parseField(ServerResponse instance, String fieldName, com.fasterxml.jackson.core.JsonParser jsonParser) throws IOException {
    if ("api_version_status".equals(fieldName)) {
      // getValueAsString(null) turns a scalar into text and gives null for a JSON null, object or
      // array; e.g. "api_version_status": 3 stores "3".
      instance.apiVersionStatus = jsonParser.getValueAsString(null);
    } else if ("AUTH_STATUS".equals(fieldName)) {
      // Key matching is exact and case-sensitive, so a lower-case "auth_status" key is ignored.
      instance.authStatus = jsonParser.getValueAsString(null);
    } else if ("gdpr_status".equals(fieldName)) {
      instance.gdprStatus = JP_GREE_WAROFNATIONS_DATA_JSON_GDPRSTATUS__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("message".equals(fieldName)) {
      // A missing "message" key keeps the field's default empty string, but an explicit "message":
      // null replaces it with null.
      instance.message = jsonParser.getValueAsString(null);
    } else if ("metadata".equals(fieldName)) {
      instance.metadata = JP_GREE_WAROFNATIONS_DATA_JSON_METADATA__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("REDIRECT_USER".equals(fieldName)) {
      instance.redirectUser = jsonParser.getValueAsString(null);
    } else if ("responses".equals(fieldName)) {
      // An empty array gives an empty list; null or any non-array value sets responses to null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<CommandResponse> collection2 = new ArrayList<CommandResponse>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          CommandResponse _item2;

          _item2 = JP_GREE_WAROFNATIONS_DATA_JSON_COMMANDRESPONSE__JSONOBJECTMAPPER.parse(jsonParser);

          collection2.add(_item2);
        }
        instance.responses = collection2;
      } else {
        instance.responses = null;
      }
    } else if ("status".equals(fieldName)) {
      instance.status = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ServerResponse object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // Passing false lets a caller write these fields into an object it has already opened and will
    // close itself.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Null fields are left out entirely; e.g. with only status set to "ok" the output is
    // {"status":"ok"}.
    String lslocalapiVersionStatus = object.apiVersionStatus;
    if (lslocalapiVersionStatus != null) {
      jsonGenerator.writeStringField("api_version_status", lslocalapiVersionStatus);
    }
    String lslocalauthStatus = object.authStatus;
    if (lslocalauthStatus != null) {
      jsonGenerator.writeStringField("AUTH_STATUS", lslocalauthStatus);
    }
    if (object.gdprStatus != null) {
      jsonGenerator.writeFieldName("gdpr_status");
      JP_GREE_WAROFNATIONS_DATA_JSON_GDPRSTATUS__JSONOBJECTMAPPER.serialize(object.gdprStatus, jsonGenerator, true);
    }
    String lslocalmessage = object.message;
    if (lslocalmessage != null) {
      jsonGenerator.writeStringField("message", lslocalmessage);
    }
    if (object.metadata != null) {
      jsonGenerator.writeFieldName("metadata");
      JP_GREE_WAROFNATIONS_DATA_JSON_METADATA__JSONOBJECTMAPPER.serialize(object.metadata, jsonGenerator, true);
    }
    String lslocalredirectUser = object.redirectUser;
    if (lslocalredirectUser != null) {
      jsonGenerator.writeStringField("REDIRECT_USER", lslocalredirectUser);
    }
    List<CommandResponse> lslocalresponses = object.responses;
    if (lslocalresponses != null) {
      jsonGenerator.writeFieldName("responses");
      jsonGenerator.writeStartArray();
      // Null entries are skipped, so [a, null, b] is written as two objects.
      for (CommandResponse element2 : lslocalresponses) {
        if (element2 != null) {
          JP_GREE_WAROFNATIONS_DATA_JSON_COMMANDRESPONSE__JSONOBJECTMAPPER.serialize(element2, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    String lslocalstatus = object.status;
    if (lslocalstatus != null) {
      jsonGenerator.writeStringField("status", lslocalstatus);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
