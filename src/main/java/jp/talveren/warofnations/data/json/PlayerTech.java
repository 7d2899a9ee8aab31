/*
 * Pairs a player's tech row id with the tech id it refers to, both read from a JSON object.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;

import org.json.JSONObject;

public class PlayerTech implements Serializable {
    private static final long serialVersionUID = -5624313299892745087L;

    public final long playerTechId;
    public final int techId;

    public PlayerTech( JSONObject source ) {
        playerTechId = JsonParser.optLong( source, "id" );
        techId = JsonParser.optInt( source, "tech_id" );
    }
}
