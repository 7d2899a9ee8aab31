/*
 * Holds one entry of the player's chat ignore list, read from a JSON object. The ignored player's
 * name is exposed through the Name interface, and the entry reports itself as not visible and
 * supplies no image path.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;

import jp.talveren.warofnations.models.classinterface.ImageAssetPath;
import jp.talveren.warofnations.models.classinterface.Name;

import org.json.JSONObject;

public class ChatIgnore implements Name, ImageAssetPath, Serializable {
    private static final long   serialVersionUID    = 7797895551816804445L;

    public final int            ignoreId;
    public final long           ignoredPlayerId;
    public final String         ignoredPlayerName;

	public ChatIgnore(JSONObject json) {
		ignoreId = JsonParser.optInt(json, "id");
		ignoredPlayerId = JsonParser.optLong(json, "ignored_player_id");
		ignoredPlayerName = JsonParser.optString(json, "ignored_player_name");
	}

    @Override
    public boolean isVisible() {
        // Returns false for every instance, whatever values were parsed.
        return false;
    }

    @Override
    public String getName() {
        return ignoredPlayerName;
    }

    @Override
    public String getImagePath() {
        // No image path is ever supplied, so getImagePath always gives null.
        return null;
    }

}
