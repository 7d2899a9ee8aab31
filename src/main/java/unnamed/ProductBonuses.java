/*
 * Wraps one CommerceProduct and reads two maps of integer ids to amounts from its JSON fields.
 * Each map is parsed on first access and cached. combine sums both maps per key. Instances sort by
 * ascending displayOrder.
 */
package unnamed;

import android.util.SparseIntArray;

import jp.talveren.warofnations.data.databaserow.CommerceProduct;
import jp.talveren.warofnations.data.json.JsonParser;

public class ProductBonuses implements Comparable {
    public final CommerceProduct product;
    public SparseIntArray effects;
    public SparseIntArray bonuses;

    public ProductBonuses(CommerceProduct product) {
        this.product = product;
    }

    /**
     * append replaces the value when the key already exists, so adding the old value first gives a
     * sum. For example, {7:2} merged with {7:3} gives {7:5}. With addToExisting false, the source
     * value simply overwrites.
     */
    public final void mergeInto(SparseIntArray destination, SparseIntArray source, boolean addToExisting) {
        for (int i = 0; i < source.size(); i++) {
            if (addToExisting) {
                if (destination.indexOfKey(source.keyAt(i)) < 0) {
                    destination.append(source.keyAt(i), source.valueAt(i));
                } else {
                    int nextValue = destination.get(source.keyAt(i)) + source.valueAt(i);
                    destination.append(source.keyAt(i), nextValue);
                }
            } else {
                destination.append(source.keyAt(i), source.valueAt(i));
            }
        }
    }

    public int compareByPriority(ProductBonuses object) {
        // Ascending: a displayOrder of 1 sorts before 4.
        return this.product.displayOrder - object.product.displayOrder;
    }

    @Override
    public int compareTo(Object object) {
        return compareByPriority((ProductBonuses) object);
    }

    /**
     * Builds a new array on each call, so changing the result leaves the cached maps untouched.
     */
    public SparseIntArray combine() {
        SparseIntArray combinedBonuses = new SparseIntArray();

        mergeInto(combinedBonuses, getEffects(), true);
        mergeInto(combinedBonuses, getBonuses(), true);
        return combinedBonuses;
    }

    public SparseIntArray getBonuses() {
        // If parsing returns null, an empty array is cached so the field is not parsed again.
        if (bonuses == null) {
            bonuses = JsonParser.parseSparseIntArray(product.guildGiftBundleJson);
            if (bonuses == null) {
                bonuses = new SparseIntArray();
            }
        }
        return bonuses;
    }

    public SparseIntArray getEffects() {
        if (effects == null) {
            effects = JsonParser.parseSparseIntArray(product.itemBundleJson);
            if (effects == null) {
                effects = new SparseIntArray();
            }
        }
        return effects;
    }

    /**
     * Builds the full combined map just to test it, so both JSON fields get parsed if they have
     * not been already.
     */
    public boolean isEmpty() {
        return combine().size() == 0;
    }
}
