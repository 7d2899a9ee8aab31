package jp.talveren.warofnations.data.json;

import android.util.Log;

import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Given a parser positioned at the start of an array or object, this class parses the JSON data and generates an equivalent JSONObject.
 */
public class JsonParserToJsonObjectConverter {

	public final static String tag = "JsonParserToJsonObjectConverter";

	private JsonParserToJsonObjectConverter() {}

	/**
	 * Parse the array starting from the currentToken through the array end, inclusive.
	 * Requires the parser to be at a JsonToken.START_ARRAY token.
	 * When the method returns, the parser's token is JsonToken.END_ARRAY.
	 */
	public static JSONArray parseArray(com.fasterxml.jackson.core.JsonParser parser) throws JSONException, IOException {
		final JSONArray jsonArray = new JSONArray();

		// Each nextToken moves onto the next element. A nested array or object returns on its own
		// end token, so the next call moves past it.
		while (parser.nextToken() != JsonToken.END_ARRAY) {
			parseArrayElement(jsonArray, parser);
		}

		return jsonArray;
	}

	/**
	 * Parse the object starting from the currentToken through the object end, inclusive.
	 * Requires the parser to be at a JsonToken.START_OBJECT token.
	 * When the method returns, the parser's token is JsonToken.END_OBJECT.
	 */
	public static JSONObject parseObject(com.fasterxml.jackson.core.JsonParser parser) throws JSONException, IOException {
		final JSONObject jsonObject = new JSONObject();

		while (parser.nextToken() != JsonToken.END_OBJECT) {
			parseObjectField(jsonObject, parser);
		}

		return jsonObject;
	}

	/**
	 * Parse the element from the currentToken. Requires the parser's currentToken to be the value in the array.
	 * When the method returns, the parser's token is the array element.
	 */
	public static void parseArrayElement(JSONArray jsonArray, com.fasterxml.jackson.core.JsonParser parser)
			throws JSONException, IOException {
		final JsonToken currentToken = parser.getCurrentToken();

		if (currentToken == null || currentToken == JsonToken.VALUE_NULL) {
			// A JSON null is kept as an entry so that the positions of later elements do not
			// shift.
			jsonArray.put(null);
		} else if (currentToken == JsonToken.START_ARRAY) {
			jsonArray.put(parseArray(parser));
		} else if (currentToken == JsonToken.START_OBJECT) {
			jsonArray.put(parseObject(parser));
		} else if (currentToken == JsonToken.VALUE_TRUE) {
			jsonArray.put(true);
		} else if (currentToken == JsonToken.VALUE_FALSE) {
			jsonArray.put(false);
		} else if (currentToken == JsonToken.VALUE_NUMBER_INT) {
			// Every integer is stored as a Long, whatever its size. Readers such as optInt convert
			// it on access.
			jsonArray.put(parser.getValueAsLong());
		} else if (currentToken == JsonToken.VALUE_NUMBER_FLOAT) {
			jsonArray.put(parser.getValueAsDouble());
		} else if (currentToken == JsonToken.VALUE_STRING) {
			jsonArray.put(parser.getValueAsString());
		} else {
			Log.w(tag, "unknown array token: " + currentToken);
			jsonArray.put(currentToken.asString());
		}
	}

	/**
	 * Parse the field from the currentToken. Requires the parser's currentToken to be the field name.
	 * When the method returns, the parser's token is the end of the field value.
	 */
	public static void parseObjectField(JSONObject jsonObject, com.fasterxml.jackson.core.JsonParser parser)
			throws JSONException, IOException {
		String fieldName = null;
		// Accepts being called on the field name or already on the value. In the second case
		// fieldName stays null.
		if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
			fieldName = parser.getCurrentName();
			parser.nextToken();
		}

		final JsonToken currentToken = parser.getCurrentToken();
		if (currentToken == null || currentToken == JsonToken.VALUE_NULL) {
			// org.json removes the key when the value is null, so a JSON null field ends up absent
			// rather than stored.
			jsonObject.put(fieldName, null);
		} else if (currentToken == JsonToken.START_ARRAY) {
			jsonObject.put(fieldName, parseArray(parser));
		} else if (currentToken == JsonToken.START_OBJECT) {
			jsonObject.put(fieldName, parseObject(parser));
		} else if (currentToken == JsonToken.VALUE_TRUE) {
			jsonObject.put(fieldName, true);
		} else if (currentToken == JsonToken.VALUE_FALSE) {
			jsonObject.put(fieldName, false);
		} else if (currentToken == JsonToken.VALUE_NUMBER_INT) {
			jsonObject.put(fieldName, parser.getValueAsLong());
		} else if (currentToken == JsonToken.VALUE_NUMBER_FLOAT) {
			jsonObject.put(fieldName, parser.getValueAsDouble());
		} else if (currentToken == JsonToken.VALUE_STRING) {
			jsonObject.put(fieldName, parser.getValueAsString());
		} else {
			Log.w(tag, "unknown object token: " + currentToken);
			// Any other token is stored as its text form, so the field is not dropped.
			jsonObject.put(fieldName, currentToken.asString());
		}
	}

}
