/*
 * Builds a connection descriptor from a JSON object: a numeric id, a token, a pair of channel
 * names and a stream endpoint made of hostname and port. The constructor hands off to
 * loadFromJson, which sets all four fields, so the same instance can be refilled from a newer
 * object. The two nested parts are built only when their keys hold objects.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;

import org.json.JSONObject;

public class UplinkInfo implements Serializable {
    private static final long serialVersionUID = -2148414144269671052L;
    
    public Channels channels;
    public long id;
    public Stream stream;
    public String token;
    
    public UplinkInfo(JSONObject jsonObject) {
        loadFromJson(jsonObject);
    }
    
    /**
     * Each call replaces all four fields. When optJSONObject yields null for channels or stream,
     * that field becomes null and does not keep its earlier value, so readers must null-check
     * both.
     */
    public void loadFromJson(JSONObject jsonObject) {
        JSONObject channelsObject = JsonParser.optJSONObject(jsonObject, "channels");
        if (channelsObject != null) {
            channels = new Channels(channelsObject);
        } else {
            channels = null;
        }
        id = JsonParser.optLong(jsonObject, "id");
        JSONObject streamJson = JsonParser.optJSONObject(jsonObject, "stream");
        if (streamJson != null) {
            stream = new Stream(streamJson);
        } else {
            stream = null;
        }
        token = JsonParser.optString(jsonObject, "token");
    }
    
    public static class Channels implements Serializable {
        private static final long serialVersionUID = -2091590925675863018L;
        
        public final String guild;
        public final String world;
        
        public Channels(JSONObject jsonObject) {
            guild = JsonParser.optString(jsonObject, "guild");
            world = JsonParser.optString(jsonObject, "world");
        }
    }
    
    public static class Stream implements Serializable {
        private static final long serialVersionUID = -1684310023750901040L;
        
        public final String hostname;
        public final int port;
        
        public Stream(JSONObject jsonObject) {
            hostname = JsonParser.optString(jsonObject, "hostname");
            port = JsonParser.optInt(jsonObject, "port");
        }
    }
}
