/*
 * Lists the store's filter choices, each tied to the string resource id used for its label, with a
 * lookup from ordinal back to constant.
 */
package jp.talveren.warofnations.dialog.store;

import java.util.HashMap;
import java.util.Map;

import unnamed.StringIds;

public enum FilterType {
    ALL(StringIds.all),
    OWNED(StringIds.owned),
    UNLOCKED(StringIds.unlocked),
    PURCHASABLE(StringIds.purchaseable);
    
    /**
     * Filled by the static block, so for example key 2 maps to UNLOCKED.
     */
    public static final Map byOrdinal = new HashMap<Integer, FilterType>();
    public final int resourceId;

    static {
        for (FilterType value : values()) {
            byOrdinal.put(Integer.valueOf(value.ordinal()), value);
        }
    }

    private FilterType(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Returns a new array on each call, in declaration order.
     */
    public static FilterType[] getAll() {
        return new FilterType[]{ALL, OWNED, UNLOCKED, PURCHASABLE};
    }

    public int getResourceId() {
        return this.resourceId;
    }
}
