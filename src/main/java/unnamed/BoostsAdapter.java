/*
 * Fills a RecyclerView with boost rows: setItems sorts and stores the list, onCreateViewHolder
 * inflates a row layout, and onBindViewHolder hands the boost at that position to the holder's
 * bind. The item count comes from the stored list, so a null list shows no rows.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public class BoostsAdapter extends RecyclerView.Adapter<BoostsAdapter.BoostViewHolder> {
    public final LayoutInflater inflater;
    public List<Boost> items;

    public static class BoostViewHolder extends RecyclerView.ViewHolder {
        public TextView boostNameView;
        public TextView permanentBoostView;
        public TextView temporaryBoostView;

        public BoostViewHolder(View view) {
            super(view);
            this.boostNameView = (TextView) view.findViewById(ViewIds2.boost_name_textview);
            this.permanentBoostView = (TextView) view.findViewById(ViewIds2.permanent_boost_textview);
            this.temporaryBoostView = (TextView) view.findViewById(ViewIds2.temporary_boost_textview);
        }

        /**
         * Zero-valued parts get null text so a recycled row shows nothing left over there; for
         * example, a boost with permanent 5 and temporary 0 fills only the permanent label.
         */
        public void bind(Boost boost) {
            TextView textView = this.boostNameView;
            textView.setText(boost.name + ": ");
            if (boost.getPermanentValue() != 0.0f) {
                this.permanentBoostView.setText(boost.getPermanentText());
            } else {
                this.permanentBoostView.setText(null);
            }
            if (boost.getTemporaryValue() != 0.0f) {
                this.temporaryBoostView.setText(boost.getTemporaryText());
            } else {
                this.temporaryBoostView.setText(null);
            }
        }
    }

    public BoostsAdapter(Context context) {
        // The string is the layout inflater service name, so the cast to LayoutInflater holds.
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    public void bindBoost(BoostViewHolder boostViewHolder, int i) {
        boostViewHolder.bind(this.items.get(i));
    }

    @Override
    public BoostViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new BoostViewHolder(this.inflater.inflate(LayoutIds.boosts_panel_cell, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        List<Boost> list = this.items;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public void onBindViewHolder(BoostViewHolder boostViewHolder, int i) {
        bindBoost(boostViewHolder, i);
    }

    public void setItems(List<Boost> list) {
        this.items = list;
        if (list != null) {
            // Sorting happens in place by the boosts' natural order, so the caller's list is
            // reordered too.
            Collections.sort(list);
        }
        k();
    }
}
