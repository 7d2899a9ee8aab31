/*
 * Wraps the list parsed from the opponents key; opponents stays null when the source is null or
 * lacks that key.
 */
package jp.talveren.warofnations.data.json;

import java.util.List;

import org.json.JSONObject;

public class PvpOpponents {
    public List opponents;

    public PvpOpponents(JSONObject source) {
        if(source != null && source.has( "opponents" )) {
            opponents = JsonParser.optObjectList( source, "opponents", PvpOpponent.class );
        }
    }

    public List getOpponents() {
        return opponents;
    }
}
