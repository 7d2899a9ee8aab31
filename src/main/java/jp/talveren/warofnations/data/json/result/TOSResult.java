/*
 * Parses the "towers" list into TOSNode objects. The list is left null, and not handed to the
 * parser, when the response is null or has no "towers" key.
 */
package jp.talveren.warofnations.data.json.result;

import java.util.List;

import jp.talveren.warofnations.data.json.JsonParser;
import jp.talveren.warofnations.data.json.TOSNode;

import org.json.JSONObject;

public class TOSResult extends ReturnValue {
    public final List<TOSNode> towers;

    public TOSResult(JSONObject object) {
        super(object);
        if(object != null && object.has("towers")) {
            this.towers = JsonParser.optObjectList(object, "towers", TOSNode.class);
        } else {
            this.towers = null;
        }
    }
}
