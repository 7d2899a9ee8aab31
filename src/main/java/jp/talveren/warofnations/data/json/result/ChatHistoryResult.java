/*
 * Wraps an optional ChatHistory parsed from chat_history on top of the base ReturnValue fields.
 */
package jp.talveren.warofnations.data.json.result;

import jp.talveren.warofnations.data.json.ChatHistory;
import jp.talveren.warofnations.data.json.JsonParser;

import org.json.JSONObject;

public class ChatHistoryResult extends ReturnValue {

    public final ChatHistory chatHistory;

    public ChatHistoryResult (JSONObject result) {
        super(result);
        // chatHistory stays null both when the key is missing and when optJSONObject yields null
        // for it.
        if (result.has("chat_history")) {
            JSONObject obj = JsonParser.optJSONObject(result, "chat_history");
            if (obj != null) {
                chatHistory = new ChatHistory(obj);
            }
            else {
                chatHistory = null;
            }
        }
        else {
            chatHistory = null;
        }
    }
}
