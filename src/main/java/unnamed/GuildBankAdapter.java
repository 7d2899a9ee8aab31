/*
 * Feeds a RecyclerView grid with guild bank contents: setAmounts splits the incoming amounts into
 * resource and item sparse arrays keyed by id, and the cell count is the sum of both sizes.
 * Positions below the resource count are bound as resources through a fixed position-to-id switch,
 * and later positions as items found by key order in the item array through getItem. Images, names
 * and resource types come from the current component registry. Cells that match nothing stay in
 * place but are hidden.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.databaserow.ResourceType;
import jp.talveren.warofnations.data.json.ResourcesAmount;
import jp.talveren.warofnations.ui.HCAsyncImageView;

/**
 * Populates the cells of the guild bank grid.
 */
public class GuildBankAdapter extends RecyclerView.Adapter<GuildBankAdapter.CellViewHolder> {

    public final LayoutInflater inflater;
    /**
     * Keyed by resource id; its size decides where item positions begin.
     */
    public final SparseArray<Double> resourceAmounts = new SparseArray<>();
    /**
     * Keyed by item id; SparseArray keeps keys in ascending order, so item cells follow id order,
     * not list order.
     */
    public final SparseArray<Double> itemAmounts = new SparseArray<>();

    public GuildBankAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public CellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(LayoutIds.guild_bank_cell, parent, false);
        return new CellViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CellViewHolder holder, int position) {
        bindCell(holder, position);
    }

    /**
     * Updates the cells based on the data in the given list.
     */
    public void setAmounts(List<ResourcesAmount> amounts) {
        // A null list leaves both arrays and the grid as they were, with no refresh.
        if (amounts == null) {
            return;
        }

        // Items are rebuilt on each call, so an item missing from the new list loses its cell.
        itemAmounts.clear();
        // Set resources 1 to 6 to 0 initially.
        for (int i = 1; i <= 6 ; i++) {
            // Seeding means a resource absent from the list shows 0 instead of losing its cell.
            // The resource array is not cleared, so resource entries from earlier calls stay
            // unless a key is overwritten.
            resourceAmounts.put(i, 0.0);
        }
        //remaining cells in grid will be filled with items the guild bank currently holds

        // Update resources and items according to the given amounts
        for (ResourcesAmount amount : amounts) {
            // Any type other than exactly "resource", a null type included, goes down the item
            // path.
            if ("resource".equals(amount.resourceType)) {
                // An id outside 1 to 6 adds a new entry and lengthens the resource section, e.g.
                // ids 1 to 6 plus 11 give a size of 7.
                resourceAmounts.put(amount.resourceId, (double) amount.quantity);
            } else{
                // Items the registry does not know are dropped, so they are neither counted nor
                // shown.
                Item itemValue = HCBaseApplication.currentComponentRegistry().getItem(amount.resourceId);
                if(itemValue != null){
                    // Several amounts with the same item id keep only the last quantity.
                    itemAmounts.put(itemValue.id, (double) amount.quantity);
                }
            }
        }

        // A full refresh is used because the sizes of both sections can change.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Resources come first, then items; e.g. 6 resources and 3 items give 9 cells, with
        // positions 6 to 8 as items.
        return resourceAmounts.size() + itemAmounts.size();
    }

    /**
     * Looks up the resource type in the registry; the quantity shows 0 when the id has no entry in
     * the resource array.
     */
    public final void bindResourceCell(CellViewHolder holder, int type) {
        CellViewHolder.getImage(holder).loadImage(ImagePaths.getItemImagePath(HCBaseApplication.currentComponentRegistry().getResourceType(type).baseCacheKey));
        ResourceType resType = HCBaseApplication.currentComponentRegistry().getResourceType(type);
        if (CellViewHolder.getNameView(holder) != null) {
            CellViewHolder.getNameView(holder).setText(resType.displayName);
        }
        CellViewHolder.getQuantityView(holder).setText(NumberUtils.formatGrouped(resourceAmounts.get(type, 0d)));
    }

    /**
     * Binds the cell at the given position so that its controls display the correct data.
     */
    public void bindCell(CellViewHolder holder, int position) {
        // Set amount information
        if (position < resourceAmounts.size()) {
            // Positions 0 to 10 map to resource ids 2, 1, 5, 6, 4, 3, 11, 12, 8, 9, 10. With only
            // ids 1 to 6 present the size is 6, so positions 0 to 5 show ids 2, 1, 5, 6, 4, 3. A
            // resource position above 10 matches no case and drops to the hiding code at the end.
            switch (position) {
                case 0:
                    bindResourceCell(holder, 2);
                    CellViewHolder.getImage(holder).setVisibility(View.VISIBLE);
                    CellViewHolder.getQuantityView(holder).setVisibility(View.VISIBLE);
                    return;
                case 1:
                    bindResourceCell(holder, 1);
                    CellViewHolder.getImage(holder).setVisibility(View.VISIBLE);
                    CellViewHolder.getQuantityView(holder).setVisibility(View.VISIBLE);
                    return;
                case 2:
                    bindResourceCell(holder, 5);
                    CellViewHolder.getImage(holder).setVisibility(View.VISIBLE);
                    CellViewHolder.getQuantityView(holder).setVisibility(View.VISIBLE);
                    return;
                case 3:
                    bindResourceCell(holder, 6);
                    CellViewHolder.getImage(holder).setVisibility(View.VISIBLE);
                    CellViewHolder.getQuantityView(holder).setVisibility(View.VISIBLE);
                    return;
                case 4:
                    bindResourceCell(holder, 4);
                    CellViewHolder.getImage(holder).setVisibility(View.VISIBLE);
                    CellViewHolder.getQuantityView(holder).setVisibility(View.VISIBLE);
                    return;
                case 5:
                    bindResourceCell(holder, 3);
                    CellViewHolder.getImage(holder).setVisibility(View.VISIBLE);
                    CellViewHolder.getQuantityView(holder).setVisibility(View.VISIBLE);
                    return;
                case 6:
                    bindResourceCell(holder, 11);
                    CellViewHolder.getImage(holder).setVisibility(View.VISIBLE);
                    CellViewHolder.getQuantityView(holder).setVisibility(View.VISIBLE);
                    return;
                case 7:
                    bindResourceCell(holder, 12);
                    CellViewHolder.getImage(holder).setVisibility(View.VISIBLE);
                    CellViewHolder.getQuantityView(holder).setVisibility(View.VISIBLE);
                    return;
                case 8:
                    bindResourceCell(holder, 8);
                    CellViewHolder.getImage(holder).setVisibility(View.VISIBLE);
                    CellViewHolder.getQuantityView(holder).setVisibility(View.VISIBLE);
                    return;
                case 9:
                    bindResourceCell(holder, 9);
                    CellViewHolder.getImage(holder).setVisibility(View.VISIBLE);
                    CellViewHolder.getQuantityView(holder).setVisibility(View.VISIBLE);
                    return;
                case 10:
                    bindResourceCell(holder, 10);
                    CellViewHolder.getImage(holder).setVisibility(View.VISIBLE);
                    CellViewHolder.getQuantityView(holder).setVisibility(View.VISIBLE);
                    return;
            }
        } else{
            // Item positions are shifted down by the resource count and resolved to the item at
            // that key index.
            Item itemValue = (Item) getItem(position);
            if(itemValue != null){
                CellViewHolder.getImage(holder).loadImage(ImagePaths.getItemImagePath(itemValue.baseCacheKey));
                if (CellViewHolder.getNameView(holder) != null) {
                    CellViewHolder.getNameView(holder).setText(itemValue.displayName);
                }
                CellViewHolder.getQuantityView(holder).setText(NumberUtils.formatGrouped(itemAmounts.get(itemValue.id)));
                CellViewHolder.getImage(holder).setVisibility(View.VISIBLE);
                CellViewHolder.getQuantityView(holder).setVisibility(View.VISIBLE);
                return;
            }
        }
        // Reached when a resource position has no case or the item lookup yields null; INVISIBLE
        // keeps the cell's space in the grid.
        CellViewHolder.getImage(holder).setVisibility(View.INVISIBLE);
        CellViewHolder.getQuantityView(holder).setVisibility(View.INVISIBLE);
    }

    /**
     * The ViewHolder for cells in the guild bank grid.
     */
    public static class CellViewHolder extends RecyclerView.ViewHolder {

        public final HCAsyncImageView image;
        public final TextView quantityText;
        /**
         * May be null when the cell layout has no such view, which both binders check before
         * setting text.
         */
        public final TextView nameText;

        public CellViewHolder(View view) {
            super(view);
            image = view.findViewById(ViewIds2.image_imageview);
            quantityText = view.findViewById(ViewIds2.quantity_textview);
            nameText = view.findViewById(ViewIds2.name_textview);
        }

        public static HCAsyncImageView getImage(CellViewHolder holder) {
            return holder.image;
        }

        public static TextView getNameView(CellViewHolder holder) {
            return holder.nameText;
        }

        public static TextView getQuantityView(CellViewHolder holder) {
            return holder.quantityText;
        }
    }

    /**
     * For item positions the index into the item keys is position minus the resource count, e.g. 6
     * resources and position 8 give the third item key.
     */
    public Object getItem(int position){
        int offset = resourceAmounts.size();

        if (position < offset){
            return resourceAmounts.get(position);
        } else{
            //return Item for given index minus resources
            int id = itemAmounts.keyAt(position-offset);
            return HCBaseApplication.currentComponentRegistry().getItem(id);
        }
    }
}
