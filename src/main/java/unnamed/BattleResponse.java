package unnamed;

import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PvpInfoResponse;

import org.json.JSONObject;

/**
 * The answer to finalize_pvp_attack: the player's PvP state after the battle (the loadout armies,
 * their techs and the items, trophies and energy among them) and the battle's summary. Either is
 * null when the answer lacks it.
 */
public class BattleResponse {
    public final PvpInfoResponse playerState;
    public final BattleSummary summary;

    public BattleResponse(JSONObject json) {
        playerState = JsonParser.createObject(json, "player_state", PvpInfoResponse.class, true);
        summary = JsonParser.createObject(json, "summary", BattleSummary.class, true);
    }
}
