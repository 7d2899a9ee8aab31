/*
 * RecyclerView adapter for a filter dialog that lists option strings in multi-select (checkbox) or
 * single-select (radio) mode. The initial selection comes from the CommanderFilter: the remote
 * selection if the filter is enabled, else its local selection. Checkbox taps toggle the item in
 * selected and ask the refresh listener to redraw. Radio taps replace the selection with the
 * tapped item, write it back to the filter and broadcast EVENT_UPDATE_FILTEREDCOMMANDER carrying
 * the filter. refreshListener must be set before any tap or clearSelection call.
 */
package jp.talveren.warofnations.ui.commanderbatchtraining;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import jp.talveren.warofnations.EventManager;

import unnamed.ColorIds2;
import unnamed.CommanderFilter;
import unnamed.DrawableResources;
import unnamed.LayoutIds;
import unnamed.ViewIds2;

public class FilterUIDialogAdapter extends RecyclerView.Adapter<FilterUIDialogAdapter.FilterViewHolder> {
    public final Context context;
    public final CommanderFilter filter;
    public List<String> items = new ArrayList();
    /**
     * The constructor always overwrites this default.
     */
    public boolean multiSelect = true;
    public TriggerFilterUIRefresh refreshListener;
    /**
     * Strings currently chosen, compared against items with contains.
     */
    public List<String> selected = new ArrayList();

    public FilterUIDialogAdapter(Context context, CommanderFilter filter, List<String> items, boolean multiSelect) {
        this.context = context;
        this.filter = filter;
        this.items = items;
        if (filter.isEnabled()) {
            this.selected = filter.loadRemoteSelection();
        } else {
            this.selected = filter.getSelected();
        }
        this.multiSelect = multiSelect;
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public final ImageView checkbox;
        public final TextView nameText;
        public final ImageView radioButton;

        public FilterViewHolder(View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(ViewIds2.filtername_textview);
            this.checkbox = itemView.findViewById(ViewIds2.checkbox);
            this.radioButton = itemView.findViewById(ViewIds2.radiobutton);
        }
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.filter_ui_item, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * position is captured at bind time, and each tap looks up the item at that index in items.
     */
    public void bindItem(FilterViewHolder holder, final int position) {
        final FilterViewHolder viewHolder = holder;
        viewHolder.nameText.setText(this.items.get(position));
        if (this.multiSelect) {
            viewHolder.radioButton.setVisibility(View.GONE);
            viewHolder.checkbox.setVisibility(View.VISIBLE);
            if (this.selected.contains(this.items.get(position))) {
                viewHolder.checkbox.setImageDrawable(ResourcesCompat.getDrawable(this.context.getResources(), DrawableResources.checkbox_checked, null));
                viewHolder.nameText.setTextColor(ResourcesCompat.getColor(this.context.getResources(), ColorIds2.yellow_primary, null));
            } else {
                viewHolder.checkbox.setImageDrawable(ResourcesCompat.getDrawable(this.context.getResources(), DrawableResources.checkbox_normal, null));
                viewHolder.nameText.setTextColor(ResourcesCompat.getColor(this.context.getResources(), ColorIds2.white, null));
            }
            viewHolder.checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggle: for example, with selected [A, B], tapping B leaves [A]. Only the
                    // dialog is refreshed. In this mode the filter is not written and no event is
                    // sent.
                    if (!FilterUIDialogAdapter.this.selected.contains(FilterUIDialogAdapter.this.items.get(position))) {
                        FilterUIDialogAdapter.this.selected.add(FilterUIDialogAdapter.this.items.get(position));
                    } else {
                        FilterUIDialogAdapter.this.selected.remove(FilterUIDialogAdapter.this.items.get(position));
                    }
                    FilterUIDialogAdapter.this.refreshListener.onRefresh();
                }
            });
            // Checkbox mode stops here, so the radio setup below never applies to it.
            return;
        }
        viewHolder.radioButton.setVisibility(View.VISIBLE);
        viewHolder.checkbox.setVisibility(View.GONE);
        if (this.selected.contains(this.items.get(position))) {
            viewHolder.radioButton.setImageDrawable(ResourcesCompat.getDrawable(this.context.getResources(), DrawableResources.radiobutton_checked, null));
            viewHolder.nameText.setTextColor(ResourcesCompat.getColor(this.context.getResources(), ColorIds2.yellow_primary, null));
        } else {
            viewHolder.radioButton.setImageDrawable(ResourcesCompat.getDrawable(this.context.getResources(), DrawableResources.radiobutton_normal, null));
            viewHolder.nameText.setTextColor(ResourcesCompat.getColor(this.context.getResources(), ColorIds2.white, null));
        }
        viewHolder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the item already selected leaves the selection unchanged. Tapping
                // another item gives a fresh list holding only that item, so [A] becomes [B].
                if (!FilterUIDialogAdapter.this.selected.contains(FilterUIDialogAdapter.this.items.get(position))) {
                    FilterUIDialogAdapter filterUIDialogAdapter = FilterUIDialogAdapter.this;
                    // A new list is assigned rather than the old one cleared, so the list object
                    // previously held stays as it was.
                    filterUIDialogAdapter.selected = new ArrayList();
                    FilterUIDialogAdapter.this.selected.add(FilterUIDialogAdapter.this.items.get(position));
                }
                FilterUIDialogAdapter.this.refreshListener.onRefresh();
                // The choice is saved the same way the initial selection was loaded: remote when
                // the filter is enabled, local otherwise. Both receive a HashSet copy.
                if (FilterUIDialogAdapter.this.filter.isEnabled()) {
                    FilterUIDialogAdapter.this.filter.saveSelection(new HashSet(FilterUIDialogAdapter.this.selected));
                } else {
                    FilterUIDialogAdapter.this.filter.setSelected(new HashSet(FilterUIDialogAdapter.this.selected));
                }
                FilterUIDialogAdapter.this.broadcastFilterUpdate();
            }
        });
    }

    private void broadcastFilterUpdate() {
        Bundle dispatch = new Bundle();
        // The filter travels in the bundle under its class name as the key, which receivers use to
        // read it back.
        dispatch.putSerializable(CommanderFilter.class.getName(), this.filter);
        EventManager.getInstance().dispatchEvent("EVENT_UPDATE_FILTEREDCOMMANDER", dispatch);
    }

    public HashSet<String> getSelectedSet() {
        // A copy, so changes by the caller do not affect the adapter's selection.
        return new HashSet<>(this.selected);
    }

    /**
     * Clears in place and redraws, but neither writes to the filter nor broadcasts.
     */
    public void clearSelection() {
        List<String> list = this.selected;
        if (list != null) {
            list.clear();
        }
        this.refreshListener.onRefresh();
    }

    @Override
    public int getItemCount() {
        // Assumes items is non-null.
        return this.items.size();
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setRefreshListener(TriggerFilterUIRefresh refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface TriggerFilterUIRefresh {
        void onRefresh();
    }
}
