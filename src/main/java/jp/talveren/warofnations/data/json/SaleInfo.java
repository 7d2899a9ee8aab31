/*
 * Immutable sale record holding start and end dates and a discount value, all read from a
 * JSONObject through JsonParser helpers.
 */
package jp.talveren.warofnations.data.json;

import java.util.Date;

import org.json.JSONObject;

public class SaleInfo
{
    public final int discount;
    public final Date endDate;
    public final Date startDate;
    
    public SaleInfo(final JSONObject json) {
        this.startDate = JsonParser.optDate(json, "start_date");
        this.endDate = JsonParser.optDate(json, "end_date");
        this.discount = JsonParser.optInt(json, "discount");
    }
}
