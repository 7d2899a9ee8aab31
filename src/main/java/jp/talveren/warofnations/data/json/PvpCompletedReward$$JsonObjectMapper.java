/*
 * Reads and writes PvpCompletedReward field by field with the LoganSquare streaming Jackson API.
 * parse walks one JSON object and passes each name and value to parseField, skipping whatever
 * parseField leaves unread; serialize writes the fields back under the same names. Dates go
 * through LoganSquare's Date type converter, fetched once and kept in a static field.
 * completedPvpRewardIds is handled in neither direction, so it stays the empty list set by the
 * field initializer.
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.Date;

public final class PvpCompletedReward$$JsonObjectMapper extends JsonMapper<PvpCompletedReward> {
    private static TypeConverter<Date> java_util_Date_type_converter;

    public PvpCompletedReward parse(com.fasterxml.jackson.core.JsonParser jsonParser) throws IOException {
        PvpCompletedReward instance = new PvpCompletedReward();
        // At the start of a stream there is no current token yet, so the parser is advanced once
        // to reach the opening brace.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // A value that is not an object, such as JSON null, is skipped and produces null instead
        // of a partly filled instance.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // Objects or arrays under names that parseField ignores are skipped here, so the loop
            // resumes at the next field name.
            jsonParser.skipChildren();
        }
        return instance;
    }

    public void parseField(PvpCompletedReward instance, String fieldName, com.fasterxml.jackson.core.JsonParser jsonParser) throws IOException {
        if ("completed_pvp_rewards".equals(fieldName)) {
            // getValueAsString(null) leaves the field null when the value is a JSON null, object
            // or array.
            instance.completedPvpRewards = jsonParser.getValueAsString(null);
        } else if ("id".equals(fieldName)) {
            instance.rewardId = jsonParser.getValueAsLong();
        } else if ("player_id".equals(fieldName)) {
            instance.playerId = jsonParser.getValueAsLong();
        } else if ("time_created".equals(fieldName)) {
            instance.timeCreated = getjava_util_Date_type_converter().parse(jsonParser);
        } else if ("time_updated".equals(fieldName)) {
            instance.timeUpdated = getjava_util_Date_type_converter().parse(jsonParser);
        } else if ("version".equals(fieldName)) {
            instance.version = jsonParser.getValueAsInt();
        }
    }

    public void serialize(PvpCompletedReward object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        // Null references are left out of the output entirely, while the primitive id, player_id
        // and version fields are always written.
        if (object.completedPvpRewards != null) {
            jsonGenerator.writeStringField("completed_pvp_rewards", object.completedPvpRewards);
        }
        jsonGenerator.writeNumberField("id", object.rewardId);
        jsonGenerator.writeNumberField("player_id", object.playerId);
        if (object.timeCreated != null) {
            getjava_util_Date_type_converter().serialize(object.timeCreated, "time_created", true, jsonGenerator);
        }
        if (object.timeUpdated != null) {
            getjava_util_Date_type_converter().serialize(object.timeUpdated, "time_updated", true, jsonGenerator);
        }
        jsonGenerator.writeNumberField("version", object.version);
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }

    /**
     * The converter is looked up lazily, so LoganSquare is only asked for it on first use and the
     * cached instance is reused after that.
     */
    private static final TypeConverter<Date> getjava_util_Date_type_converter() {
        if (java_util_Date_type_converter == null) {
            java_util_Date_type_converter = LoganSquare.typeConverterFor(Date.class);
        }
        return java_util_Date_type_converter;
    }
}
