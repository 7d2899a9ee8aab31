/*
 * Parses battle_reports into a list of PlayerBattle objects on top of the base ReturnValue fields.
 */
package jp.talveren.warofnations.data.json.result;

import java.util.List;

import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerBattle;

import org.json.JSONObject;

public class BattleReportsResult extends ReturnValue {

    public List battleReports;

    public BattleReportsResult(JSONObject json) {
        super(json);
        this.battleReports = JsonParser.optObjectList(json, "battle_reports", PlayerBattle.class);
    }
}
