/*
 * Holds a guild's summary, members, join requests and resources. It is built either from a server
 * JSON object or locally around a given Guild with the current player as its only member. On the
 * JSON path each part is filled separately, so a missing key gives an empty list, default
 * resources or a null summary rather than an error.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.util.JSONParsingUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuildDetails implements Serializable {
	final public Guild mSummary;
	final public List<GuildMember> mMembers;
	final public List<GuildJoinRequest> mJoinRequests;
	public GuildResources mGuildResources;

	/**
	 * Used without server data: members is a one-entry ArrayList built from the game model's
	 * player, and join requests are an immutable empty list, so adding to it throws
	 * UnsupportedOperationException.
	 */
	public GuildDetails(Guild guild) {
		mGuildResources = new GuildResources();
		mJoinRequests = Collections.emptyList();
		mMembers = new ArrayList<GuildMember>(1);
		Player player = HCApplication.gameModel().player;
		mMembers.add(new GuildMember(player.level, player.statsNumberOfTowns, player.playerId, player.playerName, player.gloryPoints, player.playerIsOnline));
		this.mSummary = guild;
	}

	public GuildDetails(JSONObject jsonObject) {
		JSONObject mTObj = JSONParsingUtil.getJSONObject(jsonObject, "guild_resources");
		if (mTObj != null) {
			this.mGuildResources = new GuildResources(mTObj);
		} else {
			this.mGuildResources = new GuildResources();
		}
		JSONArray mArray = JSONParsingUtil.getJSONArray(jsonObject, "join_requests");
		if (mArray != null) {
			this.mJoinRequests = new ArrayList<GuildJoinRequest>();
			for (int mIndex = 0; mIndex < mArray.length(); ++mIndex) {
				// The try is inside the loop, so a malformed request is printed and skipped and
				// later ones still load.
				try {
					this.mJoinRequests.add(new GuildJoinRequest(mArray.getJSONObject(mIndex)));
				} catch (JSONException mException) {
					mException.printStackTrace();
				}
			}
		} else {
			this.mJoinRequests = Collections.emptyList();
		}
		mArray = JSONParsingUtil.getJSONArray(jsonObject, "members");
		if (mArray != null) {
			this.mMembers = new ArrayList<GuildMember>();
			// Here the try wraps the whole loop, so the first malformed member ends parsing and
			// only members read before it are kept.
			try {
				for (int mIndex = 0; mIndex < mArray.length(); ++mIndex) {
					this.mMembers.add(new GuildMember(mArray.getJSONObject(mIndex)));
				}
			} catch (JSONException mException) {
				mException.printStackTrace();
			}
		} else {
			this.mMembers = Collections.emptyList();
		}
		mTObj = JSONParsingUtil.getJSONObject(jsonObject, "summary");
		if (mTObj != null) {
			this.mSummary = new Guild(mTObj);
		} else {
			this.mSummary = null;
		}
	}

}
