/*
 * Parses player_bookmarks into a list of PlayerBookmark objects on top of the base ReturnValue
 * fields.
 */
package jp.talveren.warofnations.data.json.result;

import java.util.List;

import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerBookmark;

import org.json.JSONObject;

public class BookmarkResult extends ReturnValue {

    public final List playerBookmarks;

    public BookmarkResult (JSONObject result) {
        super(result);
        playerBookmarks = JsonParser.optObjectList(result, "player_bookmarks", PlayerBookmark.class);
    }
}
