package jp.talveren.warofnations.data.json;

import org.json.JSONObject;

/**
 * Plain holder for a news entry's url and id. It does not implement Serializable.
 */
public class GameNews {

    public final String url;
    public final int newsId;
    
    public GameNews(JSONObject json) {
        url = JsonParser.optString(json, "url");
        newsId = JsonParser.optInt(json, "id");
    }
    
}
