/*
 * Converts TeakRewardItem to and from a streaming Jackson parser and generator for LoganSquare.
 * parse starts from an instance made with the no-arg constructor, walks the object's fields and
 * passes each one to parseField. Keys that are not recognised are ignored, and a key that is
 * absent keeps the constructor's default.
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class TeakRewardItem$$JsonObjectMapper extends JsonMapper<TeakRewardItem> {

    @Override
    public TeakRewardItem parse(com.fasterxml.jackson.core.JsonParser jsonParser) throws IOException {
        // Because of the no-arg constructor, a missing key leaves -1, "-1" or true rather than a
        // Java zero default.
        final TeakRewardItem instance = new TeakRewardItem();
        // A parser that has not started yet has no current token, so the parser is advanced once
        // before the object check.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // Any input that is not a JSON object, such as an array or scalar, is skipped whole and
        // gives null instead of an instance.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            // Moves from the field name to its value, so parseField reads the value token.
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // If the value is an array or object, its contents are skipped so the loop resumes at
            // the next field name. For a scalar this does nothing.
            jsonParser.skipChildren();
        }
        return instance;
    }

    @Override
    public void parseField(TeakRewardItem instance, String fieldName, com.fasterxml.jackson.core.JsonParser jsonParser) throws IOException {
        if ("reward_count_id".equals(fieldName)) {
            instance.rewardCountId = jsonParser.getValueAsInt();
        } else if ("quantity".equals(fieldName)) {
            instance.quantity = jsonParser.getValueAsInt();
        } else if ("item_id".equals(fieldName)) {
            // A JSON null gives a null itemId here, unlike the "-1" that marks an absent key.
            instance.itemId = jsonParser.getValueAsString(null);
        } else if ("teak_reward_popup_shown".equals(fieldName)) {
            instance.teakRewardPopupShown = jsonParser.getValueAsBoolean();
        }
    }

    @Override
    public void serialize(TeakRewardItem object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        jsonGenerator.writeNumberField("reward_count_id", object.rewardCountId);
        jsonGenerator.writeNumberField("quantity", object.quantity);
        // item_id is left out when null, while the three primitive fields are always written.
        if (object.itemId != null) {
            jsonGenerator.writeStringField("item_id", object.itemId);
        }
        jsonGenerator.writeBooleanField("teak_reward_popup_shown", object.teakRewardPopupShown);
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }
}
