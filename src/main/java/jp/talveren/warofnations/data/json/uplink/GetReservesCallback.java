/*
 * Reads the town reserves from a reserves callback. When they parse to a non-null object,
 * execute() hands them to the data store with the flag set to true; otherwise it does nothing.
 */
package jp.talveren.warofnations.data.json.uplink;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.PlayerTownReserves;

import org.json.JSONObject;

public class GetReservesCallback extends Callback {
    public final PlayerTownReserves townReserves;

    public GetReservesCallback(JSONObject jsonObject) {
        super(jsonObject);
        this.townReserves = JsonParser.optObject(jsonObject, "player_town_reserves", PlayerTownReserves.class);
    }

    @Override
    public void execute() {
        if (townReserves != null)
            HCApplication.getDataStore().updateReserves(townReserves, true);
    }

}
