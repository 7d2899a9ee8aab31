/*
 * Parses the SaleInfo reply. Sale data is read only when the base class reports success.
 */
package jp.talveren.warofnations.data.json.result;

import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.SaleInfo;

import org.json.JSONObject;

/*
 * Return type for the SaleInfo command
 */
public class SaleInfoResult extends ReturnValue {
    public final SaleInfo saleInfo;

    public SaleInfoResult(JSONObject jso) {
        super(jso);

        // Relies on super(jso) having set success. When it is true, SaleInfo is built even if
        // "sale_info" is missing, so it may receive null.
        if (success) {
            this.saleInfo = new SaleInfo(JsonParser.optJSONObject(jso, "sale_info"));
        } else {
            this.saleInfo = null;
        }
    }

}
