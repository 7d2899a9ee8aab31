/*
 * Backs a RecyclerView with an in-memory list: getItemCount and getItem read it, and each bind
 * hands the item at that position to the holder. setItems and setSelected notify nothing, so
 * callers refresh the view themselves, for example through refresh.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class ObjectListAdapter extends RecyclerView.Adapter {

    /**
     * Holders given to this adapter must extend this class, because onBindViewHolder casts to it.
     */
    public abstract static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(Object item);
    }
    public final List items = new ArrayList();
    /** The position setSelected chose last, or -1. */
    public int selectedPosition = -1;

    public void bindItem(BaseViewHolder viewHolder, int position) {
        viewHolder.bind(getItem(position));
    }

    public void setItems(List newItems) {
        // Clears and refills under the list's own lock; a null argument leaves the list empty.
        synchronized (items) {
            items.clear();
            if (newItems != null) {
                items.addAll(newItems);
            }
        }
    }

    public void setSelected(int position) {
        selectedPosition = position;
    }

    /** Rebinds every cell, after the items or what they show changed. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    public Object getItem(int position) {
        // A negative or too-large position returns null, so bind can receive null.
        if (items == null || position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }
}
