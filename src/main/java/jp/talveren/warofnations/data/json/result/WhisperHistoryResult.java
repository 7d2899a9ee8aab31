/*
 * Parses the "chat_history" array into ChatMessage objects, read once in the constructor as the
 * whole whisper history.
 */
package jp.talveren.warofnations.data.json.result;

import java.util.List;

import jp.talveren.warofnations.data.json.ChatMessage;
import jp.talveren.warofnations.data.json.JsonParser;

import org.json.JSONObject;

public class WhisperHistoryResult extends ReturnValue {
    public final List<ChatMessage> chatHistory;

    public WhisperHistoryResult(JSONObject jsonObject) {
        super(jsonObject);

        this.chatHistory = JsonParser.optObjectList(jsonObject, "chat_history", ChatMessage.class);
    }
}
