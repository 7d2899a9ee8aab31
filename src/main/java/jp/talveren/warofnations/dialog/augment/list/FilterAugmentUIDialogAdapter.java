/*
 * Lists filter option names for a CommanderFilter, with checkboxes for multi-select or radio
 * buttons for single-select. The constructor takes the full name list and the starting selection,
 * reading that selection from the filter's remote store when the filter is enabled and from its
 * own set otherwise. Multi-select taps toggle an entry and only ask the refresh listener to
 * redraw; single-select taps replace the selection, redraw, write it back to the filter and
 * dispatch an "onAugmentsFiltered" event carrying the filter. setRefreshListener has to be called
 * before any tap or clearSelection, since both call the listener without a null check.
 */
package jp.talveren.warofnations.dialog.augment.list;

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

import unnamed.CommanderFilter;
import unnamed.LayoutIds;
import unnamed.DrawableResources;
import unnamed.ViewIds2;
import unnamed.ColorIds2;

public class FilterAugmentUIDialogAdapter extends RecyclerView.Adapter<FilterAugmentUIDialogAdapter.FilterViewHolder> {
    public final CommanderFilter filter;
    public final Context context;
    public List<String> allItems = new ArrayList<>();
    public List<String> selectedItems = new ArrayList<>();
    public boolean multiSelect = true;
    /**
     * Called after every selection change so the owner can redraw the list.
     */
    public FilterAugmentUIDialogAdapter.TriggerFilterUIRefresh refreshListener;

    public FilterAugmentUIDialogAdapter(Context context, CommanderFilter filter, List<String> selectedItems, boolean multiSelect) {
        this.context = context;
        this.filter = filter;
        // Despite the parameter name, this is the full list of option names to show.
        this.allItems = selectedItems;
        // The same isEnabled test picks where single-select choices are saved later, so load and
        // save use the same store.
        if (filter.isEnabled()) {
            this.selectedItems = filter.loadRemoteSelection();
        } else {
            this.selectedItems = filter.getSelected();
        }

        this.multiSelect = multiSelect;
    }

    /**
     * Only empties the list in place; the filter is not updated and no event is sent.
     */
    public void clearSelection() {
        if (selectedItems != null) {
            selectedItems.clear();
        }
        refreshListener.onFilterChanged();
    }

    /**
     * Returns a copy, so changes to the set do not reach the adapter's list.
     */
    public HashSet getSelectedSet() {
        return new HashSet<>(selectedItems);
    }

    public final void publishFilter() {
        Bundle args = new Bundle();
        // The filter travels in the event bundle keyed by its class name.
        args.putSerializable(CommanderFilter.class.getName(), filter);
        EventManager.getInstance().dispatchEvent("onAugmentsFiltered", args);
    }

    public void bindItem(FilterViewHolder filterUIHolder, int position) {
        filterUIHolder.nameText.setText(allItems.get(position));

        if (multiSelect) {
            ///disable radiobutton
            filterUIHolder.radioButton.setVisibility(View.GONE);

            //enable check box
            filterUIHolder.checkBox.setVisibility(View.VISIBLE);
            // Selection is matched by string equality against the option name at this position.
            if (selectedItems.contains(allItems.get(position))) {
                filterUIHolder.checkBox.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), DrawableResources.checkbox_checked, null));
                filterUIHolder.nameText.setTextColor(ResourcesCompat.getColor(context.getResources(), ColorIds2.yellow_primary, null));

            } else {
                filterUIHolder.checkBox.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), DrawableResources.checkbox_normal, null));
                filterUIHolder.nameText.setTextColor(ResourcesCompat.getColor(context.getResources(), ColorIds2.white, null));
            }

            // The listener captures the position of this binding; recycled holders are rebound and
            // get a fresh listener.
            filterUIHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Multi-select changes stay in selectedItems; this listener saves nothing to
                    // the filter and publishes nothing.
                    if (!selectedItems.contains(allItems.get(position))) {
                        selectedItems.add(allItems.get(position));
                    } else {
                        selectedItems.remove(allItems.get(position));
                    }

                    refreshListener.onFilterChanged();
                }
            });
        } else {
            //disable checkbox
            filterUIHolder.checkBox.setVisibility(View.GONE);

            //enable radiobutton
            filterUIHolder.radioButton.setVisibility(View.VISIBLE);
            if (selectedItems.contains(allItems.get(position))) {
                filterUIHolder.radioButton.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), DrawableResources.radiobutton_checked, null));
                filterUIHolder.nameText.setTextColor(ResourcesCompat.getColor(context.getResources(), ColorIds2.yellow_primary, null));
            } else {
                filterUIHolder.radioButton.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), DrawableResources.radiobutton_normal, null));
                filterUIHolder.nameText.setTextColor(ResourcesCompat.getColor(context.getResources(), ColorIds2.white, null));
            }

            filterUIHolder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the option already selected keeps the selection, but it is still
                    // saved and published again.
                    if (!selectedItems.contains(allItems.get(position))) {
                        // Assigns a new list instead of clearing the current one, so the list
                        // object previously held is left unchanged.
                        selectedItems = new ArrayList<>();
                        selectedItems.add(allItems.get(position));
                    }

                    refreshListener.onFilterChanged();
                    if (filter.isEnabled()) {
                        // The saved set is a copy of the selection, so later edits to the list do
                        // not change what the filter holds.
                        filter.saveSelection(new HashSet<>(selectedItems));
                    } else {
                        filter.setSelected(new HashSet<>(selectedItems));
                    }
                    publishFilter();
                }
            });

        }

    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.filter_ui_item, parent, false);

        return new FilterViewHolder(view);
    }

    public void setRefreshListener(FilterAugmentUIDialogAdapter.TriggerFilterUIRefresh refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public int getItemCount() {
        return allItems.size();
    }

    @Override
    public void onBindViewHolder(FilterViewHolder filterUIHolder, int position) {
        bindItem(filterUIHolder, position);
    }

    public interface TriggerFilterUIRefresh {
        void onFilterChanged();
    }


    /**
     * Non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final ImageView checkBox;
        public final ImageView radioButton;

        public FilterViewHolder(View view) {
            super(view);
            nameText = view.findViewById(ViewIds2.filtername_textview);
            checkBox = view.findViewById(ViewIds2.checkbox);
            radioButton = view.findViewById(ViewIds2.radiobutton);
        }
    }
}
