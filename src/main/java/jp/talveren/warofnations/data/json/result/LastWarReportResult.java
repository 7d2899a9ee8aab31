/*
 * Builds a WDGuildWars from the reply's "last_war_report" object, or null when it is absent.
 */
package jp.talveren.warofnations.data.json.result;

import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.WDGuildWars;

import org.json.JSONObject;

public class LastWarReportResult extends ReturnValue {

	public final WDGuildWars lastWarReport;

	/**
	 * There is no explicit super call here, so ReturnValue's no-argument constructor runs instead
	 * of its JSON one.
	 */
	public LastWarReportResult(JSONObject json) {

		JSONObject report = JsonParser.optJSONObject(json, "last_war_report");
		if (report != null) {

			lastWarReport = new WDGuildWars(report);
		} else {
			lastWarReport = null;
		}
	}

}
