/*
 * Reads and writes ActiveBuff objects as JSON for LoganSquare, using Jackson's streaming parser
 * and generator. parse walks one JSON object token by token, hands each field name and value to
 * parseField, then calls fillDefaults on the result. serialize writes the same field names back.
 * The Date converter for start_time is fetched from LoganSquare once and kept in a static field
 * shared by parse and serialize.
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.Date;

public final class ActiveBuff$$JsonObjectMapper extends JsonMapper<ActiveBuff> {

	private static TypeConverter<Date> java_util_Date_type_converter;

	/**
	 * Returns null, after skipping the value, when the current token does not start an object, so
	 * a JSON null or array yields null instead of an instance. Jackson's parser is named in full
	 * because the simple name JsonParser in this package refers to the project's own helper class.
	 */
	@Override
	public ActiveBuff parse(com.fasterxml.jackson.core.JsonParser jsonParser) throws IOException {
		ActiveBuff instance = new ActiveBuff();
		// A fresh parser has no current token yet. A parser already positioned on a value, as when
		// a parent mapper delegates here, does have one and is not advanced.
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
			// An unknown field whose value is an object or array is skipped here; for scalars and
			// values parseField already consumed this does nothing.
			jsonParser.skipChildren();
		}
		instance.fillDefaults();
		return instance;
	}

	@Override
	public void parseField(ActiveBuff instance, String fieldName, com.fasterxml.jackson.core.JsonParser jsonParser) throws IOException {
		// The getValueAs calls convert where they can and otherwise fall back to 0, 0.0 or the
		// given null default, so a value of the wrong type does not throw.
		if ("buff_id".equals(fieldName)) {
			instance.buffId = jsonParser.getValueAsInt();
		} else if ("buff_source".equals(fieldName)) {
			instance.buffSource = jsonParser.getValueAsString(null);
		} else if ("buff_value".equals(fieldName)) {
			instance.buffValue = jsonParser.getValueAsDouble();
		} else if ("duration_hours".equals(fieldName)) {
			instance.durationHours = jsonParser.getValueAsDouble();
		} else if ("id".equals(fieldName)) {
			instance.recordId = jsonParser.getValueAsInt();
		} else if ("rank".equals(fieldName)) {
			instance.rank = jsonParser.getValueAsInt();
		} else if ("start_time".equals(fieldName)) {
			instance.startTime = getjava_util_Date_type_converter().parse(jsonParser);
		}
	}

	@Override
	public void serialize(ActiveBuff object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		jsonGenerator.writeNumberField("buff_id", object.buffId);
		// buffSource and startTime are left out when null, while the numeric fields are always
		// written, even when zero.
		if (object.buffSource != null) {
			jsonGenerator.writeStringField("buff_source", object.buffSource);
		}
		jsonGenerator.writeNumberField("buff_value", object.buffValue);
		jsonGenerator.writeNumberField("duration_hours", object.durationHours);
		jsonGenerator.writeNumberField("id", object.recordId);
		jsonGenerator.writeNumberField("rank", object.rank);
		if (object.startTime != null) {
			getjava_util_Date_type_converter().serialize(object.startTime, "start_time", true, jsonGenerator);
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}

	/**
	 * Looked up on first use and reused by every later call.
	 */
	private static final TypeConverter<Date> getjava_util_Date_type_converter() {
		if (java_util_Date_type_converter == null) {
			java_util_Date_type_converter = LoganSquare.typeConverterFor(Date.class);
		}
		return java_util_Date_type_converter;
	}
}
