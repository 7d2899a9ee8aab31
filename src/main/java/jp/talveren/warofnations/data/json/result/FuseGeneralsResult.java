/*
 * Parses the result of fusing generals: the fused general, built through createObject, and the
 * refreshed list of ClientPlayerGeneral objects.
 */
package jp.talveren.warofnations.data.json.result;

import java.util.List;

import jp.talveren.warofnations.data.json.ClientPlayerGeneral;
import jp.talveren.warofnations.data.json.JsonParser;

import org.json.JSONObject;

public class FuseGeneralsResult extends ReturnValue {

    public final ClientPlayerGeneral fusedGeneral;
    public final List                playerGenerals; // List<ClientPlayerGeneral>

    public FuseGeneralsResult(JSONObject data) {
        super(data);

        this.fusedGeneral = JsonParser.createObject(data, "fused_general", ClientPlayerGeneral.class, true);
        this.playerGenerals = JsonParser.optObjectList(data, "player_generals", ClientPlayerGeneral.class);
    }
}
