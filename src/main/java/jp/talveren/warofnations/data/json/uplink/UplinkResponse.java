/*
 * Turns one uplink message JSON object into a fixed type tag plus its payload. The constructor
 * matches the "type" string against known values and tags anything else as UNKNOWN. It then reads
 * the payload both as an object and as an array. Only chat messages have their payload parsed
 * further into a ChatMessage.
 */
package jp.talveren.warofnations.data.json.uplink;

import jp.talveren.warofnations.data.json.ChatMessage;
import jp.talveren.warofnations.util.JSONParsingUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstraction of all uplink messages
 */
public class UplinkResponse {
    public enum Type {
        DISCONNECTED,
        FORBIDDEN,
        MESSAGE_CHAT,
        SERVER_MESSAGE,
        SERVER_OBJECT,
        SERVICE_RESULT,
        SUBSCRIBED,
        UNAUTHORIZED,
        UNKNOWN
    }

    public final Type mType;
    public final JSONObject mPayload;
    public final JSONArray mPayloads;
    /**
     * Stays null unless the type is MESSAGE_CHAT and the payload parses.
     */
    public ChatMessage mChatMessage;

    public UplinkResponse(JSONObject node) {
        String type = JSONParsingUtil.getString(node, "type");
        // Comparing from the literal side means a null type falls through to UNKNOWN instead of
        // throwing.
        if ("service_result".equals(type)) {
            mType = Type.SERVICE_RESULT;
        } else if ("server_message".equals(type)) {
            mType = Type.SERVER_MESSAGE;
        } else if ("server_object".equals(type)) {
            mType = Type.SERVER_OBJECT;
        } else if ("loqui.message".equals(type)) {
            mType = Type.MESSAGE_CHAT;
        } else if ("subscribed".equals(type)) {
            mType = Type.SUBSCRIBED;
        } else if ("disconnected".equals(type)) {
            mType = Type.DISCONNECTED;
        } else if ("forbidden".equals(type)) {
            mType = Type.FORBIDDEN;
        } else if ("unauthorized".equals(type)) {
            mType = Type.UNAUTHORIZED;
        } else {
            mType = Type.UNKNOWN;
        }
        mPayload = JSONParsingUtil.getJSONObject(node, "payload");
        mPayloads = JSONParsingUtil.getJSONArray(node, "payload");

        // Some things get parsed now...
        if (mType == Type.MESSAGE_CHAT)
            try {
                // On a JSONException the trace is printed and swallowed, so mChatMessage stays
                // null while mType remains MESSAGE_CHAT.
                mChatMessage = new ChatMessage(JSONParsingUtil.getJSONObject(node, "payload"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }
}
