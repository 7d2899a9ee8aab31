/*
 * Reads and writes GDPRStatus for LoganSquare using Jackson's streaming API. parse walks the
 * object's keys and hands each value to parseField, which sets the matching field. serialize
 * writes the status number and, when present, the ticket id string.
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GDPRStatus$$JsonObjectMapper extends JsonMapper<GDPRStatus> {
  @Override
  public GDPRStatus parse(com.fasterxml.jackson.core.JsonParser jsonParser) throws IOException {
    GDPRStatus instance = new GDPRStatus();
    // A fresh parser has no current token yet, so it is advanced once; a non-object value, such as
    // null or an array, is skipped and yields null.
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
      // After parseField, this steps over the nested object or array under an unrecognised key so
      // the loop resumes at the next key; after a scalar value it does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(GDPRStatus instance, String fieldName, com.fasterxml.jackson.core.JsonParser jsonParser) throws IOException {
    if ("gdpr_zendesk_status".equals(fieldName)) {
      instance.gdprZendeskStatus = jsonParser.getValueAsInt();
    } else if ("zendesk_ticket_id".equals(fieldName)) {
      instance.zendeskTicketId = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(GDPRStatus object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }

    jsonGenerator.writeNumberField("gdpr_zendesk_status", object.gdprZendeskStatus);
    // The ticket id is omitted when null, while the int status is written every time.
    if (object.zendeskTicketId != null) {
      jsonGenerator.writeStringField("zendesk_ticket_id", object.zendeskTicketId);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
