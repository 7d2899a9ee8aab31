package jp.talveren.warofnations.data.json;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Plain holder for a news entry's url and id. Serializable, so a dialog's arguments can carry it.
 */
public class GameNews implements Serializable {

    public final String url;
    public final int newsId;
    
    public GameNews(JSONObject json) {
        url = JsonParser.optString(json, "url");
        newsId = JsonParser.optInt(json, "id");
    }
    
}
