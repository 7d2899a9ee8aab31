/*
 * Turns the server's login response into one snapshot of the player's account, world and session
 * data. ReturnValue's constructor gets the object first, then each key is read through
 * JSONParsingUtil. Nested objects become typed models, or null when absent, and arrays become
 * lists of typed models. Most absent arrays become immutable empty lists, but buildings and items
 * are always fresh ArrayLists. JSON errors inside an array are printed and swallowed, so
 * construction finishes with whatever entries were read. The shared game properties text is the
 * one value the caller supplies instead of the JSON.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.talveren.warofnations.data.json.result.PlayerDeployedArmiesResult;
import jp.talveren.warofnations.data.json.result.ReturnValue;
import jp.talveren.warofnations.util.JSONParsingUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// User login result data
public class LoginResult extends ReturnValue implements Serializable {
	final public String mCdnUrl;
	final public String mAssetIndexMd5;
	final public String mAssetTypeMd5s;
	final public String mStaticDataToLoad;
	final public String mGameDataChanges;
	final public String mGameDataChangesMd5;
	final public SharedGameProperty mSharedGameProperties;
	/**
	 * Raw text handed in by the caller and kept beside the parsed mSharedGameProperties; it is
	 * null when the response has no command.
	 */
	final public String mSharedGamePropertiesString;
	final public String mSharedGamePropertiesMd5;
	final public boolean mPlayerHasDailyReward;
	final public List<PlayerBuilding> mPlayerBuildings;
	final public List<PlayerTech> mPlayerTechs;
	final public List<PlayerResource> mPlayerResources;
	final public List<PlayerTown> mPlayerTowns;
	final public List<PlayerTown> mTargetTowns;
	final public List<PlayerMinimalBattle> mBattleReports;
	final public List<DeployedArmy> mPlayerDeployedArmies;
	final public List<PlayerTownReserves> mPlayerTownReserves;
	final public List<ChatIgnore> mChatIgnoreList;
	final public String mAvailableLanguages;
	final public PlayerLockboxEvent mPlayerLockboxEvent;
	final public PlayerRandomTimedReward mPlayerRandomTimedReward;
	final public GuildDetails mPlayerGuild;
	final public List<PlayerBookmark> mBookmarks;
	final public List<PlayerCommander> mPlayerCommanders;
	final public List<PlayerCommanderGear> mPlayerCommanderGears;
	/**
	 * Plain strings, read with getString rather than as objects.
	 */
	final public List<String> mChatHistory;
	public final Incoming mIncoming;
	public final List<PlayerItem> mPlayerItems;
	public final boolean mHasKinviteReward;
	public final boolean mHasXpromo;
	public final boolean mHasGuildGifts;
	public final WorldInfo mWorldInfo;
	public final UplinkInfo mUplinkInfo;
	public final ChatInfo mChatInfo;

	/**
	 * Takes the JSON from the response's return value and the properties text from its command; a
	 * response with no command gives a null string instead of a NullPointerException.
	 */
	public LoginResult(CommandResponse commandResponse) {
		this(commandResponse.returnValue,
			 (commandResponse.mCommand != null) ? commandResponse.mCommand.mSharedGamePropertiesString : null);
	}

	/**
	 * Every field is final, so each branch below must assign its field exactly once, including the
	 * null or empty fallback, or the class will not compile.
	 */
	public LoginResult(JSONObject jsonObject, String SharedGamePropertiesString) {
		// Must come first, as Java requires; the whole object goes to ReturnValue before any field
		// here is read.
		super(jsonObject);
		mAssetIndexMd5 = JSONParsingUtil.getString(jsonObject, "asset_index_md5");
		mAssetTypeMd5s = JSONParsingUtil.getString(jsonObject, "asset_type_md5s");
		mAvailableLanguages = JSONParsingUtil.getString(jsonObject, "available_languages");
		JSONArray mArray = JSONParsingUtil.getJSONArray(jsonObject, "battle_reports");
		if (mArray != null) {
			mBattleReports = new ArrayList<PlayerMinimalBattle>();
			// The try encloses the whole loop, so the first malformed report stops reading and the
			// list keeps only the reports before it; every other array here except
			// player_resources follows the same pattern.
			try {
				for (int mIndex = 0; mIndex < mArray.length(); ++mIndex)
					mBattleReports.add(new PlayerMinimalBattle(mArray.getJSONObject(mIndex)));
			} catch (JSONException mException) {
				mException.printStackTrace();
			}
		} else {
			mBattleReports = Collections.emptyList();
		}

		mArray = JSONParsingUtil.getJSONArray(jsonObject, "bookmarks");
		if (mArray != null) {
			mBookmarks = new ArrayList<PlayerBookmark>();
			try {
				for (int mIndex = 0; mIndex < mArray.length(); ++mIndex)
					mBookmarks.add(new PlayerBookmark(mArray.getJSONObject(mIndex)));
			} catch (JSONException mException) {
				mException.printStackTrace();
			}
		} else {
			mBookmarks = Collections.emptyList();
		}

		mCdnUrl = JSONParsingUtil.getString(jsonObject, "cdn_url");
		mArray = JSONParsingUtil.getJSONArray(jsonObject, "chat_history");
		if (mArray != null) {
			mChatHistory = new ArrayList<String>();
			try {
				for (int mIndex = 0; mIndex < mArray.length(); ++mIndex)
					mChatHistory.add(mArray.getString(mIndex));
			} catch (JSONException mException) {
				mException.printStackTrace();
			}
		} else {
			mChatHistory = Collections.emptyList();
		}
		// Nested objects follow one rule: a typed model when the key gives an object, null
		// otherwise.
		JSONObject mTObj = JSONParsingUtil.getJSONObject(jsonObject, "chat_info");
		if (mTObj != null)
			mChatInfo = new ChatInfo(mTObj);
		else
			mChatInfo = null;

		mArray = JSONParsingUtil.getJSONArray(jsonObject, "chat_ignore_list");
		if (mArray != null) {
			mChatIgnoreList = new ArrayList<ChatIgnore>();
			try {
				for (int mIndex = 0; mIndex < mArray.length(); ++mIndex) {
					mChatIgnoreList.add(new ChatIgnore(mArray.getJSONObject(mIndex)));
				}
			} catch (JSONException mException) {
				mException.printStackTrace();
			}
		} else {
			mChatIgnoreList = Collections.emptyList();
		}

		mGameDataChanges = JSONParsingUtil.getString(jsonObject, "game_data_changes");
		mGameDataChangesMd5 = JSONParsingUtil.getString(jsonObject, "game_data_changes_md5");
		// Flags go through getBoolean; what an absent key yields is decided by JSONParsingUtil.
		mHasGuildGifts = JSONParsingUtil.getBoolean(jsonObject, "has_guild_gifts");
		mHasKinviteReward = JSONParsingUtil.getBoolean(jsonObject, "has_kinvite_reward");
		mHasXpromo = JSONParsingUtil.getBoolean(jsonObject, "has_xpromo");

		mTObj = JSONParsingUtil.getJSONObject(jsonObject, "incoming");
		if (mTObj != null)
			mIncoming = new Incoming(mTObj);
		else
			mIncoming = null;

		mArray = JSONParsingUtil.getJSONArray(jsonObject, "player_buildings");
		// Created before the null check, so unlike most lists here it stays a mutable empty
		// ArrayList when the key is absent.
		mPlayerBuildings = new ArrayList<PlayerBuilding>();
		if (mArray != null) {
			try {
				for (int mIndex = 0; mIndex < mArray.length(); ++mIndex)
					mPlayerBuildings.add(new PlayerBuilding(mArray.getJSONObject(mIndex)));
			} catch (JSONException mException) {
				mException.printStackTrace();
			}
		}

		mArray = JSONParsingUtil.getJSONArray(jsonObject, "player_commander_gears");
		if (mArray != null) {
			mPlayerCommanderGears = new ArrayList<PlayerCommanderGear>();
			try {
				for (int mIndex = 0; mIndex < mArray.length(); ++mIndex)
					mPlayerCommanderGears.add(new PlayerCommanderGear(mArray.getJSONObject(mIndex)));
			} catch (JSONException mException) {
				mException.printStackTrace();
			}
		} else {
			mPlayerCommanderGears = Collections.emptyList();
		}
		mArray = JSONParsingUtil.getJSONArray(jsonObject, "player_commanders");
		if (mArray != null) {
			mPlayerCommanders = new ArrayList<PlayerCommander>();
			try {
				for (int mIndex = 0; mIndex < mArray.length(); ++mIndex)
					mPlayerCommanders.add(new PlayerCommander(mArray.getJSONObject(mIndex)));
			} catch (JSONException mException) {
				mException.printStackTrace();
			}
		} else {
			mPlayerCommanders = Collections.emptyList();
		}

		// Delegates to PlayerDeployedArmiesResult, which receives the whole response rather than
		// one array, so its own lookup decides what ends up here.
		mPlayerDeployedArmies = new PlayerDeployedArmiesResult(jsonObject).mPlayerDeployedArmies;

		mTObj = JSONParsingUtil.getJSONObject(jsonObject, "player_guild");
		if (mTObj != null)
			mPlayerGuild = new GuildDetails(mTObj);
		else
			mPlayerGuild = null;

		mPlayerHasDailyReward = JSONParsingUtil.getBoolean(jsonObject, "player_has_daily_reward");

		mArray = JSONParsingUtil.getJSONArray(jsonObject, "player_items");
		// Like buildings, always a mutable ArrayList, empty when the key is absent.
		mPlayerItems = new ArrayList<PlayerItem>();
		if (mArray != null) {
			try {
				for (int mIndex = 0; mIndex < mArray.length(); ++mIndex)
					mPlayerItems.add(new PlayerItem(mArray.getJSONObject(mIndex)));
			} catch (JSONException mException) {
				mException.printStackTrace();
			}
		}

		mTObj = JSONParsingUtil.getJSONObject(jsonObject, "player_lockbox_event");
		if (mTObj != null)
			mPlayerLockboxEvent = new PlayerLockboxEvent(mTObj);
		else
			mPlayerLockboxEvent = null;

		mTObj = JSONParsingUtil.getJSONObject(jsonObject, "player_random_timed_reward");
		if (mTObj != null)
			mPlayerRandomTimedReward = new PlayerRandomTimedReward(mTObj);
		else
			mPlayerRandomTimedReward = null;

		mArray = JSONParsingUtil.getJSONArray(jsonObject, "player_resources");
		if (mArray != null) {
			mPlayerResources = new ArrayList<PlayerResource>();
			for (int mIndex = 0; mIndex < mArray.length(); ++mIndex) {
				// Here the try sits inside the loop, so a malformed resource is skipped and the
				// rest still load.
				try {
					mPlayerResources.add(new PlayerResource(mArray.getJSONObject(mIndex)));
				} catch (JSONException mException) {
					mException.printStackTrace();
				}
			}
		} else {
			mPlayerResources = Collections.emptyList();
		}

		mArray = JSONParsingUtil.getJSONArray(jsonObject, "player_techs");
		if (mArray != null) {
			mPlayerTechs = new ArrayList<PlayerTech>();
			try {
				for (int mIndex = 0; mIndex < mArray.length(); ++mIndex)
					mPlayerTechs.add(new PlayerTech(mArray.getJSONObject(mIndex)));
			} catch (JSONException mException) {
				mException.printStackTrace();
			}
		} else {
			mPlayerTechs = Collections.emptyList();
		}

		mArray = JSONParsingUtil.getJSONArray(jsonObject, "player_town_reserves");
		if (mArray != null) {
			mPlayerTownReserves = new ArrayList<PlayerTownReserves>();
			try {
				for (int mIndex = 0; mIndex < mArray.length(); ++mIndex)
					mPlayerTownReserves.add(new PlayerTownReserves(mArray.getJSONObject(mIndex)));
			} catch (JSONException mException) {
				mException.printStackTrace();
			}
		} else {
			mPlayerTownReserves = Collections.emptyList();
		}
		mArray = JSONParsingUtil.getJSONArray(jsonObject, "player_towns");
		if (mArray != null) {
			mPlayerTowns = new ArrayList<PlayerTown>();
			try {
				for (int mIndex = 0; mIndex < mArray.length(); ++mIndex)
					mPlayerTowns.add(new PlayerTown(mArray.getJSONObject(mIndex)));
			} catch (JSONException mException) {
				mException.printStackTrace();
			}
		} else {
			mPlayerTowns = Collections.emptyList();
		}

		mTObj = JSONParsingUtil.getJSONObject(jsonObject, "shared_game_properties");
		if (mTObj != null)
			mSharedGameProperties = new SharedGameProperty(mTObj);
		else
			mSharedGameProperties = null;

		// Stored as given rather than read from jsonObject, while the md5 beside it does come from
		// the response.
		mSharedGamePropertiesString = SharedGamePropertiesString;
		mSharedGamePropertiesMd5 = JSONParsingUtil.getString(jsonObject, "shared_game_properties_md5");
		mStaticDataToLoad = JSONParsingUtil.getString(jsonObject, "static_data_to_load");

		mArray = JSONParsingUtil.getJSONArray(jsonObject, "target_towns");
		if (mArray != null) {
			// Parsed with the same PlayerTown model as the player's own towns.
			mTargetTowns = new ArrayList<PlayerTown>();
			try {
				for (int mIndex = 0; mIndex < mArray.length(); ++mIndex)
					mTargetTowns.add(new PlayerTown(mArray.getJSONObject(mIndex)));
			} catch (JSONException mException) {
				mException.printStackTrace();
			}
		} else {
			mTargetTowns = Collections.emptyList();
		}

		// Like the other nested objects, uplink and world info stay null when their key is absent,
		// so readers must check before use.
		mTObj = JSONParsingUtil.getJSONObject(jsonObject, "uplink_info");
		if (mTObj != null)
			mUplinkInfo = new UplinkInfo(mTObj);
		else
			mUplinkInfo = null;

		mTObj = JSONParsingUtil.getJSONObject(jsonObject, "world_info");
		if (mTObj != null)
			mWorldInfo = new WorldInfo(mTObj);
		else
			mWorldInfo = null;
	}
}
