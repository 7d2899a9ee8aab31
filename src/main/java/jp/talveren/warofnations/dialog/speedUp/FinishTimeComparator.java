/*
 * Sorts store items by ascending display order. compare casts both raw arguments to StoreItemModel
 * and passes them to compareByFinishTime, so a list holding any other type throws
 * ClassCastException.
 */
package jp.talveren.warofnations.dialog.speedUp;

import java.util.Comparator;

import jp.talveren.warofnations.models.store.StoreItemModel;

public class FinishTimeComparator implements Comparator {

    public final QueueLoadTask owner;

    public FinishTimeComparator(QueueLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object i1, Object i2) {
        return compareByFinishTime((StoreItemModel) i1, (StoreItemModel) i2);
    }

    //Orders items with a lower display order first.
    public int compareByFinishTime(StoreItemModel i1, StoreItemModel i2) {
        return (i1.getDisplayOrder() - i2.getDisplayOrder());
    }

}
