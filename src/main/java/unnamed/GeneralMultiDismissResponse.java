package unnamed;

import java.util.List;

import jp.talveren.warofnations.data.json.ClientPlayerGeneral;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.Loot;
import jp.talveren.warofnations.data.json.result.ReturnValue;

import org.json.JSONObject;

/**
 * The answer to dismiss_multi_general (GeneralsDismissDialog): the player's generals as they stand
 * after the dismissal, and the loot the dismissed generals gave.
 */
public class GeneralMultiDismissResponse extends ReturnValue {
    public final List generals; // List<ClientPlayerGeneral>
    public final List loot; // List<Loot>

    public GeneralMultiDismissResponse(JSONObject data) {
        super(data);
        this.generals = JsonParser.optObjectList(data, "player_generals", ClientPlayerGeneral.class);
        this.loot = JsonParser.optObjectList(data, "loot", Loot.class);
    }
}
