/*
 * Parses chat_ignore_list into a list of ChatIgnore objects on top of the base ReturnValue fields.
 */
package jp.talveren.warofnations.data.json.result;

import java.util.List;

import jp.talveren.warofnations.data.json.ChatIgnore;
import jp.talveren.warofnations.data.json.JsonParser;

import org.json.JSONObject;

public class ChatIgnoreResult extends ReturnValue {
    public final List chatIgnoreList;

    public ChatIgnoreResult(JSONObject result) {
        super(result);

        this.chatIgnoreList = JsonParser.optObjectList(result, "chat_ignore_list", ChatIgnore.class);
    }
}
