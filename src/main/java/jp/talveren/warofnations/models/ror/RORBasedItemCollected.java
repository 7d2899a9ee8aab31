/*
 * Holds counts for item numbers 1 to 16 in nullable Long fields, filled either by LoganSquare
 * through its JSON mapper or from an org.json JSONObject through the second constructor. asArray
 * turns the sixteen fields into a long array indexed by item number, with valueOrZero turning each
 * missing count into 0.
 */
package jp.talveren.warofnations.models.ror;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

import jp.talveren.warofnations.data.json.JsonParser;

import org.json.JSONObject;

@JsonObject
public class RORBasedItemCollected implements Serializable {

    public Long item1;
    public Long item2;
    public Long item3;
    public Long item4;
    public Long item5;
    public Long item6;
    public Long item7;
    public Long item8;
    public Long item9;
    public Long item10;
    public Long item11;
    public Long item12;
    public Long item13;
    public Long item14;
    public Long item15;
    public Long item16;

    /**
     * The JSON mapper creates an empty instance with this constructor and then sets the fields.
     */
    public RORBasedItemCollected() {
    }

    /** Reads the counts under the keys "1" to "16", as the generated mapper does (RORBasedToken). */
    public RORBasedItemCollected(JSONObject json) {
        // JsonParser here is the project's helper class, not Jackson's parser; each key from "1"
        // to "16" feeds the field with the same number.
        item1 = JsonParser.optLong(json, "1");
        item2 = JsonParser.optLong(json, "2");
        item3 = JsonParser.optLong(json, "3");
        item4 = JsonParser.optLong(json, "4");
        item5 = JsonParser.optLong(json, "5");
        item6 = JsonParser.optLong(json, "6");
        item7 = JsonParser.optLong(json, "7");
        item8 = JsonParser.optLong(json, "8");
        item9 = JsonParser.optLong(json, "9");
        item10 = JsonParser.optLong(json, "10");
        item11 = JsonParser.optLong(json, "11");
        item12 = JsonParser.optLong(json, "12");
        item13 = JsonParser.optLong(json, "13");
        item14 = JsonParser.optLong(json, "14");
        item15 = JsonParser.optLong(json, "15");
        item16 = JsonParser.optLong(json, "16");
    }

    /** Counts indexed by item number; index 0 is unused. */
    public long[] asArray() {
        // Length 17 makes the item number the index; for example item3 = 5 with all other fields
        // null gives results[3] = 5 and 0 in every other slot, including the unused slot 0.
        long[] results = new long[17];
        results[1] = valueOrZero(item1);
        results[2] = valueOrZero(item2);
        results[3] = valueOrZero(item3);
        results[4] = valueOrZero(item4);
        results[5] = valueOrZero(item5);
        results[6] = valueOrZero(item6);
        results[7] = valueOrZero(item7);
        results[8] = valueOrZero(item8);
        results[9] = valueOrZero(item9);
        results[10] = valueOrZero(item10);
        results[11] = valueOrZero(item11);
        results[12] = valueOrZero(item12);
        results[13] = valueOrZero(item13);
        results[14] = valueOrZero(item14);
        results[15] = valueOrZero(item15);
        results[16] = valueOrZero(item16);
        return results;
    }

    public final long valueOrZero(Long value) {
        return value != null ? value : 0L;
    }
}
