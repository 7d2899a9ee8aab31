/*
 * Places the held objects first and the keyed items after them. Each key is resolved through the
 * component registry on every getItem call.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import jp.talveren.warofnations.HCBaseApplication;

/**
 * List adapter for a set of held items followed by items looked up by their keys.
 */
abstract public class MixedItemAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    public final SparseArray objects = new SparseArray();
    public final SparseArray keys = new SparseArray();

    public MixedItemAdapter(Context context) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Both groups together; for example, 3 objects and 2 keys give 5 rows.
        return objects.size() + keys.size();
    }

    @Override
    public Object getItem(int position) {
        final int objectCount = objects.size();
        if (position < objectCount) {
            // objects.get looks up by key, so this matches the position only when the held objects
            // are stored under keys 0 to n-1.
            return objects.get(position);
        } else {
            // With 3 objects, position 4 reads the key at index 1 of keys.
            return HCBaseApplication.currentComponentRegistry().getItem(keys.keyAt(position - objectCount));
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
