/*
 * Groups chat messages by the top-level keys of a JSON response, turning each array value into a
 * list of ChatMessage objects; the "success" key and non-array values are skipped.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatHistory implements Serializable {
    private static final long serialVersionUID = -4313172818720161560L;

    public final Map chatMessagesByKey = new HashMap();


    public ChatHistory(JSONObject json) {
        // Any exception, including a NullPointerException from a null json, is printed and
        // swallowed. The map then keeps whatever was added before the failure and may be empty.
        try {
            loadMessages(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void loadMessages(JSONObject json) {
        Iterator keys = json.keys();
        while (keys.hasNext()) {
            String key = (String)keys.next();
            if (!key.equals("success")) {
                JSONArray messages = JsonParser.optJSONArray(json, key);
                if (messages != null) {
                    // If loadMessages is called again, a key already present has its earlier list
                    // replaced.
                    this.chatMessagesByKey.put(key, parseMessages(messages));
                }
            }
        }
    }


    public final List parseMessages(JSONArray messages) {
        return JsonParser.toObjectList(messages, ChatMessage.class);
    }
}
