/*
 * RecyclerView adapter that lists filter option strings. Each row shows a checkbox (multi-select)
 * or a radio button (single-select), and selected rows have yellow text. Clicks change the
 * selected list and then call the refresh listener, which must be set before any click or
 * clearSelection. In single-select mode a click also writes the selection into the FilterData and
 * broadcasts it through EventManager as EVENT_UPDATE_FILTEREDCOMMANDER. Multi-select clicks change
 * only the local list, which callers read through getSelection.
 */
package jp.talveren.warofnations;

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

import unnamed.ColorIds2;
import unnamed.DrawableResources;
import unnamed.FilterData;
import unnamed.LayoutIds;
import unnamed.ViewIds2;

public class FilterGeneralUIDialogAdapter extends RecyclerView.Adapter {

   public TriggerFilterUIRefresh refreshListener;
   public List items = new ArrayList();
   /**
    * Holds item strings, matched with equals against entries of items; it starts as the list
    * object the FilterData returns.
    */
   public List selected = new ArrayList();
   /**
    * Chooses checkbox or radio rows; it comes from the constructor argument, not from the
    * FilterData's own flag.
    */
   public boolean multiSelect = true;
   public final Context context;
   public final FilterData filteredCommander;


   public FilterGeneralUIDialogAdapter(Context context, FilterData filteredCommander, List items, boolean multiSelect) {
      this.context = context;
      this.filteredCommander = filteredCommander;
      this.items = items;
      if(filteredCommander.isMultiSelect()) {
         this.selected = filteredCommander.getSelectedFilters();
      } else {
         this.selected = filteredCommander.getSelectedFilters();
      }

      this.multiSelect = multiSelect;
   }

   public void clearSelection() {
      List currentSelection = this.selected;
      if(currentSelection != null) {
         currentSelection.clear();
      }

      // Throws if setRefreshListener was never called. A null selection list is skipped, but the
      // refresh still runs.
      this.refreshListener.onRefresh();
   }

   /**
    * Returns a set copy, so duplicates collapse and the caller cannot change the adapter's list.
    */
   public HashSet getSelection() {
      return new HashSet(this.selected);
   }

   public final void broadcastFilteredCommander() {
      Bundle bundle = new Bundle();
      // Receivers must read the FilterData back using the FilterData class name as the key.
      bundle.putSerializable(FilterData.class.getName(), this.filteredCommander);
      EventManager.getInstance().dispatchEvent("EVENT_UPDATE_FILTEREDCOMMANDER", bundle);
   }

   /**
    * Each bind replaces the row's click listener, and the new listener captures this position.
    */
   public void bindView(FilterGeneralUIDialogAdapter.FilterItemViewHolder holder, final int position) {
      holder.nameText.setText((CharSequence)this.items.get(position));
      if(this.multiSelect) {
         holder.radioButton.setVisibility(View.GONE);
         holder.checkBox.setVisibility(View.VISIBLE);
         // Unselected rows get the normal checkbox and white text; selected rows get the checked
         // box and yellow text.
         if(!this.selected.contains(this.items.get(position))) {
            holder.checkBox.setImageDrawable(ResourcesCompat.getDrawable(this.context.getResources(), DrawableResources.checkbox_normal, null));
            holder.nameText.setTextColor(ResourcesCompat.getColor(this.context.getResources(), ColorIds2.white, null));
         } else {
            holder.checkBox.setImageDrawable(ResourcesCompat.getDrawable(this.context.getResources(), DrawableResources.checkbox_checked, null));
            holder.nameText.setTextColor(ResourcesCompat.getColor(this.context.getResources(), ColorIds2.yellow_primary, null));
         }

         holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Toggles membership of the item. The adapter does not notify itself of the change;
               // redrawing the rows is left to the refresh callback.
               if(!selected.contains(items.get(position))) {
                  selected.add((String)items.get(position));
               } else {
                  selected.remove(items.get(position));
               }

               refreshListener.onRefresh();
            }
         });
      } else {
         holder.radioButton.setVisibility(View.VISIBLE);
         holder.checkBox.setVisibility(View.GONE);
         if(!this.selected.contains(this.items.get(position))) {
            holder.radioButton.setImageDrawable(ResourcesCompat.getDrawable(this.context.getResources(), DrawableResources.radiobutton_normal, null));
            holder.nameText.setTextColor(ResourcesCompat.getColor(this.context.getResources(), ColorIds2.white, null));
         } else {
            holder.radioButton.setImageDrawable(ResourcesCompat.getDrawable(this.context.getResources(), DrawableResources.radiobutton_checked, null));
            holder.nameText.setTextColor(ResourcesCompat.getColor(this.context.getResources(), ColorIds2.yellow_primary, null));
         }

         holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Clicking the item that is already selected leaves the selection as it is, but the
               // refresh and the broadcast still happen.
               if(!selected.contains(items.get(position))) {
                  // Single selection: the new item replaces the previous one.
                  selected = new ArrayList();
                  selected.add((String)items.get(position));
               }

               refreshListener.onRefresh();
               if(filteredCommander.isMultiSelect()) {
                  // The FilterData receives a HashSet copy, not the adapter's list.
                  filteredCommander.setSelection(new HashSet(selected));
               } else {
                  filteredCommander.setSelection(new HashSet(selected));
               }

               broadcastFilteredCommander();
            }
         });
      }
   }

   @Override
   public FilterGeneralUIDialogAdapter.FilterItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // attachToRoot is false because RecyclerView attaches row views itself.
      View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.filter_ui_item, parent, false);
      return new FilterGeneralUIDialogAdapter.FilterItemViewHolder(view);
   }

   /**
    * Does not notify the RecyclerView; the caller must trigger the refresh.
    */
   public void setItems(List items) {
      this.items = items;
   }

   public void setRefreshListener(TriggerFilterUIRefresh refreshListener) {
      this.refreshListener = refreshListener;
   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // The cast holds because onCreateViewHolder only ever creates FilterItemViewHolder.
      this.bindView((FilterGeneralUIDialogAdapter.FilterItemViewHolder)holder, position);
   }

   public interface TriggerFilterUIRefresh {

      void onRefresh();
   }

   public class FilterItemViewHolder extends RecyclerView.ViewHolder {

      public final TextView nameText;
      public final ImageView checkBox;
      public final ImageView radioButton;


      public FilterItemViewHolder(View view) {
         super(view);
         this.nameText = view.findViewById(ViewIds2.filtername_textview);
         this.checkBox = view.findViewById(ViewIds2.checkbox);
         this.radioButton = view.findViewById(ViewIds2.radiobutton);
      }
   }
}
