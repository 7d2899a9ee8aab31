/*
 * Splits armies heading toward the player into two lists, allies and enemies, each parsed as
 * IncomingArmy objects from the matching key.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class Incoming implements Serializable {

    private static final long serialVersionUID = -3914183548744973500L;

    public final List allies;
    public final List enemies;

    public Incoming(JSONObject jsonObject) {
        allies = JsonParser.optObjectList(jsonObject, "allies", IncomingArmy.class);
        enemies = JsonParser.optObjectList(jsonObject, "enemies", IncomingArmy.class);
    }

}
