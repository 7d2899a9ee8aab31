/*
 * Parses the "wd_battle_reports" array into WDPlayerBattleReport objects and keeps them as the
 * battle reports list, with no presence check before parsing.
 */
package jp.talveren.warofnations.data.json.result;

import java.util.List;

import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.WDPlayerBattleReport;

import org.json.JSONObject;

public class WdBattleReportsResult extends ReturnValue {
    public final List<WDPlayerBattleReport> battleReports;

    public WdBattleReportsResult(JSONObject jsonResponse) {
        super(jsonResponse);
        this.battleReports = JsonParser.optObjectList(jsonResponse, "wd_battle_reports", WDPlayerBattleReport.class);
    }
}
