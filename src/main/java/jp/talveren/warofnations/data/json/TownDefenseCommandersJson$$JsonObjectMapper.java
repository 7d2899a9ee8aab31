/*
 * Converts TownDefenseCommandersJson to and from JSON through streaming Jackson calls for
 * LoganSquare. The JSON object uses the slot numbers "1" to "20" as keys, and each integer value
 * goes to the matching commanderSlot field. parse makes a fresh instance, walks the fields and
 * hands each to parseField. Keys outside "1" to "20" are ignored, and an absent key leaves its
 * slot at 0. serialize always writes all twenty slots, including zeros. It uses the same
 * string-sorted key order as parseField: "1", "10" to "19", "2", "20", then "3" to "9".
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class TownDefenseCommandersJson$$JsonObjectMapper extends JsonMapper<TownDefenseCommandersJson> {

    @Override
    public TownDefenseCommandersJson parse(com.fasterxml.jackson.core.JsonParser jsonParser) throws IOException {
        // The class has only the implicit constructor, so every slot starts at 0 and stays 0
        // unless its key appears.
        final TownDefenseCommandersJson instance = new TownDefenseCommandersJson();
        // Advances once when the parser has not started, so the object check sees the first real
        // token.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // Input that is not a JSON object is skipped whole and yields null, not an empty instance.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            // Steps from the key onto its value so parseField reads the value.
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // Skips the contents of any array or object value so the next loop step lands on a
            // field name. It does nothing after a scalar.
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(TownDefenseCommandersJson instance, String fieldName, com.fasterxml.jackson.core.JsonParser jsonParser) throws IOException {
        if ("1".equals(fieldName)) {
            instance.commanderSlot1 = jsonParser.getValueAsInt();
        } else if ("10".equals(fieldName)) {
            instance.commanderSlot10 = jsonParser.getValueAsInt();
        } else if ("11".equals(fieldName)) {
            instance.commanderSlot11 = jsonParser.getValueAsInt();
        } else if ("12".equals(fieldName)) {
            instance.commanderSlot12 = jsonParser.getValueAsInt();
        } else if ("13".equals(fieldName)) {
            instance.commanderSlot13 = jsonParser.getValueAsInt();
        } else if ("14".equals(fieldName)) {
            instance.commanderSlot14 = jsonParser.getValueAsInt();
        } else if ("15".equals(fieldName)) {
            instance.commanderSlot15 = jsonParser.getValueAsInt();
        } else if ("16".equals(fieldName)) {
            instance.commanderSlot16 = jsonParser.getValueAsInt();
        } else if ("17".equals(fieldName)) {
            instance.commanderSlot17 = jsonParser.getValueAsInt();
        } else if ("18".equals(fieldName)) {
            instance.commanderSlot18 = jsonParser.getValueAsInt();
        } else if ("19".equals(fieldName)) {
            instance.commanderSlot19 = jsonParser.getValueAsInt();
        } else if ("2".equals(fieldName)) {
            instance.commanderSlot2 = jsonParser.getValueAsInt();
        } else if ("20".equals(fieldName)) {
            instance.commanderSlot20 = jsonParser.getValueAsInt();
        } else if ("3".equals(fieldName)) {
            instance.commanderSlot3 = jsonParser.getValueAsInt();
        } else if ("4".equals(fieldName)) {
            instance.commanderSlot4 = jsonParser.getValueAsInt();
        } else if ("5".equals(fieldName)) {
            instance.commanderSlot5 = jsonParser.getValueAsInt();
        } else if ("6".equals(fieldName)) {
            instance.commanderSlot6 = jsonParser.getValueAsInt();
        } else if ("7".equals(fieldName)) {
            instance.commanderSlot7 = jsonParser.getValueAsInt();
        } else if ("8".equals(fieldName)) {
            instance.commanderSlot8 = jsonParser.getValueAsInt();
        } else if ("9".equals(fieldName)) {
            instance.commanderSlot9 = jsonParser.getValueAsInt();
        }
    }

    @Override
    public void serialize(TownDefenseCommandersJson object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        // Empty slots are written as 0. Read back through toSlotMap, a 0 is dropped just like an
        // absent key.
        jsonGenerator.writeNumberField("1", object.commanderSlot1);
        jsonGenerator.writeNumberField("10", object.commanderSlot10);
        jsonGenerator.writeNumberField("11", object.commanderSlot11);
        jsonGenerator.writeNumberField("12", object.commanderSlot12);
        jsonGenerator.writeNumberField("13", object.commanderSlot13);
        jsonGenerator.writeNumberField("14", object.commanderSlot14);
        jsonGenerator.writeNumberField("15", object.commanderSlot15);
        jsonGenerator.writeNumberField("16", object.commanderSlot16);
        jsonGenerator.writeNumberField("17", object.commanderSlot17);
        jsonGenerator.writeNumberField("18", object.commanderSlot18);
        jsonGenerator.writeNumberField("19", object.commanderSlot19);
        jsonGenerator.writeNumberField("2", object.commanderSlot2);
        jsonGenerator.writeNumberField("20", object.commanderSlot20);
        jsonGenerator.writeNumberField("3", object.commanderSlot3);
        jsonGenerator.writeNumberField("4", object.commanderSlot4);
        jsonGenerator.writeNumberField("5", object.commanderSlot5);
        jsonGenerator.writeNumberField("6", object.commanderSlot6);
        jsonGenerator.writeNumberField("7", object.commanderSlot7);
        jsonGenerator.writeNumberField("8", object.commanderSlot8);
        jsonGenerator.writeNumberField("9", object.commanderSlot9);
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
