/*
 * Holds one donation entry parsed from JSON: an int id, a type string and a long quantity, each
 * read with a JsonParser opt helper.
 */
package jp.talveren.warofnations.data.json;

import java.io.Serializable;

import org.json.JSONObject;

public class DonationAmount implements Serializable {

    private static final long serialVersionUID = 2030936544576539813L;

    public final int donationId;
    public final String type;
    public final long quantity;

    public DonationAmount(JSONObject json) {
        donationId = JsonParser.optInt(json, "id");
        type = JsonParser.optString(json, "type");
        quantity = JsonParser.optLong(json, "quantity");
    }

}
