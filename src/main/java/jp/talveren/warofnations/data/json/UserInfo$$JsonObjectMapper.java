/*
 * Reads and writes UserInfo with the Jackson streaming API under LoganSquare's JsonMapper
 * contract. parse walks one JSON object key by key and hands each value to parseField. parseField
 * matches the key against fixed snake_case names, stores the converted value and ignores any key
 * it does not match. serialize writes the same names back, sending muted-chat entries through the
 * shared MutedChatData mapper and the date through a lazily fetched converter.
 */
package jp.talveren.warofnations.data.json;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bluelinelabs.logansquare.typeconverters.TypeConverter;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class UserInfo$$JsonObjectMapper extends JsonMapper<UserInfo> {
    /**
     * Looked up once when the class loads and reused for every muted_chat_data element, both when
     * parsing and when writing.
     */
    private static final JsonMapper<MutedChatData> mutedChatDataMapper = LoganSquare.mapperFor(MutedChatData.class);

    private static TypeConverter<Date> dateTypeConverter;

    public UserInfo parse(com.fasterxml.jackson.core.JsonParser jsonParser) throws IOException {
        UserInfo instance = new UserInfo();
        // A parser that has not been advanced yet has no current token, so one step is taken to
        // reach the object's opening brace.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken();
        }
        // Any value other than an object, such as an array, a scalar or JSON null, is skipped as a
        // whole. The result is null, not an empty UserInfo.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren();
            return null;
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            String fieldName = jsonParser.getCurrentName();
            jsonParser.nextToken();
            parseField(instance, fieldName, jsonParser);
            // parseField may leave an object or array unconsumed, for example the nested value of
            // an unknown key. This jumps to its closing token so the next loop step lands on a
            // key; for scalars it does nothing.
            jsonParser.skipChildren();
        }
        // Guarantees a non-null list even when muted_chat_data was absent or was not an array.
        instance.ensureMutedChatDataList();
        return instance;
        }


    /**
     * Keys are compared exactly, with case. Numbers and booleans use Jackson's getValueAs methods,
     * which return 0 or false when the value cannot be converted, for example a JSON null or a
     * non-numeric string.
     */
    public void parseField(UserInfo instance, String fieldName, com.fasterxml.jackson.core.JsonParser jsonParser) throws IOException {
        if ("gold_drip_gold_bucket_size".equals(fieldName)) {
            instance.goldDripGoldBucketSize = jsonParser.getValueAsInt();
        } else if ("gold_drip_gold_capacity".equals(fieldName)) {
            instance.goldDripGoldCapacity = jsonParser.getValueAsInt();
        } else if ("gold_drip_refill_time".equals(fieldName)) {
            instance.goldDripRefillTime = jsonParser.getValueAsInt();
        } else if ("hard_currency".equals(fieldName)) {
            instance.hardCurrency = jsonParser.getValueAsLong();
        } else if ("is_banned".equals(fieldName)) {
            instance.isBanned = jsonParser.getValueAsBoolean();
        } else if ("is_commander_upgrade_tutorial_completed".equals(fieldName)) {
            instance.isCommanderUpgradeTutorialCompleted = jsonParser.getValueAsBoolean();
        } else if ("is_elite_member".equals(fieldName)) {
            instance.isEliteMember = jsonParser.getValueAsBoolean();
        } else if ("is_muted_from_chat".equals(fieldName)) {
            instance.isMutedFromChat = jsonParser.getValueAsBoolean();
        } else if ("is_tutorial_complete".equals(fieldName)) {
            instance.isTutorialComplete = jsonParser.getValueAsBoolean();
        } else if ("muted_chat_data".equals(fieldName)) {
            // Example: [{...},{...}] gives a two-element list, and each nested parse starts on the
            // element's opening brace that nextToken just reached. A non-array value sets the
            // field to null, which parse later replaces with an empty list.
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                ArrayList<MutedChatData> mutedChatData = new ArrayList<MutedChatData>();
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    mutedChatData.add(mutedChatDataMapper.parse(jsonParser));
                }
                instance.mutedChatData = mutedChatData;
            } else {
                instance.mutedChatData = null;
            }
        } else if ("server_sequence_num".equals(fieldName)) {
            instance.serverSequenceNum = jsonParser.getValueAsLong();
        } else if ("time_last_gold_drip_collected".equals(fieldName)) {
            instance.timeLastGoldDripCollected = getDateTypeConverter().parse(jsonParser);
        } else if ("usd_spent".equals(fieldName)) {
            instance.usdSpent = jsonParser.getValueAsInt();
        }
    }


    /**
     * Passing false for writeStartAndEnd lets a caller write these fields inside an object it has
     * already opened. Primitive fields are written every time, even when they are zero or false.
     */
    public void serialize(UserInfo object, com.fasterxml.jackson.core.JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject();
        }
        jsonGenerator.writeNumberField("gold_drip_gold_bucket_size", object.goldDripGoldBucketSize);
        jsonGenerator.writeNumberField("gold_drip_gold_capacity", object.goldDripGoldCapacity);
        jsonGenerator.writeNumberField("gold_drip_refill_time", object.goldDripRefillTime);
        jsonGenerator.writeNumberField("hard_currency", object.hardCurrency);
        jsonGenerator.writeBooleanField("is_banned", object.isBanned);
        jsonGenerator.writeBooleanField("is_commander_upgrade_tutorial_completed", object.isCommanderUpgradeTutorialCompleted);
        jsonGenerator.writeBooleanField("is_elite_member", object.isEliteMember);
        jsonGenerator.writeBooleanField("is_muted_from_chat", object.isMutedFromChat);
        jsonGenerator.writeBooleanField("is_tutorial_complete", object.isTutorialComplete);
        List<MutedChatData> lmutedChatData = object.mutedChatData;
        // A null list leaves the key out entirely. Null elements inside the list are dropped, so
        // the written array can be shorter than the list.
        if (lmutedChatData != null) {
            jsonGenerator.writeFieldName("muted_chat_data");
            jsonGenerator.writeStartArray();

            for (MutedChatData element : lmutedChatData) {
                if (element != null) {
                    mutedChatDataMapper.serialize(element, jsonGenerator, true);
                }
            }

            jsonGenerator.writeEndArray();
        }
        jsonGenerator.writeNumberField("server_sequence_num", object.serverSequenceNum);
        // A null date leaves the key out rather than writing JSON null.
        if (object.timeLastGoldDripCollected != null) {
            getDateTypeConverter().serialize(object.timeLastGoldDripCollected, "time_last_gold_drip_collected", true, jsonGenerator);
        }
        jsonGenerator.writeNumberField("usd_spent", object.usdSpent);
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject();
        }
    }

    /**
     * Returns the cached converter and asks LoganSquare for it only while the static field is
     * still null.
     */
    private static final TypeConverter<Date> getDateTypeConverter() {
        if (dateTypeConverter == null) {
            dateTypeConverter = LoganSquare.typeConverterFor(Date.class);
        }
        return dateTypeConverter;
    }
}
