/*
 * Converts a TownSection to and from JSON with streaming Jackson calls, covering only the "plots"
 * and "mapObjects" arrays. parse walks the object's keys and passes each value to parseField,
 * which fills a list by calling the matching element mapper once per array entry. serialize writes
 * the same two keys back, using the same two static element mappers.
 */
package jp.talveren.warofnations.models.town;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class TownSection$$JsonObjectMapper extends JsonMapper<TownSection> {
	private static final JsonMapper<TownPlot> JP_GREE_WAROFNATIONS_MODELS_TOWN_TOWNPLOT__JSONOBJECTMAPPER = LoganSquare.mapperFor(TownPlot.class);
	private static final JsonMapper<MapObject> JP_GREE_WAROFNATIONS_MODELS_TOWN_MAPOBJECT__JSONOBJECTMAPPER = LoganSquare.mapperFor(MapObject.class);

	@Override
	public TownSection parse(com.fasterxml.jackson.core.JsonParser jsonParser) throws IOException {
		TownSection instance = new TownSection();
		// A fresh parser has no current token yet, so it is moved onto the first one; a parser
		// already positioned by an enclosing mapper is left where it is.
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		// Anything other than an object, such as a JSON null or an array, is stepped over whole
		// and gives null rather than an empty TownSection.
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			jsonParser.skipChildren();
			return null;
		}
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			parseField(instance, fieldName, jsonParser);
			// Skips the rest of any object or array parseField left unread, such as the value of
			// an unknown key, so the next nextToken lands on the following key.
			jsonParser.skipChildren();
		}
		return instance;
	}

	@Override
	public void parseField(TownSection instance, String fieldName, com.fasterxml.jackson.core.JsonParser jsonParser) throws IOException {
		if ("mapObjects".equals(fieldName)) {
			// An empty array gives an empty list, while null or any non-array value sets the field
			// to null; e.g. "mapObjects": [] gives size 0 and "mapObjects": null gives null.
			if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
				ArrayList<MapObject> collection1 = new ArrayList<MapObject>();
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					MapObject _item1;

					_item1 = JP_GREE_WAROFNATIONS_MODELS_TOWN_MAPOBJECT__JSONOBJECTMAPPER.parse(jsonParser);

					collection1.add(_item1);
				}
				instance.mapObjects = collection1;
			} else {
				instance.mapObjects = null;
			}
		} else if ("plots".equals(fieldName)) {
			if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
				ArrayList<TownPlot> collection2 = new ArrayList<TownPlot>();
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					TownPlot _item2;

					_item2 = JP_GREE_WAROFNATIONS_MODELS_TOWN_TOWNPLOT__JSONOBJECTMAPPER.parse(jsonParser);

					collection2.add(_item2);
				}
				instance.plots = collection2;
			} else {
				instance.plots = null;
			}
		}
	}

	@Override
	public void serialize(TownSection object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		List<MapObject> lslocalmapObjects = object.mapObjects;
		// A null list writes no key at all, so parsing the output leaves that field null too.
		if (lslocalmapObjects != null) {
			jsonGenerator.writeFieldName("mapObjects");
			jsonGenerator.writeStartArray();
			for (MapObject element1 : lslocalmapObjects) {
				// Null entries are dropped, so a list [a, null, b] is written as two objects and
				// reads back with size 2.
				if (element1 != null) {
					JP_GREE_WAROFNATIONS_MODELS_TOWN_MAPOBJECT__JSONOBJECTMAPPER.serialize(element1, jsonGenerator, true);
				}
			}
			jsonGenerator.writeEndArray();
		}
		List<TownPlot> lslocalplots = object.plots;
		if (lslocalplots != null) {
			jsonGenerator.writeFieldName("plots");
			jsonGenerator.writeStartArray();
			for (TownPlot element2 : lslocalplots) {
				if (element2 != null) {
					JP_GREE_WAROFNATIONS_MODELS_TOWN_TOWNPLOT__JSONOBJECTMAPPER.serialize(element2, jsonGenerator, true);
				}
			}
			jsonGenerator.writeEndArray();
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
