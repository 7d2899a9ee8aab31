package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list handed in with setItems; a null list shows no rows. Callers call
 * notifyDataSetChanged after setItems.
 */
public abstract class ArrayAdapterBase extends BaseAdapter {
    public final Context context;
    public final LayoutInflater inflater;
    public List items = new ArrayList();

    public ArrayAdapterBase(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List items) {
        this.items = items != null ? items : new ArrayList();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
