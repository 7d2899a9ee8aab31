/*
 * Reads and writes PlayerItem through a streaming JSON parser and generator, using the keys
 * consecutive_days, id, item_id and quantity. parse creates the instance, walks the object and
 * hands each field to parseField. serialize writes the same four keys back as numbers.
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;

public final class PlayerItem$$JsonObjectMapper extends JsonMapper<PlayerItem> {
	@Override
	public PlayerItem parse(com.fasterxml.jackson.core.JsonParser jsonParser) throws java.io.IOException {
		PlayerItem instance = new PlayerItem();
		// When no token has been read yet, advance to the first one. If it is not START_OBJECT,
		// for example an array or a null value, its children are skipped and null is returned.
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
			// Consumes a nested object or array under a key parseField did not read, so the loop
			// resumes at the next field name. For a scalar value it does nothing.
			jsonParser.skipChildren();
		}
		return instance;
	}

	@Override
	public void parseField(PlayerItem instance, String fieldName, com.fasterxml.jackson.core.JsonParser jsonParser) throws java.io.IOException {
		if ("consecutive_days".equals(fieldName)) {
			instance.consecutiveDays = jsonParser.getValueAsInt();
		} else if ("id".equals(fieldName)) {
			instance.id = jsonParser.getValueAsInt();
		} else if ("item_id".equals(fieldName)) {
			instance.itemId = jsonParser.getValueAsInt();
		} else if ("quantity".equals(fieldName)) {
			// quantity is read as long; any other field name is ignored.
			instance.quantity = jsonParser.getValueAsLong();
		}
	}

	@Override
	public void serialize(PlayerItem object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws java.io.IOException {
		// With writeStartAndEnd false, only the fields are written, into an object the caller has
		// already opened.
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		jsonGenerator.writeNumberField("consecutive_days", object.consecutiveDays);
		jsonGenerator.writeNumberField("id", object.id);
		jsonGenerator.writeNumberField("item_id", object.itemId);
		jsonGenerator.writeNumberField("quantity", object.quantity);
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
