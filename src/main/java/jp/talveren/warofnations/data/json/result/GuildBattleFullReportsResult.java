/*
 * Parses the reply's "guild_battle_reports" array through JsonParser.optObjectList.
 */
package jp.talveren.warofnations.data.json.result;

import java.util.List;

import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerBattle;

import org.json.JSONObject;

public class GuildBattleFullReportsResult extends ReturnValue {

	public List guildBattleReports;

	public GuildBattleFullReportsResult(JSONObject json) {
		super(json);

		// This is the same key that GuildBattleReportsResult reads, but here each entry becomes a
		// PlayerBattle.
		guildBattleReports = JsonParser.optObjectList(json, "guild_battle_reports", PlayerBattle.class);

	}

}
