/*
 * Reads success and reason, then parses "player_augments" as PlayerAugment objects; LoginResult
 * passes in its whole login object.
 */
package jp.talveren.warofnations.data.json.result;

import java.util.List;

import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerAugment;

import org.json.JSONObject;

public class PlayerAugmentsResult extends ReturnValue {
    public final List<PlayerAugment> augments;

    public PlayerAugmentsResult(JSONObject jso) {
        super(jso);
        this.augments = JsonParser.optObjectList(jso, "player_augments", PlayerAugment.class);
    }
}
