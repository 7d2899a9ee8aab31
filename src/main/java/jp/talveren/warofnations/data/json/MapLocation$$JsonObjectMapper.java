/*
 * Reads and writes MapLocation as a flat JSON object with Jackson's streaming API for LoganSquare.
 * parse walks the object's fields and hands each value to parseField, which maps three short keys
 * onto the instance, and serialize writes the same keys back.
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class MapLocation$$JsonObjectMapper extends JsonMapper<MapLocation> {

	@Override
	public MapLocation parse(com.fasterxml.jackson.core.JsonParser jsonParser) throws IOException {
		MapLocation instance = new MapLocation();
		// A fresh parser has no current token yet, so it is advanced onto the first one.
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			// Anything other than an object is skipped whole and yields null instead of an
			// instance.
			jsonParser.skipChildren();
			return null;
		}
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			// Moves from the field name to its value before parseField reads it.
			jsonParser.nextToken();
			parseField(instance, fieldName, jsonParser);
			// Skips nested objects or arrays under unknown keys so the loop resumes at the next
			// field name.
			jsonParser.skipChildren();
		}
		return instance;
	}

	@Override
	public void parseField(MapLocation instance, String fieldName, com.fasterxml.jackson.core.JsonParser jsonParser) throws IOException {
		// Unrecognized keys are ignored; getValueAsInt gives 0 when a value cannot be read as an
		// int.
		if ("r".equals(fieldName)) {
			instance.radius = jsonParser.getValueAsInt();
		} else if ("h_x".equals(fieldName)) {
			instance.hX = jsonParser.getValueAsInt();
		} else if ("h_y".equals(fieldName)) {
			instance.hY = jsonParser.getValueAsInt();
		}
	}

	@Override
	public void serialize(MapLocation object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		// With false, the fields are written into an object the caller has already opened.
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		jsonGenerator.writeNumberField("r", object.radius);
		jsonGenerator.writeNumberField("h_x", object.hX);
		jsonGenerator.writeNumberField("h_y", object.hY);
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
