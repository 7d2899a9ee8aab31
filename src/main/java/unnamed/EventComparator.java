package unnamed;

import java.util.Comparator;

import jp.talveren.warofnations.models.classinterface.DisplayOrder;

/**
 * Orders DisplayOrder entries (store tabs, store items, unit rows) by their display order, lowest
 * first.
 */
public class EventComparator implements Comparator<DisplayOrder> {

    @Override
    public int compare(DisplayOrder first, DisplayOrder second) {
        return Integer.compare(first.getDisplayOrder(), second.getDisplayOrder());
    }
}
