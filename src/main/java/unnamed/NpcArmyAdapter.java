/*
 * Backs a list view of army entries, each an android Pair of a name and a quantity, in a list that
 * can be swapped at any time. Cells are recycled, and a holder stored in each cell's tag caches
 * its two text views.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class NpcArmyAdapter extends BaseAdapter {
   public final LayoutInflater inflater;
   public List items;

   public NpcArmyAdapter(Context context) {
      this.inflater = (LayoutInflater)context.getSystemService("layout_inflater");
      // Until setItems runs, getCount reports zero and getItem returns null.
      this.items = null;
   }

   public void setItems(List items) {
      this.items = items;
      this.notifyDataSetChanged();
   }

   public int getCount() {
      return this.items == null ? 0 : this.items.size();
   }

   /**
    * Positions at or past the end return null rather than throwing.
    */
   public Object getItem(int position) {
      return this.items != null && position < this.items.size() ? this.items.get(position) : null;
   }

   public long getItemId(int position) {
      return (long)position;
   }

   public View getView(int position, View cell, ViewGroup parent) {
      NpcArmyAdapter.NpcArmyViewHolder views;
      // A cell is inflated only when no recycled one is offered; recycled cells carry their holder
      // in the tag.
      if (cell == null) {
         views = new NpcArmyAdapter.NpcArmyViewHolder();
         cell = this.inflater.inflate(LayoutIds.army_info_npc_cell, parent, false);
         views.nameText = cell.findViewById(ViewIds2.name_textview);
         views.quantityText = cell.findViewById(ViewIds2.quantity_textview);
         cell.setTag(views);
      } else {
         views = (NpcArmyAdapter.NpcArmyViewHolder)cell.getTag();
      }

      // Items must be android Pairs whose first value is a CharSequence; the second is shown
      // through String.valueOf, so a null quantity prints as the word null.
      Pair item = (Pair)this.items.get(position);
      views.nameText.setText((CharSequence)item.first);
      views.quantityText.setText(String.valueOf(item.second));
      return cell;
   }

   public class NpcArmyViewHolder {
      public TextView nameText;
      public TextView quantityText;
   }
}
