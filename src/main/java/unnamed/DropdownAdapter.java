/*
 * Shows dropdown items in a RecyclerView, one inflated cell per row. Every row's view holder
 * shares the click listener given to the adapter. Binding puts the item's text on the label, sets
 * the selector background and stores the item in the view's tag, so the shared listener can read
 * the clicked item from the view it receives.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class DropdownAdapter extends ObjectListAdapter {
    public final LayoutInflater inflater;
    public final View.OnClickListener listener;

    public DropdownAdapter(final Context context, final View.OnClickListener listener) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public void bindItem(final DropdownViewHolder dropdownViewHolder, final int n) {
        super.bindItem((BaseViewHolder)dropdownViewHolder, n);
        dropdownViewHolder.label.setText(((DropdownItem)this.getItem(n)).text);
        dropdownViewHolder.itemView.setBackgroundResource(DrawableResources.dropdown_selector);
        dropdownViewHolder.itemView.setTag(this.getItem(n));
    }

    /**
     * Both binding paths lead into the typed bindItem, which casts the holder and throws
     * ClassCastException if it is not a DropdownViewHolder.
     */
    @Override
    public void bindItem(BaseViewHolder holder, int pos) {
        bindItem((DropdownViewHolder) holder, pos);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int n) {
        this.bindItem((DropdownViewHolder)viewHolder, n);
    }

    @Override
    public DropdownViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        return new DropdownViewHolder(this.inflater.inflate(LayoutIds.dropdown_cell, viewGroup, false), this.listener);
    }

    public class DropdownViewHolder extends ObjectListAdapter.BaseViewHolder
    {
        public final TextView label;
        
        public DropdownViewHolder(final View view, final View.OnClickListener onClickListener) {
            super(view);
            this.itemView.setOnClickListener(onClickListener);
            this.label = view.findViewById(ViewIds2.selector_text);
        }

        /**
         * Left empty, so bind adds nothing to what the adapter's bindItem already sets.
         */
        public void bindDropdownItem(final DropdownItem dropdownItem) {
        }
        
        @Override
        public void bind(final Object o) {
            this.bindDropdownItem((DropdownItem)o);
        }
    }
}
