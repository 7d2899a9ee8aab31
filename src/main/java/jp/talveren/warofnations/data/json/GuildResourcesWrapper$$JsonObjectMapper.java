/*
 * LoganSquare mapper for GuildResourcesWrapper, the object that holds a GuildResources under the
 * guild_resources key. parse and serialize follow the same pattern as the GuildResources mapper
 * and delegate the nested object to it, so the inner resource index is rebuilt as part of parsing.
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class GuildResourcesWrapper$$JsonObjectMapper extends JsonMapper<GuildResourcesWrapper> {
	private static final JsonMapper<GuildResources> JP_GREE_WAROFNATIONS_DATA_JSON_GUILDRESOURCES__JSONOBJECTMAPPER = LoganSquare.mapperFor(GuildResources.class);
	
	@Override
	public GuildResourcesWrapper parse(com.fasterxml.jackson.core.JsonParser jsonParser) throws IOException {
	  GuildResourcesWrapper instance = new GuildResourcesWrapper();
	  if (jsonParser.getCurrentToken() == null) {
	    jsonParser.nextToken();
	  }
	  if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
	    jsonParser.skipChildren();
	    // Non-object input returns null instead of an empty wrapper.
	    return null;
	  }
	  while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
	    String fieldName = jsonParser.getCurrentName();
	    jsonParser.nextToken();
	    parseField(instance, fieldName, jsonParser);
	    // Consumes whatever value parseField skipped, such as one under an unknown key, so the
	    // loop stays on field names.
	    jsonParser.skipChildren();
	  }
	  return instance;
	}
	
	@Override
	public void parseField(GuildResourcesWrapper instance, String fieldName, com.fasterxml.jackson.core.JsonParser jsonParser) throws IOException {
	  if ("guild_resources".equals(fieldName)) {
	    // The nested mapper returns null when the value is not an object, so guildResources can
	    // end up null.
	    instance.guildResources = JP_GREE_WAROFNATIONS_DATA_JSON_GUILDRESOURCES__JSONOBJECTMAPPER.parse(jsonParser);
	  }
	}

	@Override
	public void serialize(GuildResourcesWrapper object, com.fasterxml.jackson.core.JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
	  if (writeStartAndEnd) {
	    jsonGenerator.writeStartObject();
	  }
	  
	  // Omits the key when there is nothing to write rather than emitting a JSON null.
	  if (object.guildResources != null) {
	    jsonGenerator.writeFieldName("guild_resources");
	    JP_GREE_WAROFNATIONS_DATA_JSON_GUILDRESOURCES__JSONOBJECTMAPPER.serialize(object.guildResources, jsonGenerator, true);
	  }
	  if (writeStartAndEnd) {
	    jsonGenerator.writeEndObject();
	  }
	}
}
