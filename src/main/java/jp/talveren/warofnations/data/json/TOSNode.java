/*
 * Adds an event tier to a Stronghold parsed from the same JSON object, plus a comparator that
 * orders nodes by that tier.
 */
package jp.talveren.warofnations.data.json;

import java.util.Comparator;

import org.json.JSONObject;

public class TOSNode extends Stronghold {
    public final int eventEntityTier;

    /**
     * Sorts nodes by highest tier first. For tiers 1 and 3, compare gives 3 - 1 = 2, so the tier-3
     * node comes first.
     */
    public static class TOSNodeComparator implements Comparator<TOSNode> {
        @Override
        public int compare(TOSNode node1, TOSNode node2) {
            return node2.eventEntityTier - node1.eventEntityTier;
        }
    }

    public TOSNode(JSONObject json) {
        super(json);

        this.eventEntityTier = JsonParser.optInt(json, "event_entity_tier");
    }
}
