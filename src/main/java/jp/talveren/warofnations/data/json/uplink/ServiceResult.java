/*
 * Holds a server response's metadata and the list of Callback objects built from its responses
 * array. CallbackConverter turns each array element into a Callback through CallbackFactory, and
 * conversion works in one direction only.
 */
package jp.talveren.warofnations.data.json.uplink;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.warofnations.data.json.JsonParserToJsonObjectConverter;
import jp.talveren.warofnations.data.json.Metadata;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Represents the "root" JSON node of a server response: its metadata and the list of callbacks
 * built from the "responses" array.
 */
@JsonObject
public class ServiceResult {

    @JsonField(name="metadata")
	public Metadata metadata;

	@JsonField(name="responses", typeConverter = ServiceResult.CallbackConverter.class)
	public List responses;

	/**
	 * Builds the callbacks in array order. It returns an empty list, never null, when the array is
	 * absent.
	 */
	public static class CallbackConverter implements TypeConverter<List<Callback>> {

		@Override
		public List<Callback> parse(JsonParser jp) throws IOException {

			List<Callback> result = new ArrayList<>();

			try{
				JSONArray payloads = JsonParserToJsonObjectConverter.parseArray(jp);

				if(payloads != null){
					for(int i=0; i < payloads.length(); i++) {
						// Elements for which CallbackFactory returns null are dropped, so the
						// result can be shorter than the array.
						Callback c = CallbackFactory.create(payloads.getJSONObject(i));

						if(c != null){
							result.add(c);
						}
					}
				}
			}catch (JSONException e){
				// After a JSONException the error is printed, and the callbacks collected before
				// the failure are still returned.
				e.printStackTrace();
			}

			return result;
		}

		@Override
		public void serialize(List<Callback> object, String fieldName, boolean writeFieldNameForObject, JsonGenerator generator) {
			// Converting back to JSON is not supported.
			throw new UnsupportedOperationException();
		}
	}
}
