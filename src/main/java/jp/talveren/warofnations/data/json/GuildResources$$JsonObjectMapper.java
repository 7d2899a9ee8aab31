/*
 * LoganSquare mapper that streams a GuildResources object to and from JSON with Jackson. parse
 * walks the object's fields and hands each one to parseField, which only understands
 * resources_amounts, then calls rebuildIndex so the id lookup matches the parsed list. serialize
 * writes the list back under the same key.
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GuildResources$$JsonObjectMapper extends JsonMapper<GuildResources> {
	/**
	 * Nested mapper for the array elements, fetched once when the class loads.
	 */
	private static final JsonMapper<ResourcesAmount> JP_GREE_WAROFNATIONS_DATA_JSON_RESOURCESAMOUNT__JSONOBJECTMAPPER = LoganSquare.mapperFor(ResourcesAmount.class);
	
	@Override
	public GuildResources parse(com.fasterxml.jackson.core.JsonParser jsonParser) throws IOException {
	  GuildResources instance = new GuildResources();
	  // A parser that has not been advanced yet has no current token, so it is moved onto the
	  // first one.
	  if (jsonParser.getCurrentToken() == null) {
	    jsonParser.nextToken();
	  }
	  // Anything other than an object, such as a JSON null, is skipped and yields null instead of
	  // an empty instance.
	  if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
	    jsonParser.skipChildren();
	    return null;
	  }
	  while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
	    String fieldName = jsonParser.getCurrentName();
	    // Moves from the field name onto its value before parseField looks at it.
	    jsonParser.nextToken();
	    parseField(instance, fieldName, jsonParser);
	    // Skips any nested value parseField left unread, such as an object under an unknown key,
	    // so the next nextToken lands on the following field name.
	    jsonParser.skipChildren();
	  }
	  // The no-arg constructor leaves resourcesById empty and parseField sets only the list, so
	  // without this step getResourceAmount would find nothing.
	  instance.rebuildIndex();
	  return instance;
	}
	
	@Override
	public void parseField(GuildResources instance, String fieldName, com.fasterxml.jackson.core.JsonParser jsonParser) throws IOException {
	  if ("resources_amounts".equals(fieldName)) {
	    if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
	      ArrayList<ResourcesAmount> resourcesAmounts = new ArrayList<ResourcesAmount>();
	      while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
	        resourcesAmounts.add(JP_GREE_WAROFNATIONS_DATA_JSON_RESOURCESAMOUNT__JSONOBJECTMAPPER.parse(jsonParser));
	      }
	      instance.resourcesAmounts = resourcesAmounts;
	      return;
	    }
	    // A non-array value, including null, sets the list to null; rebuildIndex later swaps that
	    // null for an empty list.
	    instance.resourcesAmounts = null;
	    return;
	  }
	}

	@Override
	public void serialize(GuildResources object, com.fasterxml.jackson.core.JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
	  if (writeStartAndEnd) {
	    jsonGenerator.writeStartObject();
	  }
	  
	  List<ResourcesAmount> lslocalresourcesAmounts = object.resourcesAmounts;
	  // A null list omits the key entirely, and null elements inside it are dropped rather than
	  // written as null.
	  if (lslocalresourcesAmounts != null) {
	    jsonGenerator.writeFieldName("resources_amounts");
	    jsonGenerator.writeStartArray();
	    for (ResourcesAmount element1 : lslocalresourcesAmounts) {
	      if (element1 != null) {
	        JP_GREE_WAROFNATIONS_DATA_JSON_RESOURCESAMOUNT__JSONOBJECTMAPPER.serialize(element1, jsonGenerator, true);
	      }
	    }
	    jsonGenerator.writeEndArray();
	  }
	  if (writeStartAndEnd) {
	    jsonGenerator.writeEndObject();
	  }
	}
}
