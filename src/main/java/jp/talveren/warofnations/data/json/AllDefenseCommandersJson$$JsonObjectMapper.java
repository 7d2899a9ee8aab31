/*
 * LoganSquare mapper for AllDefenseCommandersJson: a town id plus one nested
 * TownDefenseCommandersJson object stored under the key "defence_commanders_id". Reading and
 * writing of the nested object are delegated to that type's mapper, which is obtained from
 * LoganSquare once, when this class is initialised, and shared by parse and serialize.
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class AllDefenseCommandersJson$$JsonObjectMapper extends JsonMapper<AllDefenseCommandersJson> {

	private static final JsonMapper<TownDefenseCommandersJson> JP_GREE_WAROFNATIONS_DATA_JSON_TOWNDEFENSECOMMANDERSJSON__JSONOBJECTMAPPER = LoganSquare.mapperFor(TownDefenseCommandersJson.class);

	@Override
	public AllDefenseCommandersJson parse(com.fasterxml.jackson.core.JsonParser jsonParser) throws IOException {
		AllDefenseCommandersJson instance = new AllDefenseCommandersJson();
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		// A JSON null or any non-object value makes parse return null; when this happens through
		// the delegation below, defenceCommanders stays null.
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
		return instance;
	}

	@Override
	public void parseField(AllDefenseCommandersJson instance, String fieldName, com.fasterxml.jackson.core.JsonParser jsonParser) throws IOException {
		if ("town_id".equals(fieldName)) {
			instance.townId = jsonParser.getValueAsInt();
		} else if ("defence_commanders_id".equals(fieldName)) {
			// The nested mapper is entered with the parser on the object's START_OBJECT and leaves
			// it on the matching END_OBJECT, so the skipChildren call in parse has nothing left to
			// skip.
			instance.defenceCommanders = JP_GREE_WAROFNATIONS_DATA_JSON_TOWNDEFENSECOMMANDERSJSON__JSONOBJECTMAPPER.parse(jsonParser);
		}
	}

	@Override
	public void serialize(AllDefenseCommandersJson object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		jsonGenerator.writeNumberField("town_id", object.townId);
		// Omitted when null; passing true makes the nested mapper write its own braces after the
		// field name.
		if (object.defenceCommanders != null) {
			jsonGenerator.writeFieldName("defence_commanders_id");
			JP_GREE_WAROFNATIONS_DATA_JSON_TOWNDEFENSECOMMANDERSJSON__JSONOBJECTMAPPER.serialize(object.defenceCommanders, jsonGenerator, true);
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
