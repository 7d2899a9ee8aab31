/*
 * Lists the sort choices offered by the store, each holding the string resource id for its label.
 * It also offers array, list and ordinal-based lookups of all four.
 */
package jp.talveren.warofnations.dialog.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.StringIds;

public enum SortType {
    NONE(StringIds.sorttype_none),
    SERIES(StringIds.filtert_series),
    NAME(StringIds.filtert_name),
    BASELEVEL(StringIds.filtert_baselevel);
    
    /**
     * Filled by the static block after all constants exist, so for example key 3 maps to
     * BASELEVEL.
     */
    public static final Map<Integer, SortType> byOrdinal = new HashMap<Integer, SortType>();
    public final int resourceId;

    static {
        for (SortType value : values()) {
            byOrdinal.put(Integer.valueOf(value.ordinal()), value);
        }
    }

    private SortType(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Returns a new array on each call, in declaration order.
     */
    public static SortType[] getAll() {
        return new SortType[]{NONE, SERIES, NAME, BASELEVEL};
    }

    /**
     * Builds a new mutable list on each call, in declaration order, in the List form that
     * SortDropDown.setSortData takes.
     */
    public static List<SortType> toList() {
        List<SortType> list = new ArrayList<SortType>();
        list.add(NONE);
        list.add(SERIES);
        list.add(NAME);
        list.add(BASELEVEL);
        return list;
    }

    public int getResourceId() {
        return this.resourceId;
    }
}
