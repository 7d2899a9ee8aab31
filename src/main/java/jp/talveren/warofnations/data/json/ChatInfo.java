/*
 * Parses the chat settings block of a server JSON object: the list of blocked player ids and, when
 * a channels object is present, the channel names the player may read from and write to. ChatInfo
 * hands the channels object to the nested Channel class, which copies the read and write JSON
 * arrays into String arrays.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatInfo implements Serializable {
    private static final long       serialVersionUID = -7102653779896552154L;

    /**
     * Raw list filled by JsonParser.optLongList from the blocked_players key.
     */
    public final List               blockedPlayers;
    /**
     * Left null when the JSON has no channels object. It is not final, so code can also assign it
     * after construction.
     */
    public Channel        channel;

    public ChatInfo(JSONObject json) {
        blockedPlayers = JsonParser.optLongList(json, "blocked_players");

        JSONObject channelJson = JsonParser.optJSONObject(json, "channels");
        if (channelJson != null) {
            channel = new Channel(channelJson);
        }
    }

    public static class Channel implements Serializable {
        private static final long serialVersionUID = 7959251884880211930L;

        public final String[] readChannels;
        public final String[] writeChannels;

        public Channel(JSONObject json) {
            JSONArray readJson = JsonParser.optJSONArray(json, "read");
            if (readJson != null) {
                // The array is sized to the JSON array's length. If getString rejects an element,
                // the exception is printed, that slot stays null and the loop moves on to the next
                // index.
                readChannels = new String[readJson.length()];
                for (int i = 0; i < readChannels.length; i++) {
                    try {
                        readChannels[i] = readJson.getString(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // A missing read array gives null rather than an empty array, so callers must
                // check before iterating. The write array below follows the same rule.
                readChannels = null;
            }

            JSONArray writeJson = JsonParser.optJSONArray(json, "write");
            if (writeJson != null) {
                writeChannels = new String[writeJson.length()];
                for (int i = 0; i < writeChannels.length; i++) {
                    try {
                        writeChannels[i] = writeJson.getString(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                writeChannels = null;
            }
        }
    }

}
