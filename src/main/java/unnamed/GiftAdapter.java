package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import jp.talveren.warofnations.util.ItemHelper;

/**
 * The claimed guild gifts, one item cell (item id and quantity) per gift, in the order of the
 * array; a null array shows nothing until setGifts.
 */
public class GiftAdapter extends BaseAdapter {
    public final Fragment fragment;
    public SparseIntArray gifts;

    public GiftAdapter(Fragment fragment, SparseIntArray gifts) {
        this.fragment = fragment;
        this.gifts = gifts;
    }

    public void setGifts(SparseIntArray gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return gifts != null ? gifts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return gifts.keyAt(position);
    }

    @Override
    public long getItemId(int position) {
        return gifts.keyAt(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return ItemHelper.getDefaultItemCell(fragment.getActivity(), gifts.keyAt(position), gifts.valueAt(position));
    }
}
