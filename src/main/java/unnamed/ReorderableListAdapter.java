package unnamed;

import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter whose item ids come from each item's index when setItems was last called.
 */
public abstract class ReorderableListAdapter extends BaseAdapter {
    public final int lastPosition = -1;
    public List items;
    public HashMap<Object, Integer> itemIndexMap = new HashMap<>();

    /**
     * @param list list of items to add
     */
    public ReorderableListAdapter(List list) {
        setItems(list);
    }

    /**
     * Hook for position changes; does nothing by default.
     *
     * @param newPosition the new position
     */
    public void onPositionChanged(int newPosition) {

    }

    /**
     * Swap two items
     *
     * @param i first position
     * @param j second position
     */
    public void swapItems(int i, int j) {
        // Nothing happens, not even a notify, unless both indices are below the size.
        if (i < items.size() && j < items.size()) {
            Object item = items.get(i);
            items.set(i, items.get(j));
            items.set(j, item);
            // itemIndexMap is left unchanged, so each item keeps its original id through swaps.
            notifyDataSetChanged();
        }
    }

    /**
     * Equal items share one map key and the later index wins. For example, [a, b, a] maps a to 2.
     */
    public void setItems(List items) {
        this.items = items;
        itemIndexMap.clear();
        for (int index = 0; index < items.size(); index++) {
            itemIndexMap.put(items.get(index), index);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Positions outside the map's range give -1.
        if (position < 0 || position >= itemIndexMap.size()) {
            return -1;
        }
        Object item = getItem(position);
        return itemIndexMap.get(item);
    }
}
