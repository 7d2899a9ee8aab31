package jp.talveren.warofnations.data.json.uplink;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns an array of server message objects into a list, and gives an empty list for a null array.
 */
public class ServerMessageFactory {
    public static List<ServerMessage> createList(JSONArray jsonServerMessages) {
        List<ServerMessage> serverMessages = new ArrayList<>();
        if(jsonServerMessages == null)
            return serverMessages;

        JSONObject jsonMessage;
        // A JSONException stops the loop but keeps what was already parsed. For example, if the
        // third element is not an object, the list holds the first two messages.
        try {
            for (int i = 0; i < jsonServerMessages.length(); i++) {
                jsonMessage = jsonServerMessages.getJSONObject(i);
                serverMessages.add(create(jsonMessage));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return serverMessages;
    }

    public static ServerMessage create(JSONObject message) {
        return new ServerMessage(message);
    }
}
