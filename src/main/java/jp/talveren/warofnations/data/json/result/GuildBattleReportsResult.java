/*
 * Collects the reply's "guild_battle_reports" entries as GuildBattleReport objects after
 * ReturnValue reads the common fields.
 */
package jp.talveren.warofnations.data.json.result;

import java.util.List;

import jp.talveren.warofnations.data.json.GuildBattleReport;
import jp.talveren.warofnations.data.json.JsonParser;

import org.json.JSONObject;

public class GuildBattleReportsResult extends ReturnValue {
	public GuildBattleReportsResult(JSONObject json) {
		super(json);

		guildBattleReports = JsonParser.optObjectList(json, "guild_battle_reports", GuildBattleReport.class);
	}

	/**
	 * This is a raw List whose elements are GuildBattleReport instances.
	 */
	public final List guildBattleReports;

}
