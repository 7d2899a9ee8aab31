/*
 * Parses a guild wall reply that may carry a single "post" object, a "posts" list, or both. The
 * single post is null when it is absent, and each list entry becomes a GuildWall.
 */
package jp.talveren.warofnations.data.json.result;

import java.util.List;

import jp.talveren.warofnations.data.json.GuildWall;
import jp.talveren.warofnations.data.json.JsonParser;

import org.json.JSONObject;

public class GuildWallResult extends ReturnValue {
	public GuildWallResult(JSONObject json) {
		super(json);

		JSONObject post = JsonParser.optJSONObject(json, "post");
		if (post != null) {
			this.post = new GuildWall(post);
		} else {
			this.post = null;
		}

		this.posts = JsonParser.optObjectList(json, "posts", GuildWall.class);
	}

	public final GuildWall post;

	public List posts;
}
