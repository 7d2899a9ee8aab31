/*
 * Reads the texture fields of a JSON object. The refresh time is half the expiration time, and
 * texture_options must be present because getJSONObject throws JSONException otherwise.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a JSONObject to a TextureInfo.
 */
public class TextureInfo {
    public final int expirationTime;
    public final int refreshTime;
    public final TextureOptions options;
    public String textureUrl;
    public String textureKey;

    public TextureInfo(JSONObject json) throws JSONException {
        this.textureUrl = json.optString("");
        this.expirationTime = json.optInt("texture_expiration_time", 0);
        // Integer division: an expiration time of 601 gives 300; a missing key gives 0 for both.
        this.refreshTime = expirationTime / 2;
        this.options = new TextureOptions(json.getJSONObject("texture_options"));
    }
}
