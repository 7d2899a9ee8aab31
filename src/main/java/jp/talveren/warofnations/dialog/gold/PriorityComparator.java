/*
 * Orders ProductBonuses entries by their product's display order, smallest first, and is used to
 * sort each gold store tab's list.
 */
package jp.talveren.warofnations.dialog.gold;

import java.util.Comparator;

import unnamed.ProductBonuses;

/**
 * Compare two ProductBonuses using their wrapped products' priorities.
 */
public class PriorityComparator implements Comparator {
    public final TabDataLoadAgent agent;

    public PriorityComparator(TabDataLoadAgent agent) {
        this.agent = agent;
    }

    public int compare(ProductBonuses productBonuses, ProductBonuses other) {
        // The subtraction gives the sign: display orders 2 and 5 return -3, so the first entry
        // sorts ahead.
        return productBonuses.product.displayOrder - other.product.displayOrder;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // The raw Comparator interface passes Objects, so both are cast and handed to the typed
        // overload.
        return compare((ProductBonuses) o1, (ProductBonuses) o2);
    }
}
