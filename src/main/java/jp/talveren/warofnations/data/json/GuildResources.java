/*
 * Keeps a guild's resource amounts as a list plus an index from resource id to amount, and answers
 * lookups by id or by resource type. Either construction path, the JSON constructor or the
 * LoganSquare mapper followed by rebuildIndex, must leave both views describing the same entries.
 */
package jp.talveren.warofnations.data.json;

import android.util.SparseArray;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Per-guild view of the resources they have acquired, indexed by resource id.
 */
@JsonObject
public class GuildResources implements Serializable {

    private static final long serialVersionUID = -5316622450234189293L;

    public List resourcesAmounts;
    /**
     * Transient, so Java serialization never writes it; readResolve rebuilds it after
     * deserialization.
     */
    public final transient SparseArray resourcesById = new SparseArray();

    public GuildResources() {
        resourcesAmounts = Collections.EMPTY_LIST;
    }

    public GuildResources(JSONObject json) {
        resourcesAmounts = JsonParser.optObjectList(json, "resources_amounts", ResourcesAmount.class);
        for (ResourcesAmount resource : (List<ResourcesAmount>) resourcesAmounts)
            resourcesById.put(resource.resourceId, resource);
    }

    public ResourcesAmount getResourceAmount(int id) {
        return (ResourcesAmount) resourcesById.get(id);
    }

    /**
     * Linear scan that returns a new list, empty when no entry has a matching resourceType.
     */
    public List<ResourcesAmount> getAmountsByName(String name) {
        List<ResourcesAmount> result = new ArrayList<>();
        for (ResourcesAmount amount : (List<ResourcesAmount>) resourcesAmounts) {
            if (amount.resourceType.equals(name))
                result.add(amount);
        }
        return result;
    }

    public long getAmount(int id) {
        ResourcesAmount resource = getResourceAmount(id);
        // An unknown id yields 0 rather than null.
        return resource == null ? 0L : resource.quantity;
    }

    /**
     * Rebuild the id => resource mapping from resourcesAmounts. This is used
     * by the JsonObject parsing mechanism.
     */
    public void rebuildIndex() {
        if (resourcesAmounts == null) resourcesAmounts = Collections.EMPTY_LIST;
        // Entries are added over any already present. If two entries share a resourceId, the later
        // one replaces the earlier in the index while both stay in the list.
        for (ResourcesAmount resource : (List<ResourcesAmount>) resourcesAmounts)
            resourcesById.put(resource.resourceId, resource);
    }

    /**
     * Deserialization does not run field initializers, so the final transient resourcesById would
     * be null. Building a fresh instance through the constructor restores an empty index, which
     * rebuildIndex then fills.
     */
    private Object readResolve() {
        GuildResources copy = new GuildResources();
        copy.resourcesAmounts = resourcesAmounts;
        copy.rebuildIndex();
        return copy;
    }

}
